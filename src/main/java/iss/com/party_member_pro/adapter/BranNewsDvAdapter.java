/*
 * Lists BaseNews articles as rows with a title, a rounded remote thumbnail and a date mark, and
 * forwards taps to an optional OnRecyclerItemListener. The backing list can be replaced through
 * updateList, which triggers a full rebind. Each row is tagged with its position during binding so
 * one shared click listener can report which article was tapped.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.BaseNews;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.GlideRoundTransform;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

public class BranNewsDvAdapter extends RecyclerView.Adapter<BranNewsDvAdapter.BranNewsDvViewHolder> {

    private Context context;
    private List<BaseNews> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    public BranNewsDvAdapter(Context context, List<BaseNews> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void updateList(List<BaseNews> data) {
        // The adapter keeps the given list itself, so the caller must not expect a copy; every
        // visible row is rebound afterwards.
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public BranNewsDvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BranNewsDvViewHolder(inflater.inflate(R.layout.bran_news_dv_list_item, null));
    }

    @Override
    public void onBindViewHolder(BranNewsDvViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.tvTitle.setText(list.get(position).getArticleName());
        // The thumbnail is fetched from a fixed server prefix plus getImageUrl, sized to 94 by 75
        // dp in pixels and rounded by GlideRoundTransform; no error drawable is set, so a failed
        // load falls back to Glide's default handling.
        Glide.with(context)
                .load("http://203.0.113.20:8081/"+list.get(position).getImageUrl())
                .placeholder(R.drawable.nopic_icon)
                .override(SizeUtils.dp2px(context,94),SizeUtils.dp2px(context,75))
                .transform(new GlideRoundTransform(context))
                .into(holder.ivImg);
        // Only the part before the first space is shown, so "A B" becomes "A"; an empty or null
        // date leaves tvMark unchanged, which on a reused holder keeps the previous row's text.
        if(!TextUtils.isEmpty(list.get(position).getCreateDate())) {
    		holder.tvMark.setText(list.get(position).getCreateDate().split(" ")[0]);
    	}
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The int tag written during binding gives the tapped position; taps are dropped
                // when no listener is set.
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public class BranNewsDvViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvTitle, tvMark;

        public BranNewsDvViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMark = itemView.findViewById(R.id.tv_mark);
        }
    }
}
