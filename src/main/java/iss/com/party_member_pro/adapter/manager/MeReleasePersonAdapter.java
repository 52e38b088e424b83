/*
 * Lists the names of the entries in a MeReleaseDetail proves list, one text row each, and passes
 * taps to a caller-set OnRecyclerItemListener along with the tapped position. onBindViewHolder
 * tags each row with its position. A single shared click listener reads that tag back, so taps
 * reach whichever listener setOnClickListener stored last, and they are ignored while none is set.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.MeReleaseDetail;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class MeReleasePersonAdapter extends RecyclerView.Adapter<MeReleasePersonAdapter.MeReleasePersonViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<MeReleaseDetail.ProvesBean> list;

    public MeReleasePersonAdapter(Context context, List<MeReleaseDetail.ProvesBean> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks because the shared click
     * handler checks for null first.
     */
    public void setOnClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    private OnRecyclerItemListener listener = null;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    @Override
    public MeReleasePersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.me_release_server_list_item,
                null);
        return new MeReleasePersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MeReleasePersonViewHolder holder, int position) {
        // Rebinding rewrites the tag, so a recycled row reports its current position rather than
        // the one it showed before.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        holder.tvName.setText(list.get(position).getSerName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MeReleasePersonViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public MeReleasePersonViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
