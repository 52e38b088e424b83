/*
 * Single-choice list dialog that shows NationAndEducation items in a RecyclerView with dividers. A
 * tap on an item passes the view, its id and the position to the OnMarkClickListener, then
 * dismisses the dialog. Create it through getInstance so the list is set. The list and listener
 * are plain fields, so after the system recreates the fragment the dialog shows an empty list and
 * taps report nothing.
 */
package iss.com.party_member_pro.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.ChoiceListAdapter;
import iss.com.party_member_pro.bean.NationAndEducation;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.ArrayList;

/**
 * 民族、学历等类型的单选列表弹窗，点击某项回调 onItemClick(view, view的id, 位置) 后关闭
 */
public class ChoiceListDialog extends DialogFragment {
    private ArrayList<NationAndEducation> list;
    private OnMarkClickListener listener = null;

    public static ChoiceListDialog getInstance(ArrayList<NationAndEducation> list) {
        ChoiceListDialog dialog = new ChoiceListDialog();
        // A null list becomes an empty one, so the adapter never receives null.
        dialog.list = list == null ? new ArrayList<NationAndEducation>() : list;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_list, null);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_choice_list);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new DividerListItemDecoration(context, LinearLayoutManager.VERTICAL, 1, 0xFFE5E5E5));
        ChoiceListAdapter adapter = new ChoiceListAdapter(context, list == null ? new ArrayList<NationAndEducation>() : list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnRecyclerItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // The second argument is the tapped view's own id; position is the index into
                    // list.
                    listener.onItemClick(view, view.getId(), position);
                }
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is always 80% of the screen. The 60% height cap applies only above 8 items; on a
        // 1920px-tall screen that is 1152px.
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int height = getResources().getDisplayMetrics().heightPixels * 3 / 5;
        //条目多时限制高度，可滚动
        window.setLayout(width, adapter.getItemCount() > 8 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public void setMarkListener(OnMarkClickListener listener) {
        this.listener = listener;
    }
}
