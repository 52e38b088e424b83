/*
 * Shows collected reading items in a RecyclerView, each with a title, its creation time and a
 * cover image. Glide loads the cover from a fixed server base URL joined to the item's image path.
 * updateList swaps in a whole new list and redraws every row. Row taps pass the position stored as
 * the row's tag to the listener set through setOnItemListener.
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

public class CollectReadAdapter extends RecyclerView.Adapter<CollectReadAdapter.MeBranchReadViewHolder> {
    private Context context;
    private List<Collect> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    /**
     * Shared by every row; the tapped position is the Integer tag set in onBindViewHolder, and
     * taps do nothing until a listener is set.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    public CollectReadAdapter(Context context, List<Collect> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the passed reference rather than a copy, so later changes to that list show up on the
     * next bind. notifyDataSetChanged then rebinds every visible row.
     */
    public void updateList(List<Collect> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public MeBranchReadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeBranchReadViewHolder(inflater.inflate(R.layout.me_branch_read_list_item, null));
    }

    @Override
    public void onBindViewHolder(MeBranchReadViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        holder.tvTitle.setText(list.get(position).getTitle());
        // The creation time is shown in the content text view exactly as returned.
        holder.tvContent.setText(list.get(position).getCreateTime());
        // The same no-picture drawable is used while loading and on error. The decode size is what
        // SizeUtils.dp2px returns for 60 and 75.
        Glide.with(context).load("http://203.0.113.10:8081/" + list.get(position).getImageUrl())
                .placeholder(R.drawable.nopic_icon)
                .error(R.drawable.nopic_icon)
                .override(SizeUtils.dp2px(context, 60), SizeUtils.dp2px(context, 75))
                .into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        // Counts whichever list updateList last set, or the constructor's list before any update.
        return list.size();
    }

    public class MeBranchReadViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivMark;
        TextView tvTitle, tvContent;

        public MeBranchReadViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivMark = (ImageView) itemView.findViewById(R.id.iv_mark);
        }
    }
}
