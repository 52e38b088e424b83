/*
 * Shows competition answer entries in a RecyclerView, one row per CompetitionAnswer, with its
 * title, a start-to-end time range and a creation date. onCreateViewHolder inflates the row
 * layout, and the holder looks up its three text views once. onBindViewHolder then fills them from
 * the list entry at that position. Each bound row stores its position as its view tag, so the
 * shared click listener can tell the listener set through setOnItemClickListener which entry was
 * tapped.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.CompetitionAnswer;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class CompetitionAnswerAdapter extends RecyclerView.Adapter<CompetitionAnswerAdapter.CompetitionAnswerViewHolder> {
    private Context context;
    /**
     * The list is held by reference, not copied, and getItemCount and onBindViewHolder read it
     * directly, so changes to it appear only after a notify call on this adapter.
     */
    private List<CompetitionAnswer> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener;
    /**
     * One listener is shared by every row. It reads the position back from the tapped view's tag,
     * which onBindViewHolder sets before attaching it, and does nothing if no item listener was
     * registered.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onItemClick(v, (int)v.getTag());
            }
        }
    };

    public CompetitionAnswerAdapter(Context context, List<CompetitionAnswer> list){
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener){
        this.listener = listener;
    }

    @Override
    public CompetitionAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompetitionAnswerViewHolder(inflater.inflate(R.layout.competition_answer_item_layout, null));
    }

    @Override
    public void onBindViewHolder(CompetitionAnswerViewHolder holder, int position) {
        // The tag is rewritten on each bind because recycled rows move to new positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        CompetitionAnswer answer = list.get(position);
        holder.tvTitle.setText(answer.getTitle());
        // A missing or empty date shows the dash placeholder and is not parsed. Otherwise the
        // string is parsed with the yyyy-MM-dd HH:mm:ss pattern and reformatted to a date with
        // hours and minutes.
        String startDate = "--";
        if (!TextUtils.isEmpty(answer.getStartDate())){
            startDate = DateUtils.TimeStamp2Date(DateUtils.strToDate(answer.getStartDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日 HH:mm");
        }
        String endDate = "--";
        if (!TextUtils.isEmpty(answer.getEndDate())){
            endDate = DateUtils.TimeStamp2Date(DateUtils.strToDate(answer.getEndDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日 HH:mm");
        }
        holder.tvInternal.setText(startDate + " ~ " + endDate);

        String createDate = "--";
        if (!TextUtils.isEmpty(answer.getCreateDate())){
            // The creation date keeps only the day, in a dot-separated year.month.day form, and
            // falls back to the dash when empty.
            createDate = DateUtils.TimeStamp2Date(DateUtils.strToDate(answer.getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy.MM.dd");
        }
        holder.tvDate.setText(createDate);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CompetitionAnswerViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle, tvDate, tvInternal;

        public CompetitionAnswerViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            tvDate = (TextView)itemView.findViewById(R.id.tv_date);
            tvInternal = (TextView)itemView.findViewById(R.id.tv_internal);
        }
    }
}
