/*
 * Exercises account and session flows end to end under Robolectric: login and auto login,
 * registration, password recovery and change, identity binding, logout, avatar upload, role and
 * inspect switching, push reminders, task badges and online-time upload. Every test first creates
 * a fresh StubServer with AppDriver.server(), then starts the app with startAs (a saved account)
 * or launch (none). It drives screens by resource id and checks three things: the activity now
 * shown, the latest toast, and both the server's store and the phone's saved-account table. The
 * helpers at the end all read the app field, so a test must set it before calling any of them.
 */
package iss.com.party_member_pro.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import iss.com.party_member_pro.AppDriver;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.BranchSpaceMemberInfoActivity;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.manager.SuperviseRemindActivity;
import iss.com.party_member_pro.activity.ordinary.MemberMainActivity;
import iss.com.party_member_pro.activity.party_member.ChangePwdActivity;
import iss.com.party_member_pro.activity.party_member.ForgetPwdActivity;
import iss.com.party_member_pro.activity.party_member.IdentityBindActivity;
import iss.com.party_member_pro.activity.party_member.LoginActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.activity.party_member.RegistActivity;
import iss.com.party_member_pro.activity.party_member.ResetPwdActivity;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.fragment.SideMenuFragment;
import iss.com.party_member_pro.bean.UseTime;
import iss.com.party_member_pro.model.M_UseTime;
import iss.com.party_member_pro.model.M_UserDao;
import iss.com.party_member_pro.tools.mqtt.push.MQTTService;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts and the session. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A phone number with no account yet, an ID number that registration and binding both attach
     * to party member 3, and the password used as the new one by the register, reset and change
     * tests.
     */
    private static final String NEW_PHONE = "13800000099", FREE_PERSON_ID = "000000199201010044", NEW_PASSWORD = "Xyz98765";

    /**
     * Set by startAs or toLogin at the start of each test; waitFor, type, confirm, smsCode and
     * afterClickDelay all read it and would throw while it is null.
     */
    private AppDriver app;

    @Test
    public void autoLoginWithTheSavedAccountLandsOnTheHomeScreenOfTheRole() {
        StubServer server = AppDriver.server();
        app = AppDriver.startAs(AppDriver.MEMBER);
        waitFor(PartyMainActivity.class);
        String token = MyApplication.getInstance().getCurrentUser().getToken();
        // The token is looked up in the stub's own store, so id 2 shows the server accepted the
        // member's saved credentials rather than some other account.
        assertEquals(2, server.store.userByToken(token).get("id").getAsInt());
        assertEquals(2, MyApplication.getInstance().getRoleState());
        assertEquals("第一党支部", MyApplication.getInstance().getMeBranch().getName());
    }

    @Test
    public void autoLoginThatFailsDropsTheSavedAccount() {
        StubServer server = AppDriver.server();
        // Changing the stored password before start makes the saved credentials stale, so the
        // automatic login is refused and the app must fall back to the ordinary member screen.
        server.store.find("users", "id", 2).addProperty("password", "Other123");
        app = AppDriver.startAs(AppDriver.MEMBER);
        waitFor(MemberMainActivity.class);
        assertEquals("自动登陆失败,用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused automatic login must also wipe the saved account, or the next start would
        // retry the same bad credentials.
        assertTrue(savedAccounts().isEmpty());
    }

    @Test
    public void logInFromTheMemberScreen() {
        StubServer server = AppDriver.server();
        toLogin();
        login(AppDriver.MANAGER, AppDriver.PASSWORD);
        // as after an automatic login, the administrator's own branch is set and the branch picker opens
        waitFor(BranchSpaceMemberInfoActivity.class);
        // Branch id 1 is the administrator's own branch, set as soon as the login succeeds.
        assertEquals(1, MyApplication.getInstance().getBranchRes().getId());
        // Only a successful login saves the account; the first entry of the local table holds the
        // name just typed.
        assertEquals(AppDriver.MANAGER, savedAccounts().get(0).getUserName());
        assertEquals(3, server.store.userByToken(MyApplication.getInstance().getCurrentUser().getToken()).get("id").getAsInt());
    }

    @Test
    public void loginRefusesAnEmptyNameAndAWrongPassword() {
        AppDriver.server();
        toLogin();
        login("", AppDriver.PASSWORD);
        // The empty name is rejected before any request goes out, so the toast is checked at once
        // with no waiting.
        assertEquals("登录账号不能为空", ShadowToast.getTextOfLatestToast());
        // The next click lands on the same button within 1.5 s, so it has to wait or the listener
        // drops it.
        afterClickDelay();
        login(AppDriver.MEMBER, "Wrong1234");
        // A wrong password needs a round trip to the stub, so the toast is polled for up to 10000
        // ms instead of read at once.
        app.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(app.current() instanceof LoginActivity);
        assertTrue(savedAccounts().isEmpty());
    }

    @Test
    public void registerWithAnSmsCodeAndAnIdNumber() {
        StubServer server = AppDriver.server();
        toLogin();
        app.click(R.id.tv_regist);
        waitFor(RegistActivity.class);
        type(R.id.et_regist_phone, NEW_PHONE);
        // Sending the code makes the stub store a verify-code record for this phone; smsCode reads
        // it back from there.
        app.click(R.id.bt_send);
        type(R.id.et_auth_code, smsCode(server, NEW_PHONE));
        type(R.id.et_idcard, FREE_PERSON_ID);
        type(R.id.et_regist_pwd, NEW_PASSWORD);
        type(R.id.et_cofirm_pwd, NEW_PASSWORD);
        app.click(R.id.bt_regist);
        waitFor(LoginActivity.class);
        // After registering, the login screen opens with the new phone already filled in.
        assertEquals(NEW_PHONE, app.text(R.id.et_user));
        JsonObject user = server.store.find("users", "username", NEW_PHONE);
        assertEquals(NEW_PASSWORD, user.get("password").getAsString());
        // Registration links the new user to the party member whose ID number was typed, here
        // party member 3.
        assertEquals(3, user.get("pmId").getAsInt());

        type(R.id.et_pwd, NEW_PASSWORD);
        // The login screen has just seen a click, so the submit waits out the listener's 1.5 s
        // window.
        afterClickDelay();
        app.click(R.id.bt_submit);
        waitFor(PartyMainActivity.class);
    }

    @Test
    public void registrationRefusesAWrongCodeAndUnequalPasswords() {
        StubServer server = AppDriver.server();
        toLogin();
        app.click(R.id.tv_regist);
        waitFor(RegistActivity.class);
        type(R.id.et_regist_phone, NEW_PHONE);
        app.click(R.id.bt_send);
        String code = smsCode(server, NEW_PHONE);
        type(R.id.et_idcard, FREE_PERSON_ID);
        type(R.id.et_regist_pwd, NEW_PASSWORD);
        // The trailing "x" makes the confirmation differ, which is caught locally before the code
        // is checked.
        type(R.id.et_cofirm_pwd, NEW_PASSWORD + "x");
        type(R.id.et_auth_code, code);
        app.click(R.id.bt_regist);
        assertEquals("密码和确认密码不同", ShadowToast.getTextOfLatestToast());
        type(R.id.et_cofirm_pwd, NEW_PASSWORD);
        // This picks a code sure to differ from the real one: if the real code is "000000" it
        // types "111111", otherwise "000000".
        type(R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
        afterClickDelay();
        app.click(R.id.bt_regist);
        app.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(app.current() instanceof RegistActivity);
        // A rejected code must leave no user behind in the store.
        assertNull(server.store.find("users", "username", NEW_PHONE));
    }

    @Test
    public void recoverAForgottenPasswordWithAnSmsCode() {
        StubServer server = AppDriver.server();
        toLogin();
        app.click(R.id.tv_fg_pwd);
        waitFor(ForgetPwdActivity.class);
        type(R.id.et_forget_phone, AppDriver.MEMBER);
        app.click(R.id.bt_send);
        // The code comes from the stub's verify-code table, the same way as during registration.
        type(R.id.et_auth_code, smsCode(server, AppDriver.MEMBER));
        app.click(R.id.bt_submit);
        waitFor(ResetPwdActivity.class);
        type(R.id.et_new_pwd, NEW_PASSWORD);
        type(R.id.et_confirm_pwd, NEW_PASSWORD);
        app.click(R.id.bt_update);
        waitFor(LoginActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // User 2 is the MEMBER account, so its stored password now holds the new value.
        assertEquals(NEW_PASSWORD, server.store.find("users", "id", 2).get("password").getAsString());
    }

    @Test
    public void changeThePassword() {
        StubServer server = AppDriver.server();
        app = AppDriver.startAs(AppDriver.MEMBER);
        waitFor(PartyMainActivity.class);
        // main_rd_4 is the Me tab; its rows lead to the password, exit, growth, task and points
        // screens.
        app.click(R.id.main_rd_4);
        app.click(R.id.rl_chg_pwd);
        waitFor(ChangePwdActivity.class);
        type(R.id.et_chg_user, AppDriver.MEMBER);
        type(R.id.et_chg_pwd, "Wrong1234");
        type(R.id.et_chg_new_pwd, NEW_PASSWORD);
        type(R.id.et_confrim_new_pwd, NEW_PASSWORD);
        app.click(R.id.titlebar_txt_right);
        app.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A wrong old password must leave the stored password untouched.
        assertEquals(AppDriver.PASSWORD, server.store.find("users", "id", 2).get("password").getAsString());

        // Only the old-password field is corrected; the other three fields keep what was typed
        // before.
        type(R.id.et_chg_pwd, AppDriver.PASSWORD);
        afterClickDelay();
        app.click(R.id.titlebar_txt_right);
        waitFor(LoginActivity.class);
        assertEquals(NEW_PASSWORD, server.store.find("users", "id", 2).get("password").getAsString());
        // A successful change logs the user out: it lands on the login screen with no saved
        // account.
        assertTrue(savedAccounts().isEmpty());
    }

    @Test
    public void bindTheAccountToAPartyMember() {
        StubServer server = AppDriver.server();
        app = AppDriver.startAs(AppDriver.ORDINARY);
        waitFor(MemberMainActivity.class);
        app.click(R.id.titlebar_img_left);
        app.click(R.id.rl_bind);
        waitFor(IdentityBindActivity.class);
        // This ID number matches no party member, so the query ends in the not-found toast.
        type(R.id.et_idcard, "000000190001010000");
        app.click(R.id.bt_query);
        app.runUntil(() -> "未查询到该身份证号的党员信息".equals(ShadowToast.getTextOfLatestToast()), 10000);

        type(R.id.et_idcard, FREE_PERSON_ID);
        app.click(R.id.bt_query);
        // The query result appears asynchronously, so the shown name is polled.
        app.runUntil(() -> "李四".equals(app.text(R.id.tv_query_name)), 10000);
        assertEquals("第二党支部", app.text(R.id.tv_query_branch));
        app.click(R.id.bt_bind);
        waitFor(LoginActivity.class);
        JsonObject user = server.store.find("users", "id", 1);
        // Binding links user 1 to party member 3 and raises its role to 2, the party-member role,
        // then sends the user to log in again.
        assertEquals(3, user.get("pmId").getAsInt());
        assertEquals(2, user.get("role").getAsInt());
    }

    @Test
    public void logOutFromTheMeTab() {
        StubServer server = AppDriver.server();
        app = AppDriver.startAs(AppDriver.MEMBER);
        waitFor(PartyMainActivity.class);
        // The token is captured before logging out, because afterwards the current user's token is
        // blanked.
        String token = MyApplication.getInstance().getCurrentUser().getToken();
        app.click(R.id.main_rd_4);
        app.click(R.id.rl_exit);
        confirm("exit");
        waitFor(MemberMainActivity.class);
        // The server drops the session asynchronously, so the lookup by the old token is polled
        // until it fails.
        app.runUntil(() -> server.store.userByToken(token) == null, 10000);
        assertTrue(savedAccounts().isEmpty());
        assertEquals("", MyApplication.getInstance().getCurrentUser().getToken());
    }

    @Test
    public void changeTheAvatarWithAPictureFromTheGallery() throws Exception {
        StubServer server = AppDriver.server();
        app = AppDriver.startAs(AppDriver.MEMBER);
        AppCompatActivity main = waitFor(PartyMainActivity.class);
        // The 1600×1200 noise PNG is too large to upload as it is, which forces the app to shrink
        // and recompress it.
        File picture = bigPicture(main);
        app.click(R.id.titlebar_img_left);
        app.click(R.id.rl_header);
        // The picture-source sheet is a DialogFragment found by the tag the side menu gives it.
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(SideMenuFragment.DILOG_TAG);
        sheet.getDialog().findViewById(R.id.tv_super_v_gallery).performClick();
        // step(0) runs the work posted by the click, so the gallery intent has started before it
        // is read.
        app.step(0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Handing back the file's URI as the gallery result starts the app's crop, display and
        // upload path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView head = (ImageView) main.findViewById(R.id.civ_head);
        // The head shows a 400-pixel-wide bitmap, smaller than the 1600-pixel source.
        assertEquals(400, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());

        JsonObject user = server.store.find("users", "id", 2);
        // The stored image path gains the "file/" prefix only once the upload has finished, which
        // can take up to 20000 ms.
        app.runUntil(() -> user.get("img").getAsString().startsWith("file/"), 20000);
        // The local current user must pick up the same path the server stored.
        app.runUntil(() -> user.get("img").getAsString().equals(MyApplication.getInstance().getCurrentUser().getImg()), 10000);
        byte[] sent = Files.readAllBytes(server.uploads.resolve(user.get("img").getAsString()));
        // The uploaded bytes are fewer than the PNG's and start with 0xFF 0xD8, the JPEG
        // start-of-image marker, so the app re-encoded the picture as JPEG.
        assertTrue(sent.length < picture.length());
        assertEquals((byte) 0xFF, sent[0]);
        assertEquals((byte) 0xD8, sent[1]);
        app.runUntil(() -> head.getDrawable() != null, 10000);
    }

    @Test
    public void switchBetweenTheMemberViewAndTheManagementView() {
        StubServer server = AppDriver.server();
        // Raising user 2 to role 3 with a committee relation makes the side menu show that
        // relation and lets the nickname row switch to the management view.
        server.store.find("users", "id", 2).addProperty("role", 3);
        server.store.find("users", "id", 2).addProperty("relation", "支部委员");
        app = AppDriver.startAs(AppDriver.MEMBER);
        waitFor(PartyMainActivity.class);
        app.click(R.id.titlebar_img_left);
        assertEquals("支部委员", app.text(R.id.tv_nickname));
        app.click(R.id.rl_nickname);
        waitFor(ManageMainActivity.class);
        assertEquals(3, MyApplication.getInstance().getRoleState());

        app.click(R.id.titlebar_img_left);
        // In the management view the same row shows the member label and switches back, so the
        // role state goes 3 then 2.
        assertEquals("党员", app.text(R.id.tv_nickname));
        app.click(R.id.rl_nickname);
        waitFor(PartyMainActivity.class);
        assertEquals(2, MyApplication.getInstance().getRoleState());
    }

    @Test
    public void inspectASubordinateBranch() {
        AppDriver.server();
        // The manager account opens the branch picker right after logging in.
        app = AppDriver.startAs(AppDriver.MANAGER);
        BranchSpaceMemberInfoActivity picker = waitFor(BranchSpaceMemberInfoActivity.class);
        RecyclerView tree = (RecyclerView) picker.findViewById(R.id.rv_branch);
        // The tree starts with one root row once the branch list has loaded.
        app.runUntil(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 1, 10000);
        // Robolectric does not lay out views on its own, so without this getChildAt would find no
        // rows to click.
        layout(picker);
        tree.getChildAt(0).performClick();
        // The click expands the root; a second layout creates the rows of its child list.
        layout(picker);
        RecyclerView children = (RecyclerView) tree.getChildAt(0).findViewById(R.id.rv_child);
        assertEquals(2, children.getAdapter().getItemCount());
        // Child row 1 is the second branch, whose id is 3, as the assertions below confirm.
        children.getChildAt(1).performClick();
        waitFor(ManageMainActivity.class);
        app.run(300);
        assertEquals(3, MyApplication.getInstance().getBranchRes().getId());
        assertEquals("第二党支部", app.text(R.id.titlebar_txt_title));
        // The right title text is trimmed because the label may carry surrounding spaces.
        assertEquals("切换", app.text(R.id.titlebar_txt_right).trim());

        app.click(R.id.branch_ac_btn1);
        // In inspect mode this button is refused with a toast and no new screen opens.
        assertEquals("视察模式无法查看", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof ManageMainActivity);

        app.click(R.id.titlebar_img_left);
        app.click(R.id.rl_inspect);
        confirm("branchTree");
        // Closing inspect mode from the side menu clears the inspected branch and resets the row's
        // label.
        assertNull(MyApplication.getInstance().getBranchRes());
        assertEquals(app.current().getString(R.string.open_inspect), app.text(R.id.tv_inspect));
    }

    @Test
    public void theNextAccountLoggedInKeepsNoBranchOfTheLastOne() {
        AppDriver.server();
        app = AppDriver.startAs(AppDriver.MANAGER);
        // Finishing the picker returns to the management main screen without picking a branch.
        waitFor(BranchSpaceMemberInfoActivity.class).finish();
        waitFor(ManageMainActivity.class);
        app.click(R.id.titlebar_img_left);
        app.click(R.id.rl_exit);
        confirm("exit");
        waitFor(LoginActivity.class);
        login(AppDriver.ORDINARY, AppDriver.PASSWORD);
        waitFor(MemberMainActivity.class);
        // Neither the inspected branch nor the own branch of the manager may survive into the
        // ordinary account's session.
        assertNull(MyApplication.getInstance().getBranchRes());
        assertNull(MyApplication.getInstance().getMeBranch());
    }

    @Test
    public void logOutFromTheSideMenu() {
        AppDriver.server();
        app = AppDriver.startAs(AppDriver.ORDINARY);
        waitFor(MemberMainActivity.class);
        app.click(R.id.titlebar_img_left);
        app.click(R.id.rl_exit);
        confirm("exit");
        waitFor(LoginActivity.class);
        assertTrue(savedAccounts().isEmpty());
        // Logging out also empties the password field on the login screen.
        assertEquals("", app.text(R.id.et_pwd));
    }

    @Test
    public void aPushReminderShowsANotificationThatOpensTheReminders() throws Exception {
        AppDriver.server();
        app = AppDriver.startAs(AppDriver.MEMBER);
        waitFor(PartyMainActivity.class);
        Application context = RuntimeEnvironment.getApplication();
        // The login starts the MQTT push service; Robolectric only records the intent, so the
        // service is built and started by hand from it.
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(MQTTService.class.getName(), service.getComponent().getClassName());
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class, service).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String host = System.getProperty("pmp.server.host", "127.0.0.1");
        long end = System.currentTimeMillis() + 15000;
        // Messages published before the service has subscribed are not delivered, so the reminder
        // is republished every 500 ms of app time until a notification shows or 15 s pass.
        while (shadowOf(nm).getAllNotifications().isEmpty()) {
            assertTrue("no notification from the broker on " + host, System.currentTimeMillis() < end);
            Process pub = new ProcessBuilder("mosquitto_pub", "-h", host, "-p", "1883", "-t", "PMEF_QUEUE_2", "-m", "请按时参加支部党员大会")
                    .redirectErrorStream(true).start();
            // A non-zero exit of mosquitto_pub means the publish itself failed, which would
            // otherwise only show up as the timeout.
            assertEquals(0, pub.waitFor());
            app.run(500);
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("请按时参加支部党员大会", shadowOf(n).getContentText().toString());
        // The notification's PendingIntent targets the reminders screen with type "0".
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SuperviseRemindActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("0", open.getStringExtra("type"));
        n.contentIntent.send();
        waitFor(SuperviseRemindActivity.class);
        // Destroying the service ends its broker connection before the next test.
        mqtt.destroy();
    }

    @Test
    public void pendingTaskCountsAndOnlineUsersAreShown() throws Exception {
        StubServer server = AppDriver.server();
        JsonObject other = new JsonObject();
        other.addProperty("userId", 3);
        // With one extra online user, the count the member sees is 2: this user plus the one
        // inserted here.
        server.store.insert("onlineUsers", other);
        app = AppDriver.startAs(AppDriver.MEMBER);
        waitFor(PartyMainActivity.class);
        // The counts arrive from the server after the main screen opens, so they are polled before
        // being read.
        app.runUntil(() -> MyApplication.getInstance().getNumbers() != null, 10000);
        app.run(300);
        // The badge shows the sum of the three pending counts; the same sum must appear on the Me
        // tab's badge.
        int pending = MyApplication.getInstance().getNumbers().getPmPartyNum() + MyApplication.getInstance().getNumbers().getSurveyNum()
                + MyApplication.getInstance().getNumbers().getVolNum();
        assertTrue(pending > 0);
        assertEquals(String.valueOf(pending), app.text(R.id.tv_point));
        app.click(R.id.main_rd_4);
        app.run(300);
        assertEquals(String.valueOf(pending), app.text(R.id.tv_point_t));
        // The Me tab shows the member's points, 20 here.
        assertEquals("20", app.text(R.id.tv_ingl));
        app.runUntil(() -> "2".equals(app.text(R.id.tv_online_num)), 10000);

        JsonObject third = new JsonObject();
        third.addProperty("userId", 1);
        server.store.insert("onlineUsers", third);
        // Tapping the online row refetches the count, which now includes the third inserted user.
        app.click(R.id.rl_online_num);
        app.runUntil(() -> "3".equals(app.text(R.id.tv_online_num)), 10000);
    }

    @Test
    public void yesterdaysOnlineTimeIsUploadedWhenTheServerAnswersAgain() throws Exception {
        StubServer server = AppDriver.server();
        app = AppDriver.startAs(AppDriver.MEMBER);
        PartyMainActivity main = waitFor(PartyMainActivity.class);
        // Opening the reminders puts the main screen in the background, which is where the
        // use-time upload later runs.
        app.click(R.id.titlebar_img_right);
        waitFor(SuperviseRemindActivity.class);
        // yesterday's use time waits in the phone's record
        M_UseTime record = new M_UseTime(main);
        UseTime yesterday = record.getList().get(0);
        // Moving the first record back by 24 × 3600 × 1000 = 86,400,000 ms makes it yesterday's
        // entry, with 60000 ms (one minute) of use.
        yesterday.setSumDate(yesterday.getSumDate() - 24 * 3600 * 1000L);
        yesterday.setTotalTime(60000);
        record.insertOrUpdateUseTime(yesterday);
        String host = System.getProperty("pmp.server.host");
        System.setProperty("pmp.server.host", "127.0.0.254");
        try (ServerSocket silent = new ServerSocket(7070, 10, InetAddress.getByName("127.0.0.254"))) {
            // back on the main screen the upload waits for a server that doesn't answer; the user opens the reminders again
            app.current().finish();
            app.runUntil(() -> app.current() == main, 10000);
            // Real time must pass the click listener's 1.5 s window before the same button is
            // clicked again.
            Thread.sleep(1600);
            app.click(R.id.titlebar_img_right);
            app.runUntil(() -> app.current() instanceof SuperviseRemindActivity, 10000);
        }
        // the server is gone: every try fails while the main screen is in the background
        java.lang.reflect.Field tries = PartyMainActivity.class.getDeclaredField("subCount");
        tries.setAccessible(true);
        app.runUntil(() -> {
            try {
                return tries.getInt(main) >= 5;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10000);
        // Restoring the host before the main screen returns lets the next attempt reach the stub,
        // which must record at least the one minute set above.
        System.setProperty("pmp.server.host", host);
        app.current().finish();
        waitFor(PartyMainActivity.class);
        assertTrue(server.store.find("users", "id", 2).get("onlineTime").getAsLong() >= 60000);
    }

    /**
     * Wraps app.waitFor so a failed wait also reports the latest toast, which usually says why the
     * screen never came.
     */
    private <T extends Activity> T waitFor(Class<T> cls) {
        try {
            return app.waitFor(cls);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Starts without a saved account, so the app opens on the ordinary member screen; its left
     * title icon leads to the login screen.
     */
    private void toLogin() {
        app = AppDriver.launch();
        waitFor(MemberMainActivity.class);
        app.click(R.id.titlebar_img_left);
        waitFor(LoginActivity.class);
    }

    /**
     * Fills both fields before the single submit click; callers must already be on the login
     * screen.
     */
    private void login(String user, String password) {
        type(R.id.et_user, user);
        type(R.id.et_pwd, password);
        app.click(R.id.bt_submit);
    }

    /** The app's click listeners drop a second click on the same screen within 1.5 s (real time). */
    private void afterClickDelay() {
        // 1,600,000,000 ns = 1.6 s, just past the 1.5 s window; runUntil keeps the app running
        // meanwhile, and its 5000 ms bound is far above that.
        long end = System.nanoTime() + 1_600_000_000L;
        app.runUntil(() -> System.nanoTime() > end, 5000);
    }

    /**
     * The view is looked up on the current activity, so the field must belong to the screen shown
     * at that moment.
     */
    private void type(int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }

    /**
     * Confirms the dialog fragment with the given tag: it waits up to 5000 ms for the dialog to be
     * added, clicks its confirm view, then runs the posted work.
     */
    private void confirm(String tag) {
        AppCompatActivity a = (AppCompatActivity) app.current();
        app.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.tv_msg_confirm).performClick();
        app.step(0);
    }

    /** The code the server "sent" by SMS, read from its store. */
    private String smsCode(StubServer server, String phone) {
        // The stub stores the record when the send request arrives; the extra 300 ms let the app
        // finish handling the reply before the code is typed.
        app.runUntil(() -> server.store.find("verifyCodes", "username", phone) != null, 10000);
        app.run(300);
        return server.store.find("verifyCodes", "username", phone).get("verifyCode").getAsString();
    }

    /**
     * Reads the accounts saved on the phone, the ones used for automatic login.
     */
    private static List<iss.com.party_member_pro.bean.User> savedAccounts() {
        return new M_UserDao(RuntimeEnvironment.getApplication()).getList();
    }

    /**
     * Measures the window exactly at 720×1280 and lays it out, so RecyclerView children exist and
     * can be clicked.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** A noisy photo-sized PNG, too big to upload without compressing. */
    private static File bigPicture(Context context) throws Exception {
        // Random opaque pixels from a fixed seed (1) give the same image each run;
        // nextInt(0xFFFFFF) supplies the colour bits and the OR sets full alpha.
        Bitmap bmp = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        int[] row = new int[1600];
        for (int y = 0; y < 1200; y++) {
            for (int x = 0; x < 1600; x++) row[x] = 0xFF000000 | random.nextInt(0xFFFFFF);
            bmp.setPixels(row, 0, 1600, 0, y, 1600, 1);
        }
        File f = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Noise barely compresses, so even lossless PNG at quality 100 stays above 100 KiB; the
        // check guards the premise of the avatar test.
        assertTrue(f.length() > 100 * 1024);
        return f;
    }
}
