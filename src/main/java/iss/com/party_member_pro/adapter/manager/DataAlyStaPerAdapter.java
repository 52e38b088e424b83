/*
 * Binds a list of DataAlyStaPerson records into RecyclerView rows that each show a name and a
 * count. onCreateViewHolder inflates the row layout, and the holder caches its two text views and
 * divider once. onBindViewHolder then fills those views from the list entry at the bound position.
 * The isPerson flag given at construction picks one unit suffix for the counts of every row.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.DataAlyStaPerson;

import java.util.List;

public class DataAlyStaPerAdapter extends RecyclerView.Adapter<DataAlyStaPerAdapter.DataAlyStaPerViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DataAlyStaPerson> list;
    /**
     * True appends "人" to non-zero counts and false appends "个", so a count of 5 shows as "5人" or
     * "5个".
     */
    private boolean isPerson;

    public DataAlyStaPerAdapter(Context context, List<DataAlyStaPerson> list, boolean isPerson) {
        this.context = context;
        this.list = list;
        this.isPerson = isPerson;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DataAlyStaPerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataAlyStaPerViewHolder(inflater.inflate(R.layout.data_aly_sta_per_item_layout, null));
    }

    @Override
    public void onBindViewHolder(DataAlyStaPerViewHolder holder, int position) {
        // Only the last row hides its divider; with 3 items, position 2 hides it. The else branch
        // is needed because a recycled holder may have been the last row before.
        if (position == list.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        String name = list.get(position).getName();
        // TextUtils.isEmpty treats both null and "" as empty, so either one gets the fixed
        // placeholder text.
        if (!TextUtils.isEmpty(name)) {
            holder.tvName.setText(name);
        } else {
            holder.tvName.setText("空支部名");
        }
        int nums = list.get(position).getNums();
        // A zero count clears tvNum, since a recycled holder would otherwise keep showing the count
        // from whatever row it last displayed.
        if (nums == 0) {
            holder.tvNum.setText("");
            return;
        }
        // Only zero is special-cased, so any other value, including a negative one, gets the
        // suffix; 12 with isPerson shows "12人".
        if (isPerson) {
            holder.tvNum.setText(nums + "人");
        } else {
            holder.tvNum.setText(nums + "个");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DataAlyStaPerViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvNum;
        View divider;

        private DataAlyStaPerViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            divider = itemView.findViewById(R.id.divier);
        }
    }

}
