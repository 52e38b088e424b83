/*
 * A full-screen popup list shown below an anchor view, listing filter options in a RecyclerView.
 * Tapping an item reports its position to the select listener and closes the popup; tapping the
 * background view also closes it. updatePosition lets the caller pass the chosen position back to
 * the adapter and refresh the rows.
 */
package iss.com.party_member_pro.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.party_member.VolunServicePopAdapter;
import iss.com.party_member_pro.bean.VolunServicePop;
import iss.com.party_member_pro.listener.OnPopupwindowItemListener;
import iss.com.party_member_pro.listener.OnPopupwindowSelectListener;

import java.util.List;

/**
 * 志愿服务筛选条件下拉框，选中后回调位置并关闭
 */
public class VolunServicePopWindow extends PopupWindow {
    private VolunServicePopAdapter adapter;
    /**
     * Optional; when unset a tap on an item still dismisses the popup.
     */
    private OnPopupwindowSelectListener listener = null;

    public VolunServicePopWindow(Activity activity, List<VolunServicePop> list) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_volun_service, null);
        RecyclerView rvPop = (RecyclerView) view.findViewById(R.id.rv_popup_volun);
        rvPop.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new VolunServicePopAdapter(activity, list);
        rvPop.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnPopupwindowItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onSelectValue(position);
                }
                // Dismisses after notifying, so a single tap both picks and closes.
                dismiss();
            }
        });
        view.findViewById(R.id.v_popup_volun_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Matching the parent in both directions makes the popup cover the area below the anchor,
        // with the background view filling what the list does not.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        // Being focusable makes the popup take key events such as back, and, together with a
        // background drawable and outside-touchable, touches outside it dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Rebinds every row after passing the position, since which rows change appearance is not
     * tracked here.
     */
    public void updatePosition(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnPopupwindowSelectListener listener) {
        this.listener = listener;
    }
}
