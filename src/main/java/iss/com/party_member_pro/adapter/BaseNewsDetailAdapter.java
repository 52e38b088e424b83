/*
 * Binds BaseNewsDetail items into rows with a title and a remote image, and forwards row taps with
 * their position to an optional OnRecyclerItemListener. updateList swaps the whole backing list
 * and refreshes every row, while onBindViewHolder tags each row with its position for the shared
 * click listener. Images are loaded through Glide from a fixed server prefix plus each item's
 * relative path.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.BaseNewsDetail;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

public class BaseNewsDetailAdapter extends RecyclerView.Adapter<BaseNewsDetailAdapter.BranNewsDvViewHolder> {

    private Context context;
    private List<BaseNewsDetail> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    public BaseNewsDetailAdapter(Context context, List<BaseNewsDetail> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void updateList(List<BaseNewsDetail> data) {
        // The new list replaces the old reference rather than merging into it, and
        // notifyDataSetChanged rebinds every visible row.
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public BranNewsDvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout as BranNewsDvAdapter is inflated here without a parent view.
        return new BranNewsDvViewHolder(inflater.inflate(R.layout.bran_news_dv_list_item, null));
    }

    @Override
    public void onBindViewHolder(BranNewsDvViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.tvTitle.setText(list.get(position).getTitle());
        // The item's image path is appended to a fixed server prefix; the placeholder shows while
        // loading and also on error, and the 100 by 80 dp target is converted to pixels for this
        // context's density.
        Glide.with(context)
                .load("http://203.0.113.20:8081/"+ list.get(position).getImg())
                .placeholder(R.drawable.nopic_icon)
                .override(SizeUtils.dp2px(context,100),SizeUtils.dp2px(context,80))
                .error(R.drawable.nopic_icon)
                .into(holder.ivImg);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    class BranNewsDvViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvTitle, tvMark;

        BranNewsDvViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMark = itemView.findViewById(R.id.tv_mark);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null){
                // The position tag set in onBindViewHolder is what the listener receives; without
                // a listener the click is ignored.
                listener.onItemClick(v, (int) v.getTag());
            }

        }
    };
}
