package iss.com.party_member_pro.listener;

public interface OnPopupwindowSelectListener {
    /**
     * 回调选中 的值
     * @param m
     */
    public void onSelectValue(int m);
}
