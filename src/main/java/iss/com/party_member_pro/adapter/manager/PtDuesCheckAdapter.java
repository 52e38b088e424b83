/*
 * Shows party-dues check rows, each with a fee date and the paid and unpaid amounts, and forwards
 * row clicks to an optional OnRecyclerItemListener. Every bind stores the row position in the item
 * view's tag and attaches one shared CustomClickListener, which reads that tag back to report
 * which row was tapped. The list is held by reference, so callers that change it must notify the
 * adapter themselves.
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
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.PtDuesCheck;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class PtDuesCheckAdapter extends RecyclerView.Adapter<PtDuesCheckAdapter.PartyDuesCheckViewHolder> {
    private List<PtDuesCheck> list;
    private LayoutInflater inflater;
    private Context context;
    //点击事件监听
    private OnRecyclerItemListener listener = null;

    public PtDuesCheckAdapter(Context context, List<PtDuesCheck> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * One instance serves all rows and tells them apart only through the Integer tag set in
     * onBindViewHolder, so a view without that tag would fail the int cast.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    @Override
    public PtDuesCheckAdapter.PartyDuesCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PartyDuesCheckViewHolder(inflater.inflate(R.layout.party_dues_check_item_layout, null));
    }

    @Override
    public void onBindViewHolder(PartyDuesCheckViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        // Only the last row shows its divider; both branches set visibility because recycled
        // holders keep whatever state the previous row left.
        if (position == list.size() - 1) {
            holder.divier.setVisibility(View.VISIBLE);
        } else {
            holder.divier.setVisibility(View.GONE);
        }
        String feeDate = list.get(position).getFeeDate();
        // A null or empty fee date falls back to a dash placeholder instead of going through
        // DateUtils.
        if (!TextUtils.isEmpty(feeDate)) {
            holder.tvDate.setText(DateUtils.strDateToStr2(feeDate));
        } else {
            holder.tvDate.setText("--");
        }
        // Both amounts are turned into text with String.valueOf and substituted into format
        // strings from resources.
        holder.tvFin.setText(String.format(context.getString(R.string.party_dues_cost_fin), String.valueOf(list.get(position).getPayedFee())));
        holder.tvNo.setText(String.format(context.getString(R.string.party_dues_cost_no), String.valueOf(list.get(position).getUnPayFee())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PartyDuesCheckViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvFin;
        private TextView tvNo;
        private View divier;

        private PartyDuesCheckViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvFin = itemView.findViewById(R.id.tv_fin);
            tvNo = itemView.findViewById(R.id.tv_no);
            divier =itemView.findViewById(R.id.divier);
        }
    }
}
