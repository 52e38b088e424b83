/*
 * Status header for SpringView's pull-down-to-refresh gesture. getView inflates the layout and
 * caches its label and spinner for the later callbacks. onPreDrag resets them, onLimitDes switches
 * between the pull and release prompts, onStartAnim shows the refreshing text and optionally the
 * spinner, and onFinishAnim shows completion. getView must run first, because every other callback
 * dereferences the cached views.
 */
package iss.com.party_member_pro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseHeader;

import iss.com.party_member_pro.R;

/**
 * SpringView下拉刷新头部：拖动时提示"下拉刷新/松开刷新"，加载时显示"正在刷新..."；showProgress为true时加载中显示转圈
 */
public class CustomHeader extends BaseHeader {
    private boolean showProgress;
    private TextView tvState;
    private ProgressBar progressBar;

    public CustomHeader(Context context, boolean showProgress) {
        // Read only by onStartAnim, to decide whether the spinner appears while refreshing.
        this.showProgress = showProgress;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.view_custom_header, viewGroup, false);
        tvState = (TextView) view.findViewById(R.id.tv_header_state);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_header_progress);
        tvState.setText("下拉刷新");
        return view;
    }

    @Override
    public void onPreDrag(View rootView) {
        progressBar.setVisibility(View.GONE);
        tvState.setText("下拉刷新");
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // true shows the keep-pulling prompt and false shows the release-to-refresh prompt.
        tvState.setText(upORdown ? "下拉刷新" : "松开刷新");
    }

    @Override
    public void onStartAnim() {
        tvState.setText("正在刷新...");
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinishAnim() {
        tvState.setText("刷新完成");
        progressBar.setVisibility(View.GONE);
    }
}
