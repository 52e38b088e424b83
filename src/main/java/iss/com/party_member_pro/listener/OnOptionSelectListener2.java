/*
 * Selection callback delivering the two chosen DataAnalysisInfo options.
 */
package iss.com.party_member_pro.listener;

import iss.com.party_member_pro.bean.DataAnalysisInfo;

public interface OnOptionSelectListener2 {
    void onSelect(DataAnalysisInfo opt1, DataAnalysisInfo opt2);
}
