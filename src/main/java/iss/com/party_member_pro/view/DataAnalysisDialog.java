/*
 * Single-choice picker built on a plain Dialog. The constructor builds everything: the title, a
 * vertical RecyclerView over the given list, and a window 4/5 of the screen wide. Tapping a row
 * marks only that item as selected in the shared list, refreshes the adapter, reports the item
 * together with the caller's mark, and closes the dialog. The mark passes through unchanged, so
 * one listener can tell which picker fired.
 */
package iss.com.party_member_pro.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.DataAlyDiaAdapter;
import iss.com.party_member_pro.bean.DataAnalysisInfo;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

/**
 * 多维度分析的筛选项单选弹窗，选中项打勾，回调 onChoice(选中项, mark)
 */
public class DataAnalysisDialog {
    /**
     * Kept so show can skip an activity that is already finishing.
     */
    private Activity activity;
    private Dialog dialog;
    private OnChoiceListener listener = null;

    public DataAnalysisDialog(Activity activity, String title, final List<DataAnalysisInfo> list, final int mark) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_data_analysis, null);
        ((TextView) view.findViewById(R.id.tv_analysis_title)).setText(title);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_analysis_list);
        rvList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        final DataAlyDiaAdapter adapter = new DataAlyDiaAdapter(activity, list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnRecyclerItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This changes the caller's list in place, so the selection stays on the items if
                // the same list backs a later dialog.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(i == position);
                }
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    // The listener is read at click time, so setting it any time before the tap is
                    // enough.
                    listener.onChoice(list.get(position), mark);
                }
                dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 4/5 of the screen width in pixels, e.g. 1080 gives 864; the height wraps
        // the content.
        window.setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        // Skips showing when the activity is finishing or the dialog is already visible, so
        // repeated calls to show do nothing extra.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        void onChoice(DataAnalysisInfo info, int mark);
    }
}
