/*
 * Lists WorkPlan entries with their title, creator name and a reformatted creation date, each row
 * inside a SwipeMenuLayout that can reveal a delete button. Two shared click listeners serve all
 * rows. Taps on the content area go to the OnRecyclerItemListener, and taps on the delete button
 * go to the OnMarkClickListener. Both learn the row from the position stored as the view's tag on
 * each bind. isDelete decides, per adapter, whether rows can be swiped.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.WorkPlan;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.view.SwipeMenuLayout;

import java.util.List;

public class WorkPlanAdapter extends RecyclerView.Adapter<WorkPlanAdapter.WorkPlanViewHolder> {
    private Context context;
    private List<WorkPlan> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;
    private OnMarkClickListener markClickListener = null;
    /**
     * Defaults to true, and the two-argument constructor keeps that default; each view holder
     * reads it once, in its constructor.
     */
    private boolean isDelete = true;

    public WorkPlanAdapter(Context context, List<WorkPlan> list, boolean isDelete) {
        this.context = context;
        this.list = list;
        this.isDelete = isDelete;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Leaves isDelete at its default, so rows built through this constructor can be swiped.
     */
    public WorkPlanAdapter(Context context, List<WorkPlan> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void setOnMarkClickListener(OnMarkClickListener markClickListener) {
        this.markClickListener = markClickListener;
    }

    public void updateList(List<WorkPlan> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public WorkPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WorkPlanViewHolder holder = new WorkPlanViewHolder(inflater.inflate(R.layout.work_plan_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(WorkPlanViewHolder holder, int position) {
        // The content area and the delete button each carry the position, because each listener
        // reads the tag of the view that was tapped.
        holder.rlContent.setTag(position);
        holder.rlContent.setOnClickListener(onClickListener);
        holder.tvDetele.setTag(position);
        holder.tvDetele.setOnClickListener(deleteClickListener);
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvName.setText("创建人:" + list.get(position).getCreateUserName());
        // An empty date leaves tvDate as it was. Otherwise the stored timestamp string is shown as
        // year, month and day.
        if (!TextUtils.isEmpty(list.get(position).getCreateDate())) {
            long mill = DateUtils.strToDate(list.get(position).getCreateDate(), "yyyy-MM-dd HH:mm:ss");
            String date = DateUtils.TimeStamp2Date(mill, "yyyy年MM月dd日");
            holder.tvDate.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class WorkPlanViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvName;
        TextView tvDate;
        TextView tvDetele;
        SwipeMenuLayout swipeMenuLayout;
        RelativeLayout rlContent;

        public WorkPlanViewHolder(View itemView) {
            super(itemView);
            rlContent = itemView.findViewById(R.id.rl_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDetele = itemView.findViewById(R.id.tv_delete);
            swipeMenuLayout = itemView.findViewById(R.id.sml_layout);
            // The inner class reads the adapter's isDelete when the holder is created, so a
            // holder's swipe setting is fixed once it is built.
            swipeMenuLayout.setSwipeEnable(isDelete);
        }
    }

    /**
     * 条目点击监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until setItemClickListener has supplied a listener.
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    /**
     * 标记点击
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the tapped row's position as both integer arguments of the mark callback.
            if (markClickListener != null) {
                markClickListener.onItemClick(v, (int) v.getTag(), (int) v.getTag());
            }
        }
    };
}
