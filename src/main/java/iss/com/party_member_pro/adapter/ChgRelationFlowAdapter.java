/*
 * Feeds a ListView with the steps of a relation change, one BaseRecord per row, showing its
 * 1-based number, name, date and a status mark. getView reuses convertView when one is given and
 * keeps the row's text views in a holder stored as the view's tag, so findViewById runs only for
 * newly inflated rows. The state code picks the mark's text and colour: "04" gives green 已通过, "05"
 * gives red 已驳回, and any other value, null included, gives yellow 处理中.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.BaseRecord;

import java.util.List;

/**
 * 切换关系的流程的适配器
 */

public class ChgRelationFlowAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BaseRecord> list;

    public ChgRelationFlowAdapter(Context context, List<BaseRecord> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChgRelationFlowViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chg_relation_flow_list_item, null);
            holder = new ChgRelationFlowViewHolder();
            holder.tvNO = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvMark = (TextView) convertView.findViewById(R.id.tv_mark);
            convertView.setTag(holder);
        } else {
            holder = (ChgRelationFlowViewHolder) convertView.getTag();
        }
        // The expression is evaluated left to right as integer addition first, so position 2
        // becomes 3 and then the text "3".
        holder.tvNO.setText(position + 1 + "");
        holder.tvName.setText(list.get(position).getName());
        // Calling equals on the literal keeps a null state from throwing; such a row falls through
        // to 处理中.
        if("04".equals(list.get(position).getState())){
            holder.tvMark.setText("已通过");
            holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_green));
        }else{
            if("05".equals(list.get(position).getState())){
                holder.tvMark.setText("已驳回");
                holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_red));
            }else{
                holder.tvMark.setText("处理中");
                holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_yellow));
            }
        }
        holder.tvDate.setText(list.get(position).getDate());
        return convertView;
    }
    /**
     * Holds the four text views of one row so they are looked up once per inflated view.
     */
    private class ChgRelationFlowViewHolder {
        TextView tvNO, tvName, tvDate, tvMark;
    }
}
