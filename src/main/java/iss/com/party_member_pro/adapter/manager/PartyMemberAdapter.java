/*
 * Lists branch news articles, each with a title and a thumbnail that Glide loads from the image
 * path appended to a fixed server base URL. Each row's position is stored as its view tag so that
 * one shared click listener can report the tapped article through OnRecyclerItemListener.
 * updateList replaces the backing list and redraws every row.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.PartyMember;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

/**
 * 支部动态列表控制器
 */
public class PartyMemberAdapter extends RecyclerView.Adapter<PartyMemberAdapter.PartyMemberViewHolder> {
    /**
     * This stays null until setOnRecyclerItemListener is called, and taps are ignored until then.
     */
    private OnRecyclerItemListener listener = null;

    private LayoutInflater inflater;
    private Context context;
    private List<PartyMember> list;

    public PartyMemberAdapter(Context context, List<PartyMember> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void updateList(List<PartyMember> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public PartyMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PartyMemberViewHolder(inflater.inflate(R.layout.bran_news_dv_list_item, null));
    }

    @Override
    public void onBindViewHolder(PartyMemberViewHolder holder, int position) {
        // 为view控件打上标记，用于事件相应地址
        holder.itemView.setTag(position);
        // The shared listener reads the tag set just above to know which row was tapped.
        holder.itemView.setOnClickListener(clickListener);

        // 获取item当前数值
        PartyMember member = list.get(position);
        holder.tvTitle.setText(member.getArticleName());
        // The path from getImageUrl is appended to the base address unchanged. The placeholder
        // shows while loading and again on failure, and override sizes the image to 100×80 dp
        // converted to pixels for the device density.
        Glide.with(context)
                .load("http://203.0.113.10:8081/" + list.get(position).getImageUrl())
                .placeholder(R.drawable.nopic_icon)
                .override(SizeUtils.dp2px(context, 100), SizeUtils.dp2px(context, 80))
                .error(R.drawable.nopic_icon)
                .into(holder.ivImg);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position comes from the row's last bind, so it indexes whatever list was
                // current at that time.
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 列表自定义控制器
     */
    public class PartyMemberViewHolder extends RecyclerView.ViewHolder {
        // 图片地址
        ImageView ivImg;
        // 标题
        TextView tvTitle;
        // 标注
        TextView tvMark;

        public PartyMemberViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMark = itemView.findViewById(R.id.tv_mark);
        }
    }
}
