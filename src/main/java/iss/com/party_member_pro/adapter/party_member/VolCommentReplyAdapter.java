/*
 * Shows the replies under one parent comment, each as a single line whose author names are colored
 * with spans. A reply names both its author and the person it answers; a plain comment names only
 * its author. Clicks go through CustomClickListener and report the parent position and the row
 * position to OnMarkClickListener.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.VolunServiceComment;
import iss.com.party_member_pro.listener.OnMarkClickListener;

import java.util.List;

public class VolCommentReplyAdapter extends RecyclerView.Adapter<VolCommentReplyAdapter.VolCommentReplyViewHolder> {
    private Context context;
    private List<VolunServiceComment> list;
    private LayoutInflater inflater;
    private OnMarkClickListener listener;
    /**
     * Position of the parent item in the outer list. It is fixed at construction and passed back
     * with every click.
     */
    private int parentPos;

    public VolCommentReplyAdapter(Context context, List<VolunServiceComment> list, int parentPos) {
        this.context = context;
        this.list = list;
        this.parentPos = parentPos;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnMarkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public VolCommentReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VolCommentReplyViewHolder(inflater.inflate(
                R.layout.vol_comment_reply_item_layout, null));
    }

    @Override
    public void onBindViewHolder(VolCommentReplyViewHolder holder, int position) {
        // Every row shares one click listener, which recovers the row from this tag.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        VolunServiceComment bean = list.get(position);

        // Separate span objects are needed because a span object can be attached only once per
        // Spannable; setting the same object again moves it.
        ForegroundColorSpan blue = new ForegroundColorSpan(context.getResources().getColor(R.color.competition_count_time));
        ForegroundColorSpan text_gray = new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray));
        ForegroundColorSpan blue1 = new ForegroundColorSpan(context.getResources().getColor(R.color.competition_count_time));
        ForegroundColorSpan text_gray1 = new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray));

        // Reply case: the offsets expect the vol_reply text to open with the author, then 4
        // separator characters, then the addressee. For author "Li" and addressee "Wang": blue
        // 0–2, gray 2–6, blue 6–10, gray 10 to the end.
        if (!TextUtils.isEmpty(bean.getAuthor()) && !TextUtils.isEmpty(bean.getToAuthor())) {
            int author_len = bean.getAuthor().length();
            int to_author_len = bean.getToAuthor().length();
            String result = context.getResources().getString(R.string.vol_reply);
            String format = String.format(result, bean.getAuthor(), bean.getToAuthor(), bean.getComment());
            SpannableString span = new SpannableString(format);
            blue = new ForegroundColorSpan(context.getResources().getColor(R.color.competition_count_time));
            span.setSpan(blue, 0, author_len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(text_gray, author_len, author_len + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(blue1, author_len + 4, author_len + to_author_len + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(text_gray1, author_len + to_author_len + 4, format.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tvName.setText(span);
        } else if (!TextUtils.isEmpty(bean.getAuthor())) {
            int author_len = bean.getAuthor().length();
            String result = context.getResources().getString(R.string.vol_comment);
            String format = String.format(result, bean.getAuthor(), bean.getComment());
            SpannableString span = new SpannableString(format);
            span.setSpan(blue, 0, author_len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(text_gray, author_len, format.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tvName.setText(span);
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
                // The cast expects the Integer position tag set in onBindViewHolder.
                listener.onItemClick(v, parentPos, (int) v.getTag());
            }
        }
    };

    class VolCommentReplyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        private VolCommentReplyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
