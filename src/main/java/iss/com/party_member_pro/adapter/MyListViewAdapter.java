/*
 * Fills a ListView with organization-life activity rows, one per OrganizationLife item. Each row
 * is inflated once and reused through a ViewHolder kept in the view's tag. getView writes the
 * title, address and time, and wires the leave, sign-in, edit, record, content and delete views to
 * one OnClick callback. That callback receives the row position and the clicked view's id, so the
 * caller tells the actions apart by resource id. The record button is greyed out, and its clicks
 * are dropped, when more than ten days have passed since the activity's end and no record was
 * written. Whether rows can be swiped open to delete is fixed per adapter and applied as each
 * holder is built.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.view.SwipeMenuLayout;

import java.util.ArrayList;

public class MyListViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrganizationLife> dataList;
    private OnClick onClick;
    private LayoutInflater inflater;
    /**
     * 当前的时间
     */
    private long nowTime = System.currentTimeMillis();
    /**
     * 十天的时间
     */
    private long weekTime = 10 * 24 * 60 * 60 * 1000;
    /**
     * 是否可以侧滑删除
     */
    private boolean isDelete = true;

    /**
     * Leaves isDelete at its default of true, so rows can be swiped to delete.
     */
    public MyListViewAdapter(Context context, ArrayList<OrganizationLife> dataList) {
        this.dataList = dataList;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * isDelete is stored before any holder exists; each ViewHolder reads it when created to turn
     * swiping on or off.
     */
    public MyListViewAdapter(Context context, ArrayList<OrganizationLife> dataList, boolean isDelete) {
        this.dataList = dataList;
        this.context = context;
        this.isDelete = isDelete;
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
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // lookups are cached in the tag; later reuse then skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.branch_ac_set_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.ac_set_item_address.setText("活动地址:" + dataList.get(position).getAddress());
        viewHolder.ac_set_item_title.setText(dataList.get(position).getTitle());
        viewHolder.ac_set_item_time.setText("活动时间:" + dataList.get(position).getPartyDate());

        // Listeners are reattached on every bind because a recycled row may have belonged to
        // another position; each handler captures the position of the current bind.
        viewHolder.ac_set_item_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(position, v.getId());
                }
            }
        });
        viewHolder.ac_set_item_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(position, v.getId());
                }
            }
        });
        viewHolder.ac_set_item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(position, v.getId());
                }
            }
        });
        viewHolder.ac_set_item_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty end date leaves time at 0, so nowTime - 0 exceeds ten days and a row
                // with no record content is blocked.
                long time = 0;
                if (!TextUtils.isEmpty(dataList.get(position).getEndDate())) {
                    time = DateUtils.strToDate(dataList.get(position).getEndDate(), "yyyy-MM-dd HH:mm:ss");
                }
                /**
                 * 如果已经超过十天并且没有写记录,就不能写记录,直接返回
                 */
                if (nowTime - time > weekTime && TextUtils.isEmpty(dataList.get(position).getRecordContent())) {
                    return;
                }
                if (onClick != null) {
                    onClick.onClick(position, v.getId());
                }
            }
        });
        /** 判断当前时间超过结束时间十天,改变按钮的颜色*/
        long time = 0;
        // This repeats the click handler's test so the button's look matches whether a click will
        // pass. For example, an end date eleven days before nowTime with empty record content
        // gives a difference above 864,000,000 ms, so the gray style is used.
        if (!TextUtils.isEmpty(dataList.get(position).getEndDate())) {
            time = DateUtils.strToDate(dataList.get(position).getEndDate(), "yyyy-MM-dd HH:mm:ss");
        }
        if (nowTime - time > weekTime && TextUtils.isEmpty(dataList.get(position).getRecordContent())) {
            viewHolder.ac_set_item_record.setTextColor(context.getResources().getColor(R.color.text_gray));
            viewHolder.ac_set_item_record.setBackgroundResource(R.drawable.mark_select_bg);
        } else {
            viewHolder.ac_set_item_record.setTextColor(context.getResources().getColor(R.color.all_actionbar_color));
            viewHolder.ac_set_item_record.setBackgroundResource(R.drawable.mark_unselect_bg);
        }
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(position, v.getId());
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(position, v.getId());
                }
            }
        });
        return convertView;
    }

    /**
     * An inner class so it can read the adapter's isDelete while building each row; a row's swipe
     * setting is fixed at inflation and not revisited on reuse.
     */
    class ViewHolder {
        View rootView;
        SwipeMenuLayout layout;
        TextView ac_set_item_title, ac_set_item_address, ac_set_item_time, delete;
        Button ac_set_item_leave, ac_set_item_signin, ac_set_item_edit, ac_set_item_record;
        LinearLayout linearLayout;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ac_set_item_title = (TextView) rootView.findViewById(R.id.ac_set_item_title);
            this.ac_set_item_address = (TextView) rootView.findViewById(R.id.ac_set_item_address);
            this.ac_set_item_time = (TextView) rootView.findViewById(R.id.ac_set_item_time);
            this.delete = (TextView) rootView.findViewById(R.id.tv_delete);

            this.ac_set_item_leave = (Button) rootView.findViewById(R.id.ac_set_item_leave);
            this.ac_set_item_signin = (Button) rootView.findViewById(R.id.ac_set_item_signin);
            this.ac_set_item_edit = (Button) rootView.findViewById(R.id.ac_set_item_edit);
            this.ac_set_item_record = (Button) rootView.findViewById(R.id.ac_set_item_record);
            this.linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
            this.layout = (SwipeMenuLayout) rootView.findViewById(R.id.swp_layout);
            this.layout.setSwipeEnable(isDelete);
        }
    }

    /**
     * Can be set or replaced at any time; clicks made while no callback is set are ignored.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * type carries the clicked view's resource id, e.g. R.id.ac_set_item_edit for the edit button
     * or R.id.ll_content for the row body.
     */
    public interface OnClick {
        void onClick(int position, int type);
    }
}
