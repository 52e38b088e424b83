/*
 * Feeds a ListView with ChartRecord entries, one row each showing send title, sender name and
 * creation date, reusing the dues_remind_list_item layout. getView inflates a row only when no
 * recycled view is offered and caches its three TextViews in the view's tag.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.ChartRecord;

import java.util.List;

/** 触达 消息列表
 */
public class MessageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ChartRecord> list;

    public MessageListAdapter(Context context, List<ChartRecord> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference and asks the ListView to redraw from it.
     */
    public void updateList(List<ChartRecord> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHodler hodler =null;
        // A new row gets its TextViews looked up once and stored in the tag, and a recycled row
        // reads them back from the tag.
        if (convertView == null){
            hodler = new MessageViewHodler();
            convertView = inflater.inflate(R.layout.dues_remind_list_item,null);
            hodler.tvTitle = (TextView) convertView.findViewById(R.id.dues_item_txt1);
            hodler.tvName = (TextView) convertView.findViewById(R.id.dues_item_txt2);
            hodler.tvDate = (TextView) convertView.findViewById(R.id.dues_item_txt3);
            convertView.setTag(hodler);
        }else{
            hodler = (MessageViewHodler) convertView.getTag();
        }
        // All three fields are set on every call, so a recycled row never shows text from its
        // previous entry.
        hodler.tvTitle.setText(list.get(position).getSendTitle());
        hodler.tvName.setText(list.get(position).getSenderName());
        hodler.tvDate.setText(list.get(position).getCreateDate());
        return convertView;
    }
    private class MessageViewHodler{
        TextView tvTitle;
        TextView tvName;
        TextView tvDate;
    }
}
