/*
 * Lists the branches chosen so far, each row showing the TempBranch name and a delete icon. Only
 * the delete icon is clickable. Its tag holds the row position, and one shared listener passes
 * that position to the OnRecyclerItemListener set through setDeleteClickListener. The adapter
 * removes nothing itself and shows the caller's list, so the caller must change that list and
 * notify the adapter.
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
import iss.com.party_member_pro.bean.TempBranch;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class WorkSuperviseAddBranchAdapter extends RecyclerView.Adapter<WorkSuperviseAddBranchAdapter.WorkSuperviseAddBranchViewHolder> {
    private Context context;
    private List<TempBranch> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    public WorkSuperviseAddBranchAdapter(Context context, List<TempBranch> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDeleteClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public WorkSuperviseAddBranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row is inflated detached, and RecyclerView attaches it later.
        WorkSuperviseAddBranchViewHolder holder = new WorkSuperviseAddBranchViewHolder(inflater.inflate(R.layout.work_supervise_add_branch_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(WorkSuperviseAddBranchViewHolder holder, int position) {
        // The tag is reset on every bind, so a recycled icon reports its current row rather than
        // the row it was first bound to.
        holder.ivDelete.setTag(position);
        holder.ivDelete.setOnClickListener(onClickListener);
        holder.tvName.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class WorkSuperviseAddBranchViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivDelete;

        private WorkSuperviseAddBranchViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * 条目点击监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are dropped while no delete listener has been set.
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

}
