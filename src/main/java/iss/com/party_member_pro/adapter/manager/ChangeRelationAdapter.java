/*
 * Feeds a ListView of ChangeRelationRecord entries, where each row shows the applicant, the
 * creation date and a coloured status label. Rows are recycled through a ViewHolder stored in the
 * view's tag. While binding, rows with status 01 or 02 also set applyStatus to 1 or 2, and
 * getHasOn exposes that value to callers.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.ChangeRelationRecord;

import java.util.List;

public class ChangeRelationAdapter extends BaseAdapter {

    private Context context;
    private List<ChangeRelationRecord> list;
    private LayoutInflater inflater;
    private int applyStatus = 0;

    public ChangeRelationAdapter(Context context, List<ChangeRelationRecord> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // A null root inflates the row without parent layout params. The holder is stored in
            // the tag so that recycled views skip the findViewById lookups.
            view = inflater.inflate(R.layout.dues_remind_list_item, null);
            holder.tvName = (TextView) view.findViewById(R.id.dues_item_txt1);
            holder.tvData = (TextView) view.findViewById(R.id.dues_item_txt2);
            holder.tvMark = (TextView) view.findViewById(R.id.dues_item_txt3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText("申请人:" + list.get(i).getName());
        holder.tvData.setText("发起时间:" + list.get(i).getCreateDate());

        ChangeRelationRecord bean = list.get(i);
        // Status 01 and 02 show in yellow, 04 in green and 05 in red. Any other code leaves the
        // recycled label's previous text and colour in place.
        if ("01".equals(bean.getStatus())) {
            applyStatus = 1;
            holder.tvMark.setText("申请中");
            holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_yellow));
        } else if ("02".equals(bean.getStatus())) {
            applyStatus = 2;
            holder.tvMark.setText("已受理");
            holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_yellow));
        } else if ("04".equals(bean.getStatus())) {
            holder.tvMark.setText("已通过");
            holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_green));
        } else if ("05".equals(bean.getStatus())) {
            holder.tvMark.setText("已驳回");
            holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_red));
        }

        return view;
    }

    /**
     * Returns the value set by the most recently bound row with status 01 or 02, or 0 if no such
     * row has been bound. The value changes only while rows are bound, and binding a 04 or 05 row
     * does not reset it to 0.
     */
    public int getHasOn() {
        return applyStatus;
    }

    private class ViewHolder {
        TextView tvName, tvData, tvMark;
    }
}
