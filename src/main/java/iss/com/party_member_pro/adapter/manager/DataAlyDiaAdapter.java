/*
 * Fills a dialog list of data-analysis types, showing each one's description, a check icon whose
 * selected state follows isSelect, and a divider under every row except the last. Taps are passed
 * to an OnRecyclerItemListener with the position. The adapter never changes isSelect itself, so a
 * new selection appears only after the data changes and the rows are rebound.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.DataAnalysisInfo;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class DataAlyDiaAdapter extends RecyclerView.Adapter<DataAlyDiaAdapter.DataAlyDiaViewHolder> {

    private Context context;
    private List<DataAnalysisInfo> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    public DataAlyDiaAdapter(Context context, List<DataAnalysisInfo> lists) {
        this.context = context;
        this.list = lists;
        // Obtained once from the context passed in and reused in onCreateViewHolder.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public DataAlyDiaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataAlyDiaViewHolder(inflater.inflate(R.layout.data_analysis_dialog_item_layout, null));
    }

    @Override
    public void onBindViewHolder(DataAlyDiaViewHolder holder, int position) {
        // The position is stored for the shared click handler to report.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        DataAnalysisInfo bean = list.get(position);
        // Drives the view's selected state rather than a checked state, so the icon changes only
        // through the drawable set for that state in the layout.
        holder.ivCheck.setSelected(bean.isSelect());
        holder.tvTitle.setText(bean.getTypeDesc());
        // With 5 items only position 4 hides its divider; the else is needed because a recycled
        // holder may come from the last row.
        if (position == list.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DataAlyDiaViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCheck;
        TextView tvTitle;
        View divider;

        private DataAlyDiaViewHolder(View itemView) {
            super(itemView);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.divier);
        }
    }

    /**
     * One handler for all rows; it unboxes the tag and does nothing without a listener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, (Integer) view.getTag());
            }
        }
    };

}
