/*
 * Lists members for a learning statistics page, with avatar, name, branch and a count. The count's
 * meaning is fixed by the type passed to the constructor: videos for type 1, books for type 0. The
 * type has no setter, so a video page and a reading page each need their own adapter instance.
 * updateList only replaces the rows.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.LearnStatistic;
import iss.com.party_member_pro.view.CircleImageView;

import java.util.List;

/**
 *  学习统计Fragment页List适配器
 */

public class LearnStatisticFragmentAdapter extends RecyclerView.Adapter<LearnStatisticFragmentAdapter.LearnStatisticFragmentViewHolder>{

    private Context context;
    private List<LearnStatistic> list;
    private LayoutInflater inflater;

    // 调用类型（即判断是视频统计还是阅读统计）
    private int type;
    private static final int READ_TYPE = 0;
    private static final int VIDEO_TYPE = 1;


    public LearnStatisticFragmentAdapter(Context context, List<LearnStatistic> list, int type) {
        this.context = context;
        this.list = list;
        // This value is read on every bind to choose which count and suffix the row shows.
        this.type = type;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateList(List<LearnStatistic> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public LearnStatisticFragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LearnStatisticFragmentViewHolder(inflater.inflate(R.layout.learn_statistic_fragment_list_item, null));
    }

    @Override
    public void onBindViewHolder(LearnStatisticFragmentViewHolder holder, int position) {
        // The avatar path is appended to a fixed server base, and the default user picture covers
        // both loading and failure.
        Glide.with(context)
                .load("http://203.0.113.10:8081/" + list.get(position).getHeadPicUrl())
                .placeholder(R.drawable.user_pic)
                .error(R.drawable.user_pic)
                .into(holder.civHead);

        holder.tvName.setText(list.get(position).getRealname());
        holder.tvBranch.setText(list.get(position).getBraName());

        // Type 1 shows the video count with '部', so 3 becomes '3部'. Type 0 shows the book count
        // with '本'. Any other type leaves the count view unchanged, including whatever a recycled
        // holder still shows.
        if (VIDEO_TYPE == type) {
            holder.tvNum.setText(list.get(position).getVideoNum() + "部");
        } else if (type == READ_TYPE) {
            holder.tvNum.setText(list.get(position).getBookNum() + "本");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class LearnStatisticFragmentViewHolder extends RecyclerView.ViewHolder{
        // 头像
        CircleImageView civHead;
        // 姓名
        TextView tvName;
        // 所在支部
        TextView tvBranch;
        // 数量
        TextView tvNum;

        public LearnStatisticFragmentViewHolder(View itemView) {
            super(itemView);

            civHead = (CircleImageView) itemView.findViewById(R.id.civ_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvBranch = (TextView) itemView.findViewById(R.id.tv_branch);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
