/*
 * Lists each member's dues standing as a name with paid and unpaid amounts, and reports row taps
 * to an optional OnRecyclerItemListener. Binding writes the row position into the item view's tag,
 * and a single shared CustomClickListener reads it back and passes it on, doing nothing while no
 * listener is set.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.PtDuesCheckPerson;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class PtDuesCheckPersonAdapter extends RecyclerView.Adapter<PtDuesCheckPersonAdapter.PtDuesCheckPerViewHolder> {
    private List<PtDuesCheckPerson> list;
    private LayoutInflater inflater;
    private Context context;
    //点击事件监听
    private OnRecyclerItemListener listener = null;

    public PtDuesCheckPersonAdapter(Context context, List<PtDuesCheckPerson> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by every row; the (int) cast relies on onBindViewHolder having tagged the clicked
     * view with its position.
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
    public PtDuesCheckPersonAdapter.PtDuesCheckPerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PtDuesCheckPerViewHolder(inflater.inflate(R.layout.party_dues_check_per_item_layout, null));
    }

    @Override
    public void onBindViewHolder(PtDuesCheckPerViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.tvName.setText(list.get(position).getRealName());
        // Uses the same two format strings as PtDuesCheckAdapter, so both lists render amounts the
        // same way; each value goes through String.valueOf before formatting.
        holder.tvFin.setText(String.format(context.getString(R.string.party_dues_cost_fin), String.valueOf(list.get(position).getPayedFee())));
        holder.tvNo.setText(String.format(context.getString(R.string.party_dues_cost_no), String.valueOf(list.get(position).getUnPayFee())));
    }

    @Override
    public int getItemCount() {
        // The list is read by reference and must be non-null; its size is read on each call, so
        // changes show once the caller notifies the adapter.
        return list.size();
    }

    class PtDuesCheckPerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvFin;
        private TextView tvNo;

        private PtDuesCheckPerViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvFin = itemView.findViewById(R.id.tv_fin);
            tvNo = itemView.findViewById(R.id.tv_no);
        }
    }
}
