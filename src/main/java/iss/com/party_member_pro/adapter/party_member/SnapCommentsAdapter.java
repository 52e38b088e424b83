/*
 * Binds snapshot comments to ListView rows; the author name is merged into the comment text and
 * coloured blue. The adapter makes no network calls: every action, including deletion, goes to an
 * OnRecyItemClickListener as a (value, code) pair. Code -1 means reply, from the reply icon or the
 * comment text. Code -2 means like, -3 means delete, and a reply tap passes the reply's id as the
 * code. For -3 the value is a comment id from a long-press, but it is the nested adapter's pos
 * from a reply callback.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.NewsComments;
import iss.com.party_member_pro.listener.OnClick;
import iss.com.party_member_pro.listener.OnRecyItemClickListener;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SnapCommentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NewsComments> list;
    private boolean isTop = true;
    private boolean hasHeader = true; // 头像是否展示


    /**
     * Keeps the caller's list by reference, with isTop left at true.
     */
    public SnapCommentsAdapter(List<NewsComments> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores isTop, although getView always hides ll_top.
     */
    public SnapCommentsAdapter(List<NewsComments> list, Context context, boolean isTop) {
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isTop = isTop;
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared list, so the caller must call
        // notifyDataSetChanged after changing that list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every visibility and listener below is set again
        // on each bind.
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.comments_snap_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // ll_top is hidden in every row, whatever isTop holds.
        viewHolder.ll_top.setVisibility(View.GONE);


        if (hasHeader) {
            // Same avatar loading as the news adapter, plus dontAnimate, which sets the image
            // without a transition.
            Glide.with(context).load("http://203.0.113.10:8081/" + list.get(position).getHeaderUrl())
                    .placeholder(R.drawable.user_pic)
                    .override(SizeUtils.dp2px(context, 30), SizeUtils.dp2px(context, 30))
                    .error(R.drawable.user_pic)
                    .dontAnimate()
                    .into(viewHolder.head);
            viewHolder.head.setVisibility(View.VISIBLE);
        } else {
            viewHolder.head.setVisibility(View.GONE);
        }

        long time = DateUtils.strToDate(list.get(position).getCreateDate(), "yyyy-MM-dd HH:mm");
        // The separate name view stays hidden because the name is written into the comment text
        // instead.
        viewHolder.name.setVisibility(View.GONE);
        // For example, the name "Li" and the comment "ok" become "Li：ok". The span covers
        // characters 0 to 2, so only the name turns blue. The name must be non-null, because its
        // length sets where the span ends.
        String comment = list.get(position).getName() + "：" + list.get(position).getComment();
        SpannableString spannableComment = new SpannableString(comment);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0C86E2"));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the name uncoloured.
        spannableComment.setSpan(foregroundColorSpan, 0, list.get(position).getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.comments.setText(spannableComment);
        viewHolder.time.setText(DateUtils.TimeStamp2Date(time, "MM月dd日 HH:mm"));

        // getSubVos must be non-null; a new nested adapter is built on every bind.
        final ArrayList<NewsComments> sub = list.get(position).getSubVos();
        if (!sub.isEmpty()) {
            viewHolder.lv_comments.setVisibility(View.VISIBLE);
            NewsComments2Adapter adapter = new NewsComments2Adapter(sub, context);
            viewHolder.lv_comments.setAdapter(adapter);
            adapter.setOnClick(new OnClick() {
                @Override
                public void OnClickCallBack(int id) {
                    if (onClick != null) {
                        // The reply's id is passed as the code, alongside this row's position.
                        onClick.onItemClick(position, id);
                    }
                }

                @Override
                public void OnChangeBack(int pos, boolean isChecked) {
                    if (onClick != null) {
                        // Reports a delete request (-3) using pos from the nested adapter, not
                        // this row's position.
                        onClick.onItemClick(pos, -3);
                    }
                }
            });
        } else {
            viewHolder.lv_comments.setVisibility(View.GONE);
        }

        viewHolder.like.setVisibility(View.GONE);
        viewHolder.like_num.setVisibility(View.GONE);
        viewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onItemClick(position, -1);
                }
            }
        });
        // A tap on the comment text behaves like a tap on the reply icon and reports -1.
        viewHolder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onItemClick(position, -1);
                }
            }
        });
        // The like box is hidden above, so this -2 report fires only if the box is shown again
        // elsewhere.
        viewHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onItemClick(position, -2);
                }
            }
        });
        viewHolder.comments.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String curUserId = String.valueOf(MyApplication.getInstance().user.getUserId());
                // Same ownership rule as the news adapter: someone else's comment is refused only
                // when the current role is 2 or lower.
                if (!list.get(position).getCreateUsr().equals(curUserId) && MyApplication.getInstance().getCurrentUser().getRole() <= 2) {
                    ToastUtils.showToast("无法操作别人的评论");
                } else if (onClick != null) {
                    // The comment's id, not its position, is passed with -3, so a listener must
                    // read the first argument as an id for this code.
                    onClick.onItemClick(list.get(position).getId(), -3);
                }

                // The long-press is consumed whether or not it was refused, so no tap fires
                // afterwards.
                return true;
            }
        });
        return convertView;
    }

    public void setOnClick(OnRecyItemClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * While this is null, every tap and long-press on a row is ignored, apart from the refusal
     * toast.
     */
    private OnRecyItemClickListener onClick;

    class ViewHolder {
        View rootView;
        CircleImageView head;
        TextView name;
        CheckBox like;
        TextView like_num;
        TextView comments;
        ImageView back;
        TextView time;
        ListView lv_comments;
        LinearLayout ll_top;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.head = (CircleImageView) rootView.findViewById(R.id.head);
            this.name = (TextView) rootView.findViewById(R.id.name);
            this.like = (CheckBox) rootView.findViewById(R.id.like);
            this.like_num = (TextView) rootView.findViewById(R.id.like_num);
            this.comments = (TextView) rootView.findViewById(R.id.comments);
            this.time = (TextView) rootView.findViewById(R.id.tv_date);
            this.back = (ImageView) rootView.findViewById(R.id.iv_comments);
            this.lv_comments = (ListView) rootView.findViewById(R.id.lv_comments);
            this.ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);

        }

    }

    /**
     * The flag is read only in getView, so rows on screen change after the next bind.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }
}
