/*
 * Backs a page-turning list of ledger pages. Each adapter item is one page holding a list of
 * StandingBook entries, which is rendered as rows in a recycled vertical layout. A header starts a
 * new row group whenever the first seven characters of an entry's creation date change. A click
 * finds its entry from the page index set by setPagePostion and the row index stored in the
 * title's hint, then reports the entry's id to the OnItemClick listener. Callers must update the
 * page position for the shown page before clicks are handled.
 */
package iss.com.party_member_pro.view.pagebook;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.StandingBook;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.ArrayList;

/**
 * 功能：台账内容view
 */
public class PagerBookAdapter extends BaseAdapter {
    private static final String TAG = "PageWidgetAdapter";
    private ArrayList<ArrayList<StandingBook>> datas;
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<View> views;
    private OnItemClick onItemClick;
    /**
     * Keeps a reference to the given list rather than copying it.
     */
    public PagerBookAdapter(Context context, ArrayList<ArrayList<StandingBook>> caches) {
        Log.d(TAG, "PageWidgetAdapter");
        this.datas = caches;
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void initViews() {
    }

    @Override
    public int getCount() {
        Log.e("PageWidgetAdapter", "book_size=====" + datas.size());
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView position=" + position);
        ViewHolder holder;
        // A fresh view is inflated only when nothing can be recycled, and the holder keeps the
        // container lookup for reuse.
        if (convertView == null) {// 初始化
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.linearlayou, null);
            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.linearlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Out-of-range positions return the view without refilling it, so a recycled view keeps
        // its old rows.
        if (position >= 0 && position < datas.size()) {
            setViewContent(holder.layout, datas.get(position), position);
        }
        return convertView;
    }

    /**
     * Index of the page currently shown. Click lookups read it, and it starts at zero.
     */
    private int pagePosition = 0;

    /**
     * Records the page and forwards it to the page-change listener when one is set.
     */
    public void setPagePostion(int pos) {
        this.pagePosition = pos;
        if(pageChange != null)
            pageChange.OnPageChange(pos);
    }

    public int getPagePosition() {
        return pagePosition;
    }

    private void setViewContent(LinearLayout group, ArrayList<StandingBook> arr, int pos) {
        String timeStamp = "";
        // Clears rows left from any earlier page before adding this page's rows.
        group.removeAllViews();
        for (int i = 0; i < arr.size(); i++) {
            StandingBook book = arr.get(i);
            int itemDP =  55;
            View v = inflater.inflate(R.layout.std_bk_item, null);
            LinearLayout top = v.findViewById(R.id.ll_top);
            TextView date = v.findViewById(R.id.date);
            View view = v.findViewById(R.id.topline);
            // Throws if the date string is shorter than seven characters. Only consecutive entries
            // with the same prefix share a group, so a prefix that returns after a different one
            // opens a new header.
            String time = book.getCreateDate().substring(0, 7);

            if(!timeStamp.equals(time)){
                // A row that opens a group shows the header and is twice as tall: 55 dp becomes
                // 110 dp.
                itemDP *=2;
                timeStamp = time;
                date.setText(timeStamp);
                top.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }else{
                top.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }

            TextView textView = v.findViewById(R.id.title);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(mContext, itemDP)));
            textView.setText(book.getOrderIndex()+"."+book.getTitle());
            if(textView.getTag() == null)
                textView.setTag(book.getId());
            // Encodes page and row as "page#row", for example "2#3", which the click handler
            // splits apart.
            textView.setHint(pos + "#" + i);
            LogUtils.E(" adp init",book.getId() + "--" + book.getTitle());
            textView.setOnClickListener(onc);

            group.addView(v);
        }
    }

    View.OnClickListener onc = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.E("adp onclick" , ((TextView)view).getHint() + "--??--" + view.getTag());
            // Only the row half of the hint is used; the page comes from pagePosition, not from
            // pos[0].
            String[] pos = ((TextView)view).getHint().toString().split("#");
            LogUtils.E("adp onclick" , pos[0] + "--??--" + pos[1]);
            if(onItemClick != null)
                onItemClick.OnItemClick((datas.get(pagePosition).get(Integer.parseInt(pos[1]))).getId());
        }
    };

    private class ViewHolder {
        LinearLayout layout;
    }

    /**
     * Swaps in a new page list and redraws, leaving the page position unchanged.
     */
    public void updateList(ArrayList<ArrayList<StandingBook>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public interface OnItemClick{
        void OnItemClick(int id);
    }
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }


    private OnPageChange pageChange;
    public interface OnPageChange{
        void OnPageChange(int p);
    }
    public void setPageChange(OnPageChange pageChange){
        this.pageChange = pageChange;
    }

}
