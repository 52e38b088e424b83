/*
 * Declares the selection callback that hands back a chosen BaseNewsDetail; the popup adds nothing
 * to PopupWindow.
 */
package iss.com.party_member_pro.view;

import android.widget.PopupWindow;

import iss.com.party_member_pro.bean.BaseNewsDetail;

/**
 * 新闻搜索弹窗；调用方目前只用到选中回调接口
 */
public class NewsSearchPopupWindow extends PopupWindow {

    public interface OnSelectListener {
        void onSelectValue(BaseNewsDetail newsDetail);
    }
}
