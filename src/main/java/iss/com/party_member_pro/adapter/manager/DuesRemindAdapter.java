/*
 * Fills ListView rows from a list of Dues, putting the name, fee date and payable amount into the
 * three text views of dues_remind_list_item. getView inflates a row only when no recycled view is
 * given. It keeps the row's text views in a DuesViewHolder stored as the view's tag, so recycled
 * rows skip the lookups.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Dues;

import java.util.List;

/**
 * 党费催缴列表：姓名、缴费月份、应缴金额
 */
public class DuesRemindAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Dues> list;

    public DuesRemindAdapter(Context context, List<Dues> list) {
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
        DuesViewHolder holder;
        if (convertView == null) {
            holder = new DuesViewHolder();
            // Inflated without a parent, so layout attributes on the row's root element are not
            // applied from a parent.
            convertView = inflater.inflate(R.layout.dues_remind_list_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.dues_item_txt1);
            holder.tvDate = (TextView) convertView.findViewById(R.id.dues_item_txt2);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.dues_item_txt3);
            convertView.setTag(holder);
        } else {
            // The holder set at inflation is read back from the tag, so any convertView passed in
            // must have been built by this adapter.
            holder = (DuesViewHolder) convertView.getTag();
        }
        Dues dues = list.get(position);
        holder.tvName.setText(dues.getName());
        holder.tvDate.setText(dues.getFeeDate());
        // Example: an amount of 50 shows "￥50", while a null amount shows "--".
        holder.tvMoney.setText(dues.getPayAmt() == null ? "--" : "￥" + dues.getPayAmt());
        return convertView;
    }

    private class DuesViewHolder {
        TextView tvName;
        TextView tvDate;
        TextView tvMoney;
    }
}
