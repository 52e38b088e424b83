/*
 * Offers a drop-down search over a fixed list of branches. Building the window dims the host
 * activity's window at once, and the dismiss listener restores full opacity. Each text change from
 * the CustomSrarchView filters the list by name substring into branchList and rebuilds the
 * RecyclerView adapter from it. A tapped row is looked up in that filtered list, passed to the
 * OnPopupwindowSelectListener, and the window closes.
 */
package iss.com.party_member_pro.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MapSearchPopAdapter;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomSrarchView;

import java.util.ArrayList;
import java.util.List;

public class MapSearchPopupWindow extends PopupWindow {
    private Activity activity;
    private LayoutInflater inflater;
    private View view;
    private CustomSrarchView customSearch;
    private RecyclerView rvSearch;
    private DividerItemDecoration decoration;
    private RecyclerView.LayoutManager layoutManager;
    private MapSearchPopAdapter adapter;
    private Drawable drawable;
    private OnPopupwindowSelectListener listener = null;
    private List<Branch> branchList;
    private List<Branch> list;
    private int width, height;
    private String searchData;

    public MapSearchPopupWindow(Activity activity, List<Branch> list) {
        super(activity);
        this.activity = activity;
        this.list = list;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(activity);
        view = inflater.inflate(R.layout.map_search_popupwindow_layout, null);
        customSearch = (CustomSrarchView) view.findViewById(R.id.custom_search);
        rvSearch = (RecyclerView) view.findViewById(R.id.rv_search);
        decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        drawable = activity.getResources().getDrawable(R.drawable.divider_vertical_list);
        decoration.setDrawable(drawable);
        rvSearch.addItemDecoration(decoration);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Measuring with a zero spec, which is MeasureSpec.UNSPECIFIED, records the view's natural
        // width and height before it is attached.
        view.measure(0, 0);
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();

        this.setBackgroundDrawable(new ColorDrawable(0x66000000));
        // The activity window is dimmed as soon as the popup is built, not when it is shown; only
        // dismissal undoes it.
        setBackGround(0.8f);

        //设置可以获取点击
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Being focusable lets the search field take keyboard input, and the resize mode shrinks
        // the popup to fit above the keyboard.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

        customSearch.setOnSearchTextListener(textListener);
        setOnDismissListener(dismissListener);
    }

    /**
     * A new layout manager and adapter are created on every call, so each keystroke rebuilds the
     * list from the filtered branches.
     */
    private void setAdapter(List<Branch> list) {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvSearch.setLayoutManager(layoutManager);
        adapter = new MapSearchPopAdapter(activity, list);
        rvSearch.setAdapter(adapter);
        adapter.setOnItemClickListener(itemListener);
    }

    //设置页面背景
    private void setBackGround(float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        // Alpha 1.0 counts as fully restored and clears the dim flag; any other value sets it, so
        // the alpha only takes effect while dimming.
        if (alpha == 1.0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }

    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setBackGround(1f);
        }
    };

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position is an index into branchList, the filtered list; with names "A1", "B2", "A3"
            // and text "A" it holds A1 and A3, so position 1 selects A3. Without a listener the
            // tap is ignored and the window stays open.
            if (listener != null) {
                listener.onSelectValue(branchList.get(position));
                dismiss();
            }
        }
    };

    CustomSrarchView.OnSearchTextListener textListener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            searchData = data;
            // The match is case-sensitive, keeps the original order and can match anywhere in the
            // name; Branch.getName() must not be null.
            if (data.length() > 0) {
                branchList = new ArrayList<>();
                for (Branch b : list) {
                    if (b.getName().contains(data)) {
                        branchList.add(b);
                    }
                }
                setAdapter(branchList);
            } else {
                // Empty text shows an empty list rather than every branch.
                branchList = new ArrayList<>();
                setAdapter(branchList);
            }
        }
    };

    public void setOnSelectListener(OnPopupwindowSelectListener listener) {
        this.listener = listener;
    }

    public void show(View view) {
        this.showAsDropDown(view);
    }

    public interface OnPopupwindowSelectListener {
        void onSelectValue(Branch branch);
    }
}
