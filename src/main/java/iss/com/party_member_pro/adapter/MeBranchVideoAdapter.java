/*
 * Shows OnlineVideo entries as RecyclerView rows, each with a title and a cover image loaded
 * through Glide. Each row's position is stored as its view tag, and one shared click listener
 * reports that position to the OnRecyclerItemListener given to setOnItemListener. The cover is the
 * first path in the video's image list, fetched from the server and sized to half the screen
 * width. updateList replaces the backing list and rebinds all rows.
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
import iss.com.party_member_pro.bean.OnlineVideo;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ScreenUtils;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

public class MeBranchVideoAdapter extends RecyclerView.Adapter<MeBranchVideoAdapter.MeBranchVideoViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<OnlineVideo> list;
    /**
     * Stays null until setOnItemListener is called, and taps made before then are ignored.
     */
    private OnRecyclerItemListener listener = null;

    public MeBranchVideoAdapter(Context context, List<OnlineVideo> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the int position that onBindViewHolder stored as the tapped row's tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    /**
     * The new list is kept by reference, and notifyDataSetChanged makes every visible row bind
     * again from it.
     */
    public void updateList(List<OnlineVideo> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public MeBranchVideoAdapter.MeBranchVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MeBranchVideoAdapter.MeBranchVideoViewHolder holder = new MeBranchVideoAdapter.MeBranchVideoViewHolder(inflater.inflate(R.layout.me_branch_video_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(MeBranchVideoAdapter.MeBranchVideoViewHolder holder, int position) {
        // Holders are recycled, so the tag is rewritten on every bind to match the row now shown.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);

        holder.tvTitle.setText(list.get(position).getTitle());
        // Half the screen width less a 10 px gap, using integer division; for a 1080 px screen,
        // (1080 - 10) / 2 = 535.
        int w = (ScreenUtils.getScreenWidth(context) - 10) / 2;
        // Only the first image path is used; the same default drawable shows while the image loads
        // and if the request fails.
        if (list.get(position).getImgs() != null && list.get(position).getImgs().size() > 0) {
            // The pixel width w is used as is; the height is 125 dp.
            Glide.with(context)
                    .load("http://203.0.113.10:8081/" + list.get(position).getImgs().get(0))
                    .placeholder(R.drawable.banner_nopic_icon)
                    .error(R.drawable.banner_nopic_icon)
                    .override(w, SizeUtils.dp2px(context, 125.0F))
                    .into(holder.ivImg);
        } else {
            // A null or empty image list shows the default drawable, still loaded through Glide so
            // it replaces any request left on this recycled view.
            Glide.with(context)
                    .load(R.drawable.banner_nopic_icon)
                    .into(holder.ivImg);
        }
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null.
        return list.size();
    }

    public class MeBranchVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivOpen;
        TextView tvTitle;
        TextView tvContent;

        public MeBranchVideoViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivOpen = (ImageView) itemView.findViewById(R.id.iv_open);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
