/*
 * Shows volunteer service results as rows with an avatar, name, date and optional content text.
 * Rows share one CustomClickListener that reports the tagged row position to
 * OnRecyclerItemListener.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.VolResult;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.view.CircleImageView;

import java.util.List;

public class VolResultAdapter extends RecyclerView.Adapter<VolResultAdapter.VolResultViewHolder> {
    private Context context;
    private List<VolResult> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener;

    public VolResultAdapter(Context context, List<VolResult> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public VolResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VolResultViewHolder(inflater.inflate(R.layout.vol_result_item_layout, null));
    }

    @Override
    public void onBindViewHolder(VolResultViewHolder holder, int position) {
        // The position tag lets the shared click listener know which row was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);

        VolResult bean = list.get(position);

        if (!TextUtils.isEmpty(bean.getHeaderurl())) {
            // A non-empty header path is appended to a fixed base URL. Placeholder and error both
            // use user_pic, so a failed load still shows the default avatar.
            String imgUrl = "http://203.0.113.10:8081/" + bean.getHeaderurl();
            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(R.drawable.user_pic) //占位图
                    .error(R.drawable.user_pic)
                    .dontAnimate() //取消动画
                    .into(holder.ivHead);
        } else {
            // Loading the default picture through Glide as well replaces any request still pending
            // on a recycled image view.
            Glide.with(context).load(R.drawable.user_pic).into(holder.ivHead);
        }

        holder.tvName.setText(bean.getName());

        // A missing date shows "--" instead of calling DateUtils.
        String date = "--";
        if (!TextUtils.isEmpty(bean.getCreateDate())) {
            date = DateUtils.strDateToStr(bean.getCreateDate());
        }
        holder.tvDate.setText(date);

        // Visibility is set in both branches because a recycled holder may have been hidden by an
        // earlier row.
        if (TextUtils.isEmpty(bean.getContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(String.format(context.getString(R.string.vol_content), bean.getContent()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (listener != null) {
                // The cast expects the Integer position set as the tag in onBindViewHolder.
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    class VolResultViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivHead;
        TextView tvName;
        TextView tvDate;
        TextView tvContent;

        private VolResultViewHolder(View itemView) {
            super(itemView);
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
