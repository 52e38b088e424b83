/*
 * Exercises branch-level work under Robolectric against a fresh StubServer for each test: member
 * lists and dues, the branch map, profiles, reminders, growth records, work plans, public affairs,
 * the standing book, work supervision, points and meeting tasks. Most tests log in as the
 * committee member and switch to the manager view through asManager; the others start as the plain
 * member. Each test compares what the screens show with rows counted or looked up in server.store,
 * and after every write it checks the store as well. The helpers lay out RecyclerViews, find rows
 * by text, search nested fragments, read private fields and wait out the 1.5 s double-click guard.
 */
package iss.com.party_member_pro.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import iss.com.party_member_pro.AppDriver;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.AddWorkPlanActivity;
import iss.com.party_member_pro.activity.manager.AddWorkSuperviseActivity;
import iss.com.party_member_pro.activity.manager.BranchSpaceMemInfoUpdateActivity;
import iss.com.party_member_pro.activity.manager.BranchSpaceMemberInfoActivity;
import iss.com.party_member_pro.activity.manager.BranchSpaceMeminfoAddActivity;
import iss.com.party_member_pro.activity.manager.BranchSpaceMeminfoDetailActivity;
import iss.com.party_member_pro.activity.manager.CreateAffairsActivity;
import iss.com.party_member_pro.activity.manager.IntegralStatisticPersonalActivity;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.manager.PartyOpenActivity;
import iss.com.party_member_pro.activity.manager.ReceiveWorkSuperviseActivity;
import iss.com.party_member_pro.activity.manager.SendWorkSuperviseActivity;
import iss.com.party_member_pro.activity.manager.StandingBookActivity;
import iss.com.party_member_pro.activity.manager.StandingBookAddActivity;
import iss.com.party_member_pro.activity.manager.StandingBookDirActivity;
import iss.com.party_member_pro.activity.manager.StandingBookListActivity;
import iss.com.party_member_pro.activity.manager.SuperviseRemindActivity;
import iss.com.party_member_pro.activity.manager.UpdateWorkPlanActivity;
import iss.com.party_member_pro.activity.manager.WorkPlanActivity;
import iss.com.party_member_pro.activity.manager.WorkPlanDetailActivity;
import iss.com.party_member_pro.activity.manager.WorkSuperviseActivity;
import iss.com.party_member_pro.activity.party_member.GrowthProcessActivity;
import iss.com.party_member_pro.activity.party_member.IntegralDetalActivity;
import iss.com.party_member_pro.activity.party_member.MapActivity;
import iss.com.party_member_pro.activity.party_member.MeTaskActivity;
import iss.com.party_member_pro.activity.party_member.PartyAffairsDetailActivity;
import iss.com.party_member_pro.activity.party_member.PartyGrowFootActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.activity.party_member.PartyMeInfoActivity;
import iss.com.party_member_pro.fragment.TaskPtBuildLearnFragment;
import iss.com.party_member_pro.fragment.manager.ReceiveSuperviseMsgFragment;
import iss.com.party_member_pro.fragment.manager.SendSuperviseMsgFragment;
import iss.com.party_member_pro.fragment.manager.WorkPlanFragment;
import iss.com.party_member_pro.fragment.party_member.GrowProcessFragOne;
import iss.com.party_member_pro.fragment.party_member.GrowProcessFragThree;
import iss.com.party_member_pro.fragment.party_member.GrowProcessFragTwo;
import iss.com.party_member_pro.fragment.party_member.PartyAffairsFragment;
import iss.com.party_member_pro.view.ChoiceListDialog;
import iss.com.party_member_pro.view.UpdateMoneyDialog;
import iss.com.party_member_pro.view.LodingDialog;
import stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BranchJobsTest {
    /** A branch committee member (role 3, branch 2; stubs/server/seed/branch.json) who switches to the manager view. */
    private static final String SECRETARY = "13800000600";

    @Test
    public void manageBranchMembers() {
        StubServer server = AppDriver.server();
        AppDriver app = asManager();
        RecyclerView members = memberList(app);
        // The list must match every stored party member of branch 2, so the count is taken from
        // the store rather than fixed.
        int inBranch = server.store.where("partyMembers", pm -> pm.get("braId").getAsInt() == 2).size();
        app.runUntil(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == inBranch, 10000);

        // the dues amount
        row(app, members, "周七").findViewById(R.id.rl_edit).performClick();
        app.step(0);
        // The dialog is searched for through nested fragment managers, because it may not be
        // attached at the top level.
        DialogFragment d = find(((AppCompatActivity) app.current()).getSupportFragmentManager(), UpdateMoneyDialog.class);
        ((EditText) d.getDialog().findViewById(R.id.et_money_value)).setText("abc");
        d.getDialog().findViewById(R.id.tv_money_confirm).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(12.0, server.store.find("partyMembers", "id", 601).get("money").getAsDouble(), 0.001);
        ((EditText) d.getDialog().findViewById(R.id.et_money_value)).setText("25.5");
        d.getDialog().findViewById(R.id.tv_money_confirm).performClick();
        toast(app, "党费金额修改成功");
        assertEquals(25.5, server.store.find("partyMembers", "id", 601).get("money").getAsDouble(), 0.001);
        // The list row refreshes with the new amount, so server and screen agree.
        assertEquals("25.5", ((TextView) row(app, members, "周七").findViewById(R.id.tv_money)).getText().toString());

        // delete
        row(app, members, "周七").findViewById(R.id.tv_delete).performClick();
        toast(app, "删除党员成功");
        // A successful delete drops exactly one row and removes record 601 from the store.
        assertEquals(inBranch - 1, members.getAdapter().getItemCount());
        assertNull(server.store.find("partyMembers", "id", 601));

        // a member's details
        row(app, members, "陈六").findViewById(R.id.ll_content).performClick();
        app.waitFor(BranchSpaceMemInfoUpdateActivity.class);
        // read only as shipped: fields disabled, save button hidden
        assertEquals("陈六", app.text(R.id.et_name));
        // The phone number is shown masked in the middle.
        assertEquals("138****0600", app.text(R.id.et_phone));
        assertFalse(app.current().findViewById(R.id.et_phone).isEnabled());
        assertEquals(View.GONE, app.current().findViewById(R.id.bt_add).getVisibility());
    }

    @Test
    public void findBranchesOnTheMapCallOrCopyAPhone() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_2);
        app.click(R.id.serv_center_btn1);
        MapActivity map = app.waitFor(MapActivity.class);
        // The map is reached through the TextureMapView; its marker list is polled until there is
        // one marker per stored branch.
        AMap aMap = ((TextureMapView) map.findViewById(R.id.map_mapview)).getMap();
        int branches = server.store.table("branches").size();
        app.runUntil(() -> aMap.getMapScreenMarkers().size() == branches, 10000);

        // search: the pop-up lists the branches whose name holds the text; picking one centres the map on it
        app.click(R.id.titlebar_img_right);
        // The search pop-up is a private field, read by reflection.
        PopupWindow pop = (PopupWindow) field(map, "popupWindow");
        ((EditText) pop.getContentView().findViewById(R.id.et_search)).setText("第二");
        RecyclerView found = (RecyclerView) pop.getContentView().findViewById(R.id.rv_search);
        assertEquals(server.store.where("branches", b -> b.get("name").getAsString().contains("第二")).size(), found.getAdapter().getItemCount());
        item(app, found, 0).performClick();
        app.step(0);
        // Picking the first result moves the camera latitude to 30.003, within 1e-6.
        assertEquals(30.003, aMap.getCameraPosition().target.latitude, 1e-6);

        // tap a marker: its info window shows the branch, its contact and phone
        Marker first = aMap.getMapScreenMarkers().stream().filter(m -> "第一党支部".equals(m.getTitle())).findFirst().get();
        aMap.clickMarker(first);
        app.step(0);
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_info_window).getVisibility());
        // The info window joins the name, address, contact and phone on separate lines.
        assertEquals("第一党支部\n支部地址:示例路2号\n联系人:张三\n联系电话:0000-0000002", app.text(R.id.map_txt_info));

        // call: the phone line of the marker's window dials the number
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((TextureMapView) map.findViewById(R.id.map_mapview)).findViewById(R.id.tv_phone).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-0000002", call.getData().toString());

        // copy: the window's panel asks, then puts the phone line on the clipboard
        app.click(R.id.map_info_window);
        DialogFragment ask = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("copy");
        ask.getDialog().findViewById(R.id.tv_msg_confirm).performClick();
        app.step(0);
        ClipboardManager cm = (ClipboardManager) map.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("联系电话:0000-0000002", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapSearchAfterTheBranchListFailedFindsNothing() throws Exception {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_2);
        String host = System.getProperty("pmp.server.host");
        // The branch list is fetched when the map opens, so the unreachable host makes that fetch
        // fail; finally restores the host for later steps and tests even if the wait fails.
        System.setProperty("pmp.server.host", "127.0.0.254"); // the server can't be reached
        MapActivity map;
        try {
            app.click(R.id.serv_center_btn1);
            map = app.waitFor(MapActivity.class);
        } finally {
            System.setProperty("pmp.server.host", host);
        }
        app.click(R.id.titlebar_img_right);
        PopupWindow pop = (PopupWindow) field(map, "popupWindow");
        ((EditText) pop.getContentView().findViewById(R.id.et_search)).setText("第二");
        // With no branches loaded, the same search text yields no results.
        assertEquals(0, ((RecyclerView) pop.getContentView().findViewById(R.id.rv_search)).getAdapter().getItemCount());
    }

    @Test
    public void myPartyMemberProfile() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_4);
        app.click(R.id.iv_head);
        app.waitFor(PartyMeInfoActivity.class);
        // The profile arrives asynchronously, so the name is polled first and the other fields
        // read after it.
        app.runUntil(() -> "张三".equals(app.text(R.id.tv_party_name)), 10000);
        assertEquals("男", app.text(R.id.tv_party_sex));
        assertEquals("13800000002", app.text(R.id.tv_party_phone));
        assertEquals("汉族", app.text(R.id.tv_party_nation));
        assertEquals("大学本科", app.text(R.id.tv_party_education));
        // The party age is computed when the test runs, as whole years since 2010-07-01, so the
        // check stays right as the date moves on.
        assertEquals(String.valueOf(Period.between(LocalDate.of(2010, 7, 1), LocalDate.now()).getYears()), app.text(R.id.tv_party_age));
        assertEquals("第一党支部", app.text(R.id.tv_party_branch));
    }

    @Test
    public void viewMyReminders() {
        StubServer server = AppDriver.server();
        JsonObject r = new JsonObject();
        r.addProperty("userId", "2");
        r.addProperty("userIdList", "2");
        r.addProperty("braId", 2);
        r.addProperty("type", "0");
        r.addProperty("content", "新的提醒内容");
        r.addProperty("createDate", "2099-01-01 09:00:00");
        // Inserts one more type-"0" reminder for user 2, dated 2099 so that it is later than every
        // other reminder.
        server.store.insert("reminds", r);
        // Counts every type-"0" reminder of user 2, the inserted one included, which the list must
        // show.
        int mine = server.store.where("reminds", x -> "0".equals(x.get("type").getAsString()) && "2".equals(x.get("userId").getAsString())).size();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.titlebar_img_right);
        app.waitFor(SuperviseRemindActivity.class);
        RecyclerView list = rv(app, R.id.rv_remind);
        app.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == mine, 10000);
        // Row 0 is expected to be the newest reminder, the one just inserted.
        assertEquals("新的提醒内容", ((TextView) item(app, list, 0).findViewById(R.id.tv_remind)).getText().toString());
    }

    @Test
    public void growthRecordAndFootprint() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_4);
        app.click(R.id.rl_growth);
        GrowthProcessActivity grow = app.waitFor(GrowthProcessActivity.class);
        // Each page of the growth record is a fragment of its own, found by class, and its view is
        // polled until the loaded text appears.
        GrowProcessFragOne one = fragment(grow, GrowProcessFragOne.class);
        app.runUntil(() -> one.getView() != null && "入党 2010年07月01日".equals(((TextView) one.getView().findViewById(R.id.tv_date)).getText().toString()), 10000);
        GrowProcessFragTwo two = fragment(grow, GrowProcessFragTwo.class);
        app.runUntil(() -> two.getView() != null && "2 项荣誉".equals(((TextView) two.getView().findViewById(R.id.tv_num)).getText().toString()), 10000);
        // Two arrow clicks page forward to the third fragment, which lists yearly summaries.
        app.click(R.id.iv_arrow);
        app.click(R.id.iv_arrow);
        GrowProcessFragThree three = fragment(grow, GrowProcessFragThree.class);
        app.runUntil(() -> three.getView() != null && ((RecyclerView) three.getView().findViewById(R.id.rv_list)).getAdapter() != null, 10000);
        RecyclerView years = (RecyclerView) three.getView().findViewById(R.id.rv_list);
        View y = row(app, years, "2020年度");
        assertEquals("在线学习1次", ((TextView) y.findViewById(R.id.tv_online)).getText().toString());
        assertEquals("累计积分15分", ((TextView) y.findViewById(R.id.tv_integral)).getText().toString());
        // The points line of a year opens the footprint screen, which lists 2 entries here.
        y.findViewById(R.id.tv_integral).performClick();
        app.waitFor(PartyGrowFootActivity.class);
        RecyclerView foot = rv(app, R.id.rv_list);
        app.runUntil(() -> foot.getAdapter() != null && foot.getAdapter().getItemCount() == 2, 10000);
    }

    @Test
    public void manageWorkPlans() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = asManager();
        app.click(R.id.member_main_rd_1);
        app.click(R.id.ll_plan);
        WorkPlanActivity plans = app.waitFor(WorkPlanActivity.class);
        // the loading dialog covers the screen until the list is in
        app.runUntil(() -> plans.getSupportFragmentManager().findFragmentByTag("WorkPlanFragment") == null, 10000);
        app.click(R.id.titlebar_img_right);
        app.waitFor(AddWorkPlanActivity.class);
        int before = server.store.table("workPlans").size();
        // An empty title is refused first, before any other field is checked.
        app.click(R.id.titlebar_txt_right);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(app, R.id.et_title, "第三季度计划");
        type(app, R.id.et_content, "计划内容");
        app.click(R.id.rb_quarter);
        // The same button was clicked under 1.5 s ago, so clickAgain waits before clicking.
        clickAgain(app, R.id.titlebar_txt_right);
        assertEquals("请选择截止时间", ShadowToast.getTextOfLatestToast());
        // A missing deadline must leave the plan table unchanged.
        assertEquals(before, server.store.table("workPlans").size());
        clickAgain(app, R.id.tv_date);
        // Only the first wheel, the year, is set, so the deadline falls in 2030.
        pickTime(app, 2030);
        attachFile(app, R.id.tv_file, "计划附件", AddWorkPlanActivity.class);
        clickAgain(app, R.id.titlebar_txt_right);
        toast(app, "工作计划创建成功");
        JsonObject plan = server.store.find("workPlans", "title", "第三季度计划");
        // The quarter option is stored as type "2", and the plan is filed under the manager's
        // branch, 2.
        assertEquals("2", plan.get("type").getAsString());
        assertEquals(2, plan.get("braId").getAsInt());
        assertTrue(plan.get("closingDate").getAsString().startsWith("2030-"));
        // A plan's fileList holds objects with a url; the stored file under server.uploads must
        // hold the exact text attached.
        String stored = plan.getAsJsonArray("fileList").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(stored.endsWith(".txt"));
        assertEquals("计划附件", new String(Files.readAllBytes(server.uploads.resolve(stored)), StandardCharsets.UTF_8));
        // not synced to public affairs: back to the quarter list, which now shows the plan
        DialogFragment sync = (DialogFragment) ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("versionDialog");
        sync.getDialog().findViewById(R.id.tv_msg_cancel).performClick();
        app.waitFor(WorkPlanActivity.class);
        // The quarter list lives in the private quaterFrag field, read by reflection.
        RecyclerView list = (RecyclerView) ((WorkPlanFragment) field(plans, "quaterFrag")).getView().findViewById(R.id.rv_plan);
        app.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000);

        // detail, then edit
        item(app, list, 0).findViewById(R.id.rl_content).performClick();
        app.waitFor(WorkPlanDetailActivity.class);
        app.runUntil(() -> "第三季度计划".equals(app.text(R.id.tv_title)), 10000);
        RecyclerView files = rv(app, R.id.rv_list);
        // The detail screen lists the single attachment.
        app.runUntil(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 1, 10000);
        app.click(R.id.titlebar_txt_right);
        app.waitFor(UpdateWorkPlanActivity.class);
        type(app, R.id.et_title, "第三季度计划（修订）");
        // this screen's layout (shared with the add screen) holds two title bars: its own is R.id.titlebar
        app.current().findViewById(R.id.titlebar).findViewById(R.id.titlebar_txt_right).performClick();
        toast(app, "工作计划修改成功");
        app.waitFor(WorkPlanActivity.class);
        // The plan object read before the edit now holds the revised title.
        assertEquals("第三季度计划（修订）", plan.get("title").getAsString());

        // delete
        app.runUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        item(app, list, 0).findViewById(R.id.tv_delete).performClick();
        toast(app, "删除成功");
        assertEquals(0, list.getAdapter().getItemCount());
        // The deleted plan's id must no longer be found in the store.
        assertNull(server.store.find("workPlans", "id", plan.get("id").getAsInt()));
    }

    @Test
    public void publishAndDeletePublicAffairs() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = asManager();
        app.click(R.id.member_main_rd_1);
        app.click(R.id.ll_party_open);
        app.waitFor(PartyOpenActivity.class);
        RecyclerView list = rv(app, R.id.rv_list);
        // The list shows all public affairs of branch 2, counted from the store.
        int before = server.store.where("affairs", a -> a.get("braId").getAsInt() == 2).size();
        app.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == before, 10000);
        app.click(R.id.titlebar_img_right);
        app.waitFor(CreateAffairsActivity.class);
        app.click(R.id.titlebar_txt_right);
        // An empty title is refused before anything is sent.
        assertEquals("请输入党务公开标题", ShadowToast.getTextOfLatestToast());
        type(app, R.id.et_title, "新的公开事项");
        type(app, R.id.et_content, "公开内容");
        attachFile(app, R.id.tv_file, "公开附件", CreateAffairsActivity.class);
        clickAgain(app, R.id.titlebar_txt_right);
        toast(app, "创建成功");
        JsonObject a = server.store.find("affairs", "title", "新的公开事项");
        assertEquals(2, a.get("braId").getAsInt());
        // As with plans, the attachment URL is stored in an object inside fileList.
        String stored = a.getAsJsonArray("fileList").get(0).getAsJsonObject().get("url").getAsString();
        assertEquals("公开附件", new String(Files.readAllBytes(server.uploads.resolve(stored)), StandardCharsets.UTF_8));
        // not synced to the standing book: back to the list, the new item on top
        DialogFragment sync = (DialogFragment) ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("versionDialog");
        sync.getDialog().findViewById(R.id.tv_msg_cancel).performClick();
        app.waitFor(PartyOpenActivity.class);
        RecyclerView shown = rv(app, R.id.rv_list);
        app.runUntil(() -> shown.getAdapter().getItemCount() == before + 1, 10000);
        assertEquals("新的公开事项", ((TextView) item(app, shown, 0).findViewById(R.id.tv_title)).getText().toString());

        item(app, shown, 0).findViewById(R.id.tv_delete).performClick();
        // The delete reaches the store asynchronously, so its absence is polled before the row
        // count is checked.
        app.runUntil(() -> server.store.find("affairs", "title", "新的公开事项") == null, 10000);
        assertEquals(before, shown.getAdapter().getItemCount());
    }

    @Test
    public void browsePublicAffairs() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        // main_rd_3 with its first option shows the member's branch affairs, which must match
        // branch 2's count in the store.
        app.click(R.id.main_rd_3);
        app.click(R.id.rb_me_branch_one);
        PartyAffairsFragment page = fragment((AppCompatActivity) app.current(), PartyAffairsFragment.class);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.rv_list);
        List<JsonObject> mine = server.store.where("affairs", a -> a.get("braId").getAsInt() == 2);
        app.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == mine.size(), 10000);
        View first = item(app, list, 0);
        String title = ((TextView) first.findViewById(R.id.tv_title)).getText().toString();
        // The first row's title identifies the record, whose publisher and content the detail
        // screen must show.
        JsonObject a = server.store.find("affairs", "title", title);
        first.findViewById(R.id.rl_content).performClick();
        app.waitFor(PartyAffairsDetailActivity.class);
        app.runUntil(() -> app.text(R.id.tv_name).equals("发布人：" + a.get("createUsrName").getAsString()), 10000);
        assertEquals(a.get("content").getAsString(), app.text(R.id.tv_content));
    }

    @Test
    public void keepTheStandingBook() {
        StubServer server = AppDriver.server();
        AppDriver app = asManager();
        app.click(R.id.member_main_rd_2);
        RecyclerView tiles = rv(app, R.id.rv_running);
        // Tile 11 of the running grid opens the standing book.
        item(app, tiles, 11).performClick();
        app.waitFor(StandingBookActivity.class);
        Spinner years = (Spinner) app.current().findViewById(R.id.tv_select);
        app.runUntil(() -> years.getAdapter() != null, 10000);
        // A reverse-ordered TreeSet gives the expected years newest first without duplicates: the
        // current year plus the first four characters of each branch-2 entry's creation date.
        java.util.Set<String> expected = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
        expected.add(String.valueOf(LocalDate.now().getYear()));
        for (JsonObject a : server.store.where("accounts", a -> a.get("braId").getAsInt() == 2)) expected.add(a.get("createDate").getAsString().substring(0, 4));
        assertEquals(expected.size(), years.getAdapter().getCount()); // this year and those of the branch's entries
        // The index of "2021" in that descending order must select "2021", so the spinner lists
        // its years in the same order.
        years.setSelection(new ArrayList<>(expected).indexOf("2021"));
        assertEquals("2021", years.getSelectedItem());
        app.click(R.id.tv_open);
        app.waitFor(StandingBookDirActivity.class);
        ListView types = (ListView) app.current().findViewById(R.id.listview_list);
        // A click on position 0 opens the first type of entries, and its list shows the seeded
        // "1." entry.
        types.performItemClick(null, 0, 0);
        app.waitFor(StandingBookListActivity.class);
        app.runUntil(() -> shows(app.current().findViewById(R.id.book_pager), "1.示例支部台账"), 10000);

        app.click(R.id.titlebar_txt_right);
        app.waitFor(StandingBookAddActivity.class);
        app.click(R.id.submit);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(app, R.id.et_title, "新的台账记录");
        type(app, R.id.et_content, "台账内容");
        clickAgain(app, R.id.submit);
        toast(app, "台账发布成功");
        app.waitFor(StandingBookListActivity.class);
        JsonObject a = server.store.find("accounts", "title", "新的台账记录");
        assertEquals(2, a.get("braId").getAsInt());
        // The new entry carries branch 2 and type 1, the type picked in the list.
        assertEquals(1, a.get("type").getAsInt());
    }

    @Test
    public void workSupervisionReceiveAndSend() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver app = asManager();
        app.click(R.id.member_main_rd_2);
        // Tile 5 of the running grid opens work supervision.
        item(app, rv(app, R.id.rv_running), 5).performClick();
        WorkSuperviseActivity ws = app.waitFor(WorkSuperviseActivity.class);
        RecyclerView received = (RecyclerView) fragment(ws, ReceiveSuperviseMsgFragment.class).getView().findViewById(R.id.rv_list);
        // Counts items whose sendbraIds array text contains "2" in quotes, the items addressed to
        // branch 2.
        int toMe = server.store.where("supervises", w -> w.getAsJsonArray("sendbraIds").toString().contains("\"2\"")).size();
        app.runUntil(() -> received.getAdapter() != null && received.getAdapter().getItemCount() == toMe, 10000);
        // the sent tab loads too, under its loading dialog
        app.runUntil(() -> ws.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LodingDialog), 10000);
        item(app, received, 0).performClick();
        app.waitFor(ReceiveWorkSuperviseActivity.class);
        app.runUntil(() -> "示例支部督查事项".equals(app.text(R.id.tv_title)), 10000);
        assertEquals("示例党委", app.text(R.id.tv_send_name));
        app.current().finish();
        app.waitFor(WorkSuperviseActivity.class);

        // send one: branch picker, then title and content
        clickAgain(app, R.id.titlebar_txt_right);
        app.waitFor(AddWorkSuperviseActivity.class);
        // Without a chosen branch the submit is refused with a toast.
        app.click(R.id.bt_submit);
        assertEquals("请选择督办支部", ShadowToast.getTextOfLatestToast());
        clickAgain(app, R.id.tv_branch);
        app.waitFor(BranchSpaceMemberInfoActivity.class);
        RecyclerView tree = rv(app, R.id.rv_branch);
        app.runUntil(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 1, 10000);
        // Clicking the single root selects it; the right title text then confirms the choice and
        // returns.
        item(app, tree, 0).performClick();
        app.click(R.id.titlebar_txt_right);
        app.waitFor(AddWorkSuperviseActivity.class);
        type(app, R.id.et_title, "新的督查事项");
        type(app, R.id.et_content, "督查内容");
        attachFile(app, R.id.tv_file, "督查材料", AddWorkSuperviseActivity.class);
        clickAgain(app, R.id.bt_submit);
        toast(app, "督查事项已发送");
        app.waitFor(WorkSuperviseActivity.class);
        JsonObject w = server.store.find("supervises", "title", "新的督查事项");
        // sendBraId is the sender's branch, and the chosen root adds "2" as the only entry of
        // sendbraIds.
        assertEquals(2, w.get("sendBraId").getAsInt());
        assertEquals("[\"2\"]", w.getAsJsonArray("sendbraIds").toString());
        // Here fileList holds plain strings, unlike the objects with a url in plans and affairs.
        String stored = w.getAsJsonArray("fileList").get(0).getAsString();
        assertEquals("督查材料", new String(Files.readAllBytes(server.uploads.resolve(stored)), StandardCharsets.UTF_8));

        // the sent list (opened again) holds it, with its attachment
        app.current().finish();
        app.waitFor(ManageMainActivity.class);
        item(app, rv(app, R.id.rv_running), 5).performClick();
        WorkSuperviseActivity again = app.waitFor(WorkSuperviseActivity.class);
        RecyclerView sent = (RecyclerView) fragment(again, SendSuperviseMsgFragment.class).getView().findViewById(R.id.rv_list);
        int fromMe = server.store.where("supervises", x -> x.get("sendBraId").getAsInt() == 2).size();
        app.runUntil(() -> sent.getAdapter() != null && sent.getAdapter().getItemCount() == fromMe, 10000);
        item(app, sent, 0).performClick();
        app.waitFor(SendWorkSuperviseActivity.class);
        app.runUntil(() -> "新的督查事项".equals(app.text(R.id.tv_title)), 10000);
        RecyclerView files = rv(app, R.id.rv_file);
        app.runUntil(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 1, 10000);
    }

    /** Picks a new text file with the given content as an attachment (upload choice 文件 → the file picker). */
    private static void attachFile(AppDriver app, int button, String content, Class<? extends Activity> screen) throws Exception {
        // nanoTime in the name keeps files apart when one test attaches more than once.
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc-" + System.nanoTime() + ".txt");
        Files.write(doc.toPath(), content.getBytes(StandardCharsets.UTF_8));
        clickAgain(app, button);
        // The upload-choice dialog is the latest AlertDialog; item 2 starts the file picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        app.step(0);
        ShadowActivity.IntentForResult pick = shadowOf(app.current()).getNextStartedActivityForResult();
        // The picker's intent is answered with the file's URI, then the test waits for the form to
        // be current again.
        shadowOf(app.current()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        app.waitFor(screen);
    }

    @Test
    public void pointsRankingAndMyPointsDetail() {
        // Adds a 19-point record for user 2; the ranking's total and the sum of the detail rows
        // must agree with it included.
        JsonObject p = new JsonObject(); // new points for 张三 (20 in the seed), kept only as a point record
        p.addProperty("userId", 2);
        p.addProperty("type", "2");
        p.addProperty("title", "示例党课");
        p.addProperty("point", 19);
        p.addProperty("activityDate", "2021-01-01 09:00:00");
        AppDriver.server().store.insert("points", p);
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_4);
        app.click(R.id.rl_integral);
        app.waitFor(IntegralDetalActivity.class);
        RecyclerView rank = rv(app, R.id.rv_rank);
        app.runUntil(() -> rank.getAdapter() != null && rank.getAdapter().getItemCount() > 0, 10000);
        View me = row(app, rank, "张三");
        // The ranking row's points are the reference total for both the detail rows and the Me
        // tab.
        int points = Integer.parseInt(((TextView) me.findViewById(R.id.tv_integral)).getText().toString());
        me.performClick();
        app.waitFor(IntegralStatisticPersonalActivity.class);
        RecyclerView detail = rv(app, R.id.rv_personal);
        app.runUntil(() -> detail.getAdapter() != null, 10000);
        int sum = 0;
        // Rows 1 onward each hold one record's points with a trailing "分", which is stripped
        // before parsing.
        for (int i = 1; i < detail.getAdapter().getItemCount(); i++) { // row 0: the header
            sum += Integer.parseInt(((TextView) item(app, detail, i).findViewById(R.id.tv_integral)).getText().toString().replace("分", ""));
        }
        assertEquals(points, sum);
        app.current().finish();
        app.waitFor(IntegralDetalActivity.class);
        app.click(R.id.titlebar_img_left);
        app.waitFor(PartyMainActivity.class);
        // Going back to the main screen shows the same total on the Me tab.
        assertEquals(String.valueOf(points), app.text(R.id.tv_ingl));
    }

    @Test
    public void myMeetingTasksByStatus() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_4);
        app.click(R.id.rl_task);
        MeTaskActivity tasks = app.waitFor(MeTaskActivity.class);
        RecyclerView meetings = (RecyclerView) fragment(tasks, TaskPtBuildLearnFragment.class).getView().findViewById(R.id.rv_task);
        app.runUntil(() -> meetings.getAdapter() != null, 10000);
        // The extra 500 ms let the pending list settle before it is counted; the switch to the
        // done state gets 1000 ms for its reload.
        app.run(500);
        int pending = meetings.getAdapter().getItemCount();
        app.click(R.id.rb_state_two);
        app.run(1000);
        int done = meetings.getAdapter().getItemCount();
        // A meeting counts as the member's if it belongs to branch "2" or its details name
        // username "2"; pending and done together must cover them all.
        int mine = server.store.where("pmParties", m -> m.get("braId").getAsString().equals("2")
                || m.getAsJsonArray("details").toString().contains("\"username\":\"2\"")).size();
        assertEquals(mine, pending + done);
        assertTrue(done > 0);
    }

    /**
     * Returns true if any TextView under v shows exactly the text; contentEquals also matches
     * styled text.
     */
    private static boolean shows(View v, String text) {
        List<View> all = new ArrayList<>();
        collect(v, all);
        for (View t : all) if (t instanceof TextView && text.contentEquals(((TextView) t).getText())) return true;
        return false;
    }

    /** A second click on a view whose listener drops clicks within 1.5 s of the last one (CustomClickListener). */
    private static void clickAgain(AppDriver app, int id) {
        try {
            // Sleeps in real time, 1.6 s, past the listener's 1.5 s window; unlike afterClickDelay
            // elsewhere, the app is not run during the wait.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        app.click(id);
    }

    private static void type(AppDriver app, int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }

    /** Sets the wheels of the date picker now shown (from the first) and confirms. */
    private static void pickTime(AppDriver app, int... values) {
        // Acts on the latest dialog shown. NumberPickers get the values in view-tree order, so the
        // first value goes to the first wheel and wheels past the given values keep theirs.
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        int i = 0;
        for (View v : all) if (v instanceof NumberPicker && i < values.length) ((NumberPicker) v).setValue(values[i++]);
        // Every TextView reading "确定" is clicked; step(0) then runs the work posted by the
        // confirm.
        for (View v : all) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        app.step(0);
    }

    /**
     * Collects v and all its descendants, depth first with each parent before its children.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Like find, but fails with the class's name instead of returning null.
     */
    private static <T> T fragment(AppCompatActivity a, Class<T> cls) {
        T f = find(a.getSupportFragmentManager(), cls);
        if (f == null) throw new AssertionError("no " + cls.getSimpleName());
        return f;
    }

    /**
     * Searches depth first, descending into a fragment's child manager only when the fragment is
     * added; returns the first instance of cls, or null.
     */
    private static <T> T find(android.support.v4.app.FragmentManager fm, Class<T> cls) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T in = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (in != null) return in;
        }
        return null;
    }

    @Test
    public void addBranchMember() {
        StubServer server = AppDriver.server();
        AppDriver app = asManager();
        RecyclerView members = memberList(app);
        int before = members.getAdapter().getItemCount();
        app.click(R.id.titlebar_img_right);
        app.waitFor(BranchSpaceMeminfoAddActivity.class);
        // An empty name is the first check refused.
        app.click(R.id.bt_add);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(app, R.id.et_name, "吴九");
        app.click(R.id.rb_male);
        // A 17-digit ID number is refused for its length.
        type(app, R.id.et_no, "00000019950101009");
        type(app, R.id.et_phone, "13800000609");
        type(app, R.id.et_money, "8");
        clickAgain(app, R.id.bt_add);
        assertEquals("身份证长度不正确", ShadowToast.getTextOfLatestToast());
        // This ID number already belongs to a stored member, which makes the server refuse the
        // save later.
        type(app, R.id.et_no, "000000199001010066"); // 陈六's
        int[] fields = {R.id.tv_nation, R.id.tv_education, R.id.tv_location, R.id.tv_flow};
        for (int i = 0; i < fields.length; i++) {
            clickAgain(app, fields[i]);
            app.runUntil(() -> find(((AppCompatActivity) app.current()).getSupportFragmentManager(), ChoiceListDialog.class) != null, 10000);
            ChoiceListDialog choice = find(((AppCompatActivity) app.current()).getSupportFragmentManager(), ChoiceListDialog.class);
            // The four choice fields are filled by picking row 0, except education, which takes
            // row 1; the codes are checked after saving.
            item(app, (RecyclerView) choice.getDialog().findViewById(R.id.rv_choice_list), i == 1 ? 1 : 0).performClick();
            app.step(0);
        }
        assertEquals("汉族", app.text(R.id.tv_nation));
        // The three date fields each get the year 2016 on the first wheel.
        for (int id : new int[]{R.id.tv_birthday, R.id.tv_party_date, R.id.tv_positive_time}) {
            clickAgain(app, id);
            pickTime(app, 2016);
        }
        int stored = server.store.table("partyMembers").size();
        clickAgain(app, R.id.bt_add);
        toast(app, "该身份证号的党员已存在");
        // A duplicate ID number must leave the member table unchanged.
        assertEquals(stored, server.store.table("partyMembers").size());
        type(app, R.id.et_no, "000000199501010099");
        clickAgain(app, R.id.bt_add);
        toast(app, "新增党员成功");
        app.waitFor(BranchSpaceMeminfoDetailActivity.class);
        JsonObject pm = server.store.find("partyMembers", "personId", "000000199501010099");
        assertEquals(2, pm.get("braId").getAsInt());
        // The male option is stored as "M", and the two choices as the codes "01" and "02".
        assertEquals("M", pm.get("sex").getAsString());
        assertEquals("01", pm.get("nation").getAsString());
        assertEquals("02", pm.get("education").getAsString());
        assertEquals(8.0, pm.get("money").getAsDouble(), 0.001);
        assertTrue(pm.get("joinDate").getAsString().startsWith("2016-"));
        RecyclerView shown = rv(app, R.id.rv_list);
        // Saving returns to the member list, which must grow by one row.
        app.runUntil(() -> shown.getAdapter().getItemCount() == before + 1, 10000);
    }

    @Test
    public void deletingAMemberGoneMeanwhileShowsTheFailureAndKeepsTheRow() {
        StubServer server = AppDriver.server();
        AppDriver app = asManager();
        RecyclerView members = memberList(app);
        int shown = members.getAdapter().getItemCount();
        // The record is deleted behind the app's back, so the list still shows the row when it is
        // tapped.
        server.store.delete("partyMembers", 601); // removed by another manager meanwhile
        row(app, members, "周七").findViewById(R.id.tv_delete).performClick();
        toast(app, "记录不存在");
        assertEquals(shown, members.getAdapter().getItemCount());
        // The failure keeps the row on screen, while the store already has one fewer member of
        // branch 2.
        assertEquals(shown - 1, server.store.where("partyMembers", pm -> pm.get("braId").getAsInt() == 2).size());
    }

    @Test
    public void inspectingABranchListsItsPlansAndBlocksAdding() throws Exception {
        StubServer server = AppDriver.server();
        JsonObject plan = new JsonObject();
        plan.addProperty("braId", 3);
        plan.addProperty("title", "第二党支部年度计划");
        plan.addProperty("content", "内容");
        plan.addProperty("type", "3");
        plan.addProperty("closingDate", "2030-12-31 23:59:59");
        plan.addProperty("createUserName", "李四");
        plan.addProperty("createDate", "2024-01-01 09:00:00");
        // A yearly plan (type "3") of branch 3 gives the inspected branch something to list.
        server.store.insert("workPlans", plan);
        int plans = server.store.table("workPlans").size();
        // the role-6 manager logs in: the app asks at once which branch to inspect
        AppDriver app = AppDriver.startAs(AppDriver.MANAGER);
        app.waitFor(BranchSpaceMemberInfoActivity.class);
        RecyclerView tree = rv(app, R.id.rv_branch);
        app.runUntil(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 1, 10000);
        View root = item(app, tree, 0);
        root.performClick();
        // The click expands the root; step(0) runs the update before the child rows are read.
        app.step(0);
        RecyclerView children = (RecyclerView) root.findViewById(R.id.rv_child);
        View second = null;
        for (int i = 0; i < children.getAdapter().getItemCount(); i++) {
            View c = item(app, children, i);
            // The inspected child is found by the start of its name, because the row may show more
            // text after it.
            if (((TextView) c.findViewById(R.id.tv_branch)).getText().toString().startsWith("第二党支部")) second = c;
        }
        second.performClick();
        app.waitFor(ManageMainActivity.class);
        app.click(R.id.member_main_rd_1);
        app.click(R.id.ll_plan);
        WorkPlanActivity plansScreen = app.waitFor(WorkPlanActivity.class);
        // The yearly list lives in the private yearFrag field.
        RecyclerView year = (RecyclerView) ((WorkPlanFragment) field(plansScreen, "yearFrag")).getView().findViewById(R.id.rv_plan);
        int ofBranch = server.store.where("workPlans", p -> p.get("braId").getAsInt() == 3 && "3".equals(p.get("type").getAsString())).size();
        app.runUntil(() -> year.getAdapter() != null && year.getAdapter().getItemCount() == ofBranch, 10000);
        // Laying out the list first creates its rows, so shows has views to search.
        item(app, year, 0);
        assertTrue(shows(year, "第二党支部年度计划"));
        app.click(R.id.titlebar_img_right);
        // In inspect mode adding is refused with a toast, the screen stays and no plan is stored.
        assertEquals("视察模式下无法增删改数据", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof WorkPlanActivity);
        assertEquals(plans, server.store.table("workPlans").size());
    }

    /** The branch space tab → the branch tree → the manager's branch: its member list, loaded. */
    private static RecyclerView memberList(AppDriver app) {
        app.click(R.id.member_main_rd_3);
        app.click(R.id.rl_item_one);
        app.waitFor(BranchSpaceMemberInfoActivity.class);
        RecyclerView tree = rv(app, R.id.rv_branch);
        // The manager sees one root, its own branch; clicking it opens that branch's member list.
        app.runUntil(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 1, 10000);
        item(app, tree, 0).performClick();
        app.waitFor(BranchSpaceMeminfoDetailActivity.class);
        RecyclerView members = rv(app, R.id.rv_list);
        // The list is returned only once it has rows, so callers can read its count at once.
        app.runUntil(() -> members.getAdapter() != null && members.getAdapter().getItemCount() > 0, 10000);
        return members;
    }

    /** Logs in as the branch committee member and switches to the manager view (side menu, nickname row). */
    private static AppDriver asManager() {
        // The committee member opens the member main screen first; the nickname row switches to
        // the manager view.
        AppDriver app = AppDriver.startAs(SECRETARY);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.rl_nickname);
        app.waitFor(ManageMainActivity.class);
        return app;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so the field must be
        // declared there and not in a superclass.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Runs the app until the toast is shown; fails with the toast shown last. */
    private static void toast(AppDriver app, String text) {
        try {
            app.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        } catch (AssertionError e) {
            // The new message names the latest toast and the current activity, which point to what
            // went wrong instead.
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " on " + app.current());
        }
    }

    /** The row whose tv_name shows the text. */
    private static View row(AppDriver app, RecyclerView rv, String name) {
        // Each position is laid out through item, so rows are only found if they fit in item's
        // 4000-pixel height.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = item(app, rv, i);
            if (name.equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + name);
    }

    private static RecyclerView rv(AppDriver app, int id) {
        // Looks the list up on the current activity, which must be the screen holding it.
        return (RecyclerView) app.current().findViewById(id);
    }

    /** The row view at the position, laid out first. */
    private static View item(AppDriver app, RecyclerView rv, int pos) {
        // step(0) runs pending work first; the list is then measured 1080 wide and at most 4000
        // tall and laid out, so holders exist for the rows that fit, and a position beyond them
        // fails.
        app.step(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) throw new AssertionError("no row " + pos);
        return h.itemView;
    }
}
