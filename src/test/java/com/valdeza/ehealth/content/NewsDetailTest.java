/*
 * These tests drive the article detail page against stubbed server routes. The `article` overloads
 * fill in defaults, and the fullest one serves the article info, stat and comment-list replies,
 * signs in and opens `NewsDetailFragment` for article 5. It then waits until the title and like
 * count show. Tests click views and then check the request bodies recorded for each route, the
 * intents the page starts and the state of its views. The opened activity is kept in the static
 * `page`, which each `article` call replaces and which `chat` and the tests read from.
 */
package com.valdeza.ehealth.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.model.entity.news.News;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.SearchHistoryAdapter;
import com.valdeza.ehealth.ui.fragment.newsdetail.CommentListFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.HealthNumberDetailFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.NewsContentFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.NewsDetailFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Read an article, its related articles and all its comments; like, collect, follow; comment, like a comment; send into a chat. */
public class NewsDetailTest extends JobTestBase {

    /**
     * Static so that the static `chat` helper can take its application context; it holds the page
     * from the latest `article` call, so `chat` must run after one.
     */
    private static Activity page;

    /** Article 5 as the chat's article card opens it, with its stat and one comment shown. */
    private View article(String account) throws Exception {
        // An empty related fragment appends nothing to the stat reply, so the page gets no
        // recommendations.
        return article(account, "");
    }

    private View article(String account, String related) throws Exception {
        // The default list holds one comment, id 8 with 2 likes; the comment-like test expects 2
        // to become 3 and the request to carry busiId 8.
        return article(account, related, "{\"commentId\":8,\"numGood\":2,\"descdata\":\"有用\",\"timeCreate\":\"2026-12-01\",\"userSendObj\":{\"userId\":31,\"userName\":\"张三\"}}");
    }

    private View article(String account, String related, String comments) throws Exception {
        // The default author id 4 is the busiId that follow requests carry later. The stat `isFav`
        // 0 and `status` 0 start the article uncollected and its publisher unfollowed; the
        // collected test flips both to 1.
        return article(account, related, comments, "\"status\":2,\"srcType\":1015101,\"authorObj\":{\"authorId\":4,\"authorName\":\"健康号\"}", "\"isFav\":0,\"status\":0");
    }

    /** As above, the article with these status and publisher fields and its stat with these collect and follow states. */
    private View article(String account, String related, String comments, String news, String stat) throws Exception {
        // `news` is spliced in after a comma inside `newsObj`, so it must be a valid run of JSON
        // fields.
        serve("sk/newsInfoGet.mo", ok("\"newsObj\":{\"newsId\":5,\"title\":\"降压指南\",\"htmlContent\":\"少盐\",\"newsStyle\":1012101," + news + "}"));
        // `stat` comes before the fixed counts 3 and 1, and `related` comes after them, so
        // `related` must be empty or start with a comma.
        serve("sk/newsStatGet.mo", ok(stat + ",\"numGood\":3,\"numBad\":1" + related));
        // `comments` goes inside the array as it is, so an empty string gives an empty comment
        // list.
        serve("sk/newsCommentList.mo", ok("\"total\":1,\"commentList\":[" + comments + "]"));
        // All three routes are served before sign-in and opening, so the page's first requests
        // already find their replies.
        signIn();
        Bundle args = new Bundle();
        // The article id goes in under the key `userId`; the check below confirms that the info
        // request asks for id 5.
        args.putLong("userId", 5);
        // `account` is null in most tests; the send-to-chat test passes the chat partner's id
        // here.
        args.putString("account", account);
        page = openPage(NewsDetailFragment.class, args);
        View root = page.getWindow().getDecorView();
        assertTrue(sent("sk/newsInfoGet.mo").contains("\"id\":5"));
        // Waiting for both the title and the like count of 3 ensures the info and stat replies
        // have both been drawn before a test acts.
        idleUntil(() -> showsText(root, "降压指南") && text(root, R.id.tv_up_number).equals("3"));
        return root;
    }

    @Test
    public void articleShowsWithItsStatAndComments() throws Exception {
        View root = article(null);
        assertEquals("有用", text(listRow(root, "张三"), R.id.tv_content));
        assertEquals("2026-12-01", text(listRow(root, "张三"), R.id.tv_time));
        assertTrue(sent("sk/newsStatGet.mo").contains("\"id\":5"));
        // The first comment page asked for is page 1 of size 10; the paging tests fill exactly ten
        // rows so that a second page is requested.
        assertTrue(sent("sk/newsCommentList.mo").contains("\"con_id\":5,\"pageNum\":1,\"pageSize\":10"));
        assertTrue(showsText(root, "少盐"));
        // The down count shows the stat's `numBad` of 1.
        assertEquals("1", text(root, R.id.tv_down_number));
    }

    @Test
    public void articleTagOpensTheSearchWhichKeepsItAmongItsHistory() throws Exception {
        // This stat carries only `isFav`, and the article carries a tag list instead of an author.
        View root = article(null, "", "", "\"status\":2,\"srcType\":1015101,\"tagList\":[{\"tagId\":1,\"tagName\":\"高血压\"}]", "\"isFav\":0");
        clickText(root, "高血压");
        Intent search = nextStarted(page);
        assertEquals("高血压", search.getStringExtra("key"));
        // Opening the search once stores the tag in its history before the second search is made.
        start(search);
        // A later search shows on top of the history, the tag below it.
        RecyclerView history = start(search.putExtra("key", "低盐食谱")).findViewById(R.id.recycler_view);
        // The newest search comes first: row 0 is the later key and row 1 the tag.
        assertEquals("低盐食谱", ((SearchHistoryAdapter) history.getAdapter()).getItem(0));
        assertEquals("高血压", ((SearchHistoryAdapter) history.getAdapter()).getItem(1));
    }

    @Test
    public void likeCollectAndFollowAreSent() throws Exception {
        View root = article(null);
        // One reply with `currentStatus` 1 serves all four operations below.
        serve("sk/busiStatusOp.mo", ok("\"currentStatus\":1"));
        click(root, R.id.tv_fabulous);
        assertTrue(sent("sk/busiStatusOp.mo").contains("\"opType\":1013101,\"busiType\":1000100108,\"busiId\":5,\"status\":1"));
        // Clearing recorded requests between clicks makes each `sent` check see only the request
        // of the click that follows.
        server.requests.clear();
        click(root, R.id.iv_collect);
        assertTrue(sent("sk/busiStatusOp.mo").contains("\"opType\":1014101,\"busiType\":1000100106,\"busiId\":5,\"status\":1"));
        idleUntil(() -> root.findViewById(R.id.iv_collect).isSelected());
        server.requests.clear();
        click(root, R.id.btn_focus);
        // Following targets the author, busiId 4, not the article id 5.
        assertTrue(sent("sk/busiStatusOp.mo").contains("\"opType\":1014102,\"busiType\":1000100104,\"busiId\":4,\"status\":1"));
        idleUntil(() -> text(root, R.id.btn_focus).equals(page.getString(R.string.news_focused)));
        server.requests.clear();
        click(root, R.id.tv_dont_like);
        // Only the operation and target are checked for the dislike; its status is not asserted.
        assertTrue(sent("sk/busiStatusOp.mo").contains("\"opType\":1013102,\"busiType\":1000100108,\"busiId\":5"));
    }

    @Test
    public void collectedArticleOfAFollowedOrganisationIsUncollectedAndUnfollowed() throws Exception {
        // With an `orgObj` present, the follow targets the organisation (busiId 9 with its own
        // busiType) instead of author 4. The stat's 1s start the article collected and followed.
        View root = article(null, "", "", "\"status\":2,\"srcType\":1015102,\"authorObj\":{\"authorId\":4},"
                + "\"orgObj\":{\"orgId\":9,\"busiType\":1000100107,\"orgNames\":\"社区医院\"}", "\"isFav\":1,\"status\":1");
        assertEquals(page.getString(R.string.news_focused), text(root, R.id.btn_focus));
        assertTrue(root.findViewById(R.id.iv_collect).isSelected());
        // A reply of status 0 turns both states off, and the requests below must carry status 0 as
        // well.
        serve("sk/busiStatusOp.mo", ok("\"currentStatus\":0"));
        click(root, R.id.iv_collect);
        assertTrue(sent("sk/busiStatusOp.mo").contains("\"opType\":1014101,\"busiType\":1000100106,\"busiId\":5,\"status\":0"));
        server.requests.clear();
        click(root, R.id.btn_focus);
        assertTrue(sent("sk/busiStatusOp.mo").contains("\"opType\":1014102,\"busiType\":1000100107,\"busiId\":9,\"status\":0"));
    }

    @Test
    public void articleNotYetPublishedIsNotShared() throws Exception {
        View root = article(null, "", "", "\"status\":1,\"srcType\":1015101,\"authorObj\":{\"authorId\":4}", "\"isFav\":0,\"status\":0");
        click(root, R.id.iv_bottom_share);
        assertToast(page.getString(R.string.cant_share_tip));
        // Passing with either no dialog or a hidden one means only that no share dialog is
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recommendedAuthorOpensTheirHealthNumberPage() throws Exception {
        // The related fragment adds one recommended author, id 21.
        View root = article(null, ",\"authorList\":[{\"authorId\":21,\"authorName\":\"营养师\"}]");
        clickRow(root, "营养师");
        Intent publisher = nextStarted(page);
        assertEquals(HealthNumberDetailFragment.class.getName(), publisher.getStringExtra("type"));
        // The publisher page receives the whole `AuthorInfo` parcelable under `publisher` inside
        // the `bundle` extra.
        assertEquals(21, ((AuthorInfo) publisher.getBundleExtra("bundle").getParcelable("publisher")).authorId);
    }

    @Test
    public void publisherFollowedOnItsPageIsFollowedOnTheArticle() throws Exception {
        View root = article(null);
        click(root, R.id.iv_health_icon);
        // The follow is made on the publisher's own page, so its state must reach the article
        // page, which is still open behind it.
        Activity publisher = start(nextStarted(page));
        serve("sk/busiStatusOp.mo", ok("\"currentStatus\":1"));
        click(publisher.getWindow().getDecorView(), R.id.btn_focus);
        assertTrue(sent("sk/busiStatusOp.mo").contains("\"busiId\":4,\"status\":1"));
        idleUntil(() -> text(root, R.id.btn_focus).equals(page.getString(R.string.news_focused)));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void commentIsPublishedAndACommentLiked() throws Exception {
        View root = article(null);
        serve("sk/busiStatusOp.mo", ok("\"currentStatus\":1"));
        click(listRow(root, "张三"), R.id.tv_thumb_number);
        assertTrue(sent("sk/busiStatusOp.mo").contains("\"busiType\":1000100111,\"busiId\":8"));
        // The liked comment's count rises from 2 to 3 on the reply's `currentStatus` of 1.
        assertEquals("3", text(listRow(root, "张三"), R.id.tv_thumb_number));
        serve("community/api/app/addComment", ok(""));
        click(root, R.id.et_comment);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.btn_publish);
        // An empty comment is refused with a toast before any request is sent.
        assertToast("请输入评论!");
        type(dialog, R.id.et_review, "很实用");
        click(dialog, R.id.btn_publish);
        String body = sent("community/api/app/addComment");
        assertTrue(body.contains("\"conId\":5") && body.contains("很实用"));
        idleUntil(() -> page.getString(R.string.publish_success).equals(toast()));
        // The published comment shows as a new row while the liked comment keeps its raised count
        // of 3.
        assertEquals("很实用", text(listRow(root, "王医生"), R.id.tv_content));
        assertEquals("3", text(listRow(root, "张三"), R.id.tv_thumb_number));
    }

    /** The chat with the patient, as a conversation row opens it. */
    private static Activity chat(String userId) {
        // Built from `page`'s application context, so an `article` call must come first.
        Intent intent = new Intent(page.getApplicationContext(), Chat1Activity.class);
        intent.putExtra("userId", userId);
        // The same id goes under both extras.
        intent.putExtra("identify", userId);
        return start(intent);
    }

    @Test
    public void articleIsSentIntoTheChat() throws Exception {
        View root = article("u9");
        // Logs the chat client in so that sent messages land in a local conversation.
        EMClient.getInstance().login("7", "sig", null);
        // The chat with u9 is open when the card is sent from the article, which then finishes.
        chat("u9");
        serve("sk/imShare.mo", ok("\"imShare\":{\"userAction\":100,\"articleObj\":{\"newsId\":\"5\"}}"));
        click(root, R.id.tv_send);
        String body = sent("sk/imShare.mo");
        assertTrue(body.contains("\"id\":5") && body.contains("\"accountTo\":\"u9\""));
        idleUntil(() -> page.isFinishing());
        // The last message in the u9 conversation carries the article in its `articleObj`
        // attribute.
        assertTrue(EMClient.getInstance().chatManager().getConversation("u9").getLastMessage().getStringAttribute("articleObj", "").contains("5"));
        // The card went to that chat only: a chat opened later sends nothing.
        chat("u10");
        // `getConversation` is called with create set to true, so a chat with no messages yields
        // an empty conversation whose count is 0.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("u10", EMConversation.EMConversationType.Chat, true).getAllMsgCount());
    }

    @Test
    public void articlesNextCommentPageJoins() throws Exception {
        // Ten copies of the comment, their text numbered from the placeholder, fill the first page
        // of ten, so scrolling asks for page 2. `account` is empty here, not null.
        View root = article("", "", copies("{\"commentId\":8,\"descdata\":\"评论X\",\"userSendObj\":{\"userId\":31,\"userName\":\"张三\"}}", "评论X", "评论", 10));
        // The second page marks the end and adds one comment from another user.
        nextPageJoins(root, "评论0", "sk/newsCommentList.mo", ok("\"end\":true,\"commentList\":[{\"commentId\":9,\"descdata\":\"再评\","
                + "\"userSendObj\":{\"userId\":32,\"userName\":\"李四\"}}]"), "再评");
    }

    @Test
    public void refusedNextCommentPageKeepsTheRowsAndRetriesThatPage() throws Exception {
        String comment = "{\"commentId\":8,\"descdata\":\"评论X\",\"userSendObj\":{\"userId\":31,\"userName\":\"张三\"}}";
        // The comment list is opened on its own here, with only a `News` carrying id 5, so only
        // the comment route is served.
        serve("sk/newsCommentList.mo", ok("\"commentList\":[" + copies(comment, "评论X", "评论", 10) + "]"));
        signIn();
        News news = new News();
        news.newsId = 5;
        Bundle args = new Bundle();
        args.putParcelable("news", news);
        View root = openPage(CommentListFragment.class, args).getWindow().getDecorView();
        // The retried page returns two more comments and marks the end.
        nextPageRefusedRetries(root, "评论0", "sk/newsCommentList.mo", ok("\"end\":true,\"commentList\":[" + copies(comment, "评论X", "再评", 2) + "]"), "再评1");
        // The twelve comments and the end-of-list footer.
        assertEquals(13, ((RecyclerView) listRow(root, "再评1").getParent()).getAdapter().getItemCount());
    }

    @Test
    public void relatedArticleAndAllCommentsOpenInTheirPages() throws Exception {
        String recommended = ",\"newsList\":[{\"newsId\":6,\"title\":\"低盐食谱\"}]";
        View root = article(null, recommended);
        // Back on the page, the stat reloads and its recommendations replace the earlier ones.
        serve("sk/newsStatGet.mo", ok("\"isFav\":0,\"status\":0,\"numGood\":4,\"numBad\":1" + recommended));
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing then resuming the page is what triggers the stat to reload.
        instrumentation.callActivityOnPause(page);
        instrumentation.callActivityOnResume(page);
        idleUntil(() -> text(root, R.id.tv_up_number).equals("4"));
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        root.findViewsWithText(rows, "低盐食谱", View.FIND_VIEWS_WITH_TEXT);
        // One view with the title means the reloaded recommendations replaced the old ones rather
        // than being added to them: one, not two.
        assertEquals(1, rows.size());
        server.requests.clear();
        clickRow(root, "低盐食谱");
        Intent related = nextStarted(page);
        assertEquals(NewsContentFragment.class.getName(), related.getStringExtra("type"));
        start(related);
        // The related page requests article 6.
        assertTrue(sent("sk/newsInfoGet.mo").contains("\"id\":6"));
        click(root, R.id.iv_comment_list);
        Intent comments = nextStarted(page);
        assertEquals(CommentListFragment.class.getName(), comments.getStringExtra("type"));
        server.requests.clear();
        // Rows of the full comment list hold their text in `android.R.id.text2`.
        assertEquals("有用", text(listRow(start(comments).getWindow().getDecorView(), "张三"), android.R.id.text2));
        assertTrue(sent("sk/newsCommentList.mo").contains("\"con_id\":5"));
    }
}
