/*
 * Shows a list of OnlineTest rows and forwards taps as positions to an OnRecyclerItemListener.
 * Binding attaches the position as the row's tag, and the shared click listener reads that tag
 * back when the row is tapped. The listener field is also checked at click time, so taps are
 * ignored while it is null. updateList replaces the data and redraws every row.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.OnlineTest;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class MeBranchLearnAdapter extends RecyclerView.Adapter<MeBranchLearnAdapter.MeBranchLearnViewHolder> {
    private OnRecyclerItemListener listener = null;

    private Context context;
    private List<OnlineTest> list;
    private LayoutInflater inflater;

    public MeBranchLearnAdapter(Context context, List<OnlineTest> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void updateList(List<OnlineTest> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MeBranchLearnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout root's layout_ attributes are not
        // applied and RecyclerView supplies default layout params.
        MeBranchLearnViewHolder viewHolder = new MeBranchLearnViewHolder(inflater.inflate(R.layout.me_branch_learn_list_item, null));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MeBranchLearnViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled row reports its new position rather
        // than the one it first had.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MeBranchLearnViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public MeBranchLearnViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v, (int) v.getTag());
        }
    };
}
