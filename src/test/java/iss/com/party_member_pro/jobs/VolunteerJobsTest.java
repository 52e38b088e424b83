/*
 * End-to-end Robolectric tests of the volunteer-service flows, driven through AppDriver against a
 * StubServer whose seeded store is checked after each action. Member tests cover filtering,
 * claiming, liking, commenting, reporting completion proof, viewing results and the personal task
 * counter. Committee and inspector tests cover publishing, managing, confirming proofs, auditing,
 * editing, deleting and rejecting. Each test calls AppDriver.server() before logging in, clicks
 * through screens, and waits with runUntil for asynchronous loads or toasts. Row positions such as
 * DONE, JOINED and FREE rely on the seed order, so changing the seed data shifts them.
 */
package iss.com.party_member_pro.jobs;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import iss.com.party_member_pro.AppDriver;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.AuditRecordActivity;
import iss.com.party_member_pro.activity.manager.BranchSpaceMemberInfoActivity;
import iss.com.party_member_pro.activity.manager.ConfirmRecordActivity;
import iss.com.party_member_pro.activity.manager.CreateServiceActivity;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.manager.MeReleaseActivity;
import iss.com.party_member_pro.activity.manager.ResultConfirmActivity;
import iss.com.party_member_pro.activity.manager.ServiceAuditActivity;
import iss.com.party_member_pro.activity.manager.ServiceAuditOpposeActivity;
import iss.com.party_member_pro.activity.manager.TreeActivity;
import iss.com.party_member_pro.activity.manager.UpdateServiceActivity;
import iss.com.party_member_pro.activity.manager.VolInspectActivity;
import iss.com.party_member_pro.activity.manager.VolunServiceActivity;
import iss.com.party_member_pro.activity.party_member.MaterialReportActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchServiceDetailActivity;
import iss.com.party_member_pro.activity.party_member.MeTaskActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.activity.party_member.VolResultActivity;
import iss.com.party_member_pro.activity.party_member.VolResultConfirmActivity;
import iss.com.party_member_pro.fragment.TaskVolServiceFragment;
import iss.com.party_member_pro.fragment.manager.ResultConfirmFragment;
import iss.com.party_member_pro.fragment.party_member.VolResultConfirmFragment;
import iss.com.party_member_pro.fragment.party_member.VolResultFragment;
import stubserver.StubServer;

import static iss.com.party_member_pro.jobs.MassJobsTest.asCommittee;
import static iss.com.party_member_pro.jobs.MassJobsTest.click;
import static iss.com.party_member_pro.jobs.MassJobsTest.image;
import static iss.com.party_member_pro.jobs.MassJobsTest.last;
import static iss.com.party_member_pro.jobs.MassJobsTest.pause;
import static iss.com.party_member_pro.jobs.MassJobsTest.pickImage;
import static iss.com.party_member_pro.jobs.MassJobsTest.row;
import static iss.com.party_member_pro.jobs.MassJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Volunteer services (stubs/server/seed/volunteer.json): tasks 401 (personal, free), 402 (collective, joined), 403 (done),
 * 404 (proof to confirm) approved in branch 2, 405 awaiting audit; all published by the committee member.
 */
@RunWith(RobolectricTestRunner.class)
public class VolunteerJobsTest {
    /** The member's task list, latest first: 404, 403, 402, 401. */
    private static final int DONE = 1, JOINED = 2, FREE = 3;

    /**
     * Checks that the status and type filters narrow the member's list, then claims the one
     * personal task and checks both the row and the stored join.
     */
    @Test
    public void memberFiltersAndClaimsATask() {
        // The server handle is taken before the app starts, so later assertions read the same
        // store the app writes to.
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        // Four rows are 401 to 404; 405 still awaits audit and never reaches the member's list.
        RecyclerView rv = taskList(app, 4);

        // rl_two opens the status popup, whose rows sit in a separate window, so windowView is
        // used rather than the activity.
        app.click(R.id.rl_two);
        click(app, row((RecyclerView) windowView(R.id.rv_popup_volun), 5)); // 已完成
        // Polling is needed because the filtered list reloads asynchronously; one row left means
        // only task 403 matched.
        app.runUntil(() -> rv.getAdapter().getItemCount() == 1, 10000);
        assertEquals("图书整理志愿活动", text(row(rv, 0), R.id.tv_title));
        pause();
        app.click(R.id.rl_two);
        // The status filter is reset first, so the type filter that follows is not combined with
        // the earlier status choice.
        click(app, row((RecyclerView) windowView(R.id.rv_popup_volun), 0)); // 全部状态
        pause();
        app.click(R.id.rl_one);
        click(app, row((RecyclerView) windowView(R.id.rv_popup_volun), 1)); // 个人任务
        // With only the type filter active, the personal task 401 is the single match.
        app.runUntil(() -> rv.getAdapter().getItemCount() == 1, 10000);
        assertEquals("社区环境清扫", text(row(rv, 0), R.id.tv_title));

        assertEquals("认领", text(row(rv, 0), R.id.tv_apply));
        // Claiming is done from the row's own button, so the list stays in place and its row can
        // be re-read afterwards.
        click(app, row(rv, 0).findViewById(R.id.tv_apply));
        app.runUntil(() -> "认领成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The member is user 2 in every assertion of this class; exactly one join row must exist
        // for that user and task 401.
        assertTrue(server.store.where("volJoins", j -> j.get("volId").getAsInt() == 401 && j.get("userId").getAsInt() == 2).size() == 1);
        // After a successful claim the same button switches to the material-upload action, and the
        // claimed count rises from 0 to 1.
        assertEquals("上传材料", text(row(rv, 0), R.id.tv_apply));
        assertEquals("1", text(row(rv, 0), R.id.tv_num));
    }

    /**
     * Likes and comments on the done task 403 from its detail screen, checking the counters on
     * screen and the stored likes and comments.
     */
    @Test
    public void memberLikesAndCommentsOnADoneTask() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        // DONE is index 1 in the list order 404, 403, 402, 401, so this opens task 403.
        click(app, row(taskList(app, 4), DONE));
        app.waitFor(MeBranchServiceDetailActivity.class);
        View bar = app.current().findViewById(R.id.rl_comment); // the list's rows use the same ids
        // The seed gives task 403 one comment and one like, so the counters must load to 1 before
        // the like is clicked.
        app.runUntil(() -> "评论(1)".equals(text(bar, R.id.tv_comment)) && "1".equals(text(bar, R.id.tv_like)), 10000);

        click(app, bar.findViewById(R.id.tv_like));
        app.runUntil(() -> "2".equals(text(bar, R.id.tv_like)), 10000);
        // A single like by the member raises the stored likes array from one entry to two,
        // matching the on-screen count.
        assertEquals(2, server.store.find("vols", "id", 403).getAsJsonArray("likes").size());

        pause();
        // Tapping the comment bar opens a comment input outside the activity's view tree, which
        // windowView finds across all windows.
        click(app, bar);
        ((TextView) windowView(R.id.et_comment_content)).setText("向志愿者学习");
        windowView(R.id.tv_comment_send).performClick();
        app.runUntil(() -> "评论(2)".equals(text(bar, R.id.tv_comment)), 10000);
        // last() returns the newest row of the table, so the comment just sent is checked for its
        // text, target task 403 and author 2.
        JsonObject c = last(server, "volComments");
        assertEquals("向志愿者学习", c.get("comment").getAsString());
        assertEquals(403, c.get("pid").getAsInt());
        assertEquals(2, c.get("userId").getAsInt());
    }

    /**
     * Uploads completion proof for the joined task 402, first without an image to show the
     * client-side refusal and then with one.
     */
    @Test
    public void memberReportsCompletionMaterial() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        RecyclerView rv = taskList(app, 4);
        // JOINED is index 2, task 402, which the member has already joined, so its button offers
        // the material upload.
        assertEquals("上传材料", text(row(rv, JOINED), R.id.tv_apply));
        click(app, row(rv, JOINED).findViewById(R.id.tv_apply));
        MaterialReportActivity report = app.waitFor(MaterialReportActivity.class);

        type(report, R.id.et_share, "陪老人读报两小时");
        app.click(R.id.bt_submit);
        // The missing image is caught before any request: the toast appears at once and no proof
        // for 402 is stored.
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.where("volProves", p -> p.get("activeId").getAsInt() == 402).isEmpty());

        // Row 0 of the image grid is the add tile; pickImage then supplies a test image to the
        // picker.
        click(app, row(report.findViewById(R.id.rv_img), 0).findViewById(R.id.iv_add));
        pickImage(app, image());
        app.click(R.id.bt_submit);
        // The report screen finishes itself once the upload succeeds, which is the signal that the
        // server has answered.
        app.runUntil(report::isFinishing, 10000);
        assertEquals("记录上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject proof = last(server, "volProves");
        assertEquals(402, proof.get("activeId").getAsInt());
        assertEquals("陪老人读报两小时", proof.get("content").getAsString());
        assertEquals("WAIT", proof.get("status").getAsString());
        // The stored image name must resolve to a real file under the server's uploads folder,
        // proving the bytes were sent and not only the name.
        assertTrue(Files.isRegularFile(server.uploads.resolve(proof.getAsJsonArray("imgs").get(0).getAsString())));
        app.waitFor(PartyMainActivity.class);
        // Runs the app briefly so the list has reloaded before the row's bottom bar is checked.
        app.run(300);
        assertEquals(View.GONE, row(rv, JOINED).findViewById(R.id.ll_bottom).getVisibility()); // now waiting for review
    }

    /**
     * Opens task 403's results tab and the one seeded result, checking its content and author.
     */
    @Test
    public void memberViewsTheResultsOfATask() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        click(app, row(taskList(app, 4), DONE));
        MeBranchServiceDetailActivity detail = app.waitFor(MeBranchServiceDetailActivity.class);
        app.click(R.id.rb_two);
        // fragmentView is needed because the detail pages share the rv_list id; the adapter stays
        // null until the results load.
        RecyclerView results = fragmentView(detail, VolResultFragment.class, R.id.rv_list);
        app.runUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1, 10000);
        click(app, row(results, 0));
        app.waitFor(VolResultActivity.class);
        app.runUntil(() -> "整理图书两百余册".equals(app.text(R.id.tv_content)), 10000);
        assertEquals("张三", app.text(R.id.tv_name));
    }

    /**
     * Publishes a new collective service as the committee member, including images, a time range
     * and a staff list chosen in the tree picker.
     */
    @Test
    public void committeePublishesAService() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = volunteerService();
        app.click(R.id.titlebar_txt_right);
        CreateServiceActivity create = app.waitFor(CreateServiceActivity.class);
        // The size is read before submitting, so the later +1 check works whatever the seed holds.
        int before = server.store.table("vols").size();
        type(create, R.id.et_title, "义务清扫街道");
        type(create, R.id.et_content, "清扫示例街道两侧");
        type(create, R.id.et_location, "示例街道");
        type(create, R.id.et_num, "5");
        type(create, R.id.et_integral, "6");
        // The start time is confirmed in the current year and the end one year later, so the
        // stored end date compares lexically greater than the start.
        app.click(R.id.ll_start);
        pickTime(app, 0);
        pause();
        app.click(R.id.ll_end);
        pickTime(app, 1);
        pause();
        // Submitting before any image is chosen is refused with a toast, which the test checks
        // first.
        app.click(R.id.titlebar_txt_right);
        assertEquals("必须上传图片", ShadowToast.getTextOfLatestToast());

        click(app, row(create.findViewById(R.id.rv_img), 0).findViewById(R.id.iv_add));
        pickImage(app, image());
        pause();
        // The staff picker is a separate activity that returns its selection to the form when
        // confirmed.
        app.click(R.id.tv_staff); // staff: the branch's people, from the tree picker
        TreeActivity tree = app.waitFor(TreeActivity.class);
        RecyclerView branches = tree.findViewById(R.id.rv_list);
        app.runUntil(() -> branches.getAdapter() != null && branches.getAdapter().getItemCount() == 1, 10000);
        // The first click on the branch fetches its members and the second expands them; the pause
        // between lets the fetch finish.
        click(app, row(branches, 0)); // fetches the members
        app.run(1000);
        click(app, row(branches, 0)); // shows them
        RecyclerView people = row(branches, 0).findViewById(R.id.rv_user);
        app.runUntil(() -> people.getAdapter() != null && people.getAdapter().getItemCount() >= 2, 10000);
        // One member is picked individually before the whole branch is chosen, to check the branch
        // choice does not add that member twice.
        for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
            if ("张三".equals(text(row(people, i), R.id.tv_name))) click(app, row(people, i));
        }
        click(app, row(branches, 0).findViewById(R.id.iv_choice)); // then the whole branch
        // The member count is captured once the branch is selected; both the form's staff list and
        // the stored voDetails must equal it.
        int all = people.getAdapter().getItemCount();
        app.click(R.id.titlebar_txt_right);
        app.waitFor(CreateServiceActivity.class);
        assertEquals(all, ((RecyclerView) create.findViewById(R.id.rv_staff)).getAdapter().getItemCount());
        pause();
        app.click(R.id.titlebar_txt_right);
        // The versionDialog fragment appears only after the server has accepted the service, so
        // waiting for it gates the store checks.
        app.runUntil(() -> create.getSupportFragmentManager().findFragmentByTag("versionDialog") != null, 10000);
        assertEquals(before + 1, server.store.table("vols").size());
        JsonObject v = last(server, "vols");
        assertEquals("义务清扫街道", v.get("title").getAsString());
        assertEquals(0, v.get("type").getAsInt()); // collective, the form's default
        assertEquals(5, v.get("personCount").getAsInt());
        // score and status are stored as strings while type and personCount are numbers; the
        // assertions follow those types.
        assertEquals("6", v.get("score").getAsString());
        assertEquals("0", v.get("status").getAsString()); // waiting for the audit
        assertEquals("2", v.get("braId").getAsString());
        assertTrue(v.get("endDate").getAsString().compareTo(v.get("startDate").getAsString()) > 0);
        assertTrue(Files.isRegularFile(server.uploads.resolve(v.getAsJsonArray("imgs").get(0).getAsString())));
        assertEquals(all, v.getAsJsonArray("voDetails").size());
        // Member 2 must be among the stored staff ids, as a string.
        assertTrue(v.getAsJsonArray("voDetails").contains(new JsonPrimitive("2")));
        ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("versionDialog")).getDialog()
                .findViewById(R.id.tv_msg_cancel).performClick();
        // Cancelling the dialog returns to the service list.
        app.waitFor(VolunServiceActivity.class);
    }

    /**
     * Lists the committee member's five services, opens the done task 403, then deletes the
     * unaudited 405.
     */
    @Test
    public void committeeManagesTheirPublishedServices() {
        StubServer server = AppDriver.server();
        AppDriver app = volunteerService();
        RecyclerView rv = app.current().findViewById(R.id.rv_service);
        // The publisher sees all five services, 405 included, unlike the member's list of four.
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5, 10000);

        // The list runs newest first, 405 down to 401, so row 2 is 403.
        assertEquals("已完成", text(row(rv, 2), R.id.tv_audit)); // 403: its one proof confirmed
        click(app, row(rv, 2).findViewById(R.id.rl_content)); // 403, done
        MeReleaseActivity detail = app.waitFor(MeReleaseActivity.class);
        app.runUntil(() -> "图书整理志愿活动".equals(app.text(R.id.tv_title)), 10000);
        RecyclerView servers = detail.findViewById(R.id.rv_servicer);
        // The detail's servicer list must hold the one member who served on 403.
        app.runUntil(() -> servers.getAdapter() != null && servers.getAdapter().getItemCount() == 1, 5000);
        detail.finish();
        app.waitFor(VolunServiceActivity.class);

        // Row 0 is 405; deleting it shrinks the list to four and removes the stored row.
        click(app, row(rv, 0).findViewById(R.id.tv_delete)); // 405
        app.runUntil(() -> rv.getAdapter().getItemCount() == 4, 10000);
        assertNull(server.store.find("vols", "id", 405));
    }

    /**
     * Confirms the pending proof through the result-confirm tab, checking the proof status, the
     * member's points and the confirmed-records screen.
     */
    @Test
    public void committeeConfirmsAResultAndSeesTheRecords() {
        StubServer server = AppDriver.server();
        AppDriver app = volunteerService();
        VolunServiceActivity service = (VolunServiceActivity) app.current();
        app.click(R.id.rb_service_two);
        // The result-confirm page shares the rv_service id with the other tab, hence the lookup by
        // fragment class.
        RecyclerView rv = fragmentView(service, ResultConfirmFragment.class, R.id.rv_service);
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10000);
        click(app, row(rv, 0));
        ResultConfirmActivity confirm = app.waitFor(ResultConfirmActivity.class);
        app.click(R.id.rb_two);
        RecyclerView proofs = fragmentView(confirm, VolResultConfirmFragment.class, R.id.rv_list);
        app.runUntil(() -> proofs.getAdapter() != null && proofs.getAdapter().getItemCount() == 1, 10000);
        click(app, row(proofs, 0));
        app.waitFor(VolResultConfirmActivity.class);
        // Approving the proof marks it OVER with result Y and credits the task's points to the
        // member.
        app.click(R.id.tv_success);
        app.runUntil(() -> "审核完成".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // 402 here is the proof's own id in volProves, distinct from task 402.
        JsonObject proof = server.store.find("volProves", "id", 402);
        assertEquals("OVER", proof.get("status").getAsString());
        assertEquals("Y", proof.get("result").getAsString());
        assertEquals("25", server.store.find("users", "id", 2).get("integral").getAsString()); // 20 + the task's 5

        // The confirm screen is closed by hand to get back to the service list, whose fragment
        // owns the records link.
        app.waitFor(ResultConfirmActivity.class).finish();
        app.waitFor(VolunServiceActivity.class);
        click(app, fragmentView(service, ResultConfirmFragment.class, R.id.tv_record));
        ConfirmRecordActivity records = app.waitFor(ConfirmRecordActivity.class);
        RecyclerView done = records.findViewById(R.id.rv_record);
        // Two confirmed records are expected: the one already in the seed and the one just
        // confirmed.
        app.runUntil(() -> done.getAdapter() != null && done.getAdapter().getItemCount() == 2, 10000);
    }

    /**
     * The inspector passes the pending service 405, then edits its title from the audit records
     * and finally deletes it.
     */
    @Test
    public void inspectorAuditsEditsAndDeletesAService() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MANAGER);
        // A manager login opens the branch info screen first; finishing it lands on the manager
        // home screen.
        app.waitFor(BranchSpaceMemberInfoActivity.class).finish(); // stays on the own branch
        app.waitFor(ManageMainActivity.class);
        app.click(R.id.ll_volun);
        VolInspectActivity inspect = app.waitFor(VolInspectActivity.class);
        RecyclerView rv = inspect.findViewById(R.id.rv_service);
        // Only 405 is awaiting audit, so the inspection list holds one row.
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10000);
        click(app, row(rv, 0));
        app.waitFor(ServiceAuditActivity.class);
        app.runUntil(() -> "植树护绿行动".equals(app.text(R.id.tv_title)), 10000);
        assertEquals("张三", app.text(R.id.tv_staff));
        assertEquals("孙六", app.text(R.id.tv_name));
        app.click(R.id.tv_pass);
        app.waitFor(VolInspectActivity.class);
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        JsonObject v = server.store.find("vols", "id", 405);
        // Passing sets status to "1" and result to "Y".
        assertEquals("1", v.get("status").getAsString());
        assertEquals("Y", v.get("result").getAsString());

        app.click(R.id.tv_record);
        AuditRecordActivity records = app.waitFor(AuditRecordActivity.class);
        RecyclerView audited = records.findViewById(R.id.rv_record);
        // All five services now show as audited, 405 among them.
        app.runUntil(() -> audited.getAdapter() != null && audited.getAdapter().getItemCount() == 5, 10000);

        click(app, row(audited, 0).findViewById(R.id.rl_content)); // 405: edit
        UpdateServiceActivity edit = app.waitFor(UpdateServiceActivity.class);
        assertEquals("植树护绿行动", ((TextView) edit.findViewById(R.id.et_title)).getText().toString());
        type(edit, R.id.et_title, "植树护绿行动（二期）");
        // The edit layout has two title bars, so the save button is looked up inside titleBar to
        // click the right one.
        click(app, edit.findViewById(R.id.titleBar).findViewById(R.id.titlebar_txt_right)); // the form's layout has two bars
        app.runUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("versionDialog") != null, 10000);
        assertEquals("植树护绿行动（二期）", server.store.find("vols", "id", 405).get("title").getAsString());
        // Fields left untouched by the edit keep their values: the staff ids and the score.
        assertEquals("[\"2\"]", server.store.find("vols", "id", 405).getAsJsonArray("voDetails").toString());
        assertEquals("5", server.store.find("vols", "id", 405).get("score").getAsString());
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("versionDialog")).getDialog()
                .findViewById(R.id.tv_msg_cancel).performClick();
        app.waitFor(AuditRecordActivity.class);

        // Row 0 is still 405; deleting it leaves four records and no stored row.
        click(app, row(audited, 0).findViewById(R.id.tv_delete));
        app.runUntil(() -> audited.getAdapter().getItemCount() == 4, 10000);
        assertNull(server.store.find("vols", "id", 405));
    }

    /**
     * A join inserted directly into the store makes the personal task full, so the member's claim
     * must be refused and the row left as it was.
     */
    @Test
    public void claimingATaskTakenMeanwhileIsRefusedAndTheListStays() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        RecyclerView rv = taskList(app, 4);
        // The other join uses a user id outside the seeded logins and goes in after the list has
        // loaded, so the screen still shows the task as free.
        JsonObject other = new JsonObject(); // someone else claims the personal task first
        other.addProperty("volId", 401);
        other.addProperty("userId", 400);
        server.store.insert("volJoins", other);
        click(app, row(rv, FREE).findViewById(R.id.tv_apply));
        app.runUntil(() -> "认领人数已满".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The refusal leaves the button label and the "0" count untouched, and no second join is
        // stored.
        assertEquals("认领", text(row(rv, FREE), R.id.tv_apply));
        assertEquals("0", text(row(rv, FREE), R.id.tv_num));
        assertEquals(1, server.store.where("volJoins", j -> j.get("volId").getAsInt() == 401).size());
    }

    /**
     * Rejecting needs a reason: an empty reason is refused without touching the store, and a
     * filled one stores result N with that text.
     */
    @Test
    public void inspectorRejectsAServiceOnlyWithAReason() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MANAGER);
        app.waitFor(BranchSpaceMemberInfoActivity.class).finish();
        app.waitFor(ManageMainActivity.class);
        app.click(R.id.ll_volun);
        RecyclerView rv = app.waitFor(VolInspectActivity.class).findViewById(R.id.rv_service);
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10000);
        click(app, row(rv, 0));
        app.waitFor(ServiceAuditActivity.class);
        app.runUntil(() -> "植树护绿行动".equals(app.text(R.id.tv_title)), 10000);
        app.click(R.id.tv_oppose);
        ServiceAuditOpposeActivity oppose = app.waitFor(ServiceAuditOpposeActivity.class);
        app.click(R.id.titlebar_txt_right);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // Status stays "0" after the refused submit, proving nothing was sent.
        assertEquals("0", server.store.find("vols", "id", 405).get("status").getAsString());
        type(oppose, R.id.et_cause, "活动地点需要明确");
        app.click(R.id.titlebar_txt_right);
        app.runUntil(oppose::isFinishing, 10000);
        assertEquals("已驳回", ShadowToast.getTextOfLatestToast());
        JsonObject v = server.store.find("vols", "id", 405);
        assertEquals("N", v.get("result").getAsString());
        assertEquals("活动地点需要明确", v.get("approveRemark").getAsString());
    }

    /**
     * The My tasks counter counts only claimed tasks without a proof awaiting review or done: 402
     * alone gives "1".
     */
    @Test
    public void myTasksCountTheClaimedTasksNotYetReported() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_4);
        app.click(R.id.rl_task);
        MeTaskActivity tasks = app.waitFor(MeTaskActivity.class);
        assertEquals("1", app.text(R.id.tv_point_3)); // 402; 404 waits for review, 403 is done
        app.click(R.id.rb_task_three);
        RecyclerView rv = fragmentView(tasks, TaskVolServiceFragment.class, R.id.rv_task);
        // The volunteer tab still lists two tasks, 404 and 402, since 403 is done.
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 10000); // 404, 402
    }

    // ---------------------------------------------------------------- helpers

    /** Home of the member → My branch → sub-tab 3 (volunteer services), once its list has the given size. */
    private static RecyclerView taskList(AppDriver app, int size) {
        // Opens the member's branch tab and its volunteer sub-tab, then returns the list only once
        // it holds the given number of rows.
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_3);
        app.click(R.id.rb_me_branch_four);
        // A one-element array lets the polling lambda keep the view it found; the view is looked
        // up again on each poll, as it may not exist until the tab is built.
        RecyclerView[] rv = new RecyclerView[1];
        app.runUntil(() -> (rv[0] = app.current().findViewById(R.id.rv_service)) != null && rv[0].getAdapter() != null
                && rv[0].getAdapter().getItemCount() == size, 10000);
        return rv[0];
    }

    /** The committee member's volunteer service screen (manager view, tab 1, 志愿服务). */
    private static AppDriver volunteerService() {
        // asCommittee logs in the committee member; ll_volun opens the volunteer service screen,
        // which is awaited before returning.
        AppDriver app = asCommittee();
        app.click(R.id.ll_volun);
        app.waitFor(VolunServiceActivity.class);
        return app;
    }

    /** A view of the first fragment of the class on the screen (pages of a ViewPager share view ids). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T fragmentView(AppCompatActivity a, Class<? extends Fragment> cls, int id) {
        // Returns the first fragment of the class that has a view, and fails with an
        // AssertionError naming the class if none does.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return (T) f.getView().findViewById(id);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " on " + a);
    }

    /** A view in the topmost window that has it (dialogs and popups included). */
    @SuppressWarnings("unchecked")
    static View windowView(int id) {
        // The windows come from WindowManagerGlobal's private mViews list by reflection, since
        // popups and dialogs are not in the activity's views.
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> roots = (List<View>) f.get(global);
            // The search runs from the last root backwards, so the newest window, such as an open
            // popup, wins over the activity below it.
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = roots.get(i).findViewById(id);
                if (v != null) return v;
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is rethrown as an AssertionError, so the test fails rather
            // than getting null.
            throw new AssertionError(e);
        }
        // Reached only when no window has the id.
        throw new AssertionError("no view " + id + " in any window");
    }

    /** Confirms the open time picker, the year wheel moved on by the given years. */
    private static void pickTime(AppDriver app, int years) {
        // Works on the newest dialog; the first NumberPicker found depth-first is treated as the
        // year wheel.
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker year = find(d.getWindow().getDecorView(), NumberPicker.class, null);
        // Given 0 the year stays, given 1 it moves on by one year before confirming.
        year.setValue(year.getValue() + years);
        // The confirm button is found by matching its text to the app's confirm string.
        find(d.getWindow().getDecorView(), TextView.class, app.current().getString(R.string.confirm)).performClick();
        app.step(0);
    }

    /**
     * Depth-first, pre-order search for the first view of the class; a null text matches any,
     * otherwise the view's text must equal it exactly.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        // The TextView cast runs only when a text is given, so it must be used with TextView
        // types.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        // Nothing in this subtree matched, so the caller's search continues with the next sibling.
        return null;
    }

    /**
     * Reads the text of the TextView with the given id inside a row or other container.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
