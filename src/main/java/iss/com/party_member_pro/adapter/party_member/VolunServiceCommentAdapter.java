/*
 * Binds a list of comments to rows that show avatar, name, text, date, like count and like state,
 * and nests a list of replies inside each row. Taps on a row's comment icon or like label go
 * through one shared debounced listener. That listener reads the row position from the view tag
 * and passes it, with the tapped view's id, to the item listener. Taps inside the nested reply
 * lists are forwarded unchanged to the reply listener. Events are silently dropped while the
 * matching listener is unset.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.VolunServiceComment;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyItemClickListener;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.view.CircleImageView;

import java.util.List;

public class VolunServiceCommentAdapter extends RecyclerView.Adapter<VolunServiceCommentAdapter.VolunServiceCommentViewHolder> {

    private List<VolunServiceComment> list;

    private Context context;
    private LayoutInflater inflater;

    private OnMarkClickListener replyListener;

    public VolunServiceCommentAdapter(Context context, List<VolunServiceComment> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private OnRecyItemClickListener listener;

    public void setOnItemClickListener(OnRecyItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnReplyListener(OnMarkClickListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public VolunServiceCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters of the item layout are not
        // applied, so the layout manager supplies its default ones.
        return new VolunServiceCommentViewHolder(inflater.inflate(R.layout.volun_service_comment_item_layout, null));
    }

    @Override
    public void onBindViewHolder(VolunServiceCommentViewHolder holder, int position) {
        // The position is stored as a tag because the click listener is shared by every row and
        // needs it to know which row was tapped. It is reset on every bind because holders are
        // recycled.
        holder.ivComment.setTag(position);
        holder.ivComment.setOnClickListener(clickListener);
        holder.tvLike.setTag(position);
        holder.tvLike.setOnClickListener(clickListener);
        VolunServiceComment comment = list.get(position);
        if (!TextUtils.isEmpty(comment.getHeadUrl())) {
            // The avatar path is relative and is appended to a fixed server base. Both the
            // placeholder and the error image are the default avatar.
            Glide.with(context).load("http://203.0.113.10:8081/" + comment.getHeadUrl()).placeholder(R.drawable.user_pic)
                    .error(R.drawable.user_pic).into(holder.ivHead);
        } else {
            // Loading the default drawable explicitly also replaces any avatar left in a recycled
            // holder.
            Glide.with(context).load(R.drawable.user_pic).into(holder.ivHead);
        }
        holder.tvName.setText(comment.getName());
        holder.tvComment.setText(comment.getComment());
        // "--" is shown when the comment has no create date.
        String date = "--";
        if (!TextUtils.isEmpty(comment.getCreateDate())) {
            date = DateUtils.strDateToStr(comment.getCreateDate());
        }
        holder.tvDate.setText(date);
        holder.tvLike.setText(comment.getLikeCount() + "");
        // A liked value of 0 clears the selected state and 1 sets it. Any other value leaves the
        // selected state as it was.
        if (comment.getLiked() == 0) {
            holder.tvLike.setSelected(false);
        } else if (comment.getLiked() == 1) {
            holder.tvLike.setSelected(true);
        }
        initReplay(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds a new layout manager and reply adapter on every bind, using the replies of the
     * comment at this position. The parent position is handed to the reply adapter. A null or
     * empty reply list hides the nested list instead.
     */
    private void initReplay(VolunServiceCommentViewHolder holder, int position) {
        List<VolunServiceComment> subVos = list.get(position).getSubVos();
        if (subVos != null && !subVos.isEmpty()) {
            holder.rvList.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.rvList.setLayoutManager(layoutManager);
            VolCommentReplyAdapter adapter = new VolCommentReplyAdapter(context, subVos, position);
            holder.rvList.setAdapter(adapter);
            // Disabling nested scrolling keeps the inner list from scrolling on its own inside the
            // outer list.
            holder.rvList.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(itemListener);
        } else {
            holder.rvList.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by every nested reply adapter; it passes view, position and mark through untouched,
     * or drops them when no reply listener is set.
     */
    OnMarkClickListener itemListener = new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int position, int mark) {
            if (replyListener != null) {
                replyListener.onItemClick(view, position, mark);
            }
        }
    };

    class VolunServiceCommentViewHolder extends RecyclerView.ViewHolder {

        CircleImageView ivHead;
        TextView tvName;
        TextView tvComment;
        RecyclerView rvList;
        TextView tvDate;
        TextView tvLike;
        ImageView ivComment;

        private VolunServiceCommentViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvComment = itemView.findViewById(R.id.tv_comment);
            rvList = itemView.findViewById(R.id.rv_list);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivComment = itemView.findViewById(R.id.iv_comment);
        }
    }

    /**
     * One instance serves every row, so its 1500 ms debounce is shared. For example, a like tap on
     * one row blocks a comment tap on another row made one second later.
     */
    private CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.iv_comment:
                    if (listener != null) {
                        listener.onItemClick((int) v.getTag(), R.id.iv_comment);
                    }
                    break;
                case R.id.tv_like:
                    if (listener != null) {
                        listener.onItemClick((int) v.getTag(), R.id.tv_like);
                    }
                    break;
            }
        }
    };

}
