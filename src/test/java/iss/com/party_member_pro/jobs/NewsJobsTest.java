/*
 * Drives the app end to end under Robolectric through the news, comment, favourite, share, forum
 * and manager screens, and checks both what the screens show and what the StubServer's store holds
 * afterwards. Each test takes a server from AppDriver.server() and starts the app as a user with
 * AppDriver.startAs. It then waits for an activity, finds lists inside fragments with the fragment
 * and list helpers, and taps rows with clickItem. Loads that finish later are awaited with
 * runUntil conditions, often on count, which reports -1 until a list has an adapter. Popups,
 * delete dialogs and toasts are read through Robolectric shadows, and pause spaces out repeated
 * taps.
 */
package iss.com.party_member_pro.jobs;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import iss.com.party_member_pro.AppDriver;
import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.EdtArticleActivity;
import iss.com.party_member_pro.activity.manager.ManageArticleActivity;
import iss.com.party_member_pro.activity.manager.ManageMainActivity;
import iss.com.party_member_pro.activity.ordinary.MemberMainActivity;
import iss.com.party_member_pro.activity.ordinary.PartyMassWebActivity;
import iss.com.party_member_pro.activity.party_member.ArticleDetailActivity;
import iss.com.party_member_pro.activity.party_member.ArticleListActivity;
import iss.com.party_member_pro.activity.party_member.BranNewsAndOrgDetailActivity;
import iss.com.party_member_pro.activity.party_member.CollectActivity;
import iss.com.party_member_pro.activity.party_member.PartyMainActivity;
import iss.com.party_member_pro.activity.party_member.ShouldKnowActivity;
import iss.com.party_member_pro.activity.party_member.VideoDisplayActivity;
import iss.com.party_member_pro.activity.party_member.WebActivity;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.fragment.BranNewsDeliVeryFragment;
import iss.com.party_member_pro.fragment.BranOrgLifeFragment;
import iss.com.party_member_pro.fragment.MeInfoFragment;
import iss.com.party_member_pro.fragment.manager.ActivityFragment;
import iss.com.party_member_pro.fragment.manager.BranchSpaceFragment;
import iss.com.party_member_pro.fragment.ordinary.PartyBuildVoiceFragment;
import iss.com.party_member_pro.fragment.ordinary.PartyMemberFragment;
import iss.com.party_member_pro.fragment.ordinary.UnionFragment_v2;
import iss.com.party_member_pro.fragment.party_member.BranSpecialReportFragment;
import iss.com.party_member_pro.fragment.party_member.CollectBookFrg;
import iss.com.party_member_pro.fragment.party_member.CollectNewsFrg;
import iss.com.party_member_pro.fragment.party_member.CollectVideoFrg;
import iss.com.party_member_pro.fragment.party_member.CommentsFrg;
import iss.com.party_member_pro.fragment.party_member.MeBranchActivityFragment;
import iss.com.party_member_pro.fragment.party_member.NewsFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Ordinary users land on MemberMainActivity, whose first tab lists party-building news; the
     * list is expected to reach six rows, and row 0 opens news 1.
     */
    @Test
    public void partyBuildVoiceListOpensTheNewsDetail() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.ORDINARY);
        app.waitFor(MemberMainActivity.class);
        RecyclerView rv = list(app, PartyBuildVoiceFragment.class, R.id.rv_news);
        app.runUntil(() -> count(rv) == 6, 10000);
        clickItem(rv, 0);
        app.waitFor(BranNewsAndOrgDetailActivity.class);
        app.runUntil(() -> app.text(R.id.tv_essay_title).equals("党建要闻示例一"), 10000);
        app.runUntil(() -> app.text(R.id.tv_comments_num).equals("评论（2）"), 10000);
        assertEquals("示例党委", app.text(R.id.tv_essay_org));
        // The hit count is read from the store, not the screen, so this checks that opening the
        // detail reached the server.
        assertEquals(13, server.store.find("news", "id", 1).get("articleHits").getAsInt());
        // an ordinary user reads only: no comment bar, no favourite
        assertEquals(View.GONE, app.current().findViewById(R.id.bottom_ll_2).getVisibility());
        assertEquals(View.GONE, app.current().findViewById(R.id.tv_collect).getVisibility());
    }

    /**
     * The server accepts connections but never answers, so the refresh's two requests are still
     * pending when the activity is finished.
     */
    @Test
    public void aBannerThatFailsAfterTheUserLeftIsOnlyReported() throws Exception {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.ORDINARY);
        MemberMainActivity main = app.waitFor(MemberMainActivity.class);
        SpringView refresh = fragment(app, PartyBuildVoiceFragment.class).getView().findViewById(R.id.springview);
        int toasts = ShadowToast.shownToastCount();
        // The app builds its URLs from this property (the mass-service test checks one such URL),
        // so changing it points only the requests made inside the try block at the silent socket.
        String host = System.getProperty("pmp.server.host");
        // the server stops answering: the refresh's banner and list requests wait while the user closes the screen
        try (ServerSocket silent = new ServerSocket(7070, 10, InetAddress.getByName("127.0.0.254"))) {
            System.setProperty("pmp.server.host", "127.0.0.254");
            refresh.callFresh();
            // Finishing the activity before any reply means the failure callbacks run after the
            // screen is gone.
            main.finish();
            // Stepping before the block ends lets the refresh send its requests while the property
            // still names the silent address.
            app.step(0);
        } finally {
            // Restored in finally so later requests in this test go to the normal host even if the
            // block throws.
            System.setProperty("pmp.server.host", host);
        }
        // then both fail, and are reported without the screen
        app.runUntil(() -> ShadowToast.shownToastCount() >= toasts + 2, 10000);
    }

    /**
     * member_main_rd_2 switches to the branch-style tab, whose list should reach two rows; row 1
     * opens the second item, and its content is checked as well as its title.
     */
    @Test
    public void branchStyleListOpensTheNewsDetail() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.ORDINARY);
        app.waitFor(MemberMainActivity.class);
        app.click(R.id.member_main_rd_2);
        RecyclerView rv = list(app, PartyMemberFragment.class, R.id.rv_news);
        app.runUntil(() -> count(rv) == 2, 10000);
        clickItem(rv, 1);
        app.waitFor(BranNewsAndOrgDetailActivity.class);
        app.runUntil(() -> app.text(R.id.tv_essay_title).equals("支部风采示例二"), 10000);
        assertEquals("第二党支部风采展示，此处为占位文字。", app.text(R.id.tv_essay_content));
    }

    @Test
    public void massServiceTileOpensItsPageOnTheServerHost() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.ORDINARY);
        app.waitFor(MemberMainActivity.class);
        app.click(R.id.member_main_rd_3);
        // The tile grid is asserted straight after a step, with no runUntil, so its 13 entries do
        // not wait on a server response.
        app.step(100);
        RecyclerView rv = list(app, UnionFragment_v2.class, R.id.rv_party_mass);
        assertEquals(13, count(rv));
        clickItem(rv, 1);
        PartyMassWebActivity web = app.waitFor(PartyMassWebActivity.class);
        WebView webView = web.findViewById(R.id.web_webview);
        // Tile 1 loads item2.html from the host in pmp.server.host on port 7070, so the page
        // address follows the configured server.
        assertEquals("http://" + System.getProperty("pmp.server.host") + ":7070/mass/item2.html",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void partyNewsSearchNarrowsTheList() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        RecyclerView rv = list(app, BranNewsDeliVeryFragment.class, R.id.rv_news);
        app.runUntil(() -> count(rv) == 3, 10000);
        // After the pull-up to load more, the count is still three, so the gesture added no rows.
        pullUp(fragment(app, BranNewsDeliVeryFragment.class).getView().findViewById(R.id.springview));
        app.waitFor(PartyMainActivity.class);
        assertEquals(3, count(rv));
        // The search box belongs to the enclosing NewsFragment, while the rows live in the nested
        // BranNewsDeliVeryFragment; fragment() finds both because it also searches child fragment
        // managers.
        View search = fragment(app, NewsFragment.class).getView();
        ((EditText) search.findViewById(R.id.et_search)).setText("二");
        search.findViewById(R.id.iv_search).performClick();
        // Searching for a single character narrows three rows to one, and that row opens the
        // second news item.
        app.runUntil(() -> count(rv) == 1, 10000);
        clickItem(rv, 0);
        app.waitFor(BranNewsAndOrgDetailActivity.class);
        app.runUntil(() -> app.text(R.id.tv_essay_title).equals("党建要闻示例二"), 10000);
    }

    @Test
    public void organisationNewsFilteredByHotLabel() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.rb_tiny_branch_two);
        RecyclerView rv = list(app, BranOrgLifeFragment.class, R.id.rv_news);
        ViewGroup labels = fragment(app, BranOrgLifeFragment.class).getView().findViewById(R.id.ll_label);
        // The rows and the label bar load separately, so both are awaited together: three rows and
        // four label views.
        app.runUntil(() -> count(rv) == 3 && labels.getChildCount() == 4, 10000);
        // Picks the label child whose view id is 3; tapping it filters the list to one row.
        labels.findViewById(3).performClick();
        app.runUntil(() -> count(rv) == 1, 10000);
        ((SpringView) fragment(app, BranOrgLifeFragment.class).getView().findViewById(R.id.springview)).callFresh();
        app.waitFor(PartyMainActivity.class);
        assertEquals(1, count(rv));
        clickItem(rv, 0);
        app.waitFor(BranNewsAndOrgDetailActivity.class);
        app.runUntil(() -> app.text(R.id.tv_essay_title).equals("组织工作动态示例三"), 10000);
        // auto_flow holds the item's label views. This item has exactly one, and trim() drops
        // whitespace around its text.
        ViewGroup flow = app.current().findViewById(R.id.auto_flow);
        assertEquals(1, flow.getChildCount());
        assertEquals("基层治理", ((TextView) flow.getChildAt(0)).getText().toString().trim());
    }

    @Test
    public void specialReportsOpenTheNewsDetail() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        // The third sub-tab holds special reports; the step lets the tab switch settle before the
        // fragment is looked up.
        app.click(R.id.rb_tiny_branch_three);
        app.step(100);
        RecyclerView rv = list(app, BranSpecialReportFragment.class, R.id.rv_news);
        app.runUntil(() -> count(rv) == 2, 10000);
        clickItem(rv, 0);
        app.waitFor(BranNewsAndOrgDetailActivity.class);
        app.runUntil(() -> app.text(R.id.tv_essay_title).equals("专题报道示例一"), 10000);
    }

    @Test
    public void newsRemovedMeanwhileIsReportedAndTheDetailCloses() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        RecyclerView rv = list(app, BranNewsDeliVeryFragment.class, R.id.rv_news);
        app.runUntil(() -> count(rv) == 3, 10000);
        // The row for news 1 stays on screen after its store entry is removed, so the detail
        // request for row 0 finds nothing.
        server.store.table("news").removeIf(n -> n.get("id").getAsInt() == 1);
        clickItem(rv, 0);
        // The detail reports the failure with a toast and then closes, leaving PartyMainActivity
        // as the current activity.
        app.runUntil(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        app.waitFor(PartyMainActivity.class);
    }

    @Test
    public void commentReplyAndDeleteMyComment() {
        StubServer server = AppDriver.server();
        AppDriver app = openPartyNews(AppDriver.MEMBER);
        ListView comments = comments(app);
        // The store holds three newsComments, but the list shows one row, because a reply sits
        // inside its parent's row (the lv_comments list) rather than in a row of its own.
        app.runUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1, 10000);

        // an empty comment is refused and nothing is stored
        app.click(R.id.bottom_ll_2);
        // The input is kept from the first popup so that the same EditText can be filled for the
        // later comment and reply.
        EditText input = popup(R.id.input);
        // Each pause keeps consecutive taps more than 1.5 s apart so none is dropped as a repeat.
        pause();
        popup(R.id.submit).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refused comment sent nothing: the store still holds its three rows.
        assertEquals(3, server.store.table("newsComments").size());

        input.setText("我的评论");
        pause();
        popup(R.id.submit).performClick();
        app.runUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        app.runUntil(() -> app.text(R.id.tv_comments_num).equals("评论（3）"), 10000);
        // The new comment is stored as type Z on news 1 with newsType 08 and creator 2, the same
        // user id that records() filters on.
        JsonObject mine = server.store.find("newsComments", "comment", "我的评论");
        assertEquals("Z", mine.get("type").getAsString());
        assertEquals(1, mine.get("newsId").getAsInt());
        assertEquals("08", mine.get("newsType").getAsString());
        assertEquals("2", mine.get("createUsr").getAsString());

        // reply to my comment (the newest is on top)
        assertEquals("我的评论", ((TextView) row(comments, 0).findViewById(R.id.comments)).getText().toString());
        // iv_comments on a row opens the input popup again, this time as a reply to that row's
        // comment.
        row(comments, 0).findViewById(R.id.iv_comments).performClick();
        input.setText("我的回复");
        pause();
        popup(R.id.submit).performClick();
        app.runUntil(() -> app.text(R.id.tv_comments_num).equals("评论（4）"), 10000);
        JsonObject reply = server.store.find("newsComments", "comment", "我的回复");
        // A reply is type P and points at its parent through rootId, here the id the server gave
        // the new comment.
        assertEquals("P", reply.get("type").getAsString());
        assertEquals(mine.get("id").getAsInt(), reply.get("rootId").getAsInt());

        // another member's reply can't be deleted by a member
        ListView subs = row(comments, 1).findViewById(R.id.lv_comments);
        // Long-pressing a nested reply asks to delete it. For a member, the refusal is asserted
        // with no runUntil and no dialog, so the app decides it locally.
        subs.getAdapter().getView(0, null, subs).findViewById(R.id.text_title).performLongClick();
        assertEquals("无法操作别人的评论", ShadowToast.getTextOfLatestToast());

        // delete my comment, with its reply
        row(comments, 0).findViewById(R.id.comments).performLongClick();
        confirmDelete();
        app.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The comment and its reply leave both the list and the store, and the store is back to
        // its three seeded rows.
        assertEquals(1, comments.getAdapter().getCount());
        assertNull(server.store.find("newsComments", "comment", "我的评论"));
        assertNull(server.store.find("newsComments", "comment", "我的回复"));
        assertEquals(3, server.store.table("newsComments").size());
    }

    /**
     * A committee member may delete comments by members of their own branch, and the server
     * enforces this after the delete is confirmed.
     */
    @Test
    public void managerDeletesCommentsOfMembersOfTheirBranchOnly() {
        StubServer server = AppDriver.server();
        AppDriver app = openPartyNews(COMMITTEE);
        ListView comments = comments(app);
        app.runUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1, 10000);

        // the reply is by a member of the parent branch: the server refuses
        ListView subs = row(comments, 0).findViewById(R.id.lv_comments);
        subs.getAdapter().getView(0, null, subs).findViewById(R.id.text_title).performLongClick();
        confirmDelete();
        // Unlike the member case, the dialog is shown and confirmed first, and the refusal then
        // comes back from the server.
        app.runUntil(() -> "无法删除别人的评论".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(3, server.store.table("newsComments").size());

        // the comment is by a member of the manager's branch: deleted with its replies
        row(comments, 0).findViewById(R.id.comments).performLongClick();
        confirmDelete();
        app.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The comment (id 1) and its reply (id 2) are removed together, which empties the list.
        assertEquals(0, comments.getAdapter().getCount());
        assertNull(server.store.find("newsComments", "id", 1));
        assertNull(server.store.find("newsComments", "id", 2));
    }

    @Test
    public void favouriteAndLikeANewsItem() {
        StubServer server = AppDriver.server();
        AppDriver app = openPartyNews(AppDriver.MEMBER);
        View collect = app.current().findViewById(R.id.tv_collect);
        assertEquals(View.VISIBLE, collect.getVisibility());

        app.click(R.id.tv_collect);
        app.runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // tv_collect's selected state mirrors the favourite, and the store gains one type-1 record
        // for refId 1, refType 08.
        assertTrue(collect.isSelected());
        assertEquals(1, records(server, 1, 1, "08").size());

        pause();
        app.click(R.id.ll_parse);
        app.runUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A like is a type-2 record, and tv_parse shows the like count.
        assertEquals("1", app.text(R.id.tv_parse));
        assertEquals(1, records(server, 2, 1, "08").size());

        pause();
        app.click(R.id.tv_collect);
        app.runUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(collect.isSelected());
        // Taking the favourite back deletes the type-1 record instead of keeping it.
        assertEquals(0, records(server, 1, 1, "08").size());
    }

    @Test
    public void shareANewsItemHandsWeChatItsPageAndTitle() {
        AppDriver.server();
        AppDriver app = openPartyNews(AppDriver.MEMBER);
        // The IWXAPI in use before the test; every call is forwarded to it so the app gets its
        // usual return values.
        IWXAPI wechat = MyApplication.iwxapi; // the stand-in: WeChat not installed
        List<BaseReq> sent = new ArrayList<>();
        // A dynamic proxy over IWXAPI records the request passed to each sendReq and invokes every
        // method, with its arguments, on the previous object through reflection.
        MyApplication.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    return method.invoke(wechat, args);
                });
        // The right title-bar icon shares. The request is checked right after the click, so
        // sendReq runs within the click.
        app.click(R.id.titlebar_img_right);
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("党建要闻示例一", req.message.title);
        // The page URL ends with the share page for refType 08 and id 1, the same type and id used
        // for comments and records. WXSceneSession targets a chat.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/share.html?refType=08&id=1"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    @Test
    public void newsTabShowsItsListAgainAfterTheOtherTabs() {
        AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        // Visits the tabs out of order and ends on the first. The list is looked up only after
        // this tour, so it is the view the fragment shows now, and it must load its three rows
        // again.
        for (int tab : new int[]{R.id.main_rd_1, R.id.main_rd_3, R.id.main_rd_2, R.id.main_rd_4, R.id.main_rd_1}) {
            app.click(tab);
            app.step(100);
        }
        RecyclerView rv = list(app, BranNewsDeliVeryFragment.class, R.id.rv_news);
        app.runUntil(() -> count(rv) == 3, 10000);
    }

    @Test
    public void reopenMyFavouriteNewsBooksAndVideos() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_4);
        app.step(100);
        fragment(app, MeInfoFragment.class).getView().findViewById(R.id.rl_collect).performClick();
        app.waitFor(CollectActivity.class);
        // Each tab label ends with its favourite count: the member has one news, one book and one
        // video favourite.
        app.runUntil(() -> app.text(R.id.rb_collect_one).endsWith(" 1") && app.text(R.id.rb_collect_two).endsWith(" 1")
                && app.text(R.id.rb_collect_three).endsWith(" 1"), 10000);

        // a news favourite: open it, take it back, and it leaves the list
        app.click(R.id.rb_collect_one);
        RecyclerView news = list(app, CollectNewsFrg.class, R.id.recyclerview_list);
        clickItem(news, 0);
        app.waitFor(BranNewsAndOrgDetailActivity.class);
        // This favourite is organisation news with refId 4 and refType 09, so the detail opens
        // with tv_collect already selected.
        app.runUntil(() -> app.text(R.id.tv_essay_title).equals("组织工作动态示例一"), 10000);
        assertTrue(app.current().findViewById(R.id.tv_collect).isSelected());
        app.click(R.id.tv_collect);
        app.runUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, records(server, 1, 4, "09").size());
        pause();
        app.click(R.id.titlebar_img_left);
        app.waitFor(CollectActivity.class);
        // Going back reloads the collect screen. count is -1 before an adapter exists, so this
        // waits for a real empty list, not a missing one.
        app.runUntil(() -> count(news) == 0, 10000);
        assertTrue(app.text(R.id.rb_collect_one).endsWith(" 0"));

        // a book favourite opens the book's web page
        app.click(R.id.rb_collect_two);
        RecyclerView books = list(app, CollectBookFrg.class, R.id.recyclerview_list);
        clickItem(books, 0);
        WebActivity web = app.waitFor(WebActivity.class);
        // A book favourite opens its stored external address in WebActivity rather than a page on
        // the server host.
        assertEquals("https://book.example.org/study/2",
                shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());
        app.click(R.id.titlebar_img_left);
        app.waitFor(CollectActivity.class);

        // a video favourite opens the player
        app.click(R.id.rb_collect_three);
        clickItem(list(app, CollectVideoFrg.class, R.id.rv_video), 0);
        VideoDisplayActivity player = app.waitFor(VideoDisplayActivity.class);
        // The video id is passed as the int extra "id"; 0 is only the default when the extra is
        // missing, so 1 shows it was passed.
        assertEquals(1, player.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void forumReadCommentAndLike() {
        StubServer server = AppDriver.server();
        AppDriver app = AppDriver.startAs(AppDriver.MEMBER);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.main_rd_3);
        app.step(100);
        // ll_bbs on the branch activity tab opens the forum list.
        fragment(app, MeBranchActivityFragment.class).getView().findViewById(R.id.ll_bbs).performClick();
        app.waitFor(ArticleListActivity.class);
        ListView posts = app.current().findViewById(R.id.listview_list);
        app.runUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 2, 10000);
        // The click is on the row's ll_content, not the row itself; row() builds a fresh view from
        // the adapter, so it carries the adapter's listener.
        row(posts, 0).findViewById(R.id.ll_content).performClick();
        app.waitFor(ArticleDetailActivity.class);
        app.runUntil(() -> app.text(R.id.title).equals("示例讨论二"), 10000);
        // The forum detail shows a bare number in comments_num, unlike the labelled count on the
        // news detail.
        assertEquals("1", app.text(R.id.comments_num));

        // like the post (the bottom bar; the comment rows have their own like views)
        ViewGroup bar = (ViewGroup) app.current().findViewById(R.id.comments_rl).getParent();
        bar.findViewById(R.id.like).performClick();
        TextView likes = bar.findViewById(R.id.like_num);
        app.runUntil(() -> likes.getText().toString().equals("1"), 10000);
        // A like on the post itself is a bbsGoods row with commentId 0.
        assertEquals(1, server.store.where("bbsGoods", g -> g.get("bbsId").getAsInt() == 2
                && g.get("commentId").getAsInt() == 0 && g.get("userId").getAsInt() == 2).size());

        // comment on the post; an empty comment is refused
        pause();
        app.click(R.id.bottom_ll_2);
        pause();
        popup(R.id.submit).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // this.<EditText> states popup's generic type outright, since the result is used directly
        // instead of being assigned to a typed variable.
        this.<EditText>popup(R.id.input).setText("我的跟帖");
        pause();
        popup(R.id.submit).performClick();
        app.runUntil(() -> app.text(R.id.comments_num).equals("2"), 10000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.find("bbsComments", "content", "我的跟帖").get("bbsId").getAsInt());

        // like a comment
        ListView list = app.current().findViewById(R.id.list);
        // The new comment is row 0 and got id 3, which its like records as commentId.
        View first = row(list, 0);
        assertEquals("0", ((TextView) first.findViewById(R.id.like_num)).getText().toString());
        first.findViewById(R.id.like).performClick();
        app.runUntil(() -> ((TextView) row(list, 0).findViewById(R.id.like_num)).getText().toString().equals("1"), 10000);
        assertEquals(1, server.store.where("bbsGoods", g -> g.get("commentId").getAsInt() == 3).size());

        // reply to the comment
        row(list, 0).findViewById(R.id.comments).performClick();
        this.<EditText>popup(R.id.input).setText("我的回复");
        pause();
        popup(R.id.submit).performClick();
        // comments_num is already 2 before the reply and stays 2, so the condition also waits for
        // the toast and the stored reply.
        app.runUntil(() -> app.text(R.id.comments_num).equals("2") && "评论成功".equals(ShadowToast.getTextOfLatestToast())
                && server.store.find("bbsComments", "content", "我的回复") != null, 10000);
        JsonObject reply = server.store.find("bbsComments", "content", "我的回复");
        assertEquals(3, reply.get("rootId").getAsInt());
        assertEquals(2, reply.get("bbsId").getAsInt());
    }

    @Test
    public void managerCreatesPinsAndDeletesPosts() {
        StubServer server = AppDriver.server();
        AppDriver app = asManager();
        app.click(R.id.member_main_rd_1);
        // In the manager view, member_main_rd_1 shows ActivityFragment, whose third button opens
        // the post manager.
        fragment(app, ActivityFragment.class).getView().findViewById(R.id.branch_ac_btn3).performClick();
        app.waitFor(ManageArticleActivity.class);
        ListView posts = app.current().findViewById(R.id.notification_list);
        app.runUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 2, 10000);

        // a new post; the title is required
        app.click(R.id.titlebar_img_right);
        app.waitFor(EdtArticleActivity.class);
        app.click(R.id.titlebar_txt_right);
        // The title check is asserted right after the tap, so it is done in the app before any
        // request.
        assertEquals("帖子标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) app.current().findViewById(R.id.article_title)).setText("新的讨论");
        ((EditText) app.current().findViewById(R.id.article_content)).setText("新的讨论内容");
        pause();
        app.click(R.id.titlebar_txt_right);
        AppCompatActivity edit = (AppCompatActivity) app.current();
        // After publishing, the editor shows a DialogFragment tagged versionDialog. Its cancel
        // view leads back to the list, which then shows three posts.
        app.runUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("versionDialog") != null, 10000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("versionDialog")).getDialog()
                .findViewById(R.id.tv_msg_cancel).performClick();
        app.waitFor(ManageArticleActivity.class);
        app.runUntil(() -> posts.getAdapter().getCount() == 3, 10000);
        JsonObject created = server.store.find("bbs", "title", "新的讨论");
        assertEquals("新的讨论内容", created.get("content").getAsString());
        // The post is stored under branch 2 with creator id 600: braId as a string and createUsr
        // as a number.
        assertEquals("2", created.get("braId").getAsString());
        assertEquals(600, created.get("createUsr").getAsInt());

        // pin the oldest post: it moves to the top
        assertEquals("示例讨论一", title(posts, 2));
        // The oldest post is last (row 2) and offers to pin; tapping tv_state moves it to row 0
        // and sets top to 1 in the store.
        assertEquals("置顶", ((TextView) row(posts, 2).findViewById(R.id.tv_state)).getText().toString());
        row(posts, 2).findViewById(R.id.tv_state).performClick();
        app.runUntil(() -> "示例讨论一".equals(title(posts, 0)), 10000);
        assertEquals(1, server.store.find("bbs", "id", 1).get("top").getAsInt());

        // delete the new post
        assertEquals("新的讨论", title(posts, 1));
        // tv_delete removes a post with no confirmation dialog in this flow, so the count is
        // simply awaited.
        row(posts, 1).findViewById(R.id.tv_delete).performClick();
        app.runUntil(() -> posts.getAdapter().getCount() == 2, 10000);
        assertNull(server.store.find("bbs", "title", "新的讨论"));
    }

    @Test
    public void whatMembersShouldKnowFromTheAssets() {
        AppDriver.server();
        AppDriver app = asManager();
        app.click(R.id.member_main_rd_3);
        app.step(100);
        fragment(app, BranchSpaceFragment.class).getView().findViewById(R.id.rl_item_two).performClick();
        app.waitFor(ShouldKnowActivity.class);
        ListView items = app.current().findViewById(R.id.should_know_list);
        // The list is asserted right after the screen opens, with no runUntil; it holds three
        // entries.
        assertEquals(3, items.getAdapter().getCount());
        View second = row(items, 1);
        assertEquals("第二条 示例条目（示例）", ((TextView) second.findViewById(R.id.text_title)).getText().toString());
        assertEquals("第二条的说明文字（示例内容，待替换）。", ((TextView) second.findViewById(R.id.text_txt)).getText().toString());
    }

    // ---- helpers

    /** A branch committee member (role 3, branch 2; the branch section's seed, stubs/server/seed/branch.json). */
    private static final String COMMITTEE = "13800000600";

    /** Logs in as the committee member and switches to the manager view (side menu, nickname row). */
    private static AppDriver asManager() {
        // Tapping rl_nickname on the party home is what moves the committee member to
        // ManageMainActivity.
        AppDriver app = AppDriver.startAs(COMMITTEE);
        app.waitFor(PartyMainActivity.class);
        app.click(R.id.rl_nickname);
        app.waitFor(ManageMainActivity.class);
        return app;
    }

    /** Party member home → party news → the newest item (news 1, with one comment and one reply). */
    private static AppDriver openPartyNews(String user) {
        AppDriver app = AppDriver.startAs(user);
        app.waitFor(PartyMainActivity.class);
        RecyclerView rv = list(app, BranNewsDeliVeryFragment.class, R.id.rv_news);
        // Waits for three rows before tapping so the tap lands on a loaded list, and for the title
        // so the detail has loaded before the caller goes on.
        app.runUntil(() -> count(rv) == 3, 10000);
        clickItem(rv, 0);
        app.waitFor(BranNewsAndOrgDetailActivity.class);
        app.runUntil(() -> app.text(R.id.tv_essay_title).equals("党建要闻示例一"), 10000);
        return app;
    }

    /** Scrolls the list to its end, then drags it up further and lets go, as a user pulls up to load more. */
    private static void pullUp(SpringView view) {
        // SpringView's first child is cast to the NestedScrollView around the list. Scrolling it
        // to its content's height puts it at the end, so the drag is read as a pull-up.
        NestedScrollView content = (NestedScrollView) view.getChildAt(0);
        content.scrollTo(0, content.getChildAt(0).getHeight());
        // All events share one timestamp; only the positions change.
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 400 and moves up in 20-pixel steps from 380 to 0 (twenty MOVE
        // events), then lifts at 0: a 400-pixel drag upwards.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    private static ListView comments(AppDriver app) {
        // The comments are a ListView inside CommentsFrg, found through fragment(), which also
        // searches nested fragments.
        return fragment(app, CommentsFrg.class).getView().findViewById(R.id.listview);
    }

    private static List<JsonObject> records(StubServer server, int type, int refId, String refType) {
        // Keeps the records of user 2 that match the record type, referenced id and refType
        // string; for example, type 1, refId 1 and "08" is that user's favourite of news 1.
        return server.store.where("records", r -> r.get("userId").getAsInt() == 2 && r.get("type").getAsInt() == type
                && r.get("refId").getAsInt() == refId && r.get("refType").getAsString().equals(refType));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T popup(int id) {
        // Reads the most recent PopupWindow from the shadow application and asserts it is showing,
        // so a closed popup is not used by mistake.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return (T) p.getContentView().findViewById(id);
    }

    private static void confirmDelete() {
        // Checks the dialog is the delete confirmation, then clicks BUTTON_NEGATIVE; in these
        // tests that button performs the delete, as the following toasts and store checks show.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除该评论及后续？", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private static View row(ListView lv, int position) {
        // Builds a new row view from the adapter with no view to recycle. It shows the data at
        // call time, which is why conditions call it again on each check.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String title(ListView lv, int position) {
        // Reads a row's tv_title through row(), so the text reflects the adapter's current order.
        return ((TextView) row(lv, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The app ignores a second click on the same listener within 1.5 s (CustomClickListener, wall clock). */
    private static void pause() {
        try {
            // 1600 ms clears the 1.5 s window by 100 ms. If the sleep is interrupted, the flag is
            // set again so the caller can still see it.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static <T extends Fragment> T fragment(AppDriver app, Class<T> cls) {
        // Searches the current activity's support fragments. When none matches, it throws an
        // AssertionError that names the class and the activity.
        T f = find(((FragmentActivity) app.current()).getSupportFragmentManager().getFragments(), cls);
        if (f == null) throw new AssertionError("no " + cls.getSimpleName() + " on " + app.current());
        return f;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        // Depth-first: each fragment is checked before its children, and the first match in list
        // order wins. It returns null when nothing in the tree matches.
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
            T child = find(f.getChildFragmentManager().getFragments(), cls);
            if (child != null) return child;
        }
        return null;
    }

    static RecyclerView list(AppDriver app, Class<? extends Fragment> cls, int id) {
        // Looks up the id inside the fragment's root view, so the same id can be used in different
        // fragments.
        return fragment(app, cls).getView().findViewById(id);
    }

    static int count(RecyclerView rv) {
        // -1 means no adapter yet, so a condition like count == 0 cannot pass before the list has
        // loaded.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Clicks the row of a list as the user would tap it (the row is bound by the list's own adapter). */
    @SuppressWarnings("unchecked")
    static void clickItem(RecyclerView rv, int position) {
        // Creates and binds a holder for the position through the adapter, as the list would for a
        // visible row. performClick returns true only if the row's root has a click listener, so
        // the assertion fails on a row that ignores taps.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        assertTrue(h.itemView.performClick());
    }
}
