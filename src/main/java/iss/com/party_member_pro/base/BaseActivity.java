/*
 * Runs the four IBaseActivity hooks right after super.onCreate, so a subclass can call
 * setContentView in initView and rely on the bound views in the later hooks.
 */
package iss.com.party_member_pro.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 页面基类：onCreate 中依次调用 initView → initListeners → initData → doBusiness
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListeners();
        initData();
        doBusiness();
    }

}
