/*
 * Drives the member app end to end under Robolectric against a stub server. Each test checks what
 * the screens show and which rows the server's store ends up holding. Every test starts through
 * toMyBranch or toMe, which assign the shared server and app fields, so one of them must run
 * before any helper that reads those fields. Screens are reached by clicking ids and waiting for
 * activity classes, and lists are touched only once they show an exact expected row count, so
 * every test depends on the seed data. Private screen state is read or overwritten by reflection,
 * and store rows are filtered under the store's lock.
 */
package iss.com.party_member_pro.jobs;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import iss.com.party_member_pro.AppDriver;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.CompetitionAnswerActivity;
import iss.com.party_member_pro.activity.party_member.CompetitionCoverActivity;
import iss.com.party_member_pro.activity.party_member.CompetitionResultActivity;
import iss.com.party_member_pro.activity.party_member.CompetitionStartActivity;
import iss.com.party_member_pro.activity.party_member.DownloadActivity;
import iss.com.party_member_pro.activity.party_member.LearnTestErrActivity;
import iss.com.party_member_pro.activity.party_member.LearnTestErrRemindActivity;
import iss.com.party_member_pro.activity.party_member.MeBranSelectActivity;
import iss.com.party_member_pro.activity.party_member.MeBranSurveyTestFbActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchLearnTestActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchReadActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchSurveyActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchSurveyTestActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchVideoActivity;
import iss.com.party_member_pro.activity.party_member.OnlineBiddingActivity;
import iss.com.party_member_pro.activity.party_member.OperaGuideActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.activity.party_member.PartyRuleActivity;
import iss.com.party_member_pro.activity.party_member.PartyRuleDetailActivity;
import iss.com.party_member_pro.activity.party_member.ReaderActivity;
import iss.com.party_member_pro.activity.party_member.TypeListActivity;
import iss.com.party_member_pro.activity.party_member.VideoDisplayActivity;
import iss.com.party_member_pro.activity.party_member.WebActivity;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.bean.BranOlSurveyTestFb;
import iss.com.party_member_pro.fragment.party_member.CompetitionFinishTakeFragment;
import iss.com.party_member_pro.fragment.party_member.CompetitionNoTakeFragment;
import iss.com.party_member_pro.util.DirectoryManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Surveys and votes, study videos and books, party rules, online tests, competitions, guide, QR code. */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {
    /**
     * Assigned only by toMyBranch or toMe; rows dereferences its store, so it is null until one of
     * them has run.
     */
    private StubServer server;
    /**
     * Driver for the running app, also assigned by the entry helpers; every click, wait and toast
     * check goes through it.
     */
    private AppDriver app;

    // ---- surveys and appraisal votes ----

    @Test
    public void takeOpinionSurveyAndSeeItsStatistics() {
        toMyBranch();
        MeBranchSurveyActivity list = open(R.id.ll_survey, MeBranchSurveyActivity.class);
        // clickItem waits for exactly two rows, so the seed must hold two surveys for this click
        // to happen.
        clickItem(list.findViewById(R.id.rv_survey), 0, 2);
        ListView questions = questionList(app.waitFor(MeBranchSurveyTestActivity.class), 2);
        // Options are picked by their position among the CompoundButtons found under the question
        // row, not by their label.
        choose(questions.getAdapter().getView(0, null, questions), 2);      // 较差 (较好 starts alike)
        // Two indexes tick two boxes on the second question, which is stored as the joined answer
        // A,C checked below.
        choose(questions.getAdapter().getView(1, null, questions), 0, 2);   // 专题讲座, 线上学习
        // Submitting through the title bar's right text leads to the statistics screen read next.
        app.click(R.id.titlebar_txt_right);

        MeBranSurveyTestFbActivity fb = app.waitFor(MeBranSurveyTestFbActivity.class);
        assertEquals("支部工作满意度调查", app.text(R.id.tv_title));
        // The statistics come from the private field list of the feedback screen, so renaming that
        // field breaks this test.
        List<BranOlSurveyTestFb> stats = field(fb, "list");
        assertEquals(2, stats.size());
        assertEquals("[1, 0, 1]", counts(stats.get(0)));   // the seed's earlier answer A and this C
        // The seed's answer and this answer's A and C each add one vote to options A and C, giving
        // [2, 0, 2].
        assertEquals("[2, 0, 2]", counts(stats.get(1)));
        // Rows for user 2 and survey 1 come back in store order: C from index 2 on the first
        // question, then A,C from indexes 0 and 2 on the second.
        assertEquals("[C, A,C]", rows("surveyAnswers", a -> num(a, "userId") == 2 && num(a, "surveyId") == 1)
                .stream().map(a -> a.get("answer").getAsString()).collect(Collectors.toList()).toString());
    }

    @Test
    public void surveyWithAnUnansweredQuestionIsRefusedAndAnAnsweredOneShowsItsStatistics() {
        toMyBranch();
        MeBranchSurveyActivity list = open(R.id.ll_survey, MeBranchSurveyActivity.class);
        clickItem(list.findViewById(R.id.rv_survey), 0, 2);
        ListView questions = questionList(app.waitFor(MeBranchSurveyTestActivity.class), 2);
        // Only the first of the two questions is answered, so the submit below must be refused.
        choose(questions.getAdapter().getView(0, null, questions), 0);
        app.click(R.id.titlebar_txt_right);
        // Gives the app 500 ms of run time so the toast exists before it is read.
        app.run(500);
        assertEquals("还有题未选择", ShadowToast.getTextOfLatestToast());
        // A refused submit must leave no answer row in the store for this user and survey.
        assertTrue(rows("surveyAnswers", a -> num(a, "userId") == 2 && num(a, "surveyId") == 1).isEmpty());

        back();
        app.waitFor(MeBranchSurveyActivity.class);
        // Clicking the second survey, already answered in the seed, leads straight to the
        // statistics screen, not to the questions.
        clickItem(list.findViewById(R.id.rv_survey), 1, 2);                // 学习需求调查, answered already
        MeBranSurveyTestFbActivity fb = app.waitFor(MeBranSurveyTestFbActivity.class);
        assertEquals("学习需求调查", app.text(R.id.tv_title));
        List<BranOlSurveyTestFb> stats = field(fb, "list");
        // One vote on each of the two options of that survey's first question.
        assertEquals("[1, 1]", counts(stats.get(0)));
    }

    @Test
    public void takeAppraisalVoteAndSeeSelectionStatistics() {
        toMyBranch();
        // The appraisal list reuses MeBranchSurveyActivity but is entered through ll_test and
        // shows a single row.
        MeBranchSurveyActivity list = open(R.id.ll_test, MeBranchSurveyActivity.class);
        clickItem(list.findViewById(R.id.rv_survey), 0, 1);
        ListView questions = questionList(app.waitFor(MeBranchSurveyTestActivity.class), 1);
        choose(questions.getAdapter().getView(0, null, questions), 1);      // 乙同志
        app.click(R.id.titlebar_txt_right);

        MeBranSelectActivity select = app.waitFor(MeBranSelectActivity.class);
        assertEquals("优秀党员评选", app.text(R.id.tv_title));
        assertEquals("请选出优秀党员", app.text(R.id.tv_quesname));
        // Read through the private field answers; index 1 is the option chosen above.
        List<BranOlSurveyTestFb.Answer> answers = field(select, "answers");
        assertEquals(2, answers.get(1).value);                             // the seed's vote and this one
        // Option index 1 is stored as the letter B for survey 3.
        assertEquals("B", rows("surveyAnswers", a -> num(a, "userId") == 2 && num(a, "surveyId") == 3).get(0).get("answer").getAsString());
    }

    // ---- study videos ----

    @Test
    public void watchStudyVideoAndHaveTheViewingRecorded() {
        toMyBranch();
        MeBranchVideoActivity list = open(R.id.ll_video, MeBranchVideoActivity.class);
        clickItem(list.findViewById(R.id.rv_video), 0, 2);
        VideoDisplayActivity player = app.waitFor(VideoDisplayActivity.class);
        // Waits up to 10 s for the player's private onlineVideo field to become non-null, which is
        // taken as the sign that loading finished.
        app.runUntil(() -> field(player, "onlineVideo") != null, 10000);
        // Baseline points are read before the viewing ends so the gain can be checked exactly.
        int points = num(user(2), "integral");
        assertTrue(player.findViewById(R.id.titlebar_img_right).isSelected());   // among the member's favourites
        // Tapping the already selected favourite icon removes the favourite, so no record with
        // refType 05 may remain for user 2.
        app.click(R.id.titlebar_img_right);
        app.runUntil(() -> ShadowToast.showedToast("已取消收藏"), 5000);
        assertTrue(rows("records", r -> num(r, "userId") == 2 && "05".equals(r.get("refType").getAsString())).isEmpty());

        set(player, "startTime", System.currentTimeMillis() - 3 * 60 * 1000L);   // watched for three minutes
        // Leaving through the left title icon is what stores the viewing; the store is polled
        // until the study result appears.
        app.click(R.id.titlebar_img_left);
        app.runUntil(() -> !rows("studyResults", r -> num(r, "userId") == 2).isEmpty(), 5000);
        JsonObject done = rows("studyResults", r -> num(r, "userId") == 2).get(0);
        assertEquals("05", done.get("refType").getAsString());
        // The result points at refId 1, and a three-minute viewing adds exactly 2 to the integral.
        assertEquals(1, num(done, "refId"));
        assertEquals(points + 2, num(user(2), "integral"));
        app.waitFor(MeBranchVideoActivity.class);
    }

    @Test
    public void shortViewingIsNotRecordedAndWebVideosOpenInTheWebPage() {
        toMyBranch();
        MeBranchVideoActivity list = open(R.id.ll_video, MeBranchVideoActivity.class);
        clickItem(list.findViewById(R.id.rv_video), 0, 2);
        VideoDisplayActivity player = app.waitFor(VideoDisplayActivity.class);
        // The player is left at once with startTime untouched, so the viewing is too short to be
        // recorded.
        app.runUntil(() -> field(player, "onlineVideo") != null, 10000);
        app.click(R.id.titlebar_img_left);
        app.waitFor(MeBranchVideoActivity.class);

        // The second video row opens WebActivity instead of the player; the shadow WebView reports
        // the last URL it was asked to load.
        clickItem(list.findViewById(R.id.rv_video), 1, 2);
        WebActivity web = app.waitFor(WebActivity.class);
        WebView page = web.findViewById(R.id.web_webview);
        assertEquals("https://video.example.org/study/2", shadowOf(page).getLastLoadedUrl());
        app.click(R.id.titlebar_img_left);
        app.waitFor(MeBranchVideoActivity.class);
        // The extra 500 ms gives any late write time to arrive before asserting that no study
        // result exists.
        app.run(500);
        assertTrue(rows("studyResults", r -> num(r, "userId") == 2).isEmpty());
    }

    // ---- study books ----

    @Test
    public void downloadStudyBookReadItPageByPageAndHaveTheReadingRecorded() {
        toMyBranch();
        // Removing any earlier copy forces the download path instead of opening the book straight
        // in the reader.
        new File(DirectoryManager.getTxtPath(), "book1.txt").delete();
        // Write permission is granted through the shadow application so the download can save into
        // the txt directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeBranchReadActivity list = open(R.id.ll_read, MeBranchReadActivity.class);
        RecyclerView books = list.findViewById(R.id.rv_read);
        int points = num(user(2), "integral");
        clickItem(books, 0, 2);
        // The first click on a book not yet on disk shows a fragment tagged dialog; its confirm
        // view starts the download.
        app.runUntil(() -> list.getSupportFragmentManager().findFragmentByTag("dialog") != null, 5000);
        android.support.v4.app.DialogFragment ask = (android.support.v4.app.DialogFragment) list.getSupportFragmentManager().findFragmentByTag("dialog");
        ask.getDialog().findViewById(R.id.tv_msg_confirm).performClick();
        File local = new File(DirectoryManager.getTxtPath(), "book1.txt");
        // Polls for up to 10 s until the downloaded file has any content.
        app.runUntil(() -> local.length() > 0, 10000);
        // Runs a further 2.5 s so the download can go on past its first written bytes before the
        // book is opened again.
        app.run(2500);

        // The same row clicked again now opens the reader, because the file exists.
        clickItem(books, 0, 2);
        ReaderActivity reader = app.waitFor(ReaderActivity.class);
        TextView page = reader.findViewById(R.id.reader_txt);
        app.runUntil(() -> page.getText().toString().startsWith("党员学习读本（示例文本）"), 5000);
        // A leftward 200-pixel swipe turns the page, confirmed by the text now starting with the
        // second chapter.
        swipe(page, -200);
        app.runUntil(() -> page.getText().toString().startsWith("第二章 学习的方法"), 5000);

        set(reader, "startTime", System.currentTimeMillis() - 4 * 60 * 1000L);   // read for four minutes
        app.click(R.id.titlebar_img_left);
        // Four minutes of reading is rewarded with 3 points, against 2 for the three-minute video
        // above.
        app.runUntil(() -> "学习完成，积分+3".equals(ShadowToast.getTextOfLatestToast()), 5000);
        app.waitFor(MeBranchReadActivity.class);
        JsonObject done = rows("studyResults", r -> num(r, "userId") == 2).get(0);
        assertEquals("06", done.get("refType").getAsString());
        assertEquals(points + 3, num(user(2), "integral"));
    }

    @Test
    public void webLinkBookOpensInTheWebPageWithItsFavouriteState() {
        toMyBranch();
        MeBranchReadActivity list = open(R.id.ll_read, MeBranchReadActivity.class);
        // The second book row is a web link, so it opens WebActivity rather than downloading.
        clickItem(list.findViewById(R.id.rv_read), 1, 2);
        WebActivity web = app.waitFor(WebActivity.class);
        assertEquals("https://book.example.org/study/2", shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());
        assertEquals("已收藏", app.text(R.id.titlebar_txt_right).trim());           // among the member's favourites
        // The first tap removes the favourite, the second adds it back, and each is confirmed by
        // the right title text changing.
        app.click(R.id.titlebar_txt_right);
        app.runUntil(() -> "收藏".equals(app.text(R.id.titlebar_txt_right).trim()), 5000);
        assertTrue(rows("records", r -> num(r, "userId") == 2 && "06".equals(r.get("refType").getAsString())).isEmpty());
        app.click(R.id.titlebar_txt_right);
        app.runUntil(() -> "已收藏".equals(app.text(R.id.titlebar_txt_right).trim()), 5000);
        // The re-added favourite must carry refId 2 and the book's title.
        List<JsonObject> favs = rows("records", r -> num(r, "userId") == 2 && "06".equals(r.get("refType").getAsString()));
        assertEquals(2, num(favs.get(0), "refId"));
        assertEquals("党的基本知识", favs.get(0).get("title").getAsString());
    }

    // ---- party constitution and history ----

    @Test
    public void readPartyConstitutionAndHistory() throws Exception {
        toMyBranch();
        // open clicks ll_rule on the branch page; the next click hits the view with the same id on
        // PartyRuleActivity.
        open(R.id.ll_rule, PartyRuleActivity.class);
        app.click(R.id.ll_rule);
        app.waitFor(PartyRuleDetailActivity.class);
        // The shown text must equal the asset read line by line, with a newline after every line
        // including the last.
        assertEquals(asset("party_rule_rule.txt"), app.text(R.id.tv_content));
        back();
        app.waitFor(PartyRuleActivity.class);
        app.click(R.id.ll_history);
        app.waitFor(PartyRuleDetailActivity.class);
        assertEquals(asset("party_rule_history.txt"), app.text(R.id.tv_content));
    }

    // ---- simulated online tests ----

    @Test
    public void practiseOnlineTestPinItsTypeAndReviewWrongAnswers() {
        toMyBranch();
        open(R.id.ll_correct, OnlineBiddingActivity.class);
        app.click(R.id.ll_debug);
        TypeListActivity types = app.waitFor(TypeListActivity.class);
        ListView typeList = types.findViewById(R.id.listview_list);
        // Both test types must be listed before row 1 is read.
        app.runUntil(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 2, 5000);
        View second = typeList.getAdapter().getView(1, null, typeList);            // 党章知识测试, the older one
        assertEquals("党章知识测试", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the stick label on the older type moves it to row 0, whose label then reads 已置顶.
        second.findViewById(R.id.tv_stick).performClick();
        app.runUntil(() -> "已置顶".equals(((TextView) typeList.getAdapter().getView(0, null, typeList).findViewById(R.id.tv_stick)).getText().toString()), 5000);
        // Exactly one stick row is stored for user 2 and type 1.
        assertEquals(1, rows("testSticks", r -> num(r, "userId") == 2 && num(r, "typeId") == 1).size());

        // performItemClick on row 0 now opens the pinned type.
        typeList.performItemClick(typeList.getAdapter().getView(0, null, typeList), 0, 0);
        MeBranchLearnTestActivity test = app.waitFor(MeBranchLearnTestActivity.class);
        // viewList is filled once the questions have loaded; its pages and list line up by index.
        app.runUntil(() -> field(test, "viewList") != null, 5000);
        List<View> pages = field(test, "viewList");
        List<BaseQuestion> qs = field(test, "list");
        assertEquals(3, pages.size());
        // Submitting before answering must be refused without storing any answer; r -> true
        // matches every row.
        app.click(R.id.bt_submit);
        app.run(300);
        assertEquals("还有题未选择", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("testAnswers", r -> true).isEmpty());

        // Every question gets the server's rightAnswer except question id 3, which gets the first
        // letter missing from its right answer, so exactly one answer is wrong.
        for (int i = 0; i < 3; i++) {
            String right = row("testQuestions", qs.get(i).getId()).get("rightAnswer").getAsString();
            choose(pages.get(i), qs.get(i).getId() == 3 ? wrong(right) : letters(right));   // 3: 民主集中制 / 民主协商制
        }
        // Two taps on ll_down move from the first page to the third, where the submit button must
        // be visible.
        app.click(R.id.ll_down);
        app.click(R.id.ll_down);
        assertEquals(View.VISIBLE, test.findViewById(R.id.bt_submit).getVisibility());
        app.click(R.id.bt_submit);
        app.waitFor(LearnTestErrRemindActivity.class);
        // Two right and one wrong, matching the single deliberate miss above.
        assertEquals("答对2题", app.text(R.id.tv_correct));
        assertEquals("答错1题", app.text(R.id.tv_error));
        assertEquals(1, rows("testAnswers", r -> "WRONG".equals(r.get("result").getAsString())).size());
        assertEquals(3, rows("testAnswers", r -> "2".equals(r.get("userId").getAsString())).size());

        // The error list shows only the one wrongly answered question.
        app.click(R.id.bt_err);
        LearnTestErrActivity err = app.waitFor(LearnTestErrActivity.class);
        RecyclerView wrongList = err.findViewById(R.id.rv_err);
        assertEquals(1, wrongList.getAdapter().getItemCount());
    }

    // ---- knowledge competition ----

    @Test
    public void takePartInCompetitionAndViewTheRanking() {
        toMyBranch();
        open(R.id.ll_correct, OnlineBiddingActivity.class);
        app.click(R.id.ll_real);
        CompetitionAnswerActivity home = app.waitFor(CompetitionAnswerActivity.class);
        // Waits for the not-taken fragment's list to show two races before clicking.
        RecyclerView open = fragmentList(home, CompetitionNoTakeFragment.class, 2);
        clickItem(open, 0, 2);                                                     // 党史知识竞赛
        app.waitFor(CompetitionCoverActivity.class);
        app.click(R.id.bt_start);
        CompetitionStartActivity start = app.waitFor(CompetitionStartActivity.class);
        List<View> pages = field(start, "viewList");
        List<BaseQuestion> qs = field(start, "list");
        assertEquals(2, pages.size());
        for (int i = 0; i < 2; i++) {
            // Answers come from each race question's answer column, so all of them are right.
            choose(pages.get(i), letters(row("raceQuestions", qs.get(i).getId()).get("answer").getAsString()));
        }
        // One tap on ll_down reaches the second and last page.
        app.click(R.id.ll_down);
        // The wait keeps the submit tap from being ignored by the app's repeat-tap guard after the
        // ll_down tap.
        pauseForClickGuard();
        app.click(R.id.bt_submit);
        app.runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        app.waitFor(CompetitionAnswerActivity.class);
        // After a successful submit, the not-taken list must shrink from two races to one.
        app.runUntil(() -> open.getAdapter().getItemCount() == 1, 5000);
        List<JsonObject> mine = rows("raceAnswers", a -> num(a, "userId") == 2 && num(a, "raceId") == 1);
        assertEquals(2, mine.size());
        // Both stored answers must have right set to true.
        assertTrue(mine.stream().allMatch(a -> a.get("right").getAsBoolean()));

        // rb_two switches to the finished-races fragment, which must list one race.
        app.click(R.id.rb_two);
        clickItem(fragmentList(home, CompetitionFinishTakeFragment.class, 1), 0, 1);   // 党章知识竞赛
        CompetitionResultActivity result = app.waitFor(CompetitionResultActivity.class);
        RecyclerView ranking = result.findViewById(R.id.rv_list);
        // The ranking must show two participants before its top row is read.
        app.runUntil(() -> ranking.getAdapter() != null && ranking.getAdapter().getItemCount() == 2, 5000);
        View first = itemAt(ranking, 0);
        assertEquals("张三", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The top row shows an accuracy of 100.0%.
        assertEquals("100.0%", ((TextView) first.findViewById(R.id.tv_accuracy)).getText().toString());
    }

    @Test
    public void competitionRefusesUnansweredQuestionsAndClosedRaces() {
        toMyBranch();
        open(R.id.ll_correct, OnlineBiddingActivity.class);
        app.click(R.id.ll_real);
        CompetitionAnswerActivity home = app.waitFor(CompetitionAnswerActivity.class);
        RecyclerView open = fragmentList(home, CompetitionNoTakeFragment.class, 2);
        clickItem(open, 0, 2);
        app.waitFor(CompetitionCoverActivity.class);
        app.click(R.id.bt_start);
        app.waitFor(CompetitionStartActivity.class);
        // Moves to the last page without answering, waits out the tap guard, then submits, which
        // must be refused.
        app.click(R.id.ll_down);
        pauseForClickGuard();
        app.click(R.id.bt_submit);
        app.run(300);
        assertEquals("还有题没做", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("raceAnswers", a -> num(a, "userId") == 2 && num(a, "raceId") == 1).isEmpty());

        // Two back presses return through the cover to the race list.
        back();
        app.waitFor(CompetitionCoverActivity.class);
        back();
        app.waitFor(CompetitionAnswerActivity.class);
        clickItem(open, 1, 2);                                                     // 往期知识竞赛, ended in 2021
        AppCompatActivity cover = app.waitFor(CompetitionCoverActivity.class);
        app.click(R.id.bt_start);
        // The cover is compared by identity: after the start tap and 500 ms it is still the
        // current activity, so a closed race never starts.
        app.run(500);
        assertTrue(app.current() == cover);
    }

    // ---- operation guide and download QR code ----

    @Test
    public void readOperationGuide() {
        toMe();
        app.click(R.id.rl_opera_guide);
        app.waitFor(OperaGuideActivity.class);
        // The page counter must read 1/ followed by a positive number with no leading zero; the
        // message argument shows the actual text on failure.
        assertTrue(app.text(R.id.tv_num), app.text(R.id.tv_num).matches("1/[1-9]\\d*"));
    }

    @Test
    public void showAppDownloadQrCode() {
        toMe();
        app.click(R.id.rl_branch);
        DownloadActivity download = app.waitFor(DownloadActivity.class);
        ImageView qr = download.findViewById(R.id.iv_qrcode);
        // Waits up to 15 s for the QR image to be set, then requires a positive intrinsic width.
        app.runUntil(() -> qr.getDrawable() != null, 15000);
        assertTrue(qr.getDrawable().getIntrinsicWidth() > 0);
    }

    // ---- helpers ----

    private void toMyBranch() {
        // Reassigns the shared fields on every call, so each test gets its own driver; the wait
        // ends once ll_survey is among the current screen's views.
        server = AppDriver.server();
        app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_3);
        app.runUntil(() -> app.current().findViewById(R.id.ll_survey) != null, 5000);
    }

    private void toMe() {
        // Same start as toMyBranch, but clicks main_rd_4 and waits for rl_branch.
        server = AppDriver.server();
        app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_4);
        app.runUntil(() -> app.current().findViewById(R.id.rl_branch) != null, 5000);
    }

    private <T extends android.app.Activity> T open(int id, Class<T> screen) {
        // The click lands on the current screen; the result is the next screen of the given class.
        app.click(id);
        return app.waitFor(screen);
    }

    private void back() {
        // step(0) lets the app process the back press before the caller starts waiting.
        app.current().onBackPressed();
        app.step(0);
    }

    /** Clicks a row of a list once it shows the expected number of rows. */
    private void clickItem(RecyclerView rv, int position, int count) {
        // The count must match exactly, so a list that never reaches that size is never clicked.
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count, 10000);
        itemAt(rv, position).performClick();
        app.step(0);
    }

    private View itemAt(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null until the row is laid out, hence the wait
        // before the row is dereferenced.
        app.runUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView fragmentList(AppCompatActivity host, Class<? extends Fragment> cls, int count) {
        // The fragment may be added after the host starts, so its presence is polled; findFirst
        // takes the first matching fragment.
        app.runUntil(() -> host.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance), 5000);
        Fragment f = host.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
        RecyclerView rv = f.getView().findViewById(R.id.rv_competition);
        app.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count, 10000);
        return rv;
    }

    private ListView questionList(AppCompatActivity screen, int count) {
        // The question list is read only once its adapter reports the expected count.
        ListView lv = screen.findViewById(R.id.lv_test);
        app.runUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count, 5000);
        return lv;
    }

    /** Ticks the options (by position) of one question view, as a user taps them. */
    private static void choose(View question, int... options) {
        // Buttons are gathered depth-first in layout order, so option index i is the i-th
        // CompoundButton under the view; an index past the count throws IndexOutOfBoundsException.
        List<CompoundButton> buttons = new java.util.ArrayList<>();
        collect(question, buttons);
        // performClick toggles, so an index passed twice would untick its box again.
        for (int i : options) buttons.get(i).performClick();
    }

    private static void collect(View v, List<CompoundButton> into) {
        // The view itself is checked before its children, which gives pre-order, that is
        // top-to-bottom, option order.
        if (v instanceof CompoundButton) into.add((CompoundButton) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    private static int[] letters(String answer) {
        // Maps comma-separated letters to indexes by their first character, for example "A, C"
        // gives {0, 2}.
        return java.util.Arrays.stream(answer.split(",")).mapToInt(a -> a.trim().charAt(0) - 'A').toArray();
    }

    private static int[] wrong(String answer) {
        // Returns the first letter from A upward that is absent from the answer: "A,B" gives {2}.
        // The loop has no bound, so it needs some letter to be missing.
        for (int i = 0; ; i++) if (!answer.contains(String.valueOf((char) ('A' + i)))) return new int[]{i};
    }

    private static String counts(BranOlSurveyTestFb question) {
        // Lists each option's vote value in option order, for example [1, 0, 1].
        return question.list.stream().map(a -> a.value).collect(Collectors.toList()).toString();
    }

    private void swipe(View v, float dx) {
        // Down at x 300 and up at 300 + dx, 100 ms later on the same y, so a negative dx swipes
        // left.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
    }

    /** The app ignores a second tap on the same screen's buttons within 1.5 s (wall clock). */
    private static void pauseForClickGuard() {
        try {
            // Sleeps 1.6 s, just past the guard window; an interruption restores the interrupt
            // flag instead of failing.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private String asset(String name) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The asset is decoded as UTF-8 from the current activity's assets.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(app.current().getAssets().open(name), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) sb.append(line).append("\n");
        }
        return sb.toString();
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> test) {
        // Holds the store's lock while filtering, so the filter does not run alongside code that
        // takes the same lock.
        synchronized (server.store) {
            return server.store.where(table, test);
        }
    }

    private JsonObject row(String table, int id) {
        // get(0) throws IndexOutOfBoundsException when no row has that id.
        return rows(table, r -> num(r, "id") == id).get(0);
    }

    private JsonObject user(int id) {
        return row("users", id);
    }

    private static int num(JsonObject row, String field) {
        // Missing or JSON-null fields read as 0 instead of throwing.
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsInt() : 0;
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses, so the field
     * must be declared on that exact screen class; reflection failures become AssertionError and
     * fail the test.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * setLong writes a long field; the tests use it to move startTime back so the screen measures
     * a longer time.
     */
    private static void set(Object target, String name, long value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
