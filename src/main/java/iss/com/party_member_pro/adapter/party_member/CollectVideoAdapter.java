/*
 * Shows collected videos in a RecyclerView as a title over a cover image. Glide loads the cover
 * from a fixed server base URL joined to each item's image path, sized to half the screen width.
 * updateList swaps in a new list and redraws all rows. Row taps pass the position stored as the
 * row's tag to the listener set through setOnItemListener.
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
import iss.com.party_member_pro.util.ScreenUtils;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

public class CollectVideoAdapter extends RecyclerView.Adapter<CollectVideoAdapter.MeBranchVideoViewHolder> {
    private Context context;
    private List<Collect> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    /**
     * One listener for all rows; the position comes from the Integer tag written in
     * onBindViewHolder, and without a listener taps are ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    public CollectVideoAdapter(Context context, List<Collect> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void updateList(List<Collect> list) {
        // Stores the reference, not a copy, and rebinds every row through notifyDataSetChanged.
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public MeBranchVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeBranchVideoViewHolder(inflater.inflate(R.layout.me_branch_video_list_item, null));
    }

    @Override
    public void onBindViewHolder(MeBranchVideoViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        holder.tvTitle.setText(list.get(position).getTitle());
        // Half of the screen width after subtracting 10. If ScreenUtils.getScreenWidth returns
        // 1080, width is (1080 - 10) / 2 = 535, and integer division drops any half pixel.
        int width = (ScreenUtils.getScreenWidth(context) - 10) / 2;
        // Glide decodes to that width and the height SizeUtils.dp2px gives for 125. The banner
        // no-picture drawable is shown while loading and on failure.
        Glide.with(context).load("http://203.0.113.10:8081/" + list.get(position).getImageUrl())
                .placeholder(R.drawable.banner_nopic_icon)
                .error(R.drawable.banner_nopic_icon)
                .override(width, SizeUtils.dp2px(context, 125))
                .into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        // Counts whichever list updateList last set, or the constructor's list if none.
        return list.size();
    }

    public class MeBranchVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivOpen;
        TextView tvTitle, tvContent;

        public MeBranchVideoViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivOpen = (ImageView) itemView.findViewById(R.id.iv_open);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
