/*
 * Lists SurveyAnalyzeList items, each row showing the survey name and its creation date
 * reformatted for display, and passes row taps to an optional OnRecyclerItemListener. Each bind
 * stores the row position as the view's tag. One shared click listener reads that tag back to
 * report which row was tapped. updateList replaces the backing list and redraws all rows.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.SurveyAnalyzeList;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class SurveyAnalyzeAdapter extends RecyclerView.Adapter<SurveyAnalyzeAdapter.SurveyAnalyzeViewHolder> {
    private Context context;
    private List<SurveyAnalyzeList> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    public SurveyAnalyzeAdapter(Context context, List<SurveyAnalyzeList> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * May be called at any time; taps that come before a listener is set are ignored.
     */
    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void updateList(List<SurveyAnalyzeList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SurveyAnalyzeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SurveyAnalyzeViewHolder holder = new SurveyAnalyzeViewHolder(inflater.inflate(R.layout.survey_analyze_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(SurveyAnalyzeViewHolder holder, int position) {
        // The position is stored again on every bind because a recycled view may now stand for a
        // different row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        holder.tvTitle.setText(list.get(position).getSurName());
        // An empty or null date leaves tvDate untouched. Otherwise the "yyyy-MM-dd HH:mm:ss"
        // string is parsed to milliseconds and shown again as year, month and day.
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

    /**
     * 条目点击监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by all rows. The tag is the Integer boxed from the bound position, so the
            // cast unboxes it.
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public class SurveyAnalyzeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDate;

        public SurveyAnalyzeViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
