/*
 * Checks OkHttpUtil's result routing against StubServer. Every answer lands in answers as "ok" or
 * as "code:error". Both a refused login and an unreachable host must reach OnFailed. A request
 * whose session the server has forgotten must send the app to LoginActivity with the current token
 * emptied.
 */
package iss.com.party_member_pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import iss.com.party_member_pro.activity.party_member.LoginActivity;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.URLManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The http layer's rules that every screen rests on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Filled by callBack in the order the answers arrive, so the tests count it or search it
     * rather than rely on that order.
     */
    private final List<String> answers = new ArrayList<>();
    private final NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            answers.add("ok");
        }

        @Override
        public void OnFailed(String error, int code) {
            answers.add(code + ":" + error);
        }
    };

    @Test
    public void failureStatusAndUnreachableServerReachOnFailed() {
        // Started before any request so that the login goes to a running server whose store is
        // back at its seed.
        AppDriver.server();
        AppDriver app = new AppDriver();
        OkHttpUtil.getInstance().requestPost(URLManager.LOGIN, "login", callBack, "",
                new Param("username", AppDriver.MEMBER), new Param("password", "wrong"));
        // a fixed address that the setting sends to this machine, on a port where nothing listens
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7999/app/online/newest", "check", callBack, "");
        // Waits for both answers in whichever order they come, for 10 real seconds at most.
        app.runUntil(() -> answers.size() == 2, 10000);
        assertTrue(answers.toString(), answers.contains("400:用户名或密码错误"));
        // The unreachable host is reported with code -1 rather than an HTTP status.
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("-1:")));
    }

    @Test
    public void expiredTokenSendsTheUserBackToLogin() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        // The token of the session that startAs opened; the reset below makes the server treat it
        // as unknown.
        String token = MyApplication.getInstance().getCurrentUser().getToken();
        server.store.reset(); // the server forgets every session
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.20:7070/user/getMyRecordStatistics", "count",
                callBack, token);
        LoginActivity login = app.waitFor(LoginActivity.class);
        // The login screen is started with the extra "out" equal to 1, the current user's token is
        // emptied, and the callback still gets the 401.
        assertEquals(1, login.getIntent().getExtras().getInt("out"));
        assertEquals("", MyApplication.getInstance().getCurrentUser().getToken());
        assertTrue(answers.get(0).startsWith("401:"));
    }
}
