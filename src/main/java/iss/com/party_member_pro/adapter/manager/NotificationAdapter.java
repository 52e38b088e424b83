/*
 * Fills ListView rows from a list of Notification, showing title, label name and sender name in
 * three text views. getView inflates a row only when no recycled view is given and caches the text
 * views in a NotificationViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Notification;

import java.util.List;

/**
 * 通知公告列表：标题、标签、发布人（沿用催缴列表的三栏行布局）
 */
public class NotificationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Notification> list;

    public NotificationAdapter(Context context, List<Notification> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        if (convertView == null) {
            holder = new NotificationViewHolder();
            convertView = inflater.inflate(R.layout.dues_remind_list_item, null);
            // The row ids carry dues names, but in this adapter txt1, txt2 and txt3 hold title,
            // label and sender.
            holder.tvTitle = (TextView) convertView.findViewById(R.id.dues_item_txt1);
            holder.tvLabel = (TextView) convertView.findViewById(R.id.dues_item_txt2);
            holder.tvSender = (TextView) convertView.findViewById(R.id.dues_item_txt3);
            convertView.setTag(holder);
        } else {
            // The holder set at inflation is read back from the tag, so any convertView passed in
            // must have been built by this adapter.
            holder = (NotificationViewHolder) convertView.getTag();
        }
        Notification notification = list.get(position);
        holder.tvTitle.setText(notification.getTitle());
        // A null label or sender leaves that column empty, since TextView shows null as an empty
        // string.
        holder.tvLabel.setText(notification.getLableName());
        holder.tvSender.setText(notification.getSendName());
        return convertView;
    }

    private class NotificationViewHolder {
        TextView tvTitle;
        TextView tvLabel;
        TextView tvSender;
    }
}
