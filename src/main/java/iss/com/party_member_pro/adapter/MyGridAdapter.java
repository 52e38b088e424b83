/*
 * Backs a GridView of entries held as maps with "name" and "isCheck" keys. Each cell shows a
 * shortened name, and tapping it removes that entry from the list. getChecked collects the entries
 * whose "isCheck" value is true.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 触达 添加通知人GridView适配器
 */
public class MyGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> dataList;
    private OnClick onClick;

    public MyGridAdapter(Context context, ArrayList<HashMap<String, Object>> dataList) {
        // The caller's list is stored by reference, so removals made here also change the caller's
        // list.
        this.dataList = dataList;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = inflater.inflate(R.layout.add_notification_staff_list_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Every entry needs a non-null "name" value, or toString throws.
        String name = (dataList.get(position).get("name")).toString();
        // Names containing 彭山区委员会 are shown in full. Others have every 中共, 四川省, 眉山市 and 彭山区
        // removed, so 中共四川省X shows as X.
        if (!name.contains("彭山区委员会")) {//简化名字
            name = name.replaceAll("中共", "").replaceAll("四川省", "").replaceAll("眉山市", "").replaceAll("彭山区", "");
        }
        holder.tvName.setText(name);
        // A new listener is made on each bind and captures that bind's position. After a removal,
        // notifyDataSetChanged rebinds the cells so the remaining entries get fresh positions.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataList.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void onClick(int position, boolean isChecked);
    }

    private class GridViewHolder {
        TextView tvName;
    }

    /**
     * Returns a new list holding the same map objects. Each entry needs a non-null Boolean under
     * "isCheck", or the unboxing throws.
     */
    public ArrayList<HashMap<String, Object>> getChecked() {
        ArrayList<HashMap<String, Object>> temp = new ArrayList<>();
        for (HashMap<String, Object> hashMap : dataList) {
            if (((Boolean) hashMap.get("isCheck"))) {
                temp.add(hashMap);
            }
        }
        return temp;
    }
}
