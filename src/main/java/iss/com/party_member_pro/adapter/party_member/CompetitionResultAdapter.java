/*
 * Shows a ranked table of competition results, one row per CompetitionStatistic in list order,
 * with rank number, name, avatar, accuracy, time used, phone number and branch. The rank is
 * derived from the row position, so the list must already be in ranking order when it is handed
 * in. The holder finds its child views once. onBindViewHolder sets both branches of each
 * conditional (avatar, duration, branch row), so a recycled row does not keep an earlier entry's
 * values.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.CompetitionStatistic;

import java.util.List;

public class CompetitionResultAdapter extends RecyclerView.Adapter<CompetitionResultAdapter.CompetitionResultViewHolder> {
    private Context context;
    private List<CompetitionStatistic> list;
    private LayoutInflater inflater;

    public CompetitionResultAdapter(Context context, List<CompetitionStatistic> list){
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CompetitionResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompetitionResultViewHolder(inflater.inflate(R.layout.competition_result_item_layout, null));
    }

    @Override
    public void onBindViewHolder(CompetitionResultViewHolder holder, int position) {
        // The rank is one-based, so position 0 shows 1. The same number is written into both tvNo
        // and tvNoOther.
        holder.tvNo.setText((position + 1) + "");
        holder.tvNoOther.setText((position + 1) + "");
        CompetitionStatistic statistic = list.get(position);
        holder.tvName.setText(statistic.getRealname());
        // Accuracy is treated as a fraction and scaled to a percent with no rounding; for example,
        // 0.5 shows as 50.0%.
        holder.tvAccurary.setText(statistic.getAccuracy() * 100.0 + "%");
        // With an image path, the avatar is loaded from the fixed server base plus that path,
        // showing the default user picture while loading and on failure. Without one, the default
        // picture is loaded directly, replacing any avatar left from an earlier bind.
        if (!TextUtils.isEmpty(statistic.getUrl())){
            Glide.with(context).load("http://203.0.113.10:8081/" + statistic.getUrl())
                    .placeholder(R.drawable.user_pic).error(R.drawable.user_pic)
                    .dontAnimate().into(holder.ivHead);
        }else {
            Glide.with(context).load(R.drawable.user_pic).into(holder.ivHead);
        }

        long duration = statistic.getDuration();
        // Zero and negative durations both show as zero minutes and zero seconds.
        if(duration == 0 || duration < 0){
            holder.tvDate.setText("0分0秒");
        }else {
            // The duration is split by 60 into whole minutes and the remainder; for example, 125
            // gives 2 minutes and 5 seconds.
            int min = (int) (duration / 60);
            int sec = (int) (duration % 60);
            holder.tvDate.setText(min + "分" + sec + "秒");
        }
        holder.tvPhone.setText(statistic.getPhoneNum());
        // A branch name starting with the prefix held in subStr is shown with that prefix cut off,
        // and other names are shown as they are. An empty or null name hides the whole branch row.
        String subStr = "中共";
        String str = statistic.getBraName();
        if(!TextUtils.isEmpty(str)){
            holder.llBranch.setVisibility(View.VISIBLE);
            if(str.startsWith(subStr)){
                holder.tvBra.setText(str.substring(subStr.length(), str.length()));
            }else {
                holder.tvBra.setText(str);
            }
        }else {
            holder.llBranch.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CompetitionResultViewHolder extends RecyclerView.ViewHolder{
        TextView tvNo, tvNoOther;
        ImageView ivNo;
        ImageView ivHead;
        TextView tvName;
        TextView tvAccurary;
        TextView tvDate;
        TextView tvPhone;
        TextView tvBra;
        LinearLayout llBranch;

        private CompetitionResultViewHolder(View itemView) {
            super(itemView);
            tvNo = (TextView)itemView.findViewById(R.id.tv_no);
            ivNo = (ImageView)itemView.findViewById(R.id.iv_no);
            ivHead = (ImageView)itemView.findViewById(R.id.iv_head);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            tvAccurary = (TextView)itemView.findViewById(R.id.tv_accuracy);
            tvDate = (TextView)itemView.findViewById(R.id.tv_date);
            tvPhone = (TextView)itemView.findViewById(R.id.tv_phone);
            tvBra = (TextView)itemView.findViewById(R.id.tv_bra);
            tvNoOther = (TextView)itemView.findViewById(R.id.tv_no_other);
            llBranch = (LinearLayout)itemView.findViewById(R.id.ll_branch);
        }
    }
}
