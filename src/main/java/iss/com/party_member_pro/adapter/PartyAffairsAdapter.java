/*
 * Binds a RecyclerView of work-plan affairs, showing each item's title, the date part of its
 * creation time and its author. Each row's content area and delete view carry the bound position
 * in their tag. Two shared listeners read that tag back to notify an item listener or a mark
 * listener. Swipe-to-delete is fixed per adapter by isDelete, which each view holder applies as it
 * is created.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Affairs;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.view.SwipeMenuLayout;

import java.util.List;

/**
 * 工作计划的列表适配器
 */
public class PartyAffairsAdapter extends RecyclerView.Adapter<PartyAffairsAdapter.AllPayDuesViewHolder> {
    private Context context;
    private List<Affairs> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;
    private OnMarkClickListener markClickListener = null;

    /**
     * isDelete keeps its initial value of true here; field initializers run before either
     * constructor body, even though the field is declared below this constructor.
     */
    public PartyAffairsAdapter(Context context, List<Affairs> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 是否可以侧滑删除
     */
    private boolean isDelete = true;

    public PartyAffairsAdapter(Context context, List<Affairs> list, boolean isDelete) {
        this.context = context;
        this.list = list;
        this.isDelete = isDelete;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void setOnMarkClickListener(OnMarkClickListener markClickListener) {
        this.markClickListener = markClickListener;
    }

    @Override
    public AllPayDuesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout params on the row's root in XML are not applied
        // by the inflater.
        View view = inflater.inflate(R.layout.work_plan_list_item, null);
        AllPayDuesViewHolder itemHolder = new AllPayDuesViewHolder(view);
        return itemHolder;
    }

    /**
     * 条目的点击事件
     **/
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };
    /**
     * 删除条目的点击事件
     **/
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (markClickListener != null) {
                markClickListener.onItemClick(v, (Integer) v.getTag(), (Integer) v.getTag());
            }
        }
    };

    @Override
    public void onBindViewHolder(AllPayDuesViewHolder holder, int i) {
        // Tags are rewritten on each bind, so a recycled holder reports its new position rather
        // than the one it was first bound to.
        holder.rlContent.setTag(i);
        holder.rlContent.setOnClickListener(clickListener);
        holder.tv_delete.setTag(i);
        holder.tv_delete.setOnClickListener(deleteClickListener);
        holder.tv_title.setText(list.get(i).getTitle());
        // Keeps only the text before the first space, so a creation time stored with a time-of-day
        // part shows just the date; a value with no space is shown whole.
        holder.tv_date.setText("发布时间:" + list.get(i).getCreateDate().split(" ")[0]);
        holder.tv_name.setText("发布人:" + list.get(i).getCreateUsrName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner class so the constructor can read the adapter's isDelete; swiping is set once per
     * holder, not on each bind.
     */
    class AllPayDuesViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout sml_layout;
        public TextView tv_delete, tv_date, tv_name, tv_title;
        public View rootView;
        RelativeLayout rlContent;

        AllPayDuesViewHolder(View itemView) {
            super(itemView);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            this.tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            this.sml_layout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_layout);
            this.rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            this.sml_layout.setSwipeEnable(isDelete);
        }

    }


}
