/*
 * Backs a ListView of articles, showing each article's title, author and comment count in a row
 * that can be swiped to reveal a delete button. Swiping is on by default and can be turned off
 * with the three-argument constructor; each row applies the flag when its holder is built. The
 * content area, the delete button and the state label of each row share one click listener, which
 * passes the row position and the clicked view's id to the OnClick callback so the caller can tell
 * which part was tapped. Rows are recycled through the convertView and tag pattern.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Article;
import iss.com.party_member_pro.view.SwipeMenuLayout;

import java.util.ArrayList;

public class ArticleAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<Article> dataList;
    private LayoutInflater inflater;

    public ArticleAdapter(Context context, ArrayList<Article> dataList){
        this.dataList = dataList;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Its initializer makes the two-argument constructor leave swiping on. ViewHolder reads it
     * only in its constructor, so it has to be settled before rows are created.
     */
    private boolean isDelete = true;
    public ArticleAdapter(Context context, ArrayList<Article> dataList, boolean isDelete){
        this.dataList = dataList;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isDelete = isDelete;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than identifying a
        // particular article.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when the ListView offers no recycled view; the holder goes into
        // the view's tag so a reused row skips the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.article_list_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Tags are rewritten on every call because a recycled row may now show another position;
        // onClickListener reads them to find the row.
        viewHolder.ll_content.setTag(position);
        viewHolder.ll_content.setOnClickListener(onClickListener);

        viewHolder.tv_delete.setTag(position);
        viewHolder.tv_delete.setOnClickListener(onClickListener);

        viewHolder.tv_state.setTag(position);
        viewHolder.tv_state.setOnClickListener(onClickListener);

        viewHolder.tv_title.setText(dataList.get(position).getTitle());
        // Labels are built by concatenation; an article with a count of 5 shows "5条评论".
        viewHolder.tv_create.setText("发布人:" + dataList.get(position).getAuthor());
        viewHolder.tv_num.setText(dataList.get(position).getCount() + "条评论");

        return convertView;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three cases forward the same way. The view id passed along is what lets the
            // callback tell delete, content and state taps apart. Clicks on any other view match
            // no case and do nothing.
            switch (v.getId()){
                case R.id.tv_delete: // 删除
                    if(onClick != null) onClick.onClick((int)v.getTag(), v.getId());
                    break;
                case R.id.ll_content: // 整个条目
                    if(onClick != null) onClick.onClick((int)v.getTag(), v.getId());
                    break;
                case R.id.tv_state:
                    if(onClick != null) onClick.onClick((int)v.getTag(), v.getId());
                    break;
            }
        }
    };

    /**
     * Null until setOnClick is called; until then taps are ignored.
     */
    private OnClick onClick = null;
    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }

    public interface OnClick{
        void onClick(int position, int viewId);
    }

    /**
     * Non-static inner class so its constructor can read isDelete from the enclosing adapter.
     */
    class ViewHolder{

        View rootView;
        ImageView iv_img;
        TextView tv_title;
        TextView tv_create;
        TextView tv_num;
        TextView tv_state;

        RelativeLayout ll_content;
        SwipeMenuLayout layout;
        TextView tv_delete;

        public ViewHolder(View rootView){
            this.rootView = rootView;
            iv_img = (ImageView)rootView.findViewById(R.id.iv_img);
            tv_title = (TextView)rootView.findViewById(R.id.tv_title);
            tv_create = (TextView)rootView.findViewById(R.id.tv_create);
            tv_num = (TextView)rootView.findViewById(R.id.tv_num);
            tv_state = (TextView)rootView.findViewById(R.id.tv_state);

            ll_content = (RelativeLayout)rootView.findViewById(R.id.ll_content);
            tv_delete = (TextView)rootView.findViewById(R.id.tv_delete);
            layout = (SwipeMenuLayout)rootView.findViewById(R.id.swp_layout);

            // The swipe setting is applied once, when the row is first inflated, so a recycled row
            // keeps the setting it was built with.
            layout.setSwipeEnable(isDelete);
        }
    }

}
