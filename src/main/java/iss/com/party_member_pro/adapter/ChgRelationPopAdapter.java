/*
 * Lists Branch names, each with a 1-based number, in the RecyclerView of a popup used to pick a
 * branch. Every bound row keeps its position as its tag. One shared onClickListener reads that tag
 * and passes it to the OnRecyclerItemListener set through setOnItemClickListener, and does nothing
 * while none is set.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

/**
 * 切换关系时选择支部PopupWindow的适配器
 */

public class ChgRelationPopAdapter extends RecyclerView.Adapter<ChgRelationPopAdapter.ChgRelationViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Branch> list;
    private OnRecyclerItemListener listener = null;
    public void setOnItemClickListener(OnRecyclerItemListener listener){
        this.listener = listener;
    }
    public ChgRelationPopAdapter(Context context, List<Branch> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ChgRelationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with a null parent, so the root gets no layout params from the
        // RecyclerView.
        ChgRelationViewHolder holder = new ChgRelationViewHolder(inflater.inflate(R.layout.chg_relation_pop_list_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ChgRelationViewHolder holder, int position) {
        // The tag is rewritten on each bind because holders are recycled, so a click reports the
        // position the row was last bound to.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // The integer is added before the empty string is appended, so position 0 shows "1".
        holder.tvNo.setText(position+1+"");
        holder.tvBranch.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ChgRelationViewHolder extends RecyclerView.ViewHolder {
        TextView tvNo, tvBranch;
        public ChgRelationViewHolder(View itemView) {
            super(itemView);
            tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
        }
    }
    //添加item的监听事件回调
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener instance serves all rows; the position comes only from the tag, not
            // from the holder.
            if(listener != null){
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };
}
