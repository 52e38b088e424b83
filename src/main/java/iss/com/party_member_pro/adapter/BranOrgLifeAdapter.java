/*
 * Binds a list of BaseNews items into RecyclerView rows. Each row shows a title, a rounded
 * thumbnail loaded by Glide, the date part of the creation time, up to three label chips, and a
 * top marker when the item's fav flag is 1. Every bound row stores its position as its view tag.
 * One shared clickListener reads that tag back and reports the position to the
 * OnRecyclerItemListener given through setOnRecyclerItemListener. The list is kept by reference,
 * so changes to it show once the adapter is notified.
 */
package iss.com.party_member_pro.adapter;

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
import iss.com.party_member_pro.bean.BaseNews;
import iss.com.party_member_pro.bean.NewsLabel;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.GlideRoundTransform;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

/**
 * 部门动态适配器
 */

public class BranOrgLifeAdapter extends RecyclerView.Adapter<BranOrgLifeAdapter.BranOrgLifeViewHolder> {
    private Context context;
    private List<BaseNews> list;
    private LayoutInflater inflater;
    /**
     * Stays null until setOnRecyclerItemListener is called; clickListener ignores clicks while it
     * is null.
     */
    private OnRecyclerItemListener listener = null;
    public void setOnRecyclerItemListener(OnRecyclerItemListener listener){
        this.listener = listener;
    }

    public BranOrgLifeAdapter(Context context, List<BaseNews> list) {
        this.context = context;
        this.list = list;
        // The inflater is fetched once from the context and reused for every row created in
        // onCreateViewHolder.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public BranOrgLifeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root gets no layout params from the
        // RecyclerView.
        BranOrgLifeViewHolder holder = new BranOrgLifeViewHolder(inflater.inflate(R.layout.bran_news_dv_list_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(BranOrgLifeViewHolder holder, final int position) {
        // The tag carries the bind-time position that clickListener casts back to Integer; it is
        // rewritten on every bind because holders are recycled.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.tvTitle.setText(list.get(position).getArticleName());
        // The item's image path is appended to a fixed server base, then resized to 94 by 75 dp
        // and rounded; the placeholder shows until loading ends.
        Glide.with(context)
                .load("http://203.0.113.10:8081/"+list.get(position).getImageUrl())
                .placeholder(R.drawable.nopic_icon)
                .override(SizeUtils.dp2px(context,94), SizeUtils.dp2px(context,75))
                .transform(new GlideRoundTransform(context))
                .into(holder.ivImg);
        // Splitting on a space keeps only the first token, the date of a "date time" value; an
        // empty value leaves the field as it was.
        if(!TextUtils.isEmpty(list.get(position).getCreateDate())){
            holder.tvMark.setText(list.get(position).getCreateDate().split(" ")[0]);
        }
        //标签
        holder.ll_label.removeAllViews();
        // Chips from the previous bind were removed just above, so a row whose label list is null
        // shows none.
        if(list.get(position).getLableList() !=null){
        for (int i = 0; i < list.get(position).getLableList().size(); i++) {
            // The loop breaks at index 3, so at most three labels show; with five labels, indexes
            // 0, 1 and 2 are added.
            if(i>2){
                break;
            }

            // The element is read as a NewsLabel, so a list holding any other type throws
            // ClassCastException here.
            NewsLabel label = list.get(position).getLableList().get(i);
            TextView textView = new TextView(context);
            textView.setText("  "+label.getLable()+"  ");
            textView.setId(label.getLableId());
            textView.setTextSize(10);
            textView.setTextColor(context.getResources().getColor(R.color.f0));
            textView.setBackgroundResource(R.drawable.blue_oval_bg);
            holder.ll_label.addView(textView);

        }
    }
        // A fav of 1 shows the top marker and any other value hides it, which also resets the
        // marker on recycled rows.
        if(list.get(position).getFav()==1){
            holder .top.setVisibility(View.VISIBLE);
        }else {
            holder .top.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not search the view
     * tree again.
     */
    class BranOrgLifeViewHolder extends RecyclerView.ViewHolder{
        ImageView ivImg;
        TextView  tvTitle,tvMark,top;
        LinearLayout ll_label;
        BranOrgLifeViewHolder(View itemView) {
            super(itemView);
            ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            top = (TextView) itemView.findViewById(R.id.top);
            tvMark = (TextView) itemView.findViewById(R.id.tv_mark);
        }
    }

    //添加item的监听事件回调
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag written in onBindViewHolder, so it is the position
            // at the row's last bind.
            if(listener != null){
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };
}
