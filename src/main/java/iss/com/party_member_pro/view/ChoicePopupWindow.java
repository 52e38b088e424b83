/*
 * Popup shown below an anchor with a dimmed background, listing map entries through
 * ChoicePopupwindowAdapter. Choosing an entry reports its position and dismisses the popup.
 * updatePosition tells the adapter which entry to highlight and redraws every row, so call it to
 * reflect the current choice. Tapping the translucent area around the list dismisses without a
 * callback.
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
import iss.com.party_member_pro.adapter.manager.ChoicePopupwindowAdapter;
import iss.com.party_member_pro.listener.OnPopupwindowItemListener;
import iss.com.party_member_pro.listener.OnPopupwindowSelectListener;

import java.util.HashMap;
import java.util.List;

/**
 * 标题栏下方弹出的选择列表，每项显示map中的"name"，选中后回调其位置
 */
public class ChoicePopupWindow extends PopupWindow {
    private ChoicePopupwindowAdapter adapter;
    private OnPopupwindowSelectListener listener = null;

    public ChoicePopupWindow(Activity activity, List<HashMap<String, Object>> list) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_choice, null);
        RecyclerView rvChoice = (RecyclerView) view.findViewById(R.id.rv_popup_choice);
        rvChoice.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new ChoicePopupwindowAdapter(activity, list);
        rvChoice.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnPopupwindowItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // The callback runs before dismiss, with the adapter position that was tapped.
                    listener.onSelectValue(position);
                }
                dismiss();
            }
        });
        //点击列表外的半透明区域关闭
        view.findViewById(R.id.v_popup_choice_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Semi-transparent black dims whatever lies behind the popup, and a non-null background
        // also lets outside touches dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * 高亮当前已选中的一项，-1为不高亮
     */
    public void updatePosition(int position) {
        adapter.setSelectedPosition(position);
        // A full refresh is used so the previously highlighted row is redrawn as well as the new
        // one.
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnPopupwindowSelectListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        dismiss();
    }
}
