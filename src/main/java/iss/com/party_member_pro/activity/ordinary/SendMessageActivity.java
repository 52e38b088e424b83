/*
 * Collects a name, phone, title and message from a form and posts them to the server when the
 * title bar's right text is tapped. Title and message are required; name and phone may be left
 * empty. The request carries the current user's token when there is one. A successful reply shows
 * the server's message and closes the screen, while a failure shows the error and keeps the form
 * open.
 */
package iss.com.party_member_pro.activity.ordinary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;

/**
 * 消息留言
 */

public class SendMessageActivity extends MyBaseActivity {

    /**
     * Also passed to requestPost together with the URL and callback.
     */
    private static final String TAG = "MessageListActivity";
    private Context context;
    private CustomTitleBar title_titlebar;
    private EditText message_name;
    private EditText message_phone;
    private EditText message_title;
    private EditText message_msg;

    @Override
    public void initView() {
        setContentView(R.layout.activity_send_message);
        context = this;
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        message_name = (EditText) findViewById(R.id.message_name);
        message_phone = (EditText) findViewById(R.id.message_phone);
        message_title = (EditText) findViewById(R.id.message_title);
        message_msg = (EditText) findViewById(R.id.message_msg);
    }

    @Override
    public void initListeners() {
        title_titlebar.setOnClick(onClickListener);
        title_titlebar.setTextForView("",getResources().getString(R.string.serv_center_btn4),getResources().getString(R.string.submit));
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }

    private void postData() {
        // Every field is trimmed, so a title made only of spaces counts as empty.
        String name = message_name.getText().toString().trim();
        String phone = message_phone.getText().toString().trim();
        String title = message_title.getText().toString().trim();
        String msg = message_msg.getText().toString().trim();
        // The title is checked first, so with both fields empty only the title warning appears and
        // nothing is sent.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(context, "标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(context, "内容不能为空");
            return;
        }

        Param p1 = new Param("senderName", name);
        Param p2 = new Param("phone", phone);
        Param p3 = new Param("sendTitle", title);
        Param p4 = new Param("sendContent", msg);
        // A user who is not logged in sends an empty token rather than null.
        String token = "";
        if (getCurrentUser() != null) {
            token = getCurrentUser().getToken();
        }
        // The four values go out under the keys senderName, phone, sendTitle and sendContent.
        OkHttpUtil.getInstance().requestPost("http://203.0.113.20:7070/and/masses/sendMessage", TAG, callBack, token, p1, p2, p3, p4);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The left image closes the form without sending, and the right text submits it.
            if (id == R.id.titlebar_img_left) {
                finish();
            } else if (id == R.id.titlebar_txt_right) {
                postData();
            }
        }
    };

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // On success the server's message is shown and the screen closes; on failure the
            // entered text stays so the user can submit again.
            ToastUtils.showToast(context, resp.getMsg());
            finish();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(context, e);
        }
    };
}
