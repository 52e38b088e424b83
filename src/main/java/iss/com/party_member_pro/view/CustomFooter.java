/*
 * Status footer for SpringView's pull-up-to-load gesture. getView inflates the layout and caches
 * its label and spinner, which every later callback updates. onPreDrag resets them, onLimitDes
 * switches between the pull and release prompts, onStartAnim shows the loading text and optionally
 * the spinner, and onFinishAnim shows completion. getView must run before the other callbacks,
 * since they all use the cached views.
 */
package iss.com.party_member_pro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseFooter;

import iss.com.party_member_pro.R;

/**
 * SpringView上拉加载底部：拖动时提示"上拉加载更多/松开加载"，加载时显示"正在加载..."；showProgress为true时加载中显示转圈
 */
public class CustomFooter extends BaseFooter {
    private boolean showProgress;
    private TextView tvState;
    private ProgressBar progressBar;

    public CustomFooter(Context context, boolean showProgress) {
        // Read only by onStartAnim, to decide whether the spinner appears while loading.
        this.showProgress = showProgress;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.view_custom_footer, viewGroup, false);
        tvState = (TextView) view.findViewById(R.id.tv_footer_state);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_footer_progress);
        tvState.setText("上拉加载更多");
        return view;
    }

    @Override
    public void onPreDrag(View rootView) {
        progressBar.setVisibility(View.GONE);
        tvState.setText("上拉加载更多");
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // true shows the keep-pulling prompt and false shows the release-to-load prompt.
        tvState.setText(upORdown ? "上拉加载更多" : "松开加载");
    }

    @Override
    public void onStartAnim() {
        tvState.setText("正在加载...");
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinishAnim() {
        tvState.setText("加载完成");
        progressBar.setVisibility(View.GONE);
    }
}
