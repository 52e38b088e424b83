/*
 * Shows a list of OnlineSurvey entries in a RecyclerView, one row per survey with its name and an
 * icon marking whether the user finished it. Row taps go through one shared click listener that
 * reads the row position from the view tag and passes it to the OnRecyclerItemListener given to
 * setOnItemListener. updateList swaps in a new list and redraws every row.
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
import iss.com.party_member_pro.bean.OnlineSurvey;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class MeBranchSurveyAdapter extends RecyclerView.Adapter<MeBranchSurveyAdapter.MeBranchSurveyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<OnlineSurvey> list;
    /**
     * Stays null until setOnItemListener is called, and taps made before then are ignored.
     */
    private OnRecyclerItemListener listener = null;

    public MeBranchSurveyAdapter(Context context, List<OnlineSurvey> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by every row; it gets the position from the tag set in onBindViewHolder, so no
     * listener is built per row.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public void updateList(List<OnlineSurvey> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public MeBranchSurveyAdapter.MeBranchSurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MeBranchSurveyAdapter.MeBranchSurveyViewHolder holder = new MeBranchSurveyAdapter.MeBranchSurveyViewHolder(inflater.inflate(R.layout.me_branch_survey_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(MeBranchSurveyAdapter.MeBranchSurveyViewHolder holder, int position) {
        // Holders are recycled, so the tag is rewritten on every bind to keep each tap pointing at
        // the row now shown.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);

        holder.tvTitle.setText(list.get(position).getSurName());
        // Only the exact status OVER shows the finished icon; null or any other value shows the
        // unfinished one.
        if ("OVER".equals(list.get(position).getUserStatus())) {
            holder.ivMark.setImageResource(R.drawable.finish_green_icon);
        } else {
            holder.ivMark.setImageResource(R.drawable.unfinish_icon);
        }
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null, here or in updateList.
        return list.size();
    }

    public class MeBranchSurveyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivMark;

        public MeBranchSurveyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivMark = (ImageView) itemView.findViewById(R.id.iv_mark);
        }
    }

}
