/*
 * Lists WorkSupervise records in a RecyclerView, showing each record's title and creation date as
 * plain text. Each row stores its position as a tag, and taps pass that position to the
 * OnRecyclerItemListener set through setOnClickListener; with no listener, taps do nothing.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.WorkSupervise;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class WorkSuperviseMsgAdapter extends RecyclerView.Adapter<WorkSuperviseMsgAdapter.WorkSuperviseMsgViewHolder> {
    private Context context;
    private List<WorkSupervise> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    /**
     * One listener serves every row, and the row is known only by the Integer tag set in
     * onBindViewHolder. That tag must therefore be set before the listener is attached.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    public WorkSuperviseMsgAdapter(Context context, List<WorkSupervise> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public WorkSuperviseMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkSuperviseMsgViewHolder(inflater.inflate(R.layout.work_supervise_msg_list_item, null));
    }

    @Override
    public void onBindViewHolder(WorkSuperviseMsgViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // Title and date are shown exactly as the record returns them; no formatting is applied to
        // getCreateDate.
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvDate.setText(list.get(position).getCreateDate());
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so items the caller adds appear only once the caller
        // notifies the adapter.
        return list.size();
    }

    class WorkSuperviseMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDate;

        private WorkSuperviseMsgViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
