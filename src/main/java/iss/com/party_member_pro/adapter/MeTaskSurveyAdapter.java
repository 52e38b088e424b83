/*
 * Shows a list of plain strings as row titles in a RecyclerView and passes a tap on any row to
 * OnRecyclerItemListener with that row's position. onBindViewHolder writes the position into the
 * row's tag, and one shared click listener reads it back. The listener therefore receives the
 * position from the row's most recent bind.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class MeTaskSurveyAdapter extends RecyclerView.Adapter<MeTaskSurveyAdapter.MeTaskSurveyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    private OnRecyclerItemListener listener = null;

    public MeTaskSurveyAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Can be set at any time; taps before it is set are dropped by the null check in the click
     * listener.
     */
    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public MeTaskSurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MeTaskSurveyViewHolder holder = new MeTaskSurveyViewHolder(inflater.inflate(R.layout.me_task_survey_list_item, null));
        return holder;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, (int) view.getTag());
            }
        }
    };

    @Override
    public void onBindViewHolder(MeTaskSurveyViewHolder holder, int position) {
        // Rewritten on every bind because recycled rows would otherwise carry another item's
        // position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // Only the title is filled. The image, integral, date and detail views found by the holder
        // are never written and keep their layout defaults.
        holder.tvTitle.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Throws if the adapter was built with a null list.
        return list.size();
    }

    public class MeTaskSurveyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle, tvIntegral, tvDate, tvDetail;

        public MeTaskSurveyViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvIntegral = (TextView) itemView.findViewById(R.id.tv_integral);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }
}
