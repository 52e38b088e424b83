/*
 * Shows a list of AllRemind entries in a RecyclerView, one row per entry with its content and
 * creation date. The adapter keeps a reference to the caller's list, and updateList swaps that
 * reference and redraws every row.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.AllRemind;

import java.util.List;

public class SuperviseRemindAdapter extends RecyclerView.Adapter<SuperviseRemindAdapter.SuperviseRemindViewHolder> {
    private Context context;
    private List<AllRemind> list;
    private LayoutInflater inflater;

    public SuperviseRemindAdapter(Context context, List<AllRemind> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 更新数据
     * @param list
     */
    public void updateList(List<AllRemind> list){
        // Only the reference is stored, so later changes the caller makes to this list show up on
        // the next bind.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SuperviseRemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so it is not attached here; RecyclerView
        // attaches it later.
        SuperviseRemindViewHolder holder = new SuperviseRemindViewHolder(inflater.inflate(R.layout.supervise_remind_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(SuperviseRemindViewHolder holder, int position) {
        // Both texts are set on every bind because recycled holders still carry the previous row's
        // values.
        holder.tvRemind.setText(list.get(position).getContent());
        holder.tvDate.setText(list.get(position).getCreateDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SuperviseRemindViewHolder extends RecyclerView.ViewHolder {
        TextView tvRemind;
        TextView tvDate;

        public SuperviseRemindViewHolder(View itemView) {
            super(itemView);
            tvRemind = (TextView) itemView.findViewById(R.id.tv_remind);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
