/*
 * Drives the app end to end under Robolectric against a stub server to check the service-centre
 * flows for messages to the organisation and for snapshots. Each test takes the stub server from
 * AppDriver, logs in as a seeded user and moves through screens by clicking view ids. It then
 * checks both the toasts the screens show and the rows the server's store holds afterwards. Forms
 * are first submitted incomplete to show that each check fires and adds no row; then a valid
 * submit is run until the screen finishes. Shared helpers lay out RecyclerView rows, answer the
 * image picker and wait out the screens' double-click guard, which runs on the real clock.
 */
package iss.com.party_member_pro.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import iss.com.party_member_pro.AppDriver;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.BranchSpaceMemberInfoActivity;
import iss.com.party_member_pro.activity.manager.CreateServiceActivity;
import iss.com.party_member_pro.activity.manager.FeedBackListActivity;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.manager.MessageListActivity;
import iss.com.party_member_pro.activity.manager.MessageListDetailActivity;
import iss.com.party_member_pro.activity.manager.ServiceAuditOpposeActivity;
import iss.com.party_member_pro.activity.manager.SnapPushActivity;
import iss.com.party_member_pro.activity.ordinary.SendMessageActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.activity.party_member.take_pic.UpLoadEventActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages to the organisation and their replies, snapshots (stubs/server/seed/volunteer.json). */
@RunWith(RobolectricTestRunner.class)
public class MassJobsTest {
    /** A branch committee member (role 3, branch 2) who switches to the manager view. */
    static final String COMMITTEE = "13800000400";

    /**
     * A member writes a message from the service centre. Two incomplete submits must each be
     * refused with their own toast and leave the store unchanged; a complete submit must then
     * store the message with the member's sender and branch ids.
     */
    @Test
    public void memberSendsAMessageToTheOrganisation() {
        StubServer server = AppDriver.server();
        AppDriver app = serviceCentre(AppDriver.MEMBER);
        app.click(R.id.serv_center_btn4);
        app.waitFor(MessageListActivity.class);
        app.click(R.id.titlebar_img_right);
        SendMessageActivity send = app.waitFor(SendMessageActivity.class);
        // The count is read only after the send screen is open, so the equality checked later
        // shows that the refused submits wrote nothing.
        int before = server.store.table("masses").size();

        // With the title still empty and a message typed, the title check is the one that fires.
        type(send, R.id.message_msg, "希望增加夜间照明");
        app.click(R.id.titlebar_txt_right);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(send, R.id.message_title, "夜间照明不足");
        // The message is cleared so that, with the title now filled, the submit reaches the
        // content check.
        type(send, R.id.message_msg, "");
        app.click(R.id.titlebar_txt_right);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.table("masses").size());

        type(send, R.id.message_name, "张三");
        type(send, R.id.message_msg, "希望增加夜间照明");
        app.click(R.id.titlebar_txt_right);
        // The successful submit closes the screen, so the test runs the app until it is finishing,
        // with a limit of 10000, and only then reads the toast and the store.
        app.runUntil(send::isFinishing, 10000);
        assertEquals("提交成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        JsonObject m = last(server, "masses");
        assertEquals("夜间照明不足", m.get("sendTitle").getAsString());
        // Both ids come out as 2 for this member's login, and the server records them with the new
        // row.
        assertEquals("2", m.get("senderId").getAsString());
        assertEquals("2", m.get("braId").getAsString());
    }

    @Test
    public void memberReadsTheReplyToTheirMessageAndDeletesIt() {
        StubServer server = AppDriver.server();
        AppDriver app = serviceCentre(AppDriver.MEMBER);
        app.click(R.id.serv_center_btn4);
        MessageListActivity list = app.waitFor(MessageListActivity.class);
        ListView lv = list.findViewById(R.id.listview_list);
        // The list loads asynchronously, so the test waits for an adapter that holds both of the
        // member's seed messages.
        app.runUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 10000);
        itemClick(app, lv, 1); // the older one, already replied
        MessageListDetailActivity detail = app.waitFor(MessageListDetailActivity.class);
        // The detail screen fills its fields after a server answer, so the test polls until the
        // expected title appears.
        app.runUntil(() -> "小区路灯损坏".equals(app.text(R.id.tv_title)), 10000);
        assertEquals("已联系物业维修", app.text(R.id.tv_replay));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_replay).getVisibility());
        // For a member, the reply block is shown and the reply/release block stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_replay_release).getVisibility());

        app.click(R.id.titlebar_img_right); // delete: back on the list, a refresh no longer shows it
        app.runUntil(detail::isFinishing, 10000);
        // The delete on the detail screen removes row 401 from the server's store.
        assertNull(server.store.find("masses", "id", 401));
        app.waitFor(MessageListActivity.class);
        ((SpringView) list.findViewById(R.id.springview)).callFresh();
        app.runUntil(() -> lv.getAdapter().getCount() == 1, 10000);
    }

    @Test
    public void memberPostsASnapshotWithAPhoto() throws IOException {
        StubServer server = AppDriver.server();
        AppDriver app = serviceCentre(AppDriver.MEMBER);
        app.click(R.id.serv_center_btn5);
        SnapPushActivity snaps = app.waitFor(SnapPushActivity.class);
        RecyclerView rv = snaps.findViewById(R.id.rv_list);
        // Two existing snapshots must be listed before a new one is posted.
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 10000);
        app.click(R.id.titlebar_img_right);
        UpLoadEventActivity up = app.waitFor(UpLoadEventActivity.class);
        int before = server.store.table("instashots").size();

        type(up, R.id.et_content, "社区新添宣传栏");
        app.click(R.id.bt_submit);
        // Text alone is refused; the upload needs at least one material file.
        assertEquals("材料文件不能为空", ShadowToast.getTextOfLatestToast());
        RecyclerView files = up.findViewById(R.id.rv_file);
        // Row 0 of the file list carries the add button that opens the choice dialog answered by
        // pickImage.
        click(app, row(files, 0).findViewById(R.id.iv_add));
        pickImage(app, image());
        // After one image is picked, the file list holds two rows.
        assertEquals(2, files.getAdapter().getItemCount());
        // Needed because bt_submit was clicked less than 1.5 s earlier; without the pause, the
        // second click would be ignored.
        pause();
        app.click(R.id.bt_submit);
        app.runUntil(up::isFinishing, 10000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.store.table("instashots").size());
        JsonObject saved = last(server, "instashots");
        assertEquals("社区新添宣传栏", saved.get("content").getAsString());
        assertEquals("2", saved.get("braId").getAsString());
        String url = saved.getAsJsonArray("fileList").get(0).getAsJsonObject().get("url").getAsString();
        // The url stored with the snapshot is resolved under the server's upload directory and
        // must name a real file, which proves the photo bytes were sent.
        assertTrue(Files.isRegularFile(server.uploads.resolve(url)));
    }

    @Test
    public void committeeRepliesToFeedbackAndTurnsItIntoAService() {
        StubServer server = AppDriver.server();
        AppDriver app = asCommittee();
        // Tile 2 of the supervision tab opens the feedback list.
        FeedBackListActivity feedback = (FeedBackListActivity) supervise(app, 2, FeedBackListActivity.class);
        ListView lv = feedback.findViewById(R.id.listview_list);
        app.runUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 10000); // branch 2 only
        itemClick(app, lv, 0);
        MessageListDetailActivity detail = app.waitFor(MessageListDetailActivity.class);
        app.runUntil(() -> "楼道堆放杂物".equals(app.text(R.id.tv_title)), 10000);
        // Unlike the member's view, the committee sees the reply/release block.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_replay_release).getVisibility());

        app.click(R.id.bt_replay);
        ServiceAuditOpposeActivity box = app.waitFor(ServiceAuditOpposeActivity.class);
        app.click(R.id.titlebar_txt_right);
        // An empty reply is refused before anything is sent.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        type(box, R.id.et_cause, "已通知物业清理");
        app.click(R.id.titlebar_txt_right);
        app.waitFor(MessageListDetailActivity.class);
        // The reply box closes back to the detail screen, and the success toast may arrive later,
        // so the test waits for it.
        app.runUntil(() -> "处理完成".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject m = server.store.find("masses", "id", 402);
        assertEquals("已通知物业清理", m.get("replyContent").getAsString());
        // A reply sets stauts to "1"; the inspector test shows "0" for an unanswered message.
        assertEquals("1", m.get("stauts").getAsString());

        pause(); // the screen ignores a second click within 1.5 s
        app.click(R.id.bt_release);
        CreateServiceActivity create = app.waitFor(CreateServiceActivity.class);
        assertEquals("楼道堆放杂物", ((EditText) create.findViewById(R.id.et_title)).getText().toString());
        // The service form is prefilled with the message's title and content.
        assertEquals("三号楼楼道堆放杂物影响通行", ((EditText) create.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void committeePushesAndDeletesSnapshots() {
        StubServer server = AppDriver.server();
        AppDriver app = asCommittee();
        // Tile 3 of the supervision tab opens the snapshot list.
        SnapPushActivity snaps = (SnapPushActivity) supervise(app, 3, SnapPushActivity.class);
        RecyclerView rv = snaps.findViewById(R.id.rv_list);
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 10000); // branch 2 only

        click(app, row(rv, 0).findViewById(R.id.iv_push));
        app.runUntil(() -> "推送成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Row 0 of the list is snapshot 401; pushing it sets its pushMark to 1 in the store.
        assertEquals(1, server.store.find("instashots", "id", 401).get("pushMark").getAsInt());

        click(app, row(rv, 1).findViewById(R.id.iv_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The delete icon opens a confirmation dialog; tv_ensure is its confirm view.
        ask.findViewById(R.id.tv_ensure).performClick();
        app.runUntil(() -> rv.getAdapter().getItemCount() == 1, 10000);
        assertNull(server.store.find("instashots", "id", 402));
    }

    @Test
    public void inspectorReadsFeedbackOfTheBranchesBelowButCannotReply() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MANAGER);
        app.waitFor(BranchSpaceMemberInfoActivity.class).finish(); // inspects the own (top) branch
        app.waitFor(ManageMainActivity.class);
        FeedBackListActivity feedback = (FeedBackListActivity) supervise(app, 2, FeedBackListActivity.class);
        ListView lv = feedback.findViewById(R.id.listview_list);
        // The inspector sees three messages across the branches below; the committee saw only
        // branch 2's two.
        app.runUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3, 10000);
        itemClick(app, lv, 1); // 402 of branch 2
        MessageListDetailActivity detail = app.waitFor(MessageListDetailActivity.class);
        app.runUntil(() -> "楼道堆放杂物".equals(app.text(R.id.tv_title)), 10000);
        app.click(R.id.bt_replay);
        assertEquals(detail.getString(R.string.inspect_notice), ShadowToast.getTextOfLatestToast());
        // After a short run the app is still on the detail screen, so the refused reply opened no
        // reply box.
        app.run(300);
        assertTrue(app.current() instanceof MessageListDetailActivity);
        // The refusal leaves the message unanswered in the store.
        assertEquals("0", server.store.find("masses", "id", 402).get("stauts").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    private static AppDriver serviceCentre(String user) {
        // Starts as the given user and switches the member home to the tab holding the
        // service-centre buttons.
        AppDriver app = AppDriver.startAs(user);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_2);
        return app;
    }

    /** Logs in as the committee member and switches to the manager view (side menu, nickname row). */
    static AppDriver asCommittee() {
        // The nickname row in the side menu switches this user to the manager view.
        AppDriver app = AppDriver.startAs(COMMITTEE);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.rl_nickname);
        app.waitFor(ManageMainActivity.class);
        return app;
    }

    /** A tile of the manager's supervision tab. */
    private static Activity supervise(AppDriver app, int tile, Class<? extends Activity> screen) {
        // Opens the supervision tab, then waits up to 5000 for the tile list to hold index tile
        // (count > tile) before clicking that row.
        app.click(R.id.member_main_rd_2);
        RecyclerView tiles = app.current().findViewById(R.id.rv_running);
        app.runUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > tile, 5000);
        click(app, row(tiles, tile));
        return app.waitFor(screen);
    }

    /** Answers the upload screens' choice dialog with 相册 and the picker with the given image. */
    static void pickImage(AppDriver app, File img) {
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 of the choice dialog is the album option. step(0) runs the posted work that
        // starts the picker.
        shadowOf(choice).clickOnItem(1);
        app.step(0);
        // The picker is expected as a GET_CONTENT request for a result; the test answers it with
        // RESULT_OK and a file URI of the image, then steps once more so the screen handles the
        // result.
        ShadowActivity.IntentForResult pick = shadowOf(app.current()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(app.current()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        app.step(0);
    }

    /** Waits out the screens' guard against double clicks (1.5 s of the real clock). */
    static void pause() {
        try {
            // 1600 ms gives a margin over the 1.5 s guard. An interrupt is re-flagged on the
            // thread rather than swallowed.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A picture on the device (a copy of a seed image). */
    static File image() throws IOException {
        // createTempFile already makes an empty file, so the copy needs REPLACE_EXISTING.
        // deleteOnExit removes the copy when the test JVM ends.
        File f = File.createTempFile("photo", ".png");
        f.deleteOnExit();
        Files.copy(Paths.get("stubs/server/files/file/news/cover.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /**
     * Sets the field's text directly, without key events or focus changes.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Takes the last row of the table, which the tests treat as the newest one. An empty table
     * throws IndexOutOfBoundsException.
     */
    static JsonObject last(StubServer server, String table) {
        List<JsonObject> rows = server.store.table(table);
        return rows.get(rows.size() - 1);
    }

    static void itemClick(AppDriver app, ListView lv, int pos) {
        // Builds a fresh row view from the adapter and passes pos as both position and id to the
        // item-click listener, then steps so the started screen is handled.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        app.step(0);
    }

    /** The row view at a position of a list, laid out when needed. */
    static View row(RecyclerView rv, int pos) {
        // A holder exists only for bound rows. If the list was never laid out, it is measured at
        // an exact 1080 width and up to 20000 high so that rows fit and get bound. A position
        // outside the list still yields null and fails on itemView.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        return h.itemView;
    }

    static void click(AppDriver app, View v) {
        // performClick returns true only when a click listener was attached, so the assertion also
        // proves the view is wired.
        assertTrue(v.performClick());
        app.step(0);
    }
}
