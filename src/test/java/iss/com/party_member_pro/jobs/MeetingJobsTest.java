/*
 * Robolectric tests of the meeting and notice features, driving the app through AppDriver against
 * a StubServer and checking both screens and server.store rows. Member tests enrol, take a
 * meeting's test, read minutes, download an attachment and scan sign-in codes; branch-manager and
 * committee tests create, edit, delete and sync meetings, sign members in on their behalf, record
 * leave and minutes, add test questions and send notices. Tests navigate with helpers such as
 * lifeList, meetingList and noticeList, answer dialogs with confirm, pickTime and pickImage, and
 * wait with until, which polls for up to 10 s and reports the latest toast. The static helpers
 * row, click, confirm and party have package access.
 */
package iss.com.party_member_pro.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import iss.com.party_member_pro.AppDriver;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.AcSetListActivity;
import iss.com.party_member_pro.activity.manager.AddNotificationActivity;
import iss.com.party_member_pro.activity.manager.BranchSpaceMemberInfoActivity;
import iss.com.party_member_pro.activity.manager.ChoiceActivity;
import iss.com.party_member_pro.activity.manager.ChoiceStaffActivity;
import iss.com.party_member_pro.activity.manager.ChoiceTitleActivity;
import iss.com.party_member_pro.activity.manager.CreateMeetingActivity;
import iss.com.party_member_pro.activity.manager.DataBindActivity;
import iss.com.party_member_pro.activity.manager.EditTestQuestionActivity;
import iss.com.party_member_pro.activity.manager.LeaveActivity;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.manager.NotificationActivity;
import iss.com.party_member_pro.activity.manager.NotificationDetailActivity;
import iss.com.party_member_pro.activity.manager.OriganSignActivity;
import iss.com.party_member_pro.activity.manager.SignInForActivity;
import iss.com.party_member_pro.activity.manager.UploadMeettingRecordActivity;
import iss.com.party_member_pro.activity.party_member.BranNewsAndOrgDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchLifeDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchTestActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.activity.party_member.ScanQRCodeActivity;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.Notification;
import iss.com.party_member_pro.util.DirectoryManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Row constants refer to positions in the lists, not store ids; the member's upcoming row is
 * meeting 3 in the store and the ongoing row is meeting 2.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {
    /** Seed meetings of branch 2 (stubs/server/seed/meetings.json), as the member's list orders them. */
    private static final int UPCOMING = 0, ONGOING = 1, OVER = 3;
    /** The meeting that is over in the manager's list of branch 2 (it has no meeting 4 of branch 1). */
    private static final int OVER_HERE = 2;
    /** A committee member (role 4) of branch 2 (seed/meetings.json), who manages it from the manager view. */
    private static final String BRANCH_MANAGER = "13800000300";
    /** A committee member (role 4) of the party committee, branch 1, over branches 2 and 3. */
    private static final String COMMITTEE = "13800000301";
    /** The tag of CreateMeetingActivity's dialogs (its TAG). */
    private static final String MEETING_TAG = "NotificationDetailActivity";

    @Test
    public void memberEnrolsInAnUpcomingMeeting() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        RecyclerView rv = lifeList(app);
        // The member sees four meetings of branch 2.
        assertEquals(4, rv.getAdapter().getItemCount());
        click(app, row(rv, UPCOMING).findViewById(R.id.tv_apply));
        until(app, () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // Enrolling sets join "Y" on the member's row (user 2) for meeting 3, and the row's button
        // switches to the enrolled label.
        assertEquals("Y", party(server, 3, 2).get("join").getAsString());
        assertEquals("已报名", ((TextView) row(rv, UPCOMING).findViewById(R.id.tv_apply)).getText().toString());

        // the detail screen of the same meeting now shows it as enrolled
        click(app, row(rv, UPCOMING));
        app.waitFor(MeBranchLifeDetailActivity.class);
        assertEquals("已报名", app.text(R.id.bt_submit));
    }

    @Test
    public void memberTakesTheTestOfAMeetingThatIsOver() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        click(app, row(lifeList(app), OVER).findViewById(R.id.tv_test));
        MeBranchTestActivity test = app.waitFor(MeBranchTestActivity.class);
        ListView lv = test.findViewById(R.id.lv_test);
        // Three entries: the satisfaction question and the two test questions.
        until(app, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);

        // Submitting with unanswered questions is refused before anything is sent.
        app.click(R.id.tv_submit); // the two questions are not answered yet
        assertEquals("还有题未选择", ShadowToast.getTextOfLatestToast());
        option(lv, 0, 1).performClick();   // satisfied: B
        option(lv, 1, 1).performClick();   // single choice: B (right)
        option(lv, 2, 0).performClick();   // multiple choice: A only (wrong)
        app.click(R.id.tv_submit);
        finishes(app, test);
        // The score counts only the two test questions: 1 right of 2 gives 50; satisfaction is
        // stored on its own as "B".
        assertEquals("提交成功，答对1/2题，得分50分", ShadowToast.getTextOfLatestToast());
        JsonObject me = party(server, 1, 2);
        assertEquals(50, me.get("score").getAsInt());
        assertEquals("B", me.get("satisfied").getAsString());

        // the test is taken once: a second try is refused and the score stays
        app.waitFor(PartyMainActivity.class);
        // The list is looked up again on the current main screen to start a second attempt.
        click(app, row(app.current().findViewById(R.id.rv_life), OVER).findViewById(R.id.tv_test));
        MeBranchTestActivity again = app.waitFor(MeBranchTestActivity.class);
        ListView lv2 = again.findViewById(R.id.lv_test);
        until(app, () -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 3);
        option(lv2, 1, 0).performClick();
        option(lv2, 2, 0).performClick();
        option(lv2, 2, 2).performClick();
        app.click(R.id.tv_submit);
        // The second submission is refused and the stored score stays 50.
        until(app, () -> "您已提交过测试,提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, party(server, 1, 2).get("score").getAsInt());
    }

    @Test
    public void memberReadsTheMinutesOfAMeeting() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        click(app, row(lifeList(app), OVER).findViewById(R.id.tv_detail));
        app.waitFor(BranNewsAndOrgDetailActivity.class);
        assertEquals("示例支部党员大会", app.text(R.id.tv_essay_title));
        assertEquals("示例会议纪要，此处为占位文字。", app.text(R.id.tv_essay_content));
        assertEquals("王五", app.text(R.id.tv_essay_org));
    }

    @Test
    public void memberDownloadsAMeetingAttachment() {
        AppDriver.server();
        // Deleted first, so the wait below sees a fresh download.
        File file = new File(DirectoryManager.getFile_Path(), "material.txt");
        file.delete();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        click(app, row(lifeList(app), OVER));
        MeBranchLifeDetailActivity detail = app.waitFor(MeBranchLifeDetailActivity.class);
        RecyclerView files = detail.findViewById(R.id.rv_file);
        assertEquals(1, files.getAdapter().getItemCount());
        // Write permission is granted before the tap that starts the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(app, row(files, 0));
        // The download is confirmed in the dialog tagged "dialog"; the local copy must reach the
        // size of the server's file.
        confirm(app, "dialog");
        long size = new File("stubs/server/files/file/life/material.txt").length();
        until(app, () -> file.length() == size);

        click(app, row(files, 0)); // already there: the screen says where it is
        // The second tap shows the dialog tagged with the activity's name.
        app.run(300);
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("MeBranchLifeDetailActivity") != null);
    }

    @Test
    public void branchManagerCreatesAMeetingAndSyncsItToTheStandingBookAndPublicAffairs() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER);
        ListView lv = meetingList(app);
        // Branch 2 starts with three meetings in the manager's list.
        assertEquals(3, lv.getAdapter().getCount());
        app.click(R.id.titlebar_img_right);
        CreateMeetingActivity create = app.waitFor(CreateMeetingActivity.class);
        type(create, R.id.et_title, "示例新建会议");
        type(create, R.id.et_content, "示例新建会议的简介");
        type(create, R.id.et_location, "示例路2号");
        type(create, R.id.et_resPerson, "孙七");
        type(create, R.id.et_phone, "13800000300");

        app.click(R.id.create_submit); // no type chosen yet
        assertEquals("活动类型不能为空", ShadowToast.getTextOfLatestToast());
        app.click(R.id.tv_title);
        app.waitFor(ChoiceTitleActivity.class);
        app.click(R.id.titlebar_txt_right); // 会议 (preselected)
        app.waitFor(CreateMeetingActivity.class);
        assertEquals("会议", app.text(R.id.tv_title));
        app.click(R.id.ll_start);
        // Values go to the picker's wheels in order: year, month, day, hour, minute.
        pickTime(app, 2020, 9, 1, 9, 0);
        app.click(R.id.ll_end);
        pickTime(app, 2020, 9, 1, 11, 30);
        // Only the prefix up to the minutes is checked; the end text is kept for the store check
        // below.
        assertTrue(app.text(R.id.tv_start).startsWith("2020-09-01 09:00:"));
        String end = app.text(R.id.tv_end);
        assertTrue(end.startsWith("2020-09-01 11:30:"));
        app.click(R.id.create_label);
        // Four labels; row 2 is taken.
        ListView labels = app.waitFor(ChoiceActivity.class).findViewById(R.id.choice_list);
        until(app, () -> labels.getAdapter() != null && labels.getAdapter().getCount() == 4);
        click(app, labels.getAdapter().getView(2, null, labels)); // 党小组会
        app.waitFor(CreateMeetingActivity.class);

        app.click(R.id.create_submit); // a meeting needs its people
        assertEquals("会议指派人员不能为空", ShadowToast.getTextOfLatestToast());
        app.click(R.id.create_meeting_select);
        RecyclerView people = app.waitFor(ChoiceStaffActivity.class).findViewById(R.id.rv_person);
        until(app, () -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        // Kept so the wait after tapping the second tab can tell the new adapter from this one.
        RecyclerView.Adapter<?> own = people.getAdapter();
        app.click(R.id.choice_rd_2); // 全部
        until(app, () -> people.getAdapter() != own && people.getAdapter().getItemCount() > 0);
        click(app, rowWith(people, "张三"));
        app.click(R.id.titlebar_txt_right);
        app.waitFor(CreateMeetingActivity.class);
        // Choosing one person puts one entry in the form's grid.
        assertEquals(1, ((GridView) create.findViewById(R.id.people_grid)).getAdapter().getCount());
        // The table size before submitting is the index the new meeting row will take.
        int before = server.store.table("pmParties").size();
        app.click(R.id.create_submit);
        confirm(app, "dataBindDialog");
        assertEquals("活动发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject m = server.store.table("pmParties").get(before);
        assertEquals("示例新建会议", m.get("title").getAsString());
        // The stored meeting has partyType "HY" and signType "3", keeps the end time as shown, and
        // lists user "2" as its first person.
        assertEquals("HY", m.get("partyType").getAsString());
        assertEquals("3", m.get("signType").getAsString());
        assertEquals(end, m.get("endDate").getAsString());
        assertEquals("2", m.getAsJsonArray("details").get(0).getAsJsonObject().get("username").getAsString());

        // sync the new meeting to the standing book (type 3) and to public affairs
        app.waitFor(DataBindActivity.class);
        // Ticks the standing-book type 3 and public affairs; submitting returns to the list, which
        // must reach four meetings.
        app.click(R.id.std_type3);
        app.click(R.id.std_affairs);
        app.click(R.id.submit);
        app.waitFor(AcSetListActivity.class);
        until(app, () -> lv.getAdapter().getCount() == 4);
        JsonObject book = last(server, "accounts"), affair = last(server, "affairs");
        assertEquals(3, book.get("type").getAsInt());
        // The standing-book entry refers to the new meeting by its id, and the public-affairs
        // entry carries its title and branch 2.
        assertEquals(m.get("id").getAsString(), book.get("refId").getAsString());
        assertEquals("示例新建会议", affair.get("title").getAsString());
        assertEquals(2, affair.get("braId").getAsInt());
    }

    @Test
    public void branchManagerEditsAndDeletesAMeeting() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER);
        ListView lv = meetingList(app);
        // Opening a row's content opens the editor with the meeting's stored fields.
        click(app, item(lv, 0, R.id.ll_content)); // 示例党小组会
        CreateMeetingActivity edit = app.waitFor(CreateMeetingActivity.class);
        assertEquals("示例党小组会", app.text(R.id.et_title));
        assertEquals("2099-06-01 09:00:00", app.text(R.id.tv_start));
        type(edit, R.id.et_title, "示例党小组会（改）");
        app.click(R.id.create_submit);
        confirm(app, MEETING_TAG); // an activity without people: create anyway
        until(app, () -> "活动发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The edit updates meeting 3 in place.
        assertEquals("示例党小组会（改）", server.store.find("pmParties", "id", 3).get("title").getAsString());

        // The editor is closed by the test so the list is back on top.
        edit.finish();
        app.waitFor(AcSetListActivity.class);
        click(app, item(lv, OVER_HERE, R.id.tv_delete)); // 示例支部党员大会
        confirm(app, "AcSetListActivity");
        until(app, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The deleted row leaves two meetings, and meeting 1 is gone from the store.
        assertEquals(2, lv.getAdapter().getCount());
        assertNull(server.store.find("pmParties", "id", "1"));
    }

    @Test
    public void theSignInCodeShownByTheManagerSignsTheMemberIn() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER);
        click(app, item(meetingList(app), ONGOING, R.id.ac_set_item_signin)); // 示例党课
        OriganSignActivity sign = app.waitFor(OriganSignActivity.class);
        ImageView qr = sign.findViewById(R.id.iv_qrcode);
        // Waits until the code image has been drawn, then takes its bitmap as what another phone
        // would scan.
        until(app, () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();

        // the member (another phone) scans the code from the side menu
        MyApplication.getInstance().setUser(null);
        AppDriver member = AppDriver.startAs(AppDriver.MEMBER);
        member.waitFor(PartyMainActivity.class);
        member.click(R.id.rl_sign);
        ScanQRCodeActivity scan = member.waitFor(ScanQRCodeActivity.class);
        ((ZXingView) scan.findViewById(R.id.zx_view)).setPreviewBitmap(code);
        finishes(member, scan);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // Signing in sets sign "Y" for user 2 on meeting 2.
        assertEquals("Y", party(server, 2, 2).get("sign").getAsString());
    }

    @Test
    public void branchManagerSignsAnAttendeeInOnTheirBehalf() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER);
        click(app, item(meetingList(app), ONGOING, R.id.ac_set_item_signin));
        app.waitFor(OriganSignActivity.class);
        app.click(R.id.titlebar_txt_right);
        SignInForActivity signFor = app.waitFor(SignInForActivity.class);
        app.click(R.id.signfor_people);
        ListView people = app.waitFor(ChoiceActivity.class).findViewById(R.id.choice_list);
        // The chooser lists one attendee.
        until(app, () -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        click(app, people.getAdapter().getView(0, null, people)); // 张三
        app.waitFor(SignInForActivity.class);
        app.click(R.id.signin_submit); // no proof yet
        // Submitting without proof is refused; a photo is then added through the first tile's add
        // button.
        assertEquals("请选择上传证明材料", ShadowToast.getTextOfLatestToast());
        RecyclerView photos = signFor.findViewById(R.id.branch_signin_recycle);
        click(app, row(photos, 0).findViewById(R.id.iv_add));
        pickImage(app, image());
        app.click(R.id.signin_submit);
        finishes(app, signFor);
        assertEquals("代签完成", ShadowToast.getTextOfLatestToast());
        JsonObject me = party(server, 2, 2);
        // A sign-in on someone's behalf is stored as "O" with the one uploaded proof image.
        assertEquals("O", me.get("sign").getAsString());
        assertEquals(1, me.getAsJsonArray("signImgs").size());
    }

    @Test
    public void branchManagerRecordsALeaveRequest() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER);
        click(app, item(meetingList(app), ONGOING, R.id.ac_set_item_leave));
        LeaveActivity leave = app.waitFor(LeaveActivity.class);
        app.click(R.id.leave_people);
        ListView people = app.waitFor(ChoiceActivity.class).findViewById(R.id.choice_list);
        until(app, () -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        click(app, people.getAdapter().getView(0, null, people));
        app.waitFor(LeaveActivity.class);
        app.click(R.id.leave_submit); // no reason given
        // Without a reason the leave is refused; with one it sets ask "Y" and keeps the reason in
        // askRemark.
        assertEquals("请假缘由不能为空", ShadowToast.getTextOfLatestToast());
        type(leave, R.id.leave_cause, "示例请假事由");
        app.click(R.id.leave_submit);
        finishes(app, leave);
        assertEquals("请假完成", ShadowToast.getTextOfLatestToast());
        JsonObject me = party(server, 2, 2);
        assertEquals("Y", me.get("ask").getAsString());
        assertEquals("示例请假事由", me.get("askRemark").getAsString());
    }

    @Test
    public void branchManagerUploadsTheMinutesWithAPhotoAndSyncsThem() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER);
        click(app, item(meetingList(app), ONGOING, R.id.ac_set_item_record));
        UploadMeettingRecordActivity record = app.waitFor(UploadMeettingRecordActivity.class);
        type(record, R.id.meeting_content, "示例党课纪要");
        app.click(R.id.meeting_submit); // no photo yet
        // The minutes need a photo; it is added through the first tile's add button.
        assertEquals("纪实图片不能为空", ShadowToast.getTextOfLatestToast());
        click(app, row(record.findViewById(R.id.meeting_file), 0).findViewById(R.id.iv_add));
        pickImage(app, image());
        Thread.sleep(1600); // the screen takes one click per 1.5 s
        app.click(R.id.meeting_submit);
        // Submitting asks whether to sync, and confirming leads to the sync screen after the
        // upload.
        confirm(app, "dataBindDialog"); // sync the minutes to the standing book
        assertEquals("纪要上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject m = server.store.find("pmParties", "id", 2);
        assertEquals("示例党课纪要", m.get("recordContent").getAsString());
        String img = m.getAsJsonArray("recordImgs").get(0).getAsString();
        // The uploaded photo is stored as a server path beginning with "file/".
        assertTrue(img, img.startsWith("file/"));
        app.waitFor(DataBindActivity.class);
        app.click(R.id.std_type3);
        app.click(R.id.submit);
        // Syncing to standing-book type 3 closes the upload screen and adds an entry for meeting
        // 2.
        finishes(app, record);
        JsonObject book = last(server, "accounts");
        assertEquals("2", book.get("refId").getAsString());
        assertEquals(3, book.get("type").getAsInt());
    }

    @Test
    public void branchManagerAddsATestQuestionToAMeetingsTest() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER);
        click(app, item(meetingList(app), OVER_HERE, R.id.ac_set_item_edit)); // 示例支部党员大会, with two questions
        EditTestQuestionActivity edit = app.waitFor(EditTestQuestionActivity.class);
        ListView lv = edit.findViewById(R.id.listview_list);
        // The meeting has two questions before one is added.
        until(app, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        click(app, edit.findViewById(R.id.titlebar).findViewById(R.id.titlebar_img_right));
        // The question form opens in a popup window, read from Robolectric's latest popup.
        ViewGroup form = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup options = form.findViewById(R.id.edt_option_group);
        enter(options.getChildAt(0).findViewById(R.id.edt_option), "A、示例错选项");
        click(app, options.getChildAt(0).findViewById(R.id.edt_add));
        enter(options.getChildAt(1).findViewById(R.id.edt_option), "B、示例错选项");
        // Clearing the form leaves a single empty option row.
        click(app, form.findViewById(R.id.edit_test_clean)); // start over
        assertEquals(1, options.getChildCount());
        enter(form.findViewById(R.id.edt_test_question), "示例新增题：以下哪一项正确？");
        enter(options.getChildAt(0).findViewById(R.id.edt_option), "A、示例选项甲");
        click(app, options.getChildAt(0).findViewById(R.id.edt_add));
        enter(options.getChildAt(1).findViewById(R.id.edt_option), "B、示例选项乙");
        ((CheckBox) options.getChildAt(1).findViewById(R.id.edt_answer)).setChecked(true); // B is right
        // Adding the question puts a third row in the list before anything is sent.
        click(app, form.findViewById(R.id.edit_test_submit));
        assertEquals(3, lv.getAdapter().getCount());
        Thread.sleep(1600); // the title bar takes one click per 1.5 s
        click(app, edit.findViewById(R.id.titlebar).findViewById(R.id.titlebar_txt_right));
        finishes(app, edit);
        assertEquals("测试题提交成功", ShadowToast.getTextOfLatestToast());
        JsonArray qs = server.store.find("pmParties", "id", 1).getAsJsonArray("questions");
        assertEquals(3, qs.size());
        // The two earlier questions keep their answers, "B" and "A,C".
        assertEquals("B", qs.get(0).getAsJsonObject().get("answer").getAsString()); // the earlier answers are kept
        assertEquals("A,C", qs.get(1).getAsJsonObject().get("answer").getAsString());
        JsonObject added = qs.get(2).getAsJsonObject();
        assertEquals("示例新增题：以下哪一项正确？", added.get("content").getAsString());
        assertEquals("B", added.get("answer").getAsString());
        // The typed "B、" prefix is not part of the stored description: "B、示例选项乙" is kept as
        // "示例选项乙" in opions.
        assertEquals("示例选项乙", added.getAsJsonArray("opions").get(1).getAsJsonObject().get("optionDesc").getAsString());
    }

    @Test
    public void enrolmentClosesOnceAMeetingHasStarted() {
        StubServer server = AppDriver.server();
        // This user (id 300 in the store) is not enrolled in meeting 2, which is under way.
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER); // of branch 2, not enrolled in its meeting under way
        click(app, rowWith(lifeList(app), "示例党课"));
        app.waitFor(MeBranchLifeDetailActivity.class);
        assertEquals("报名", app.text(R.id.bt_submit));
        // The toast count before the tap, so the check below can tell that the tap showed none.
        int toasts = ShadowToast.shownToastCount();
        app.click(R.id.bt_submit);
        app.waitFor(MeBranchLifeDetailActivity.class);
        // The tap shows no toast, stays on the detail screen and stores no row for user 300 in
        // meeting 2.
        assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
        assertNull(party(server, 2, 300));
    }

    @Test
    public void committeeReadsANoticeTurnsItIntoAMeetingAndSendsOneToItsBranches() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(COMMITTEE);
        NotificationActivity list = noticeList(app);
        ListView lv = list.findViewById(R.id.notification_list);
        // The committee has one incoming notice.
        until(app, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        app.step(0);
        NotificationDetailActivity detail = app.waitFor(NotificationDetailActivity.class);
        until(app, () -> "示例上级通知".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        // The notice carries one attachment.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_load)).getAdapter().getItemCount());
        app.click(R.id.titlebar_img_right); // turn it into a meeting
        app.waitFor(CreateMeetingActivity.class);
        // The notice's title and content become the new meeting's title and content.
        assertEquals("示例上级通知", app.text(R.id.et_title));
        assertEquals("示例上级通知的正文，此处为占位文字。", app.text(R.id.et_content));
        // Both screens are closed without creating anything.
        app.current().finish();
        app.waitFor(NotificationDetailActivity.class).finish();

        app.waitFor(NotificationActivity.class);
        Thread.sleep(1600); // the title bar takes one click per 1.5 s
        app.click(R.id.titlebar_img_right);
        AddNotificationActivity add = fillNotice(app, "示例支部通知", "示例支部通知的正文");
        // A notice with no target branch is refused.
        app.click(R.id.add_submit); // no branch chosen
        assertEquals("通知目标不能为空", ShadowToast.getTextOfLatestToast());
        app.click(R.id.add_branch);
        app.waitFor(BranchSpaceMemberInfoActivity.class);
        // Choosing all branches needs a confirmation in the dialog tagged with the picker's name.
        app.click(R.id.ll_all); // every branch under the committee's
        confirm(app, "BranchSpaceMemberInfoActivity");
        app.waitFor(AddNotificationActivity.class);
        assertEquals("下属所有支部", app.text(R.id.tv_all));
        app.click(R.id.tv_file);
        pickImage(app, image());
        app.click(R.id.add_submit);
        finishes(app, add);
        assertEquals("通知发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject n = last(server, "informs");
        assertEquals("示例支部通知", n.get("title").getAsString());
        assertEquals("党课", n.get("lableName").getAsString());
        // The two branches under the committee are stored as the JSON array of strings ["2","3"],
        // with the label from fillNotice and the one image.
        assertEquals("[\"2\",\"3\"]", n.get("receiveBraIds").toString());
        assertEquals(1, n.getAsJsonArray("fileBeanList").size());

        app.waitFor(NotificationActivity.class);
        // The second tab lists sent notices; it must show just the new one.
        app.click(R.id.notification_rd_2); // sent
        until(app, () -> lv.getAdapter().getCount() == 1 && lv.getAdapter().getItem(0) != null
                && "示例支部通知".equals(((Notification) lv.getAdapter().getItem(0)).getTitle()));
    }

    @Test
    public void aNoticeGoesToTheBranchesTickedInTheSearchedBranchPicker() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(COMMITTEE);
        noticeList(app);
        app.click(R.id.titlebar_img_right);
        AddNotificationActivity add = fillNotice(app, "只给第二党支部的通知", "正文");
        app.click(R.id.add_branch);
        BranchSpaceMemberInfoActivity picker = app.waitFor(BranchSpaceMemberInfoActivity.class);
        RecyclerView tree = picker.findViewById(R.id.rv_branch);
        // The branch tree starts with one top entry; searching lists two branches.
        until(app, () -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 1);
        type(picker, R.id.et_search, "党支部");
        app.step(0);
        assertEquals(2, tree.getAdapter().getItemCount());
        // tick both found branches, then untick the first
        click(app, row(tree, 0));
        click(app, row(tree, 1));
        click(app, row(tree, 0));
        assertFalse(row(tree, 0).findViewById(R.id.iv_choice).isSelected());
        assertTrue(row(tree, 1).findViewById(R.id.iv_choice).isSelected());
        app.click(R.id.titlebar_txt_right);
        app.waitFor(AddNotificationActivity.class);
        app.click(R.id.add_submit);
        finishes(app, add);
        // Only the branch left ticked is a target, so receiveBraIds is ["3"].
        assertEquals("[\"3\"]", last(server, "informs").get("receiveBraIds").toString());
    }

    @Test
    public void scanningAnUnknownCodeOrAMeetingNotYetStartedDoesNotSignIn() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.rl_sign);
        ScanQRCodeActivity scan = app.waitFor(ScanQRCodeActivity.class);
        ZXingView camera = scan.findViewById(R.id.zx_view);
        camera.setPreviewBitmap(QRCodeEncoder.syncEncodeQRCode("示例", 300, Color.BLACK, null));
        // A code that is not a meeting id is refused as invalid.
        until(app, () -> "签到失败.无效的签到二维码".equals(ShadowToast.getTextOfLatestToast()));
        camera.setPreviewBitmap(QRCodeEncoder.syncEncodeQRCode("3", 300, Color.BLACK, null)); // 示例党小组会, in 2099
        until(app, () -> "签到失败.活动尚未开始，暂不能签到".equals(ShadowToast.getTextOfLatestToast()));
        // Refused codes keep the scanner open and store no sign-in row.
        assertFalse(scan.isFinishing());
        assertNull(party(server, 3, 2));
        scan.finish(); // ends the scanner's retries, so that no late answer reaches the next test
        app.run(500);
    }

    @Test
    public void aMeetingWithMissingOrWrongFieldsIsNotCreated() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER);
        meetingList(app);
        app.click(R.id.titlebar_img_right);
        CreateMeetingActivity create = app.waitFor(CreateMeetingActivity.class);
        app.click(R.id.create_submit);
        // An empty title is the first thing refused.
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_title, "示例活动");
        app.click(R.id.tv_title);
        app.waitFor(ChoiceTitleActivity.class);
        // Choosing the activity type makes people optional, so the confirmation below appears.
        app.click(R.id.rb_activity);
        app.click(R.id.titlebar_txt_right);
        app.waitFor(CreateMeetingActivity.class);
        app.click(R.id.ll_start);
        pickTime(app, 2020, 9, 1, 11, 0);
        app.click(R.id.ll_end);
        pickTime(app, 2020, 9, 1, 9, 0); // ends before it starts
        type(create, R.id.et_resPerson, "孙七");
        type(create, R.id.et_phone, "1380000");
        app.click(R.id.create_submit);
        // A seven-digit phone number is refused.
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_phone, "13800000300");
        type(create, R.id.et_location, "示例路2号");
        type(create, R.id.et_content, "示例活动的简介");
        app.click(R.id.create_submit);
        // Without a label, the form is refused.
        assertEquals("会议/活动标签不能为空", ShadowToast.getTextOfLatestToast());
        app.click(R.id.create_label);
        ListView labels = app.waitFor(ChoiceActivity.class).findViewById(R.id.choice_list);
        until(app, () -> labels.getAdapter() != null && labels.getAdapter().getCount() == 4);
        click(app, labels.getAdapter().getView(0, null, labels));
        app.waitFor(CreateMeetingActivity.class);
        int before = server.store.table("pmParties").size();
        app.click(R.id.create_submit);
        confirm(app, MEETING_TAG); // an activity without people: create anyway
        // Times that end before they start are reported only after the confirmation; no meeting is
        // added and the form stays open.
        until(app, () -> "结束时间须晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.store.table("pmParties").size());
        assertFalse(create.isFinishing());
    }

    @Test
    public void minutesCannotBeAddedTenDaysAfterAMeetingThatHasNone() {
        StubServer server = AppDriver.server();
        // Removes meeting 1's minutes, so it is a finished meeting without minutes.
        server.store.find("pmParties", "id", 1).remove("recordContent");
        AppDriver app = AppDriver.startAs(BRANCH_MANAGER);
        ListView lv = meetingList(app);
        click(app, item(lv, OVER_HERE, R.id.ac_set_item_record));
        app.run(300);
        // Tapping record on that meeting opens no screen, while the upcoming meeting opens the
        // upload screen.
        assertTrue(app.current() instanceof AcSetListActivity);
        click(app, item(lv, UPCOMING, R.id.ac_set_item_record));
        app.waitFor(UploadMeettingRecordActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** The branch committee member's manager view → 支部活动 → 组织生活 (meetings of branch 2, latest first). */
    private static ListView meetingList(AppDriver app) {
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.rl_nickname);
        app.waitFor(ManageMainActivity.class);
        // Tile 2 of the manager view opens the meeting list, which must have rows before it is
        // returned.
        app.click(R.id.branch_ac_btn2);
        ListView lv = app.waitFor(AcSetListActivity.class).findViewById(R.id.listview_list);
        until(app, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    /** The committee member's manager view → 通知 (the notice list). */
    private static NotificationActivity noticeList(AppDriver app) {
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.rl_nickname);
        app.waitFor(ManageMainActivity.class);
        // Tile 1 of the manager view opens the notice list.
        app.click(R.id.branch_ac_btn1);
        return app.waitFor(NotificationActivity.class);
    }

    /** On the new-notice form: types the title and content and picks the label 党课. */
    private static AddNotificationActivity fillNotice(AppDriver app, String title, String content) {
        AddNotificationActivity add = app.waitFor(AddNotificationActivity.class);
        type(add, R.id.add_ntf_title, title);
        type(add, R.id.add_ntf_content, content);
        app.click(R.id.add_label);
        ListView labels = app.waitFor(ChoiceActivity.class).findViewById(R.id.choice_list);
        until(app, () -> labels.getAdapter() != null && labels.getAdapter().getCount() == 4);
        // Row 3 of the four labels.
        click(app, labels.getAdapter().getView(3, null, labels)); // 党课
        app.waitFor(AddNotificationActivity.class);
        return add;
    }

    /** A view of a row of a ListView (the adapter's own view with its listeners). */
    private static View item(ListView lv, int pos, int id) {
        // The row is built anew by the adapter with no convertView, so it carries the adapter's
        // listeners.
        return lv.getAdapter().getView(pos, null, lv).findViewById(id);
    }

    /** Types into a field of the question form (it records what is typed into the field that has the focus). */
    private static void enter(EditText field, String text) {
        // Calls the focus listener first with hasFocus true, so the form records the text against
        // this field.
        field.getOnFocusChangeListener().onFocusChange(field, true);
        field.setText(text);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Sets the wheels of the date-time picker now shown and confirms. */
    private static void pickTime(AppDriver app, int... values) {
        // The latest dialog must be the picker and still be showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        collect(d.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Wheels are filled in view-tree order; five values set the first five wheels and any
        // others keep their values.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        List<TextView> texts = new ArrayList<>();
        collect(d.getWindow().getDecorView(), TextView.class, texts);
        // Taps every TextView whose text is the confirm label.
        for (TextView t : texts) if ("确定".contentEquals(t.getText())) t.performClick();
        app.step(0);
    }

    private static <T extends View> void collect(View v, Class<T> cls, List<T> out) {
        // Depth-first, pre-order, including v itself.
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
    }

    /** Answers the upload choice dialog with 相册 and the picker with the given image. */
    private static void pickImage(AppDriver app, File img) {
        // Item 1 of the latest alert dialog is the album choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        app.step(0);
        ShadowActivity.IntentForResult pick = shadowOf(app.current()).getNextStartedActivityForResult();
        // Answers the intent the screen started for a result with RESULT_OK and the file's Uri,
        // then runs the posted work.
        shadowOf(app.current()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        app.step(0);
    }

    /** A photo on the phone (a copy of a seed image). */
    private static File image() throws IOException {
        File f = File.createTempFile("photo", ".png");
        f.deleteOnExit();
        // REPLACE_EXISTING is needed because createTempFile has already made the file; without it,
        // Files.copy throws FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/server/files/template/1.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    private static JsonObject last(StubServer server, String table) {
        List<JsonObject> rows = server.store.table(table);
        // The newest row is the last one appended; an empty table throws
        // IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    /** Home of the member → My branch → sub-tab 2 (organisation life), once its list is loaded. */
    private static RecyclerView lifeList(AppDriver app) {
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_3);
        app.click(R.id.rb_me_branch_two);
        // 300 ms lets the sub-tab's list appear.
        app.run(300);
        // A one-element array lets the lambda store the view it finds on each poll, since the
        // current screen may change while waiting.
        RecyclerView[] rv = new RecyclerView[1];
        until(app, () -> (rv[0] = app.current().findViewById(R.id.rv_life)) != null && rv[0].getAdapter() != null
                && rv[0].getAdapter().getItemCount() > 0);
        return rv[0];
    }

    /** The row view at a position of a list, laid out when needed. */
    static View row(RecyclerView rv, int pos) {
        // Rows not laid out yet have no holder; the list is then measured at width 1080 and up to
        // 20000 high so all rows fit, and laid out at that height.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        return h.itemView;
    }

    /** Runs the app until the screen closes. */
    private static void finishes(AppDriver app, Activity a) {
        // Polls until the activity is finishing, with the same 10 s limit and toast report.
        until(app, a::isFinishing);
    }

    /** Runs the app until the condition holds; on a time-out tells the last toast. */
    private static void until(AppDriver app, BooleanSupplier condition) {
        try {
            // Polls for up to 10 s; a time-out is rethrown with the last toast and the original
            // error as cause.
            app.runUntil(condition, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** The row of a list that shows the text. */
    private static View rowWith(RecyclerView rv, String text) {
        // Returns the first row with a TextView whose text matches exactly; row() lays the list
        // out when needed.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            collect(row(rv, i), TextView.class, texts);
            for (TextView t : texts) if (text.contentEquals(t.getText())) return row(rv, i);
        }
        throw new AssertionError("no row " + text);
    }

    static void click(AppDriver app, View v) {
        // Fails when no click listener handled the tap, then runs the posted work.
        assertTrue(v.performClick());
        app.step(0);
    }

    /** The k-th option view of the i-th question of a test list. */
    private static View option(ListView lv, int i, int k) {
        // Each call builds a fresh question view; a single-choice question has a radio group and a
        // multiple-choice one has a checkbox group.
        ViewGroup q = (ViewGroup) lv.getAdapter().getView(i, null, lv);
        ViewGroup group = q.findViewById(R.id.qs_rdg_group);
        if (group == null) group = q.findViewById(R.id.qs_ckg_group);
        return group.getChildAt(k);
    }

    /** Answers the app's MessageDialog of the given tag with its confirm button. */
    static void confirm(AppDriver app, String tag) {
        AppCompatActivity a = (AppCompatActivity) app.current();
        // Waits up to 5 s for the dialog fragment with the tag, then taps its confirm button.
        app.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        ((DialogFragment) f).getDialog().findViewById(R.id.tv_msg_confirm).performClick();
        app.step(0);
    }

    /** The member's state row of a meeting in the server's store (null when there is none). */
    static JsonObject party(StubServer server, int partyId, int userId) {
        // Linear scan of pmPartyUsers matching both ids as numbers; the first match is returned.
        for (JsonObject r : server.store.table("pmPartyUsers")) {
            if (r.get("partyId").getAsInt() == partyId && r.get("userId").getAsInt() == userId) return r;
        }
        return null;
    }
}
