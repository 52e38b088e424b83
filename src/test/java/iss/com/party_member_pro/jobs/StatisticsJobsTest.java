/*
 * Robolectric tests that drive the manager's statistics screens end to end against the in-process
 * stub server. Each test edits or seeds rows in the server store, logs in through asManager, opens
 * one tile of the supervision tab and then checks the texts, lists and chart data the screens
 * show. The store must be changed before asManager, because the screens load their data when they
 * open. The helpers at the end wait for asynchronous answers, lay out RecyclerView rows before
 * reading them, copy intent extras through a Parcel and let taps pass the app's click guard.
 */
package iss.com.party_member_pro.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import iss.com.party_member_pro.AppDriver;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.BranchSpaceMemberInfoActivity;
import iss.com.party_member_pro.activity.manager.DataAlyStaPerActivity;
import iss.com.party_member_pro.activity.manager.DataAnalysisFilterActivity;
import iss.com.party_member_pro.activity.manager.DataAnalysisStaActivity;
import iss.com.party_member_pro.activity.manager.DimensionActivity;
import iss.com.party_member_pro.activity.manager.IntegralStatisticDetailActivity;
import iss.com.party_member_pro.activity.manager.IntegralStatisticPersonalActivity;
import iss.com.party_member_pro.activity.manager.LearnStatisticDetailActivity;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.manager.MeetQueryActivity;
import iss.com.party_member_pro.activity.manager.MulPartBranChoiceActivity;
import iss.com.party_member_pro.activity.manager.MeetStaPersonActivity;
import iss.com.party_member_pro.activity.manager.MeetStatisticActivity;
import iss.com.party_member_pro.activity.manager.MeetStatisticBarActivity;
import iss.com.party_member_pro.activity.manager.MeetStatisticDetailActivity;
import iss.com.party_member_pro.activity.manager.RegisterRatioActivity;
import iss.com.party_member_pro.activity.manager.SurveyAnalyzeActivity;
import iss.com.party_member_pro.activity.manager.SurveyAnalyzeDetailActivity;
import iss.com.party_member_pro.activity.manager.SurveySelectActivity;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.fragment.manager.LearnStatisticFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
    /**
     * Driver of the running app. It is set only by asManager, so each test calls asManager before
     * any helper that reads it (tap, list, item, tile, learnList).
     */
    private AppDriver app;

    @Test
    public void pointsRankingAndPersonalRecords() {
        // The store is edited before logging in, so the ranking screen reads the new row on its
        // first load.
        StubServer server = AppDriver.server();
        // a reading point (as the news screen stores it) lifts 张三 (20) above 王五 (50)
        server.store.insert("newsScores", row("userId", 2, "actionId", 1, "title", "示例阅读", "score", 35,
                "createDate", "2021-01-01 09:00:00"));
        asManager();
        IntegralStatisticDetailActivity ranking = tile(6, IntegralStatisticDetailActivity.class);
        RecyclerView rank = list(ranking, R.id.rv_rank);
        assertEquals("张三", text(item(rank, 0), R.id.tv_name));
        // 张三's 20 points plus the 35-point reading row give 55, which puts him above 王五's 50 at
        // row 0.
        assertEquals("55", text(item(rank, 0), R.id.tv_integral));
        assertEquals("第一党支部", text(item(rank, 0), R.id.tv_branch));
        assertEquals("王五", text(item(rank, 1), R.id.tv_name));
        assertEquals("50", text(item(rank, 1), R.id.tv_integral));
        // The second rank shows the silver medal. The shadow reports which drawable resource the
        // icon was built from.
        assertEquals(R.drawable.silver_icon, shadowOf(((ImageView) item(rank, 1).findViewById(R.id.iv_no)).getDrawable()).getCreatedFromResId());

        item(rank, 0).performClick();
        IntegralStatisticPersonalActivity personal = app.waitFor(IntegralStatisticPersonalActivity.class);
        assertEquals("张三", app.text(R.id.titlebar_txt_title));
        RecyclerView records = list(personal, R.id.rv_personal);
        List<String> all = new ArrayList<>();
        // Index 0 is skipped and only rows from position 1 are read as records. The filtered list
        // below counts 2 rows for its single record for the same reason.
        for (int i = 1; i < records.getAdapter().getItemCount(); i++) all.add(record(item(records, i)));
        assertTrue(all.toString(), all.contains("学习积分 示例阅读 35分"));
        assertTrue(all.toString(), all.contains("活动积分 示例支部党员大会 10分"));

        // the point type filter (dictionary POINT_TYPE, after 全部) narrows the records to that type
        app.click(R.id.titlebar_txt_right);
        // The popup is shown asynchronously, so the test polls for up to 10 seconds until the
        // application shadow reports one.
        app.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Position 2 is the second point type after 全部, which the later assertions show to be
        // 活动积分.
        item((RecyclerView) pop.getContentView().findViewById(R.id.rv_popup_choice), 2).performClick();
        // Two rows means the leading row plus the one remaining record, so the filter has narrowed
        // the list.
        app.runUntil(() -> records.getAdapter().getItemCount() == 2, 10000);
        assertEquals("活动积分 示例支部党员大会 10分", record(item(records, 1)));
        // The right title text is trimmed before it is compared, so any padding around the chosen
        // type's name is ignored.
        assertEquals("活动积分", app.text(R.id.titlebar_txt_right).trim());
    }

    @Test
    public void rankingFollowsThePickedBranch() {
        StubServer server = AppDriver.server();
        // The insert returns the stored row, including its generated id, which the points row
        // below refers to.
        JsonObject li = server.store.insert("users", row("username", "13800000798", "password", AppDriver.PASSWORD,
                "realName", "李四", "role", 2, "braId", "3", "pmId", 3, "img", ""));
        // These 40 activity points give 李四 a row in the ranking, and the same 40 is asserted after
        // filtering.
        server.store.insert("points", row("userId", li.get("id").getAsInt(), "type", "2", "title", "示例活动", "point", 40,
                "activityDate", "2021-03-01 09:00:00", "createDate", "2021-03-01 09:00:00"));
        asManager();
        IntegralStatisticDetailActivity ranking = tile(6, IntegralStatisticDetailActivity.class);
        RecyclerView rank = list(ranking, R.id.rv_rank);
        // More than one row before filtering, so the single row at the end shows that the list was
        // narrowed.
        assertTrue(rank.getAdapter().getItemCount() > 1);

        // tap resets the click guard first, so this click is not swallowed after the earlier ones.
        tap(R.id.titlebar_txt_right);
        MulPartBranChoiceActivity choice = app.waitFor(MulPartBranChoiceActivity.class);
        RecyclerView tree = list(choice, R.id.rv_all);
        // Confirming with nothing chosen only raises a toast and sends nothing.
        app.click(R.id.titlebar_txt_right);
        assertEquals("请选择支部", ShadowToast.getTextOfLatestToast());
        // Row 0 of the tree is tapped before row 2. The picked branch set then yields only 李四 of
        // 第二党支部 in the ranking.
        item(tree, 0).performClick();
        item(tree, 2).performClick();
        app.click(R.id.titlebar_txt_right);
        app.waitFor(IntegralStatisticDetailActivity.class);
        // rank still belongs to the ranking screen opened earlier. The wait ends when its reloaded
        // adapter holds the single filtered row.
        app.runUntil(() -> rank.getAdapter().getItemCount() == 1, 10000);
        assertEquals("李四", text(item(rank, 0), R.id.tv_name));
        assertEquals("第二党支部", text(item(rank, 0), R.id.tv_branch));
        assertEquals("40", text(item(rank, 0), R.id.tv_integral));
    }

    @Test
    public void meetingListChartsAndAttendees() {
        StubServer server = AppDriver.server();
        // 王五 signed in to the committee meeting (seed) and rated it 非常满意 after its test
        JsonObject state = server.store.find("pmPartyUsers", "id", 4);
        // Satisfaction letter A is what shows as the 非常满意 slice in the second chart.
        state.addProperty("satisfied", "A");
        state.addProperty("score", 90);
        asManager();
        MeetStatisticActivity meetings = tile(7, MeetStatisticActivity.class);
        RecyclerView rv = list(meetings, R.id.rv_meet);
        // -1 marks "not found". The loop keeps the last matching row, and the assertion fails if
        // no row carries the title.
        int row = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if ("示例支部委员会".equals(text(item(rv, i), R.id.tv_title))) row = i;
        assertTrue(row >= 0);
        item(rv, row).performClick();

        MeetStatisticDetailActivity detail = app.waitFor(MeetStatisticDetailActivity.class);
        RecyclerView charts = list(detail, R.id.rv_statistic);
        // Two chart rows: sign-in first, satisfaction second.
        assertEquals(2, charts.getAdapter().getItemCount());
        View sign = item(charts, 0);
        assertEquals("签到统计:", text(sign, R.id.tv_title));
        // The pie holds only kinds with at least one person, while the legend below lists all four
        // kinds, including those with 0 people.
        assertEquals("[签到(1人)=1.0, 请假(1人)=1.0]", slices((PieChart) sign.findViewById(R.id.pie_chart)));
        assertEquals("[签到(1人), 代签到(0人), 请假(1人), 缺席(0人)]", legend(sign));
        assertEquals("[非常满意=1.0]", slices((PieChart) item(charts, 1).findViewById(R.id.pie_chart)));

        // the legend of the sign-in chart lists the people of that kind
        ((ViewGroup) sign.findViewById(R.id.auto_flow)).getChildAt(2).performClick();
        MeetStaPersonActivity people = app.waitFor(MeetStaPersonActivity.class);
        assertEquals("请假(1人)人员列表", app.text(R.id.titlebar_txt_title));
        RecyclerView names = list(people, R.id.rv_list);
        assertEquals(1, names.getAdapter().getItemCount());
        assertEquals("张三", text(item(names, 0), R.id.tv_name));
    }

    @Test
    public void meetingQueryBarChart() {
        StubServer server = AppDriver.server();
        // A score of 50 falls in the lowest band, 60分以下, which gives the score bar its stack of
        // [1.0, 0.0, 0.0].
        server.store.find("pmPartyUsers", "id", 1).addProperty("score", 50);
        asManager();
        tile(7, MeetStatisticActivity.class);
        // The right-hand image opens a choice popup. Its option 0 leads to the meeting query
        // screen.
        app.click(R.id.titlebar_img_right);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        item((RecyclerView) pop.getContentView().findViewById(R.id.rv_popup_choice), 0).performClick();
        MeetQueryActivity query = app.waitFor(MeetQueryActivity.class);

        // each condition is asked for in turn, nothing is sent before
        tap(R.id.bt_query);
        // The branch is the first condition checked, so its toast comes first.
        assertEquals("请选择支部", ShadowToast.getTextOfLatestToast());
        tap(R.id.rl_branch);
        BranchSpaceMemberInfoActivity picker = app.waitFor(BranchSpaceMemberInfoActivity.class);
        RecyclerView tree = list(picker, R.id.rv_branch);
        // Row 0 is tapped so that its child branches are listed inside the row.
        item(tree, 0).performClick();
        // Called again only for its layout pass, so the expanded row's nested child list has views
        // before its first child is clicked.
        item(tree, 0);
        ((RecyclerView) tree.getChildAt(0).findViewById(R.id.rv_child)).getChildAt(0).performClick();
        app.waitFor(MeetQueryActivity.class);
        // The chosen branch is shown as its code followed by its name.
        assertEquals("BRA0002 第一党支部", app.text(R.id.tv_branch));
        tap(R.id.bt_query);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        // The start month is deliberately later than the end month, so the query below is refused.
        pickMonth(R.id.tv_start_date, 2020, 12);
        pickMonth(R.id.tv_end_date, 2020, 1);
        assertEquals("2020年12月", app.text(R.id.tv_start_date));
        tap(R.id.rl_type);
        // The tag is looked up again on every poll, because the fragment found under it may not
        // yet be the type list.
        app.runUntil(() -> query.getSupportFragmentManager().findFragmentByTag("MeetQueryActivity") instanceof DialogFragment
                && ((DialogFragment) query.getSupportFragmentManager().findFragmentByTag("MeetQueryActivity")).getDialog() != null
                && ((DialogFragment) query.getSupportFragmentManager().findFragmentByTag("MeetQueryActivity")).getDialog()
                        .findViewById(R.id.rv_choice_list) != null, 10000); // the loading dialog has the same tag
        DialogFragment types = (DialogFragment) query.getSupportFragmentManager().findFragmentByTag("MeetQueryActivity");
        RecyclerView typeList = (RecyclerView) types.getDialog().findViewById(R.id.rv_choice_list);
        item(typeList, 0).performClick();
        assertEquals("支部党员大会", app.text(R.id.tv_type));

        // a start after the end is refused by the server, and the screen stays
        tap(R.id.bt_query);
        app.runUntil(() -> "开始时间不能晚于结束时间".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After the refusal the query screen is still the current one, so no result screen was
        // started.
        assertTrue(app.current() instanceof MeetQueryActivity);

        // A valid range from January to December 2020 replaces the reversed one.
        pickMonth(R.id.tv_start_date, 2020, 1);
        pickMonth(R.id.tv_end_date, 2020, 12);
        tap(R.id.bt_query);
        // Called after the tap and before waitFor, so the started intent carries parcelled copies
        // of its extras when the bar screen reads them.
        parcelNextExtras();
        MeetStatisticBarActivity bars = app.waitFor(MeetStatisticBarActivity.class);
        RecyclerView rows = list(bars, R.id.rv_list);
        // Three chart rows come back. Row 0 holds the scores and row 2 the sign-ins; row 1 is not
        // checked here.
        assertEquals(3, rows.getAdapter().getItemCount());
        BarChart score = (BarChart) item(rows, 0).findViewById(R.id.bar_chart);
        // The x axis formats position 0 as the meeting's title, so each bar stands for one
        // meeting.
        assertEquals("示例支部党员大会", score.getXAxis().getValueFormatter().getFormattedValue(0f, score.getXAxis()));
        assertEquals("[60分以下, 60-79分, 80-100分]", Arrays.toString(((BarDataSet) score.getData().getDataSetByIndex(0)).getStackLabels()));
        // One meeting gives one bar. Its single score of 50 counts 1 in the first stack and 0 in
        // the other two.
        assertEquals("[[1.0, 0.0, 0.0]]", stacks(score));
        BarChart sign = (BarChart) item(rows, 2).findViewById(R.id.bar_chart);
        assertEquals("签到统计:", text(item(rows, 2), R.id.tv_title));
        assertEquals("[签到, 代签到, 请假]", Arrays.toString(((BarDataSet) sign.getData().getDataSetByIndex(0)).getStackLabels()));
        assertEquals("[[1.0, 0.0, 0.0]]", stacks(sign));

        // tapping the meeting's bar opens its charts
        sign.highlightValue(0f, 0);
        parcelNextExtras();
        MeetStatisticDetailActivity detail = app.waitFor(MeetStatisticDetailActivity.class);
        RecyclerView charts = list(detail, R.id.rv_statistic);
        assertEquals("[签到(1人)=1.0]", slices((PieChart) item(charts, 0).findViewById(R.id.pie_chart)));
    }

    @Test
    public void learningPerMemberByKind() {
        StubServer server = AppDriver.server();
        // what the study screens store when a member finishes a video (05) or a book (06)
        server.store.insert("studyResults", row("userId", 2, "refType", "05", "refId", 1, "createDate", "2024-05-01 09:00:00"));
        server.store.insert("studyResults", row("userId", 2, "refType", "05", "refId", 2, "createDate", "2024-05-02 09:00:00"));
        server.store.insert("studyResults", row("userId", 3, "refType", "05", "refId", 1, "createDate", "2024-05-03 09:00:00"));
        server.store.insert("studyResults", row("userId", 3, "refType", "06", "refId", 1, "createDate", "2024-05-04 09:00:00"));
        asManager();
        LearnStatisticDetailActivity screen = tile(8, LearnStatisticDetailActivity.class);
        assertEquals("示例党委", app.text(R.id.titlebar_txt_title));
        // Type 1 is the video tab, following the helper's convention.
        RecyclerView videos = learnList(screen, 1);
        // Videos: user 2 has 2 and user 3 has 1, so 张三 (2部) comes before 王五 (1部).
        assertEquals("张三 第一党支部 2部", learner(item(videos, 0)));
        assertEquals("王五 示例党委 1部", learner(item(videos, 1)));
        // The second radio button switches to the books tab before its list is read.
        app.click(R.id.rb_learn_two);
        RecyclerView books = learnList(screen, 0);
        // Books: user 3 has 1 and user 2 has 0, so 王五 (1本) now comes first and 张三 is listed with
        // 0本.
        assertEquals("王五 示例党委 1本", learner(item(books, 0)));
        assertEquals("张三 第一党支部 0本", learner(item(books, 1)));
    }

    @Test
    public void surveyAndSelectionResults() {
        StubServer server = AppDriver.server();
        // type "test" marks a selection and "sury" a survey. The far-ahead dates put both at the
        // head of the survey list, the newer one first, as rows 0 and 1 show.
        JsonObject vote = server.store.insert("surveys", survey("示例评选（统计）", "test", "2099-02-01 09:00:00",
                question(901, "请选出示例人选", "甲", "乙", "丙")));
        JsonObject poll = server.store.insert("surveys", survey("示例调查（统计）", "sury", "2099-01-01 09:00:00",
                question(902, "示例问题一", "满意", "一般"), question(903, "示例问题二", "是", "否")));
        // Selection answers are A from user 2 and B from users 3 and 600, so 甲 gets 1, 乙 gets 2
        // and 丙 gets 0. Letters follow option order.
        answer(server, vote, 901, 2, "A");
        answer(server, vote, 901, 3, "B");
        answer(server, vote, 901, 600, "B");
        // Question 902 gets A from both users, which gives only a 满意=2.0 slice. Question 903 gets
        // B from user 2 and A from user 3, which gives 是=1.0 and 否=1.0.
        answer(server, poll, 902, 2, "A");
        answer(server, poll, 903, 2, "B");
        answer(server, poll, 902, 3, "A");
        answer(server, poll, 903, 3, "A");
        asManager();
        SurveyAnalyzeActivity surveys = tile(9, SurveyAnalyzeActivity.class);
        RecyclerView rv = list(surveys, R.id.rv_survey);
        assertEquals("示例评选（统计）", text(item(rv, 0), R.id.tv_title));
        assertEquals("示例调查（统计）", text(item(rv, 1), R.id.tv_title));

        // a selection: the bar chart of its first question, one bar per option
        item(rv, 0).performClick();
        SurveySelectActivity select = app.waitFor(SurveySelectActivity.class);
        // The chart is filled after the answer arrives, so the test waits for its data before
        // reading it.
        app.runUntil(() -> ((BarChart) select.findViewById(R.id.bar_chart)).getData() != null, 10000);
        assertEquals("请选出示例人选", app.text(R.id.tv_title));
        BarChart bar = select.findViewById(R.id.bar_chart);
        List<String> bars = new ArrayList<>();
        for (BarEntry e : ((BarDataSet) bar.getData().getDataSetByIndex(0)).getValues()) {
            bars.add(bar.getXAxis().getValueFormatter().getFormattedValue(e.getX(), bar.getXAxis()) + "=" + e.getY());
        }
        // Options with no votes still get a bar, here 丙 with 0.0. The pie charts below leave such
        // options out.
        assertEquals("[甲=1.0, 乙=2.0, 丙=0.0]", bars.toString());
        // Going back returns to the survey list, whose RecyclerView rv is reused for the second
        // survey.
        select.onBackPressed();

        // a survey: a pie chart per question
        app.waitFor(SurveyAnalyzeActivity.class);
        item(rv, 1).performClick();
        SurveyAnalyzeDetailActivity detail = app.waitFor(SurveyAnalyzeDetailActivity.class);
        RecyclerView questions = list(detail, R.id.rv_detail);
        assertEquals(2, questions.getAdapter().getItemCount());
        assertEquals("示例问题一", text(item(questions, 0), R.id.tv_title));
        assertEquals("[满意=2.0]", slices((PieChart) item(questions, 0).findViewById(R.id.pie_chart)));
        assertEquals("[是=1.0, 否=1.0]", slices((PieChart) item(questions, 1).findViewById(R.id.pie_chart)));
    }

    @Test
    public void memberDimensionsChartsAndPeople() {
        StubServer server = AppDriver.server();
        // Parallel arrays: each education code and the name its chart slice carries.
        String[] edu = {"01", "02", "03"}, names = {"研究生", "大学本科", "大学专科"};
        List<String> expected = new ArrayList<>();
        int total = 0, first = 0;
        for (int i = 0; i < edu.length; i++) {
            String code = edu[i];
            // Expected counts are taken from the store itself, so the test does not depend on how
            // many members the seed holds.
            int n = server.store.where("partyMembers", pm -> code.equals(pm.get("education").getAsString())).size();
            expected.add(names[i] + "=" + (float) n);
            total += n;
        }
        // Counts the members of branch "2", the figure later expected on the 第一党支部 line.
        for (JsonObject pm : server.store.where("partyMembers", pm -> "2".equals(pm.get("braId").getAsString()))) first++;
        asManager();
        DimensionActivity dimensions = tile(10, DimensionActivity.class);
        RecyclerView users = list(dimensions, R.id.rv_user);

        // nothing chosen: nothing is asked
        tap(R.id.btn_submit);
        // The toast uses a custom view, so its text is read from that view's tv_title.
        assertEquals("请先选择数据", text(ShadowToast.getLatestToast().getView(), R.id.tv_title));
        assertTrue(app.current() instanceof DimensionActivity);

        // 学历 → 全部
        item(users, 1).findViewById(R.id.ll_content).performClick();
        // The filter screen is started with extras, which are parcelled before it opens.
        parcelNextExtras();
        DataAnalysisFilterActivity filter = app.waitFor(DataAnalysisFilterActivity.class);
        RecyclerView options = list(filter, R.id.rv_list);
        // Four options: 全部 plus the three education levels.
        assertEquals(4, options.getAdapter().getItemCount());
        item(options, 0).performClick();
        tap(R.id.titlebar_txt_right);
        app.waitFor(DimensionActivity.class);
        tap(R.id.btn_submit);

        DataAnalysisStaActivity result = app.waitFor(DataAnalysisStaActivity.class);
        RecyclerView rows = list(result, R.id.rv_list);
        // Two result rows: the pie chart and the summed people row.
        assertEquals(2, rows.getAdapter().getItemCount());
        List<String> pie = new ArrayList<>();
        for (PieEntry e : ((PieChart) item(rows, 0).findViewById(R.id.pie_chart)).getData().getDataSetByIndex(0).getValues()) {
            // Slice labels carry extra text after a full-width colon. Only the part before it is
            // compared with the expected names.
            pie.add(e.getLabel().substring(0, e.getLabel().indexOf('：')) + "=" + e.getValue());
        }
        assertEquals(expected.toString(), pie.toString());
        View people = item(rows, 1);
        assertEquals("研究生、大学本科、大学专科", text(people, R.id.tv_name));
        // total is the sum over the three codes. For example, counts 2, 5 and 3 would show
        // "10人/次".
        assertEquals(total + "人/次", text(people, R.id.tv_num));

        // the people by branch
        people.performClick();
        DataAlyStaPerActivity perBranch = app.waitFor(DataAlyStaPerActivity.class);
        assertEquals("研究生、大学本科、大学专科人数", app.text(R.id.titlebar_txt_title));
        RecyclerView branches = list(perBranch, R.id.rv_list);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < branches.getAdapter().getItemCount(); i++) {
            lines.add(text(item(branches, i), R.id.tv_name) + " " + text(item(branches, i), R.id.tv_num));
        }
        // Other branches appear in the list too, so only the presence of the 第一党支部 line is
        // checked.
        assertTrue(lines.toString(), lines.contains("第一党支部 " + first + "人"));

        // 用户筛选: the picker opens on 否 (not flowing); with any login state the flowing members are left out
        int settled = server.store.where("partyMembers", pm -> "2".equals(pm.get("isFlow").getAsString())).size();
        // Finishing both result screens returns to the dimension screen, which keeps its 学历 choice
        // for the filtered query.
        perBranch.finish();
        result.finish();
        app.waitFor(DimensionActivity.class);
        tap(R.id.rl_user);
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure) != null, 10000);
        List<NumberPicker> wheels = new ArrayList<>();
        // Only the wheels are needed here. The button list is a throwaway.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels, new ArrayList<>());
        // The first wheel stays on its opening value 否. The second wheel's index 0 is 全部, as the
        // label asserted next shows.
        wheels.get(1).setValue(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertEquals("用户筛选(否.全部)", app.text(R.id.tv_user));
        tap(R.id.btn_submit);
        RecyclerView filtered = list(app.waitFor(DataAnalysisStaActivity.class), R.id.rv_list);
        // With the user filter applied, the people row counts only members whose isFlow is "2".
        assertEquals(settled + "人/次", text(item(filtered, 1), R.id.tv_num));
    }

    @Test
    public void registrationRatioPerBranch() {
        StubServer server = AppDriver.server();
        // an account bound to 李四 (第二党支部) counts as registered
        server.store.insert("users", row("username", "13800000799", "password", AppDriver.PASSWORD, "realName", "李四",
                "role", 2, "braId", "3", "pmId", 3));
        List<JsonObject> members = server.store.where("partyMembers", pm -> "3".equals(pm.get("braId").getAsString()));
        // A member counts as bound when a user row refers to it through pmId.
        long bound = members.stream().filter(pm -> server.store.find("users", "pmId", pm.get("id").getAsInt()) != null).count();
        asManager();
        tile(10, DimensionActivity.class);
        tap(R.id.titlebar_txt_right);
        RegisterRatioActivity ratio = app.waitFor(RegisterRatioActivity.class);
        BarChart chart = ratio.findViewById(R.id.bar_chart);
        app.runUntil(() -> chart.getData() != null, 10000);
        List<String> bars = new ArrayList<>();
        for (BarEntry e : ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues()) {
            bars.add(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), chart.getXAxis()) + "=" + e.getY());
        }
        // The percentage uses long arithmetic, truncated before the float cast. For example, 1
        // bound of 3 members gives 100 / 3 = 33, so "第二党支部=33.0".
        assertTrue(bars.toString(), bars.contains("第二党支部=" + (float) (bound * 100 / members.size())));
        assertTrue(bars.toString(), bars.contains("示例党委=100.0"));
    }

    // ---- helpers

    private static String record(View v) {
        // Joins classification, title and points with single spaces, the format the records
        // assertions use.
        return text(v, R.id.tv_classify) + " " + text(v, R.id.tv_title) + " " + text(v, R.id.tv_integral);
    }

    private static String learner(View v) {
        // Joins name, branch and count with single spaces, the format of the learning assertions.
        return text(v, R.id.tv_name) + " " + text(v, R.id.tv_branch) + " " + text(v, R.id.tv_num);
    }

    /** The list of the learning tab of a kind (0 books, 1 videos). */
    private RecyclerView learnList(LearnStatisticDetailActivity screen, int type) {
        // Both tab fragments must be added before the scan, or the second tab's list could be
        // missed.
        app.runUntil(() -> screen.getSupportFragmentManager().getFragments().size() >= 2, 10000);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The tab is matched by its "type" argument, not by its position among the fragments.
            if (f instanceof LearnStatisticFragment && f.getArguments().getInt("type") == type) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_learn);
                app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 10000);
                return rv;
            }
        }
        // Reached only when no added fragment carries the asked type.
        throw new AssertionError("no tab " + type);
    }

    /** The system hands a started screen its extras as a copy (through a Parcel); Robolectric hands over the objects. */
    private void parcelNextExtras() {
        // Polls for up to 10 seconds for the started intent, advancing the main looper 100 ms per
        // round so the tap's work can run.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no screen started");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        // Peeking leaves the intent queued, so waitFor can still start the screen with the
        // replaced extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Parcel p = Parcel.obtain();
        // The bundle is written, the parcel is rewound to position 0 and the bundle is read back
        // with the test's class loader. Values the screen receives are therefore rebuilt copies,
        // as on a device.
        p.writeBundle(next.getExtras());
        p.setDataPosition(0);
        next.replaceExtras(p.readBundle(getClass().getClassLoader()));
        // Returns the parcel to its pool once the copy is read.
        p.recycle();
    }

    /** The pie's slices as label=value. */
    private static String slices(PieChart chart) {
        List<String> out = new ArrayList<>();
        for (PieEntry e : chart.getData().getDataSetByIndex(0).getValues()) out.add(e.getLabel() + "=" + e.getValue());
        return out.toString();
    }

    private static String legend(View chartRow) {
        ViewGroup flow = chartRow.findViewById(R.id.auto_flow);
        List<String> out = new ArrayList<>();
        // Each legend entry is a child of the flow layout, with its text in tv_auto.
        for (int i = 0; i < flow.getChildCount(); i++) out.add(text(flow.getChildAt(i), R.id.tv_auto));
        return out.toString();
    }

    /** The stacked values of each bar. */
    private static String stacks(BarChart chart) {
        List<String> out = new ArrayList<>();
        // getYVals gives the per-stack values of a stacked bar.
        for (BarEntry e : ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues()) out.add(Arrays.toString(e.getYVals()));
        return out.toString();
    }

    /** Opens the year-month picker of a date field, turns its wheels and confirms. */
    private void pickMonth(int field, int year, int month) {
        tap(field);
        // The picker is taken as the latest dialog, so it must be the one the tap just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> buttons = new ArrayList<>();
        collect(d.getWindow().getDecorView(), wheels, buttons);
        // Wheels are found depth-first, so wheel 0 is the year and wheel 1 the month in this
        // dialog's layout.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        // Any text view reading 确定 is clicked as the confirm button.
        for (TextView b : buttons) if ("确定".equals(b.getText().toString())) b.performClick();
        // Runs pending main-thread work so the field shows the picked month before the caller
        // reads it.
        app.step(0);
    }

    private static void collect(View v, List<NumberPicker> wheels, List<TextView> buttons) {
        // The search stops at a NumberPicker, so the wheel's own inner text views are not
        // collected as buttons.
        if (v instanceof NumberPicker) {
            wheels.add((NumberPicker) v);
            return;
        }
        if (v instanceof TextView) buttons.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), wheels, buttons);
        }
    }

    private static JsonObject survey(String name, String type, String date, JsonObject... questions) {
        // questionDesc is left empty. The questions go into a nested array under "questions".
        JsonObject v = row("surName", name, "questionDesc", "", "type", type, "createDate", date);
        JsonArray qs = new JsonArray();
        for (JsonObject q : questions) qs.add(q);
        v.add("questions", qs);
        return v;
    }

    private static JsonObject question(int id, String name, String... options) {
        // Every question is built with questionType "DAN". Its options are objects each holding
        // one "options" text.
        JsonObject q = row("id", id, "questionName", name, "questionType", "DAN");
        JsonArray os = new JsonArray();
        for (String o : options) os.add(row("options", o));
        q.add("options", os);
        return q;
    }

    /** An answer as the survey screen stores it (the chosen option's letter). */
    private static void answer(StubServer server, JsonObject survey, int question, int user, String letter) {
        // The survey's id is read from the inserted row, so the survey must be stored before its
        // answers.
        server.store.insert("surveyAnswers", row("userId", user, "surveyId", survey.get("id").getAsInt(),
                "questionId", question, "answer", letter, "createDate", "2099-02-02 09:00:00"));
    }

    /** Clicks a view as a user does after a pause: the app's click guard (1.5 s, wall clock) is let pass. */
    private void tap(int id) {
        View v = app.current().findViewById(id);
        // Only a CustomClickListener has the guard. Setting its lastClickTime to 0 makes the last
        // click look long past, so the pause check passes.
        if (shadowOf(v).getOnClickListener() instanceof CustomClickListener) {
            try {
                java.lang.reflect.Field f = CustomClickListener.class.getDeclaredField("lastClickTime");
                f.setAccessible(true);
                f.setLong(shadowOf(v).getOnClickListener(), 0);
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible field fails the test instead of letting the click be
                // silently swallowed.
                throw new AssertionError(e);
            }
        }
        app.click(id);
    }

    /** Logs in as the party committee's manager (role 6), who keeps his own committee (backs out of the picker). */
    private void asManager() {
        app = AppDriver.startAs(AppDriver.MANAGER);
        // The manager starts on a branch picker. The wait for its list to fill comes before
        // backing out of the picker.
        BranchSpaceMemberInfoActivity picker = app.waitFor(BranchSpaceMemberInfoActivity.class);
        list(picker, R.id.rv_branch);
        picker.onBackPressed();
        app.waitFor(ManageMainActivity.class);
        // This radio button switches the main screen to the tab whose rv_running grid holds the
        // tiles.
        app.click(R.id.member_main_rd_2);
    }

    /** Opens a tile of the supervision tab. */
    private <T extends Activity> T tile(int position, Class<T> screen) {
        // Positions 6 to 10 in these tests open the statistics screens.
        item((RecyclerView) app.current().findViewById(R.id.rv_running), position).performClick();
        return app.waitFor(screen);
    }

    /** The list once its answer has come (an adapter with rows). */
    private RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Polls for up to 10 seconds. A list that stays empty never satisfies the wait.
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 10000);
        return rv;
    }

    /** The row view at the position, laid out first. */
    private View item(RecyclerView rv, int pos) {
        // Pending work runs first, so the adapter's latest data is bound.
        app.step(0);
        // A 1080-pixel width and up to 8000 pixels of height let many rows be laid out, so
        // off-screen positions still get view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // A position beyond the adapter or outside the laid-out area has no holder and fails here.
        if (h == null) throw new AssertionError("no row " + pos);
        return h.itemView;
    }

    private static String text(View v, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static JsonObject row(Object... kv) {
        JsonObject r = new JsonObject();
        // Arguments alternate key, value. Number values are stored as JSON numbers and all others
        // are cast to String, so any other value type throws a ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) r.addProperty((String) kv[i], (Number) kv[i + 1]);
            else r.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return r;
    }
}
