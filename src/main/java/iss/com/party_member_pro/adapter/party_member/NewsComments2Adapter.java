/*
 * Builds the comment rows of a ListView from a list of NewsComments. Each row is one text view in
 * which the commenter's name, and the replied-to name if any, are colored with a fixed highlight
 * color ahead of the comment text. getView reuses convertView and its cached ViewHolder, rebuilds
 * the styled text, and attaches a tap listener and a long-press listener for that position. A tap
 * passes the comment id to the OnClick callback. A long press does so only when the current user
 * may act on that comment, and otherwise shows a toast; both listeners do nothing until setOnClick
 * supplies a callback.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.NewsComments;
import iss.com.party_member_pro.listener.OnClick;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.List;

/**
 * 评论区
 */

public class NewsComments2Adapter extends BaseAdapter {
    //循环结果list
    private List<NewsComments> list;
    private Context context;
    private boolean isTop = true;
    private LayoutInflater inflater;
    private OnClick onClick;

    public NewsComments2Adapter(List<NewsComments> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. The holder is stored as the
        // tag, so later calls skip the findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.txt_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null name falls back to a fixed anonymous label; an empty name is kept as it is.
        String name = "匿名";
        if (list.get(position).getName() != null) {
            name = list.get(position).getName();
        }
        SpannableString spannableString;
        // For a reply, the text is the name, the four-character reply marker, the replied-to name,
        // a colon and the comment, and the offsets recorded along the way mark the two names. For
        // example, names A and B give spans from 0 to 1 and from 5 to 6.
        if (!TextUtils.isEmpty(list.get(position).getReplyName())){//已经有回复人
            int nameEnd = name.length();
            String replyStr = " 回复 ";
            name = name + replyStr;
            int start = name.length();
            name = name + list.get(position).getReplyName();
            int end = name.length();
            name = name + "：" + list.get(position).getComment();
            spannableString = new SpannableString(name);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0C86E2")), 0, nameEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The copy keeps the first span, so the result carries both colored names.
            SpannableString spannableString1 = new SpannableString(spannableString);
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#0C86E2")), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString = spannableString1;
        }else {
            name = name + "：" + list.get(position).getComment();
            spannableString = new SpannableString(name);
            // Without a reply, the colored span covers the length of the name field itself, or of
            // the two-character dash when that field is empty.
            String nameStr = "--";
            if (!TextUtils.isEmpty(list.get(position).getName())){
                nameStr = list.get(position).getName();
            }
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0C86E2")), 0, nameStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.text_txt.setText(spannableString);

        // Listeners are set again on every call, so a recycled view reports the comment at its
        // current position.
        viewHolder.text_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.OnClickCallBack(list.get(position).getId());
                }

            }
        });


        viewHolder.text_txt.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Ownership is checked by comparing the comment's creator id with the current
                // user's id as a string. On other users' comments, only a role above 2 reaches the
                // callback, which receives the id with true as its second argument.
                String curUserId = String.valueOf(MyApplication.getInstance().user.getUserId());
                if (!list.get(position).getCreateUsr().equals(curUserId) && MyApplication.getInstance().getCurrentUser().getRole() <= 2) {
                    ToastUtils.showToast("无法操作别人的评论");
                } else {
                    if (onClick != null) {
                        onClick.OnChangeBack(list.get(position).getId(), true);
                    }
                }
                // Returning true consumes the long press, so the ordinary tap listener does not
                // also fire.
                return true;
            }
        });


        return convertView;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    class ViewHolder {
        TextView text_txt;
        View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            text_txt = (TextView) rootView.findViewById(R.id.text_title);
        }

    }
}
