/*
 * Binds top-level news comments to ListView rows and handles deleting them. Each row shows an
 * avatar, an author, the text, a time and a nested reply list built with NewsComments2Adapter.
 * Reply-icon, like and reply taps go to an OnCommentsItemClick listener as a row position plus a
 * code: -1 to reply, -2 to like, or a reply id. A long-press or a reply's change callback records
 * its target in mPosition and mPosition2, shows a confirm dialog and posts a delete request.
 * delDataCallBack then removes that entry from the same list object the caller passed in and
 * redraws.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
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
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.NewsComments;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnClick;
import iss.com.party_member_pro.listener.OnCommentsItemClick;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NewsComments> list;
    /**
     * When false, every row hides its ll_top section; only the three-argument constructor can
     * change it.
     */
    private boolean isTop = true;
    private boolean hasHeader = true; // 头像是否展示

    /**
     * Leaves isTop at true, so every row shows its ll_top section.
     */
    public NewsCommentsAdapter(List<NewsComments> list, Context context,String type) {
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
    }

    /**
     * Passing false hides ll_top in every row; the caller's list is kept by reference, not copied.
     */
    public NewsCommentsAdapter(List<NewsComments> list, Context context, boolean isTop) {
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isTop = isTop;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The count reads the backing list on each call, so the list must be non-null and every
        // removal must be followed by notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids of later rows shift by one after a row is
        // removed.
        return position;
    }

    private String type;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.comments_news_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (isTop) {
            viewHolder.ll_top.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_top.setVisibility(View.GONE);
        }

        if (hasHeader) {
            // The avatar path is appended to a fixed server base; the placeholder and error both
            // fall back to user_pic, decoded at a 30dp square.
            Glide.with(context).load("http://203.0.113.10:8081/" + list.get(position).getHeaderUrl())
                    .placeholder(R.drawable.user_pic)
                    .override(SizeUtils.dp2px(context, 30), SizeUtils.dp2px(context, 30))
                    .error(R.drawable.user_pic)
                    .into(viewHolder.head);
            viewHolder.head.setVisibility(View.VISIBLE);
        } else {
            viewHolder.head.setVisibility(View.GONE);
        }

        // createDate must match "yyyy-MM-dd HH:mm"; it is turned into a timestamp and shown again
        // as month, day and time, so the year is dropped.
        long time = DateUtils.strToDate(list.get(position).getCreateDate(), "yyyy-MM-dd HH:mm");
        // A null author name is replaced by a fixed anonymous label.
        viewHolder.name.setText(list.get(position).getName() == null ? "匿名" : list.get(position).getName());
        viewHolder.comments.setText(list.get(position).getComment());
        viewHolder.time.setText(DateUtils.TimeStamp2Date(time, "MM月dd日 HH:mm"));

        // getSubVos must never return null; an empty list hides the nested list, and a non-empty
        // one gets a new NewsComments2Adapter on every bind.
        final ArrayList<NewsComments> sub = list.get(position).getSubVos();
        if (!sub.isEmpty()) {
            viewHolder.lv_comments.setVisibility(View.VISIBLE);
            NewsComments2Adapter adapter = new NewsComments2Adapter(sub, context);
            viewHolder.lv_comments.setAdapter(adapter);
            adapter.setOnClick(new OnClick() {
                @Override
                public void OnClickCallBack(int id) {
                    if (onClick != null) {
                        onClick.onItemClick(position, id, "");
                    }
                }

                @Override
                public void OnChangeBack(int pos, boolean isChecked) {
                    // Recording the parent row and pos before delete(pos) lets the callback tell
                    // this reply deletion apart, because mPosition2 is then no longer -1.
                    mPosition = position;
                    mPosition2 = pos;
                    delete(pos);
                }
            });
        } else {
            viewHolder.lv_comments.setVisibility(View.GONE);
        }

        viewHolder.like.setVisibility(View.GONE);
        viewHolder.like_num.setVisibility(View.GONE);
        // Code -1 asks the listener to reply to this top-level comment.
        viewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onItemClick(position, -1, "");
                }
            }
        });
        // The like box was just hidden, so this -2 report fires only if some other code shows the
        // box again.
        viewHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onItemClick(position, -2, "");
                }
            }
        });
        viewHolder.comments.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mPosition = position;
                // A mPosition2 of -1 tells delDataCallBack to remove the whole row, not one reply.
                mPosition2 = -1;

                String curUserId = String.valueOf(MyApplication.getInstance().user.getUserId());

                // The refusal applies only when the comment belongs to another user and the
                // current role is 2 or lower. For example, a role-3 user who long-presses someone
                // else's comment still reaches the delete dialog.
                if (!list.get(position).getCreateUsr().equals(curUserId) && MyApplication.getInstance().getCurrentUser().getRole() <= 2) {
                    ToastUtils.showToast("无法操作别人的评论");
                    // Returning true consumes the long-press, so no ordinary click follows it.
                    return true;
                } else {
                    delete(list.get(position).getId());
                    return true;
                }
            }
        });
        return convertView;
    }

    public void setOnClick(OnCommentsItemClick onClick) {
        this.onClick = onClick;
    }

    /**
     * One listener for all rows; while it is null, taps are ignored.
     */
    private OnCommentsItemClick onClick;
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
     * The flag is read only in getView, so rows already on screen change only after the next bind,
     * such as after notifyDataSetChanged.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * The button that calls delComments is registered as the negative button. The other button has
     * a null listener, so it only dismisses the dialog.
     */
    private void delete(final int id) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("是否删除该评论及后续？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delComments(id);
                    }
                })
                .setPositiveButton("取消", null)
                .create();
        dialog.show();
    }

    /**
     * Sends the comment id with the current user's token. The result arrives later in
     * delDataCallBack, which reads mPosition and mPosition2 at that moment, not at the time of the
     * request.
     */
    private void delComments(final int id) {
        ArrayList<Param> params = new ArrayList<>();
        params.add(new Param("id", id));
        OkHttpUtil.getInstance().requestPost("http://203.0.113.11:7070/and/news/delCommentNews", "comments_del", delDataCallBack, MyApplication.getInstance().user.getToken(), params);
    }

    /**
     * mPosition is the row index of the last delete target; mPosition2 is -1 for a top-level
     * comment, otherwise the value matched against reply ids.
     */
    private int mPosition = -1;
    private int mPosition2 = -1;

    NetCallBack delDataCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(context, "删除成功");
            if (mPosition2 != -1) {
                // Scans the replies of row mPosition and removes the ones whose id equals
                // mPosition2.
                for (int i = 0; i < list.get(mPosition).getSubVos().size(); i++) {
                    if (list.get(mPosition).getSubVos().get(i).getId() == mPosition2) {
                        list.get(mPosition).getSubVos().remove(i);
                    }
                }
            } else {
                // Removing the row also drops its replies, because they are stored inside that
                // comment.
                list.remove(mPosition);
            }
            notifyDataSetChanged();
        }

        @Override
        public void OnFailed(String e, int code) {
            // On failure the server's message is shown and the list stays unchanged.
            ToastUtils.showToast(context, e);
        }
    };
}
