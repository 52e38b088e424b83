/*
 * Lists party branches, each row showing the branch name with its code in brackets and the member
 * count, and reports row taps to an OnRecyclerItemListener. updateList swaps the backing list and
 * redraws. Rows share one click listener that reads the position tag written while binding.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.SpaceBranchList;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class BranchSpaceMemberInfoAdapter extends RecyclerView.Adapter<BranchSpaceMemberInfoAdapter.BranchSpaceMemberInfoViewHolder>{

    private Context context;
    private List<SpaceBranchList> list;
    private LayoutInflater inflater;

    public BranchSpaceMemberInfoAdapter(Context context, List<SpaceBranchList> list){
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the new list by reference and redraws every row; it must not be null, since
     * getItemCount calls size on it.
     */
    public void updateList(List<SpaceBranchList> list){
        this.list = list;
        notifyDataSetChanged();
    }

    private OnRecyclerItemListener listener;
    public void setOnItemClickListener(OnRecyclerItemListener listener){
        this.listener = listener;
    }

    @Override
    public BranchSpaceMemberInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BranchSpaceMemberInfoViewHolder(inflater.inflate(R.layout.branch_space_member_info_list_item,null));
    }

    @Override
    public void onBindViewHolder(BranchSpaceMemberInfoViewHolder holder, int position) {
        // The position tag is rewritten on each bind because rows are recycled, and
        // onClickListener depends on it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // A branch named A with code 01 and a count of 12 shows "A(01)" and "12人".
        holder.tvBranch.setText(list.get(position).getName() + "(" + list.get(position).getBraCode() + ")");
        holder.tvNum.setText(list.get(position).getCount() + "人");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    // 点击事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until setOnItemClickListener is called; the boxed tag is unboxed
            // into the position.
            if(listener != null) listener.onItemClick(v, (int)v.getTag());
        }
    };

    public class BranchSpaceMemberInfoViewHolder extends RecyclerView.ViewHolder{

        TextView tvBranch;
        TextView tvNum;

        public BranchSpaceMemberInfoViewHolder(View itemView) {
            super(itemView);
            tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
