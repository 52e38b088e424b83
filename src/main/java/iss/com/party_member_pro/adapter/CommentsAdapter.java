/*
 * Renders comments into a ListView. Each row has an avatar, the author, a formatted time, an
 * optional like box with count, and the comment text with coloured names. Replies nest: a
 * comment's getSubVos list is shown by a new CommentsAdapter set on the row's inner ListView, so
 * the same binding repeats at each level. Taps on the text and on the like box go, with the row
 * position, to the OnClick set through setOnClick. The adapter changes no like state itself.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Comments;
import iss.com.party_member_pro.listener.OnClick;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Comments> list;

    public CommentsAdapter(List<Comments> list, Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Without a convertView a row is inflated and its ViewHolder stored as the tag; otherwise
        // the holder is reused from the recycled row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comments_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //点赞数隐藏或显示
        if(list.get(position).getIsGood() != null){
            // Any non-null isGood makes the like box and count visible; only "Y" marks them
            // selected, so "N" shows them unselected.
            viewHolder.like.setVisibility(View.VISIBLE);
            viewHolder.like_num.setVisibility(View.VISIBLE);
            //是否点赞
            if(list.get(position).getIsGood().equals("Y")){
                viewHolder.like.setSelected(true);
                viewHolder.like_num.setSelected(true);
            }else {
                viewHolder.like.setSelected(false);
                viewHolder.like_num.setSelected(false);
            }
            // Appending the empty string turns the count into text so setText does not treat it as
            // a resource id.
            viewHolder.like_num.setText(list.get(position).getGoodCount()+"");
        }else {
            viewHolder.like.setVisibility(View.GONE);
            viewHolder.like_num.setVisibility(View.GONE);
        }
        //加载头像(防止头像重用)
        Glide.with(context)
                .load("http://203.0.113.10:8081/"+list.get(position).getHeadUrl())
                .placeholder(R.drawable.user_pic)
                .override(SizeUtils.dp2px(context,30),SizeUtils.dp2px(context,30))
                .error(R.drawable.user_pic)
                .into(viewHolder.head);
        // The creation date is parsed with the pattern "yyyy-MM-dd HH:mm" and the result is
        // reformatted by TimeStamp2Date as month, day, hour and minute.
        long time = DateUtils.strToDate(list.get(position).getCreateDate(),"yyyy-MM-dd HH:mm");
        viewHolder.name.setText(list.get(position).getAuthor());
        viewHolder.time.setText(DateUtils.TimeStamp2Date(time,"MM月dd日 HH:mm"));

        String a = list.get(position).getAuthor();
        // With no reply target the text is "author:content" with the author coloured; with one it
        // is "author回复@target content" and only the target is coloured.
        if (TextUtils.isEmpty(list.get(position).getToAuthor())){
            // 改变字体颜色
            SpannableString sp = new SpannableString(a + ":" + list.get(position).getContent());
            String author = list.get(position).getAuthor();
            if (author != null && !TextUtils.isEmpty(author))
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0C86E2")), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.comments.setText(sp);
        }else {
            // 改变字体颜色
            String t2 = "回复@";
            String a2 = list.get(position).getToAuthor();
            SpannableString sp2 = new SpannableString(a + t2 + a2 + " " + list.get(position).getContent());
            // The span starts after the author plus the three characters of "回复@" and ends after
            // the target; for a two-letter author and a four-letter target that is indexes 5 to 9.
            sp2.setSpan(new ForegroundColorSpan(Color.parseColor("#0C86E2")), (a + t2).length(), (a + t2 + a2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.comments.setText(sp2);
        }
        // 添加子评论
        // 有子回复
        ArrayList<Comments> sub = list.get(position).getSubVos();
        // getSubVos must not return null, or the call here throws. When the list is empty the
        // inner adapter is cleared, so a recycled row shows no replies.
        if (!sub.isEmpty()) {
            // 设置适配器
            CommentsAdapter adapter = new CommentsAdapter(sub,context);
            // A new adapter is built on every bind, so nested replies are rebuilt whenever the row
            // is shown. No OnClick is set on it, so taps inside replies are not reported.
            viewHolder.lv_comments.setAdapter(adapter);
        } else {
            viewHolder.lv_comments.setAdapter(null);
        }
        // Listeners are set again on each bind so they capture this bind's final position.
        viewHolder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null){
                    onClick.OnClickCallBack( position);
                }
            }
        });
        // The second argument passed to OnChangeBack is always true.
        viewHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null){
                    onClick.OnChangeBack( position,true);
                }
            }
        });
        return convertView;
    }

    /**
     * 点击回调
     */
    private OnClick onClick;
    /**
     * Must be set before taps are to be reported; while it is null, taps do nothing.
     */
    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }

    /**
     * 内部类
     */
    class ViewHolder {
        View rootView;
        CircleImageView head;
        TextView name, like_num, comments, time, back;
        CheckBox like;
        ListView lv_comments;

        /**
         * Looks up the row's child views once, so recycled rows skip findViewById.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            head = (CircleImageView) rootView.findViewById(R.id.head);
            name = (TextView) rootView.findViewById(R.id.name);
            like = (CheckBox) rootView.findViewById(R.id.like);
            like_num = (TextView) rootView.findViewById(R.id.like_num);
            comments = (TextView) rootView.findViewById(R.id.comments);
            time = (TextView) rootView.findViewById(R.id.time);
            back = (TextView) rootView.findViewById(R.id.back);
            lv_comments = (ListView) rootView.findViewById(R.id.lv_comments);
        }
    }
}
