/*
 * BaseAdapter for branches stored as maps with a "name", an optional "code" and a Boolean
 * "isCheck"; each row shows a selected or empty circle. What a row tap does depends on the mode.
 * In mode 0 the row is removed at once. In any other mode the OnClick callback receives the
 * position and the opposite of its current check value; in single-choice mode the adapter first
 * unchecks the previously chosen row. The adapter never sets "isCheck" to true itself, so a new
 * check shows only after the callback writes it and the list is refreshed. getChecked collects the
 * rows whose flag is true.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyChoiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Every map needs a "name" and a Boolean "isCheck"; a missing "isCheck" throws a
     * NullPointerException when it is unboxed.
     */
    private ArrayList<HashMap<String, Object>> dataList;
    private OnClick onClick;
    private boolean OnlyOne = false;
    /**
     * Index of the chosen row in single-choice mode, or -1 when none is chosen.
     */
    private int positonM = -1;
    /**
     * Mode 0 deletes the tapped row; any other value, including the default 1, selects.
     */
    private int CLICKMODE = 1;

    public MyChoiceAdapter(Context context, ArrayList<HashMap<String, Object>> dataList) {
        this.dataList = dataList;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface OnClick {
        void onClick(int position, boolean checked);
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
        GridViewHolder holder;
        // A new row is inflated only when there is no view to recycle, and its holder is stored in
        // the tag for reuse.
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = inflater.inflate(R.layout.choice_branch_list_item, null);
            holder.tvName = convertView.findViewById(R.id.tv_branch);
            holder.tvCode = convertView.findViewById(R.id.tv_code);
            holder.ivChoice = convertView.findViewById(R.id.iv_choice);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.tvName.setText(dataList.get(position).get("name").toString());
        if (dataList.get(position).get("code") != null) {
            holder.tvCode.setText("支部编号：" + dataList.get(position).get("code").toString());
            holder.tvCode.setVisibility(View.GONE);
        }else{
            holder.tvCode.setVisibility(View.GONE);
        }
        // Both branches set an image so that a recycled row shows the right state.
        if ((Boolean) dataList.get(position).get("isCheck")) {
            holder.ivChoice.setImageResource(R.drawable.select_icon);
        } else {
            holder.ivChoice.setImageResource(R.drawable.circle_icon);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CLICKMODE == 0) {
                    //删除
                    dataList.remove(position);
                    notifyDataSetChanged();
                    return;
                }
                if (OnlyOne) {
                    // Example: if row 2 is checked and positonM is 2, tapping unchecked row 0
                    // clears row 2's flag, sets positonM to 0 and reports (0, true). Tapping row 0
                    // again while it is checked resets positonM to -1 and reports (0, false).
                    if (position == positonM) {
                        if ((Boolean) dataList.get(position).get("isCheck")) {
                            positonM = -1;
                        }else {
                            positonM = position;
                        }
                    } else if (!(Boolean) dataList.get(position).get("isCheck")) {
                        if (positonM != -1) {
                            dataList.get(positonM).put("isCheck", false);
                        }
                        positonM = position;
                    }
                }
                if (onClick != null) {
                    // The reported value is the negation of the current flag, and the adapter
                    // itself does not store it.
                    onClick.onClick(position, !(Boolean) dataList.get(position).get("isCheck"));
                }
            }
        });
        return convertView;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public ArrayList<HashMap<String, Object>> getChecked() {
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        // The result follows dataList order and holds the same map objects, not copies.
        for (HashMap<String, Object> hashMap : dataList) {
            if ((Boolean) hashMap.get("isCheck")) {
                arrayList.add(hashMap);
            }
        }
        return arrayList;
    }

    public void setOnlyOne(boolean onlyOne) {
        OnlyOne = onlyOne;
    }

    /**
     * The mode is read when a row is clicked, so a change applies to the next tap without a
     * refresh.
     */
    public void setMode(int mode) {
        CLICKMODE = mode;
    }

    private class GridViewHolder {
        TextView tvName;
        TextView tvCode;
        ImageView ivChoice;
    }
}
