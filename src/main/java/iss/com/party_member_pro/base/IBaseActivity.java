/*
 * Contract that splits an activity's setup into data, view, listener and business steps.
 */
package iss.com.party_member_pro.base;

public interface IBaseActivity {
    void initData();

    void initView();

    void initListeners();

    void doBusiness();

}
