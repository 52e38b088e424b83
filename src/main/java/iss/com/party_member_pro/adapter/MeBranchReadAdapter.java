/*
 * Shows OnlineBook items as rows with title, author, a cover image and a marker that appears only
 * for userStatus "BEGIN". updateList swaps in a new list reference and calls notifyDataSetChanged,
 * so every visible row is rebound. Row taps report the tagged position to the
 * OnRecyclerItemListener when one is set.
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
import iss.com.party_member_pro.bean.OnlineBook;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

public class MeBranchReadAdapter extends RecyclerView.Adapter<MeBranchReadAdapter.MeBranchReadViewHolder> {

    private Context context;
    private List<OnlineBook> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    public MeBranchReadAdapter(Context context, List<OnlineBook> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemListener(OnRecyclerItemListener listener) {

        this.listener = listener;
    }

    /**
     * The adapter keeps the passed reference itself. The notify call is what makes the
     * RecyclerView rebind all rows from it.
     */
    public void updateList(List<OnlineBook> list) {

        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MeBranchReadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MeBranchReadViewHolder(inflater.inflate(R.layout.me_branch_read_list_item, null));
    }

    @Override
    public void onBindViewHolder(MeBranchReadViewHolder holder, int position) {

        // The position tag is read back and cast to int by onClickListener when the row is tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this.onClickListener);

        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvContent.setText(list.get(position).getAuthor());

        // Only "BEGIN" shows the marker; "OVER" and any other value hide it. Each branch sets
        // visibility, so a recycled holder never keeps the previous item's marker state.
        if ("OVER".equals(list.get(position).getUserStatus())) {

            holder.ivMark.setVisibility(View.GONE);
        } else if ("BEGIN".equals(list.get(position).getUserStatus())) {

            holder.ivMark.setVisibility(View.VISIBLE);
        } else {
            holder.ivMark.setVisibility(View.GONE);
        }

        // Only the first image path is used, appended to the server base address. A null or empty
        // list falls back to the bundled nopic drawable.
        if (list.get(position).getImgs() != null && list.get(position).getImgs().size() > 0) {
            String imgPath = "http://203.0.113.10:8081/" + list.get(position).getImgs().get(0);

            // The image is requested at 60×75 dp, converted to pixels for the device by
            // SizeUtils.dp2px.
            Glide.with(context)
                    .load(imgPath).placeholder(R.drawable.nopic_icon).error(R.drawable.nopic_icon)
                    .override(SizeUtils.dp2px(context, 60f), SizeUtils.dp2px(context, 75f))
                    .into(holder.ivImg);
        } else {

            //加载本地图片
            Glide.with(context).load(R.drawable.nopic_icon).into(holder.ivImg);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shared by all rows; the position comes from the view's tag, not from the holder.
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
     * Caches the four child views once so binding does not search the view tree each time.
     */
    public class MeBranchReadViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg, ivMark;
        TextView tvTitle, tvContent;

        public MeBranchReadViewHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivMark = (ImageView) itemView.findViewById(R.id.iv_mark);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);

        }
    }
}
