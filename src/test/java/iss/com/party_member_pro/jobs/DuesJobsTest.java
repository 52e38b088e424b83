/*
 * Robolectric tests that drive the app through AppDriver against a StubServer, covering party dues
 * and transfers of a member's party relationship. Member tests cover the dues screens, payment
 * orders, special dues and transfer applications; manager tests cover statistics, branch checks,
 * reminders, paying on behalf and accepting or rejecting transfers. Each test checks both what the
 * screens show and the rows in server.store. The fields server and app are shared with the
 * helpers, so a test must create the server with AppDriver.server() before a helper reads
 * server.store (openTransferHistory does this itself). Wait helpers poll with app.runUntil for up
 * to WAIT, and pause() sleeps past the app's guard against repeated taps before the same control
 * is tapped again.
 */
package iss.com.party_member_pro.jobs;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import iss.com.party_member_pro.AppDriver;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.ChangeRecordActivity;
import iss.com.party_member_pro.activity.manager.ChangeRelationHistoryActivity;
import iss.com.party_member_pro.activity.manager.ChangeRelationListActivity;
import iss.com.party_member_pro.activity.manager.ChangeRelationListDetailActivity;
import iss.com.party_member_pro.activity.manager.DuesBehalfHistoryActivity;
import iss.com.party_member_pro.activity.manager.DuesRemindActivity;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.manager.PartyDuesCheckActivity;
import iss.com.party_member_pro.activity.manager.PartyDuesCheckPersonActivity;
import iss.com.party_member_pro.activity.manager.PartyDuesMagActivity;
import iss.com.party_member_pro.activity.manager.PartyDuesStaActivity;
import iss.com.party_member_pro.activity.manager.PartyStaEndCostActivity;
import iss.com.party_member_pro.activity.manager.PartyStaNotCostActivity;
import iss.com.party_member_pro.activity.manager.PtDuesPerOrderActivity;
import iss.com.party_member_pro.activity.manager.ServiceAuditOpposeActivity;
import iss.com.party_member_pro.activity.party_member.ChangeRelationApplyActivity;
import iss.com.party_member_pro.activity.party_member.ChangeRelationShipActivity;
import iss.com.party_member_pro.activity.party_member.MulBranchChoiceActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.activity.party_member.PayDuesActivity;
import iss.com.party_member_pro.activity.party_member.PayDuesListActivity;
import iss.com.party_member_pro.activity.party_member.SpecialPayDuesActivity;
import iss.com.party_member_pro.activity.party_member.WaitPayDuesActivity;
import iss.com.party_member_pro.bean.ChangeRelationRecord;
import com.ccb.ccbnetpay.CcbMorePay;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Party dues, paying them, and transfers of the party relationship. */
@RunWith(RobolectricTestRunner.class)
public class DuesJobsTest {
    /** A branch committee member (role 3) of the first branch, from seed/dues.json. */
    private static final String COMMITTEE = "13800000500";
    /**
     * Upper bound in milliseconds for every runUntil poll in this class.
     */
    private static final long WAIT = 15000;
    /**
     * Toast the tests wait for after a payment when no success result has been set on CcbMorePay;
     * once it shows, the order request has finished and lastOrder() can be read.
     */
    private static final String NOT_PAID = "支付未完成：无法连接建行支付";

    /**
     * Assigned by each test, or by openTransferHistory, before any helper reads server.store.
     */
    private StubServer server;
    /**
     * Assigned by openPayDues, openSupervision or openTransferHistory; every helper acts on its
     * current screen.
     */
    private AppDriver app;

    // ---------------------------------------------------------------- member: dues

    @Test
    public void myPaymentRecordsListMyPaidDues() {
        server = AppDriver.server();
        openPayDues();
        app.click(R.id.rl_pay_list);
        app.waitFor(PayDuesListActivity.class);
        // The member's bills carry pmId 1 and payStatus "02" when paid; the list must show exactly
        // that many rows, so seed data with no paid bill would fail the precondition.
        int paid = dues(d -> pm(d) == 1 && "02".equals(s(d, "payStatus"))).size();
        assertTrue(paid > 0);
        waitCount(R.id.rv_pay_list, paid);
        // With rows present, the empty-list placeholder must be hidden.
        assertEquals(View.GONE, app.current().findViewById(R.id.list_nodata).getVisibility());
    }

    @Test
    public void payingAllDuesMakesAnOrderThatStaysUnpaidWithoutTheBank() {
        server = AppDriver.server();
        openPayDues();
        app.click(R.id.rl_wait_pay);
        app.waitFor(WaitPayDuesActivity.class);
        // The adapter is set only once the screen has loaded, so the wait comes before the unpaid
        // bills are counted.
        app.runUntil(() -> rv(R.id.rv_wait_pay).getAdapter() != null, WAIT);
        // Only ordinary dues (feeType "YB") that are still unpaid ("01") count toward the pay-all
        // total.
        List<JsonObject> unpaid = dues(d -> pm(d) == 1 && "YB".equals(s(d, "feeType")) && "01".equals(s(d, "payStatus")));
        // The expected total is the plain sum of payAmt, e.g. two bills of 12.5 give 25.0.
        double total = unpaid.stream().mapToDouble(d -> d.get("payAmt").getAsDouble()).sum();
        waitCount(R.id.rv_wait_pay, unpaid.size());
        // The total label is compared with the String of the float-cast sum, so 25.0 must show as
        // "25.0".
        waitTotal("" + (float) total);

        app.click(R.id.bt_submit);
        app.runUntil(() -> NOT_PAID.equals(ShadowToast.getTextOfLatestToast()), WAIT);
        JsonObject order = lastOrder();
        // The order is stored under userId 2, not under the bills' pmId 1; its fee must match the
        // sum within 0.001, and it carries one dueId per unpaid bill.
        assertEquals(2, order.get("userId").getAsInt());
        assertEquals(total, order.get("fee").getAsDouble(), 0.001);
        assertEquals(unpaid.size(), order.getAsJsonArray("dueIds").size());
        // No success result was set, so every bill must still be unpaid after the order.
        for (JsonObject d : unpaid) assertEquals("01", s(d, "payStatus"));
    }

    @Test
    public void payingOneMonthReportsSuccessWhenTheBankSaysSo() {
        server = AppDriver.server();
        openPayDues();
        app.click(R.id.rl_wait_pay);
        app.waitFor(WaitPayDuesActivity.class);
        // The seed gives this member two unpaid monthly bills.
        RecyclerView rv = waitCount(R.id.rv_wait_pay, 2);
        CcbMorePay.setTestResult(Collections.singletonMap("STATUS", "Y"));
        // Tapping a single row pays just that month, so the order holds exactly one dueId.
        clickItem(rv, 0);
        app.runUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        JsonObject order = lastOrder();
        assertEquals(1, order.getAsJsonArray("dueIds").size());
        JsonObject bill = server.store.find("dues", "id", order.getAsJsonArray("dueIds").get(0).getAsInt());
        // The paid bill must belong to this member (pmId 1).
        assertEquals(1, pm(bill));
        // the bank's word never reaches the server: the bill stays unpaid and the list still shows it
        assertEquals("01", s(bill, "payStatus"));
        // Half a second gives any refresh after the success toast time to run; the list must still
        // hold both bills.
        app.run(500);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void aBillPaidMeanwhileIsRefusedWithoutAnOrder() {
        server = AppDriver.server();
        openPayDues();
        app.click(R.id.rl_wait_pay);
        app.waitFor(WaitPayDuesActivity.class);
        RecyclerView rv = waitCount(R.id.rv_wait_pay, 2);
        // Once the list is on screen, every bill of pmId 1 is marked paid in the store, so the
        // tapped row is out of date and the app must refuse it.
        for (JsonObject d : dues(d -> pm(d) == 1)) d.addProperty("payStatus", "02");
        clickItem(rv, 0);
        app.runUntil(() -> "该党费已缴纳".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The refusal must come before any order is written.
        assertTrue(server.store.table("duesOrders").isEmpty());
    }

    @Test
    public void nothingToPayIsRefusedWithoutAnOrder() {
        server = AppDriver.server();
        openPayDues();
        // Adds a paid bill for the current month and then marks every other bill paid, so the
        // member has nothing left to pay.
        paidBill(1, YearMonth.now().toString());
        for (JsonObject d : dues(d -> pm(d) == 1)) d.addProperty("payStatus", "02");
        app.click(R.id.rl_wait_pay);
        app.waitFor(WaitPayDuesActivity.class);
        // With no unpaid bills, the total reads "0.0" and the list has no rows.
        waitTotal("0.0");
        waitCount(R.id.rv_wait_pay, 0);
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.list_nodata).getVisibility());
        app.click(R.id.bt_submit);
        // The refusal toast is checked straight after the tap with no runUntil, and no order may
        // be stored.
        assertEquals("无未缴党费", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("duesOrders").isEmpty());
    }

    @Test
    public void specialDuesOfAFreeAmount() {
        server = AppDriver.server();
        openPayDues();
        app.click(R.id.rl_special_dues);
        app.waitFor(SpecialPayDuesActivity.class);
        // History rows are the member's paid special dues (feeType "TS", payStatus "02").
        int history = dues(d -> pm(d) == 1 && "TS".equals(s(d, "feeType")) && "02".equals(s(d, "payStatus"))).size();
        waitCount(R.id.rv_special_pay, history);

        app.click(R.id.bt_submit);
        // An empty amount is refused first; "0" is refused next, and neither places an order.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(R.id.et_money, "0");
        // Without this pause, the second tap on bt_submit within 1.5 s would be ignored.
        pause();
        app.click(R.id.bt_submit);
        assertEquals("请输入大约0的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("duesOrders").isEmpty());

        type(R.id.et_money, "66.6");
        pause();
        app.click(R.id.bt_submit);
        app.runUntil(() -> NOT_PAID.equals(ShadowToast.getTextOfLatestToast()), WAIT);
        JsonObject order = lastOrder();
        // A free amount of 66.6 makes an order of that fee whose single bill is a new, unpaid "TS"
        // bill.
        assertEquals(66.6, order.get("fee").getAsDouble(), 0.001);
        JsonObject bill = server.store.find("dues", "id", order.getAsJsonArray("dueIds").get(0).getAsInt());
        assertEquals("TS", s(bill, "feeType"));
        assertEquals("01", s(bill, "payStatus"));
        // After the order is placed, the amount field is cleared for the next payment.
        assertEquals("", app.text(R.id.et_money));

        // when the bank reports success the app says so; the server still waits for the bank's word
        CcbMorePay.setTestResult(Collections.singletonMap("STATUS", "Y"));
        type(R.id.et_money, "10");
        pause();
        app.click(R.id.bt_submit);
        app.runUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The second order carries the new amount, and exactly two orders exist in the store.
        assertEquals(10.0, lastOrder().get("fee").getAsDouble(), 0.001);
        assertEquals(2, server.store.table("duesOrders").size());
    }

    // ---------------------------------------------------------------- member: transfer

    @Test
    public void applyToTransferMyRelationship() {
        // Opens the application with 第二党支部 already picked; the history list holds one seed record.
        ListView history = applyWithSecondBranchPicked();
        pause();
        app.click(R.id.titlebar_txt_right);
        // Without a cause, the app shows this toast and nothing is stored for user 2.
        assertEquals("申请理由不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(pending(2));

        type(R.id.cg_relation_apply_cause, "随配偶迁居");
        pause();
        app.click(R.id.titlebar_txt_right);
        // Submitting first asks for confirmation in the app's message dialog.
        confirm();
        app.runUntil(() -> app.current() instanceof ChangeRecordActivity, WAIT);
        assertEquals("申请提交成功，请等待支部受理", ShadowToast.getTextOfLatestToast());
        // Picking from the chooser stores the branch's id (3) and changeType "01", together with
        // the member's current branch as mainBraName.
        JsonObject r = pending(2);
        assertEquals("第二党支部", s(r, "braName"));
        assertEquals(3, r.get("braId").getAsInt());
        assertEquals("01", s(r, "changeType"));
        assertEquals("第一党支部", s(r, "mainBraName"));
        // The history list reloads to show the new record beside the seed one.
        app.runUntil(() -> history.getAdapter().getCount() == 2, WAIT);

        // a second application is refused while this one waits
        layout(history);
        pause();
        app.click(R.id.titlebar_txt_right);
        assertEquals("您的申请正等待受理", ShadowToast.getTextOfLatestToast());
        // The refused second attempt must leave exactly one open ("01") record for user 2.
        assertEquals(1, server.store.where("changeRels", x -> "2".equals(s(x, "userId")) && "01".equals(s(x, "status"))).size());
    }

    @Test
    public void aBranchNameTypedOverThePickedOneIsSentAsTyped() {
        applyWithSecondBranchPicked();
        // Overwrites the branch field after the chooser has filled it.
        type(R.id.cg_relation_apply_branch2, "外单位党支部");
        type(R.id.cg_relation_apply_cause, "随配偶迁居");
        pause();
        app.click(R.id.titlebar_txt_right);
        confirm();
        app.runUntil(() -> app.current() instanceof ChangeRecordActivity, WAIT);
        JsonObject r = pending(2);
        assertEquals("外单位党支部", s(r, "braName"));
        // A typed branch is stored as typed, with changeType "02" instead of the chooser's "01".
        assertEquals("02", s(r, "changeType"));
    }

    /** The member opens a transfer application and picks 第二党支部 in the branch chooser; returns the history list. */
    private ListView applyWithSecondBranchPicked() {
        openTransferHistory();
        // The member's history holds one seed record before anything is applied for.
        ListView history = waitList(R.id.cg_relation_list, 1);

        app.click(R.id.titlebar_txt_right);
        app.waitFor(ChangeRelationApplyActivity.class);
        // Waits until the member's details have filled the id field (it then contains the run of
        // asterisks) before the chooser is used.
        app.runUntil(() -> app.text(R.id.cg_relation_apply_uid).contains("**********"), WAIT);
        assertNotEquals(app.text(R.id.cg_relation_apply_name), app.text(R.id.cg_relation_apply_age));
        app.click(R.id.img_bt);
        app.waitFor(MulBranchChoiceActivity.class);
        app.runUntil(() -> rv(R.id.rv_list).getAdapter() != null, WAIT);
        // Searching narrows the chooser to a single row, which is then ticked.
        type(R.id.et_search, "第二");
        clickItem(waitCount(R.id.rv_list, 1), 0);
        // Looked up inside titlebar_custom, so the tap goes to that bar's right-hand button and
        // not to the first view with the same id on the screen.
        app.current().findViewById(R.id.titlebar_custom).findViewById(R.id.titlebar_txt_right).performClick();
        app.waitFor(ChangeRelationApplyActivity.class);
        // Confirming the chooser returns to the form with the picked branch name in the target
        // field.
        assertEquals("第二党支部", app.text(R.id.cg_relation_apply_branch2));
        return history;
    }

    /** The member logs in and opens the history of their transfer applications from the service tab. */
    private void openTransferHistory() {
        // Creates the server itself, so callers must not call AppDriver.server() first.
        server = AppDriver.server();
        app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_2);
        app.click(R.id.serv_center_btn3);
        app.waitFor(ChangeRecordActivity.class);
    }

    @Test
    public void trackMyTransferApplication() {
        // no open application: the history, and a rejected one with its reason
        openTransferHistory();
        // The single seed record is a rejected one: its detail shows the rejection reason and
        // hides the manager's pass and reject buttons.
        openItem(waitList(R.id.cg_relation_list, 1), 0);
        app.waitFor(ChangeRelationListDetailActivity.class);
        assertEquals("第二党支部", app.text(R.id.tv_in_branch));
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.reject_reason_ll).getVisibility());
        assertEquals(View.GONE, app.current().findViewById(R.id.ll_pass_reject).getVisibility());
        // Closes both screens to return to the main screen before the data is changed.
        app.current().finish();
        app.waitFor(ChangeRecordActivity.class).finish();
        app.waitFor(PartyMainActivity.class);

        // an open application: its approval flow
        JsonObject r = server.store.find("changeRels", "id", 500).deepCopy();
        r.addProperty("status", "02");
        server.store.insert("changeRels", r);
        // The same service button was tapped earlier, so the tap guard must have expired first.
        pause();
        app.click(R.id.serv_center_btn3);
        // With an open application, the same button opens the approval-flow screen instead of the
        // history.
        app.waitFor(ChangeRelationShipActivity.class);
        assertEquals("第二党支部", app.text(R.id.tv_branch));
        assertEquals("工作调动", app.text(R.id.tv_cause));
        assertEquals(1, ((ListView) app.current().findViewById(R.id.relationship_list)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------- manager: dues

    @Test
    public void duesStatisticsOfTheMonth() {
        server = AppDriver.server();
        String month = YearMonth.now().toString();
        // Member 500 gets a bill paid this month, which becomes the one paid member in the
        // statistics.
        paidBill(500, month);
        openDuesManagement();
        clickItem(rv(R.id.rv_list), 2);
        app.waitFor(PartyDuesStaActivity.class);
        // Expected headcount: active members (available "1") of branch 2 whose money is above
        // zero.
        int members = server.store.where("partyMembers", m -> "2".equals(s(m, "braId")) && "1".equals(s(m, "available"))
                && m.get("money").getAsDouble() > 0).size();
        // One member has paid and the rest have not; with 4 such members the screen reads "1人"
        // paid and "3人" unpaid.
        waitText(R.id.tv_end_cost_per, "1人");
        assertEquals((members - 1) + "人", app.text(R.id.tv_not_cost_per));

        app.click(R.id.ll_end);
        app.waitFor(PartyStaEndCostActivity.class);
        // The paid screen shows paid over total, e.g. "1/4", and lists the one paid member.
        assertEquals("1/" + members, app.text(R.id.tv_num));
        waitCount(R.id.rv_list, 1);
        app.current().finish();
        app.waitFor(PartyDuesStaActivity.class);
        pause();
        app.click(R.id.ll_not);
        app.waitFor(PartyStaNotCostActivity.class);
        // Page 1 of the unpaid screen's pager must list every member who has not paid.
        app.runUntil(() -> countIn(((ViewPager) app.current().findViewById(R.id.vp_cost)), 1) == members - 1, WAIT);
    }

    @Test
    public void checkBranchDuesAMembersOrdersAndPayOnBehalfHistory() {
        server = AppDriver.server();
        // A stored order of user 2 for bill 501, inserted before the app opens so the member's
        // order list can show it.
        JsonObject order = new JsonObject();
        order.addProperty("userId", 2);
        order.add("dueIds", new com.google.gson.JsonArray());
        order.getAsJsonArray("dueIds").add(501);
        order.addProperty("fee", 20.0);
        order.addProperty("status", 2);
        order.addProperty("createDate", "2026-11-15 10:00:00");
        server.store.insert("duesOrders", order);
        // Gives bill 504 a payment time of today; the pay-on-behalf history later expects one row.
        server.store.find("dues", "id", 504).addProperty("payDate", LocalDate.now() + " 08:00:00");
        openDuesManagement();
        clickItem(rv(R.id.rv_list), 1);
        app.waitFor(PartyDuesCheckActivity.class);
        app.runUntil(() -> rv(R.id.rv_list).getAdapter() != null, WAIT);
        // The expected months are the distinct feeDate values of branch-2 bills, newest first
        // through TreeSet.descendingSet; e.g. {"b","a"} becomes ["b","a"], so indexOf gives the
        // row of a month.
        List<String> months = new ArrayList<>(new TreeSet<>(dues(d -> "2".equals(bra(d))).stream()
                .map(d -> s(d, "feeDate")).collect(Collectors.toSet())).descendingSet());
        RecyclerView rv = waitCount(R.id.rv_list, months.size());

        clickItem(rv, months.indexOf("2026-11"));
        app.waitFor(PartyDuesCheckPersonActivity.class);
        // The month's detail lists three members; the first row's name is checked.
        RecyclerView people = waitCount(R.id.rv_list, 3);
        assertEquals("张三", ((TextView) people.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        clickItem(people, 0);
        app.waitFor(PtDuesPerOrderActivity.class);
        // Page 0 of the member's order pager must show the one order inserted above.
        app.runUntil(() -> countIn((ViewPager) app.current().findViewById(R.id.vp), 0) == 1, WAIT);
        app.current().finish();
        app.waitFor(PartyDuesCheckPersonActivity.class).finish();
        app.waitFor(PartyDuesCheckActivity.class);
        pause();

        // The title bar's right-hand button opens the pay-on-behalf history.
        app.click(R.id.titlebar_txt_right);
        app.waitFor(DuesBehalfHistoryActivity.class);
        app.runUntil(() -> countIn((ViewPager) app.current().findViewById(R.id.vp), 0) == 1, WAIT);
    }

    @Test
    public void remindMembersAndPayOnTheirBehalf() {
        server = AppDriver.server();
        openDuesManagement();
        clickItem(rv(R.id.rv_list), 0);
        DuesRemindActivity a = app.waitFor(DuesRemindActivity.class);
        app.runUntil(() -> ((ListView) a.findViewById(R.id.dues_remind_list)).getAdapter() != null, WAIT);
        // Branch-2 ordinary bills not yet paid; the reminder list shows one row per bill.
        List<JsonObject> unpaid = dues(d -> "2".equals(bra(d)) && "YB".equals(s(d, "feeType")) && !"02".equals(s(d, "payStatus")));
        assertEquals(unpaid.size(), ((ListView) a.findViewById(R.id.dues_remind_list)).getAdapter().getCount());
        app.click(R.id.bt_remind);
        app.runUntil(() -> "催缴成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // One reminder is stored per member, not per bill; e.g. three bills of two members make 2
        // reminders.
        assertEquals(unpaid.stream().map(DuesJobsTest::pm).distinct().count(), server.store.table("duesReminds").size());

        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(1);
        app.run(300);
        app.click(R.id.bt_behalf);
        // Tapping pay with no member selected is refused at once.
        assertEquals("请先选择待缴人员", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = waitCount(R.id.rv_dues, unpaid.size());
        clickItem(rv, 0);
        pause();
        app.click(R.id.bt_behalf);
        app.runUntil(() -> NOT_PAID.equals(ShadowToast.getTextOfLatestToast()), WAIT);
        JsonObject order = lastOrder();
        // The order is stored under userId 500 and carries only the one selected bill.
        assertEquals(500, order.get("userId").getAsInt());
        assertEquals(1, order.getAsJsonArray("dueIds").size());
        JsonObject paid = server.store.find("dues", "id", order.getAsJsonArray("dueIds").get(0).getAsInt());

        // after a payment the bank confirms, paying for another member sends only that member's bill
        CcbMorePay.setTestResult(Collections.singletonMap("STATUS", "Y"));
        // Kept so the wait below can tell when the list has been reloaded with a new adapter.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        pause();
        // Pays the still-selected first row again, now with a success result; the list must then
        // reload.
        app.click(R.id.bt_behalf);
        app.runUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && rv.getAdapter() != before, WAIT);
        // Selects row 1 of the reloaded list for the third payment.
        clickItem(rv, 1);
        pause();
        app.click(R.id.bt_behalf);
        app.runUntil(() -> NOT_PAID.equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // Three orders in all; the last must hold a single bill of a member other than the first
        // payment's.
        assertEquals(3, server.store.table("duesOrders").size());
        JsonArray ids = lastOrder().getAsJsonArray("dueIds");
        assertEquals(1, ids.size());
        assertNotEquals(pm(paid), pm(server.store.find("dues", "id", ids.get(0).getAsInt())));
    }

    @Test
    public void leavingWhileThePaymentTotalIsAskedForPlacesNoOrder() {
        server = AppDriver.server();
        openDuesManagement();
        clickItem(rv(R.id.rv_list), 0);
        DuesRemindActivity a = app.waitFor(DuesRemindActivity.class);
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(1);
        app.run(300);
        // Page 1 of the pager holds the bills that can be paid on behalf.
        RecyclerView rv = rv(R.id.rv_dues);
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, WAIT);
        clickItem(rv, 0);
        pause();
        synchronized (server.store) { // the server answers only after the user has closed the wait dialog and the screen
            app.click(R.id.bt_behalf);
            ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DuesBehalfFragment")).getDialog().cancel();
            a.finish();
            app.runUntil(a::isDestroyed, WAIT);
        }
        // After the lock is released, a second is enough for a late answer to arrive; even so, no
        // order may be stored.
        app.run(1000);
        assertTrue(server.store.table("duesOrders").isEmpty());
    }

    // ---------------------------------------------------------------- manager: transfer

    @Test
    public void acceptAndPassATransferRequest() {
        server = AppDriver.server();
        // Tile 1 of the supervision tab opens the list of transfer requests.
        openSupervision(1);
        app.waitFor(ChangeRelationListActivity.class);
        ListView lv = waitList(R.id.cg_relation_list, 1);
        openItem(lv, 0);
        app.waitFor(ChangeRelationListDetailActivity.class);
        // An open request first offers to accept it; accepting sets record 501 to "02".
        assertEquals("受理", app.text(R.id.bt_pass));
        app.click(R.id.bt_pass);
        app.waitFor(ChangeRelationListActivity.class);
        assertEquals("处理完成", ShadowToast.getTextOfLatestToast());
        JsonObject r = server.store.find("changeRels", "id", 501);
        assertEquals("02", s(r, "status"));

        ListView list = (ListView) app.current().findViewById(R.id.cg_relation_list);
        // Waits until the list has reloaded and its first record shows the new status before
        // opening it again.
        app.runUntil(() -> "02".equals(((ChangeRelationRecord) list.getAdapter().getItem(0)).getStatus()), WAIT);
        openItem(list, 0);
        app.waitFor(ChangeRelationListDetailActivity.class);
        // An accepted request offers to pass it; passing sets "04" and moves member 502 to branch
        // 3.
        assertEquals("通过", app.text(R.id.bt_pass));
        app.click(R.id.bt_pass);
        app.waitFor(ChangeRelationListActivity.class);
        assertEquals("04", s(r, "status"));
        assertEquals("3", s(server.store.find("partyMembers", "id", 502), "braId"));

        pause();
        // this screen's layout holds a second, empty title bar first (the record screen's): tap in its own
        app.current().findViewById(R.id.titlebar).findViewById(R.id.titlebar_txt_right).performClick();
        app.waitFor(ChangeRelationHistoryActivity.class);
        // The transfer history lists two records.
        waitList(R.id.lv_relation, 2);
    }

    @Test
    public void rejectingNeedsAReason() {
        server = AppDriver.server();
        openSupervision(1);
        app.waitFor(ChangeRelationListActivity.class);
        openItem(waitList(R.id.cg_relation_list, 1), 0);
        app.waitFor(ChangeRelationListDetailActivity.class);
        app.click(R.id.bt_reject);
        app.waitFor(ServiceAuditOpposeActivity.class);
        app.click(R.id.titlebar_txt_right);
        // An empty reason is refused and record 501 stays open ("01").
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertEquals("01", s(server.store.find("changeRels", "id", 501), "status"));
        type(R.id.et_cause, "材料不全");
        pause();
        app.click(R.id.titlebar_txt_right);
        app.waitFor(ChangeRelationListActivity.class);
        JsonObject r = server.store.find("changeRels", "id", 501);
        // Rejecting with a reason sets "05", keeps the reason in approveRemark1, and leaves member
        // 502 in branch 2.
        assertEquals("05", s(r, "status"));
        assertTrue(s(r, "approveRemark1").contains("材料不全"));
        assertEquals("2", s(server.store.find("partyMembers", "id", 502), "braId"));
    }

    // ---------------------------------------------------------------- helpers

    private void openPayDues() {
        // Does not create the server; the calling test must already have done so.
        app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_2);
        app.click(R.id.serv_center_btn2);
        app.waitFor(PayDuesActivity.class);
    }

    /** The committee member switches to the manager view, opens the supervision tab and one of its tiles. */
    private void openSupervision(int tile) {
        // Logs in as COMMITTEE; tapping the nickname switches to the manager view, and 300 ms lets
        // the supervision tab load before a tile is tapped.
        app = AppDriver.startAs(COMMITTEE);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.rl_nickname);
        app.waitFor(ManageMainActivity.class);
        app.click(R.id.member_main_rd_2);
        app.run(300);
        clickItem(rv(R.id.rv_running), tile);
    }

    private void openDuesManagement() {
        openSupervision(0);
        app.waitFor(PartyDuesMagActivity.class);
        // Gives the dues-management tiles time to appear before a test taps one.
        app.run(200);
    }

    private RecyclerView rv(int id) {
        return (RecyclerView) app.current().findViewById(id);
    }

    /**
     * The screen and view are captured once, so the poll keeps watching this list even if another
     * screen opens; the AssertionError from runUntil is replaced by one giving the wanted and
     * actual counts and the latest toast.
     */
    private RecyclerView waitCount(int id, int n) {
        Activity a = app.current();
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        try {
            app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n, WAIT);
        } catch (AssertionError e) {
            throw new AssertionError("want " + n + ", have " + (rv.getAdapter() == null ? null : rv.getAdapter().getItemCount())
                    + "; toast " + ShadowToast.getTextOfLatestToast());
        }
        return rv;
    }

    /** The total beside the pay button (the list's rows have a tv_money of their own). */
    private void waitTotal(String want) {
        // Scoped to the parent of bt_submit, since each row of the list also has a tv_money.
        View bar = (View) app.current().findViewById(R.id.bt_submit).getParent();
        app.runUntil(() -> want.equals(((TextView) bar.findViewById(R.id.tv_money)).getText().toString()), WAIT);
    }

    private void waitText(int id, String want) {
        try {
            app.runUntil(() -> want.equals(app.text(id)), WAIT);
        } catch (AssertionError e) {
            throw new AssertionError("want " + want + ", have " + app.text(id) + "; toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Works like waitCount but for a ListView, whose adapter exposes getCount.
     */
    private ListView waitList(int id, int n) {
        Activity a = app.current();
        ListView lv = (ListView) a.findViewById(id);
        try {
            app.runUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n, WAIT);
        } catch (AssertionError e) {
            throw new AssertionError("want " + n + ", have " + (lv.getAdapter() == null ? null : lv.getAdapter().getCount())
                    + "; toast " + ShadowToast.getTextOfLatestToast());
        }
        return lv;
    }

    /** Items in the RecyclerView of one page of a view pager (a fragment's list). */
    private int countIn(ViewPager vp, int page) {
        // Returns -1 while the page's view, its rv_list or the adapter is missing, so a runUntil
        // comparing with a real count keeps polling.
        View v = ((Fragment) vp.getAdapter().instantiateItem(vp, page)).getView();
        RecyclerView rv = v == null ? null : (RecyclerView) v.findViewById(R.id.rv_list);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private void clickItem(RecyclerView rv, int pos) {
        // Rows must be laid out first, because findViewHolderForAdapterPosition finds no holder
        // for a row that was never laid out.
        layout(rv);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Runs the work the tap posted before the caller continues.
        app.step(0);
    }

    private void openItem(ListView lv, int pos) {
        // Builds the row from the adapter and passes pos as both position and id, so the list's
        // item listener gets what a real tap would give.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        app.step(0);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Fixed 1080×1920 size, so all rows of short lists get view holders.
        v.layout(0, 0, 1080, 1920);
    }

    private void type(int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }

    /** Confirms the app's MessageDialog. */
    private void confirm() {
        // Lets the dialog appear, then taps the confirm button of the first dialog fragment that
        // has one; with none showing, the test fails.
        app.step(100);
        for (Fragment f : ((AppCompatActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View ok = ((DialogFragment) f).getDialog().findViewById(R.id.tv_msg_confirm);
                if (ok != null) {
                    ok.performClick();
                    app.step(0);
                    return;
                }
            }
        }
        throw new AssertionError("no message dialog");
    }

    /** The app ignores a second tap on the same listener within 1.5 s of wall time. */
    private static void pause() {
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private List<JsonObject> dues(Predicate<JsonObject> test) {
        return server.store.where("dues", test);
    }

    private JsonObject lastOrder() {
        // Orders are read in table order, so the last one is taken as the newest; an empty table
        // fails with a message.
        List<JsonObject> orders = server.store.table("duesOrders");
        assertTrue("no order stored", !orders.isEmpty());
        return orders.get(orders.size() - 1);
    }

    /**
     * userId is compared as text, so a number or a string in the store both match; the first open
     * record ("01" or "02") is returned, or null.
     */
    private JsonObject pending(int userId) {
        List<JsonObject> open = server.store.where("changeRels", r -> String.valueOf(userId).equals(s(r, "userId"))
                && ("01".equals(s(r, "status")) || "02".equals(s(r, "status"))));
        return open.isEmpty() ? null : open.get(0);
    }

    private void paidBill(int pmId, String month) {
        // Builds a paid ordinary bill of 12.5 for the month, due at its last day (atEndOfMonth),
        // paid today by the member themselves (payUserId equals pmId).
        JsonObject d = new JsonObject();
        d.addProperty("pmId", pmId);
        d.addProperty("feeType", "YB");
        d.addProperty("feeDate", month);
        d.addProperty("endDate", YearMonth.parse(month).atEndOfMonth().toString());
        d.addProperty("payAmt", 12.5);
        d.addProperty("payStatus", "02");
        d.addProperty("payDate", LocalDate.now() + " 09:00:00");
        d.addProperty("payUserId", pmId);
        server.store.insert("dues", d);
    }

    /**
     * The branch of a bill's owner, taken from partyMembers by the bill's pmId.
     */
    private String bra(JsonObject d) {
        return s(server.store.find("partyMembers", "id", pm(d)), "braId");
    }

    private static int pm(JsonObject d) {
        return d.get("pmId").getAsInt();
    }

    /**
     * Returns null for a null row, a missing field or a JSON null; other values come back as text,
     * so a number 2 becomes "2".
     */
    private static String s(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? null : row.get(field).getAsString();
    }
}
