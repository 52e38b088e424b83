/*
 * Shows collected news items in a RecyclerView as a title with a thumbnail. Glide loads each
 * thumbnail from a fixed server base URL joined to the item's image path. Each row stores its
 * position as a tag, and taps pass that position to the OnRecyclerItemListener set through
 * setOnRecyclerItemListener; with no listener, taps do nothing.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Collect;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

public class CollectNewsAdapter extends RecyclerView.Adapter<CollectNewsAdapter.BranOrgLifeViewHolder> {
    private Context context;
    private List<Collect> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    /**
     * One instance serves all rows; which row was tapped comes only from the Integer tag written
     * in onBindViewHolder.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    public CollectNewsAdapter(Context context, List<Collect> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public BranOrgLifeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BranOrgLifeViewHolder holder = new BranOrgLifeViewHolder(inflater.inflate(R.layout.bran_news_dv_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(BranOrgLifeViewHolder holder, int position) {
        // The tag must be rewritten on every bind because holders are reused for other positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.tvTitle.setText(list.get(position).getTitle());
        // The image path is appended to the base URL as given. The no-picture drawable is shown
        // while loading and on failure. Glide decodes to the size SizeUtils.dp2px returns for 100
        // and 80.
        Glide.with(context).load("http://203.0.113.10:8081/" + list.get(position).getImageUrl())
                .placeholder(R.drawable.nopic_icon)
                .override(SizeUtils.dp2px(context, 100), SizeUtils.dp2px(context, 80))
                .error(R.drawable.nopic_icon).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly; there is no update method here, so the caller must
        // notify after changing the list.
        return list.size();
    }

    class BranOrgLifeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvMark;
        ImageView ivImg;

        BranOrgLifeViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvMark = (TextView) itemView.findViewById(R.id.tv_mark);
        }
    }
}
