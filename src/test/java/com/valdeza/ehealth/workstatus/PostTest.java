/*
 * Exercises a community post's pages against served responses: answering a question, showing a
 * post with its answers, images and community, liking, deleting and sharing it to an in-app group,
 * and writing, replying to, liking and deleting comments both in the list and in a comment's
 * dialog. Most tests open the post through post(), which signs in, serves commentList and waits
 * until the comment 少吃多餐 shows, so later steps can find rows at once. Posts opened from the chat
 * go through sharedPost() instead, which passes only group 8 and post 31 and leaves the page to
 * fetch the post through bbsList. Where a test serves a path again before an action, its later
 * checks rely on the page asking for that path anew and showing the new body.
 */
package com.valdeza.ehealth.workstatus;

import static com.valdeza.ehealth.workstatus.CommunityTest.POST;
import static com.valdeza.ehealth.workstatus.CommunityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.work.InviteAnswerList;
import com.valdeza.ehealth.model.entity.work.TeamWork1Info;
import com.valdeza.ehealth.model.entity.im.TeamWorkItem;
import com.valdeza.ehealth.ui.activity.GroupMenberChose1Activity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.fragment.user.DoctorFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.CommentFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.OnlyDoctorFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferPublishFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.TeamWorkGroupFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.WorkStatusResponseFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.WorkStatusResponseFragment3;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A community post, its answers and comments, as the question list and the chat open it. */
public class PostTest extends JobTestBase {

    /**
     * One comment, id 51, on post 31 by user 7, with 3 supports; tests make variants by replacing
     * its field text, such as the userid or the supportNum key.
     */
    private static final String COMMENT = "{\"cmmentId\":51,\"conId\":31,\"userid\":7,"
            + "\"descdata\":\"少吃多餐\",\"supportNum\":3,\"sysUserVO\":{\"userName\":\"赵医生\"}}";

    /**
     * A page holding that one comment with total 1, which the all-replies tab shows as 全部回复(1).
     */
    private static final String COMMENTS = ok("\"data\":{\"total\":1,\"list\":[" + COMMENT + "]}");

    /** The answer page, as a question's 回答 button opens it. */
    private Activity answerPage() {
        // Passes the question's conId 31 and userid 7 as longs, as the question list's share icon
        // passes conId.
        signIn();
        Bundle args = new Bundle();
        args.putLong("conId", 31);
        args.putLong("userid", 7);
        return openPage(ReferPublishFragment.class, args);
    }

    /**
     * A picked photo is uploaded first; the returned recId r9 goes into the answer's imageIdList
     * beside con_id 31 and the text, and the page closes showing publish_success.
     */
    @Test
    public void answerWithPhotoIsPublished() throws Exception {
        serve("upload/res/multi", ok("\"data\":[{\"recId\":\"r9\"}]"));
        serve("community/api/app/addAnswer", ok(""));
        Activity page = answerPage();
        View root = page.getWindow().getDecorView();
        click(root, R.id.iv_img);
        Intent picker = nextStarted(page);
        // Returns an 8x8 bitmap under the data extra as the picker's result.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        type(root, R.id.et_desc, "控制总热量");
        click(root, R.id.tv_right);
        String body = sent("addAnswer");
        assertTrue(body, body.contains("\"con_id\":31") && body.contains("控制总热量") && body.contains("\"imageIdList\":[\"r9\"]"));
        idleUntil(page::isFinishing);
        assertToast(page.getString(R.string.publish_success));
    }

    /**
     * With no text the page shows tv_publish_content; with text it sends the answer, shows the
     * refusal's message and stays open.
     */
    @Test
    public void emptyOrRefusedAnswerStays() throws Exception {
        serve("community/api/app/addAnswer", refused("问题已关闭"));
        Activity page = answerPage();
        View root = page.getWindow().getDecorView();
        click(root, R.id.tv_right);
        assertToast(page.getString(R.string.tv_publish_content));
        type(root, R.id.et_desc, "控制总热量");
        click(root, R.id.tv_right);
        idleUntil(() -> "问题已关闭".equals(toast()));
        assertTrue(sent("addAnswer").contains("\"con_id\":31"));
        assertTrue(!page.isFinishing());
    }

    /** The post page, as a question row opens it, with its answers served. */
    private Activity post() throws Exception {
        return post(COMMENTS);
    }

    private Activity post(String comments) throws Exception {
        return post(comments, POST);
    }

    private Activity post(String comments, String post) throws Exception {
        // Opens the post page on the given post JSON and waits for 少吃多餐 to show, so every comments
        // body passed in must keep that text or the wait never succeeds.
        signIn();
        serve("community/api/app/commentList", comments);
        Bundle args = new Bundle();
        args.putParcelable("list", new Gson().fromJson(post, InviteAnswerList.class));
        Activity page = openPage(WorkStatusResponseFragment.class, args);
        idleUntil(() -> find(page.getWindow().getDecorView(), "少吃多餐") != null);
        return page;
    }

    /**
     * The author's imgUrl is removed from POST, and the page still shows the group name 内分泌社群.
     */
    @Test
    public void postOfAnAuthorWithoutImageShowsItsGroup() throws Exception {
        signIn();
        serve("community/api/app/commentList", COMMENTS);
        Bundle args = new Bundle();
        args.putParcelable("list", new Gson().fromJson(POST.replace(",\"imgUrl\":\"file:///img/u.png\"", ""), InviteAnswerList.class));
        View root = openPage(WorkStatusResponseFragment.class, args).getWindow().getDecorView();
        assertTrue(find(root, "内分泌社群") != null);
    }

    /**
     * On opening, the page asks for both the doctors-only and the full comment lists; refreshing
     * the doctors-only tab, served total 5, must leave the all-replies tab at 全部回复(1).
     */
    @Test
    public void doctorsOnlyTabLeavesTheAllRepliesCount() throws Exception {
        Activity page = post();
        sentWith("commentList", "\"onlyDoc\":true");
        sentWith("commentList", "\"onlyDoc\":false");
        TextView allTab = (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(0);
        idleUntil(() -> "全部回复(1)".equals(allTab.getText().toString()));
        serve("community/api/app/commentList", COMMENTS.replace("\"total\":1", "\"total\":5"));
        // Clearing the recorded requests makes the next check find the refresh's own request, not
        // the one made on opening.
        server.requests.clear();
        // Finds the doctors-only tab among the child fragments of the page's fragment and pulls it
        // to refresh.
        for (Fragment tab : ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.common_container).getChildFragmentManager().getFragments()) {
            if (tab instanceof OnlyDoctorFragment) {
                CommonSwipeRefreshLayout doctors = tab.getView().findViewById(R.id.swipeRefreshLayout);
                doctors.autoRefresh();
                sentWith("commentList", "\"onlyDoc\":true");
                idleUntil(() -> !doctors.isRefreshing());
            }
        }
        assertEquals("全部回复(1)", allTab.getText().toString());
    }

    @Test
    public void postShowsItsTextAnswersAndImages() throws Exception {
        Activity page = post();
        View root = page.getWindow().getDecorView();
        assertEquals("糖尿病饮食怎么安排？", text(root, R.id.tv_question_title));
        assertEquals("请教各位", text(root, R.id.tv_content));
        assertEquals("王医生", text(root, R.id.tv_title));
        assertTrue(find(root, "赵医生") != null);
        String asked = sent("commentList");
        assertTrue(asked, asked.contains("\"con_id\":31") && asked.contains("\"pageSize\":10"));
        // each answers tab shows its list alone, without the unused list and comment field beside it
        for (Fragment tab : ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.common_container).getChildFragmentManager().getFragments()) {
            if (tab instanceof CommentFragment) {
                assertFalse(tab.getView().findViewById(R.id.recycler_view).isShown() || tab.getView().findViewById(R.id.et_comment).isShown());
            }
        }
        assertEquals(Arrays.asList("file:///img/p1.png"), viewedPhotos(page, root.findViewById(R.id.recycler_view1), 0));
    }

    @Test
    public void imageInThePostTextKeepsItsShape() throws Exception {
        // A real 300x150 PNG is written to a temp file and placed in the post text as an img tag,
        // so the text shows it through an ImageSpan.
        File wide = File.createTempFile("wide", ".png");
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "png", wide);
        Activity page = post(COMMENTS, POST.replace("请教各位", "请教各位<img src='" + Uri.fromFile(wide) + "'>"));
        TextView content = page.findViewById(R.id.tv_content);
        ImageSpan image = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0];
        // Waits for the span's drawable level to become 1 before its bounds are read.
        idleUntil(() -> image.getDrawable().getLevel() == 1);
        Rect shown = image.getDrawable().getBounds();
        // The shown bounds keep the 2:1 shape: an image drawn 600 wide must be 300 high.
        assertEquals(shown.width() / 2, shown.height());
    }

    /**
     * The post's community is looked up in the org's list by groupid: 9 comes first, yet the
     * started page gets 8, and no second page starts.
     */
    @Test
    public void postOpensItsCommunityWhichCountsItsTopicsAnew() throws Exception {
        Activity page = post();
        // The expertObj with orgId 6 is set after the post opens and before the click, and the
        // groupList body carries that orgId.
        ISATApplication.getUserInfo().expertObj = new DoctorDetail();
        ISATApplication.getUserInfo().expertObj.orgId = 6;
        serve("community/api/app/groupList", ok("\"data\":[" + CommunityTest.GROUP.replace("\"groupid\":8", "\"groupid\":9")
                .replace("内分泌社群", "心内社群") + "," + CommunityTest.GROUP + "]"));
        serve("community/api/app/bbsList", ok("\"total\":4,\"data\":[]"));
        click(page.getWindow().getDecorView(), R.id.ll_teamwork);
        assertTrue(sent("groupList").contains("\"orgId\":6"));
        Intent community = nextStarted(page);
        assertEquals(TeamWorkGroupFragment.class.getName(), community.getStringExtra("type"));
        assertEquals(8, ((TeamWork1Info) community.getBundleExtra("bundle").getParcelable("list")).getGroupid());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // The post's answers, once loaded, have the community count its topics again.
        View root = start(community).getWindow().getDecorView();
        sentWith("bbsList", "\"groupid\":\"8\"");
        // bbsList served with total 4 reads 话题  4, with two spaces.
        idleUntil(() -> "话题  4".equals(text(root, R.id.tv_teamwork_message)));
    }

    @Test
    public void postOpensItsCommunityInfo() throws Exception {
        // The post's 社群信息 opens the info page for group 8, passed as a long.
        assertEquals(8, CommunityTest.communityInfo(post()).getBundleExtra("bundle").getLong("groupid"));
    }

    /**
     * The like is sent for post 31, and the count moves from 5 to the served 6.
     */
    @Test
    public void likeShowsTheNewCount() throws Exception {
        serve("community/api/app/bbsSupport", ok("\"data\":\"6\""));
        View root = post().getWindow().getDecorView();
        click(root, R.id.tv_luck3);
        idleUntil(() -> "6".equals(text(root, R.id.tv_luck3)));
        assertTrue(sent("bbsSupport").contains("\"con_id\":31"));
    }

    /**
     * A refused like shows its message and leaves the count at 5.
     */
    @Test
    public void refusedLikeShowsTheMessageAndKeepsTheCount() throws Exception {
        serve("community/api/app/bbsSupport", refused("已赞过"));
        View root = post().getWindow().getDecorView();
        click(root, R.id.tv_luck3);
        sent("bbsSupport");
        idleUntil(() -> "已赞过".equals(toast()));
        assertEquals("5", text(root, R.id.tv_luck3));
    }

    /**
     * Waits until the newest dialog exists and holds the view, then clicks it; the assert holds
     * only when performClick reports that a click listener ran.
     */
    private static void clickInDialog(int id) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
    }

    /**
     * The delete icon's confirm item tv_menu1 sends deleteBbs for post 31, and the page then
     * finishes.
     */
    @Test
    public void deletedPostClosesItsPage() throws Exception {
        serve("community/api/app/deleteBbs", ok(""));
        Activity page = post();
        click(page.getWindow().getDecorView(), R.id.iv_work_delete);
        clickInDialog(R.id.tv_menu1);
        assertTrue(sent("deleteBbs").contains("\"con_id\":31"));
        idleUntil(page::isFinishing);
    }

    /**
     * WeChat sharing ends in share_error here; in-app sharing opens the group chooser with type
     * 106, and picking 糖友群 and committing sends shareType 106 to accountTo g5, after which the
     * chooser finishes.
     */
    @Test
    public void postIsSharedToAGroup() throws Exception {
        Activity page = post();
        click(page.getWindow().getDecorView(), R.id.iv_share);
        clickInDialog(R.id.tv_share_wechat_friend);
        idleUntil(() -> page.getString(R.string.share_error).equals(toast()));
        click(page.getWindow().getDecorView(), R.id.iv_share);
        clickInDialog(R.id.tv_share_inside);
        Intent chooser = nextStarted(page);
        assertEquals(GroupMenberChose1Activity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(106, chooser.getIntExtra("type", 0));
        // Served after the chooser intent exists but before it starts, so its first load lists
        // 糖友群.
        serve("sk/imGroupList.mo", ok("\"dataList\":[{\"groupId\":\"g5\",\"groupName\":\"糖友群\",\"groupType\":3}]"));
        serve("sk/imShare.mo", ok(""));
        Activity groups = start(chooser);
        View root = groups.getWindow().getDecorView();
        idleUntil(() -> find(root, "糖友群") != null);
        View row = find(root, "糖友群");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        click(root, R.id.tv_top_commit);
        String body = sent("imShare.mo");
        assertTrue(body, body.contains("\"shareType\":106") && body.contains("\"accountTo\":\"g5\""));
        idleUntil(groups::isFinishing);
    }

    /** The group chooser that the post's share dialog opens for an in-app share, over the given groups. */
    private Activity shareChooser(String groups) throws Exception {
        // Serves imGroupList only after the share dialog and before the chooser starts; an empty
        // string gives an empty dataList.
        Activity page = post();
        click(page.getWindow().getDecorView(), R.id.iv_share);
        clickInDialog(R.id.tv_share_inside);
        serve("sk/imGroupList.mo", ok("\"dataList\":[" + groups + "]"));
        return start(nextStarted(page));
    }

    /**
     * Committing with no group chosen shows w7_please_chose_group and sends no imShare; once a row
     * is chosen, the refusal's message shows and the chooser stays open.
     */
    @Test
    public void shareWithoutAGroupOrRefusedStays() throws Exception {
        serve("sk/imShare.mo", refused("群已解散"));
        Activity groups = shareChooser("{\"groupId\":\"g5\",\"groupName\":\"糖友群\",\"groupType\":3}");
        View root = groups.getWindow().getDecorView();
        idleUntil(() -> find(root, "糖友群") != null);
        click(root, R.id.tv_top_commit);
        assertToast(groups.getString(R.string.w7_please_chose_group));
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("imShare.mo")));
        listRow(root, "糖友群").performClick();
        click(root, R.id.tv_top_commit);
        idleUntil(() -> "群已解散".equals(toast()));
        assertFalse(groups.isFinishing());
    }

    /**
     * A second tap on the same row clears the choice, so the commit again finds no group and
     * nothing is shared.
     */
    @Test
    public void groupTappedAgainIsNotSharedTo() throws Exception {
        Activity groups = shareChooser("{\"groupId\":\"g5\",\"groupName\":\"糖友群\",\"groupType\":3}");
        View root = groups.getWindow().getDecorView();
        clickRow(root, "糖友群");
        clickRow(root, "糖友群");
        click(root, R.id.tv_top_commit);
        assertToast(groups.getString(R.string.w7_please_chose_group));
        assertEquals(0, asked("imShare.mo"));
    }

    /**
     * tv_create opens a group editor with groupType 3 as a long; after the group is added, the
     * chooser's list shows the new 控糖群.
     */
    @Test
    public void groupMadeFromTheShareChooserJoinsItsList() throws Exception {
        Activity groups = shareChooser("");
        click(groups.getWindow().getDecorView(), R.id.tv_create);
        Intent create = nextStarted(groups);
        assertEquals(3, create.getBundleExtra("bundle").getLong("groupType"));
        View edit = start(create).getWindow().getDecorView();
        serve("sk/imGroupAdd.mo", ok(""));
        // Served before the commit, so the list the chooser loads afterwards holds the new group.
        serve("sk/imGroupList.mo", ok("\"dataList\":[{\"groupId\":\"g6\",\"groupName\":\"控糖群\",\"groupType\":3}]"));
        type(edit, R.id.et_name, "控糖群");
        click(edit, R.id.btn_commit);
        assertTrue(sent("sk/imGroupAdd.mo").contains("\"groupType\":3"));
        idleUntil(() -> find(groups.getWindow().getDecorView(), "控糖群") != null);
    }

    /** The post page's own comment box (the answers tab has one of its own). */
    private static View commentBox(Activity page) {
        // Searching from the parent of iv_bottom_share keeps to the bottom bar; a search from the
        // activity would take the first et_comment in the tree.
        ViewGroup bottom = (ViewGroup) page.findViewById(R.id.iv_bottom_share).getParent();
        return bottom.findViewById(R.id.et_comment);
    }

    /** Comments 赞同 through the post page's comment box; returns the comment dialog. */
    private static Dialog comment(Activity page) {
        // Clicking the box opens an input dialog, taken at once as the newest dialog, where 赞同 is
        // typed and sent with dialog_right.
        commentBox(page).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.dialog_input, "赞同");
        clickInDialog(R.id.dialog_right);
        return dialog;
    }

    /** The comment 少吃多餐 opened in its dialog by a tap on its body. */
    private static View commentDialog(Activity page) {
        // Climbs from the comment text to its ll_evluate body, whose click opens the comment's
        // dialog.
        View row = find(page.getWindow().getDecorView(), "少吃多餐");
        while (row.getId() != R.id.ll_evluate) row = (View) row.getParent();
        row.performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * A published comment sends conId 31 and its text, shows publish_success, closes its dialog,
     * and appears once the list reloads.
     */
    @Test
    public void commentIsPublished() throws Exception {
        serve("community/api/app/addComment", ok(""));
        Activity page = post();
        // Served after post(), so the first load keeps 少吃多餐 for its wait while the reload finds
        // 赞同.
        serve("community/api/app/commentList", COMMENTS.replace("少吃多餐", "赞同"));
        Dialog dialog = comment(page);
        String body = sent("addComment");
        assertTrue(body, body.contains("\"conId\":31") && body.contains("\"descdata\":\"赞同\""));
        idleUntil(() -> page.getString(R.string.publish_success).equals(toast()));
        assertFalse(dialog.isShowing());
        idleUntil(() -> find(page.getWindow().getDecorView(), "赞同") != null);
    }

    /**
     * A refused comment shows its message and keeps its dialog open for another try.
     */
    @Test
    public void refusedCommentShowsTheMessageAndStays() throws Exception {
        serve("community/api/app/addComment", refused("评论已关闭"));
        Dialog dialog = comment(post());
        idleUntil(() -> "评论已关闭".equals(toast()));
        assertTrue(dialog.isShowing());
    }

    /**
     * On comment 51's row a reply sends parentId 51, a like sends commentId 51 as a string, and a
     * confirmed delete sends cmmentId 51; each step re-serves the list, so the reload's count, 4
     * then 5, or the empty list shows it ran.
     */
    @Test
    public void commentCanBeRepliedLikedAndDeleted() throws Exception {
        serve("community/api/app/addComment", ok(""));
        serve("community/api/app/addSupport", ok(""));
        serve("community/api/app/deleteBbsComment", ok(""));
        View row = find(post().getWindow().getDecorView(), "少吃多餐");
        while (row.getId() != R.id.ll_evluate) row = (View) row.getParent();
        // The body's parent is the whole item, which holds the reply, like and delete controls.
        View item = (View) row.getParent();
        serve("community/api/app/commentList", COMMENTS.replace("\"supportNum\":3", "\"supportNum\":4"));
        click(item, R.id.tv_evulate);
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_input, "同意");
        clickInDialog(R.id.dialog_right);
        assertTrue(sent("addComment").contains("\"parentId\":51"));
        idleUntil(() -> "4".equals(text(item, R.id.tv_luck)));
        serve("community/api/app/commentList", COMMENTS.replace("\"supportNum\":3", "\"supportNum\":5"));
        click(item, R.id.tv_luck);
        assertTrue(sent("addSupport").contains("\"commentId\":\"51\""));
        idleUntil(() -> "5".equals(text(item, R.id.tv_luck)));
        // Deleted, the only comment leaves the list that reloads empty.
        serve("community/api/app/commentList", ok("\"data\":{\"total\":0,\"list\":[]}"));
        click(item, R.id.iv_delete);
        clickInDialog(R.id.tv_evluate_delete);
        assertTrue(sent("deleteBbsComment").contains("\"cmmentId\":\"51\""));
        // A final copy of row for the lambda, since the loop above reassigns row.
        View deleted = row;
        idleUntil(() -> !deleted.isAttachedToWindow());
    }

    @Test
    public void commentLikedAfterMoreLoadedReloadsTheList() throws Exception {
        serve("community/api/app/addSupport", ok(""));
        // Total 11 with 10 copies leaves one more to load; after nextPageJoins adds 定时定量, a like
        // reloads the list, which ends with the one served comment.
        View root = post(ok("\"data\":{\"total\":11,\"list\":[" + copies(COMMENT, "51", "5", 10) + "]}")).getWindow().getDecorView();
        nextPageJoins(root, "少吃多餐", "community/api/app/commentList", COMMENTS.replace("少吃多餐", "定时定量"), "定时定量");
        View row = listRow(root, "定时定量");
        View list = (View) row.getParent();
        serve("community/api/app/commentList", COMMENTS);
        click(row, R.id.tv_luck);
        // the first page comes again in place of the list, not after it
        idleUntil(() -> ((RecyclerView) list).getAdapter().getItemCount() == 1);
    }

    @Test
    public void replyDeletedInTheCommentDialogLeavesIt() throws Exception {
        // Two replies, 61 and 62, under comment 51, so the dialog first reads 2条评论.
        String reply = "{\"cmmentId\":61,\"userid\":7,\"descdata\":\"同意\",\"timeCreate\":\"2026-12-16 10:00:00\",\"sysUserVO\":{\"nickName\":\"钱医生\"}}";
        String other = reply.replace("61", "62").replace("同意", "补充");
        serve("community/api/app/deleteBbsComment", ok(""));
        // The comment's body opens it with its replies in a dialog; a reply deleted there leaves it.
        View dialog = commentDialog(post(COMMENTS.replace("\"supportNum\"", "\"timeCreate\":\"2026-12-16 09:00:00\",\"childrenList\":[" + reply + "," + other + "],\"supportNum\"")));
        idleUntil(() -> "2条评论".equals(text(dialog, R.id.tv_evluate_num)));
        // Re-served with only reply 62, which the dialog's reload shows after the delete.
        serve("community/api/app/commentList", COMMENTS.replace("\"supportNum\"", "\"timeCreate\":\"2026-12-16 09:00:00\",\"childrenList\":[" + other + "],\"supportNum\""));
        // The dialog's first reply row is reply 61, the one deleted.
        click(((ViewGroup) dialog.findViewById(R.id.recycler_view)).getChildAt(0), R.id.iv_delete);
        clickInDialog(R.id.tv_menu1);
        assertTrue(sent("deleteBbsComment").contains("\"cmmentId\":\"61\""));
        idleUntil(() -> "1条评论".equals(text(dialog, R.id.tv_evluate_num)));
        assertFalse(showsText(dialog, "同意"));
    }

    /**
     * Cancelling the delete confirm with dialog_cancel leaves nothing pending: a reply published
     * afterwards sends parentId 51, and no delete request goes out.
     */
    @Test
    public void replyPublishedAfterACancelledDeleteDeletesNothing() throws Exception {
        String reply = "{\"cmmentId\":61,\"userid\":7,\"descdata\":\"同意\",\"timeCreate\":\"2026-12-16 10:00:00\",\"sysUserVO\":{\"nickName\":\"钱医生\"}}";
        serve("community/api/app/addComment", ok(""));
        serve("community/api/app/deleteBbsComment", ok(""));
        Activity page = post(COMMENTS.replace("\"supportNum\"", "\"timeCreate\":\"2026-12-16 09:00:00\",\"childrenList\":[" + reply + "],\"supportNum\""));
        View dialog = commentDialog(page);
        idleUntil(() -> "1条评论".equals(text(dialog, R.id.tv_evluate_num)));
        click(((ViewGroup) dialog.findViewById(R.id.recycler_view)).getChildAt(0), R.id.iv_delete);
        clickInDialog(R.id.dialog_cancel);
        type(dialog, R.id.et_review, "补充");
        click(dialog, R.id.btn_publish);
        assertTrue(sent("addComment").contains("\"parentId\":51"));
        idleUntil(() -> page.getString(R.string.publish_success).equals(toast()));
        assertEquals(0, asked("deleteBbsComment"));
    }

    @Test
    public void replyTappedInTheListIsDeleted() throws Exception {
        // A reply under the comment shows as name, colon, space and text; tapping it and
        // confirming sends exactly cmmentId 61 and the reply author's userid 9, both as strings,
        // and the reloaded list drops it.
        String reply = "{\"cmmentId\":61,\"userid\":9,\"descdata\":\"同意\",\"sysUserVO\":{\"userName\":\"钱医生\"}}";
        serve("community/api/app/deleteBbsComment", ok(""));
        Activity page = post(COMMENTS.replace("\"supportNum\"", "\"childrenList\":[" + reply + "],\"supportNum\""));
        idleUntil(() -> find(page.getWindow().getDecorView(), "钱医生: 同意") != null);
        serve("community/api/app/commentList", COMMENTS);
        find(page.getWindow().getDecorView(), "钱医生: 同意").performClick();
        clickInDialog(R.id.tv_menu1);
        assertEquals("{\"cmmentId\":\"61\",\"userid\":\"9\"}", sent("deleteBbsComment"));
        idleUntil(() -> find(page.getWindow().getDecorView(), "钱医生: 同意") == null);
    }

    /**
     * For a comment by user 9, deleting from its dialog sends that author's userid with cmmentId
     * 51.
     */
    @Test
    public void othersCommentDeletedFromItsDialogSendsItsAuthor() throws Exception {
        serve("community/api/app/deleteBbsComment", ok(""));
        View dialog = commentDialog(post(COMMENTS.replace("\"userid\":7", "\"userid\":9")
                .replace("\"supportNum\"", "\"timeCreate\":\"2026-12-16 09:00:00\",\"supportNum\"")));
        click(dialog, R.id.iv_delete);
        clickInDialog(R.id.tv_evluate_delete);
        assertEquals("{\"cmmentId\":\"51\",\"userid\":\"9\"}", sent("deleteBbsComment"));
    }

    /**
     * isDoctor 1 makes tv_include_main show in the dialog; its like sends commentId 51 and conId
     * 31 as strings and shows the served 4 as 4赞同, and the doctor link opens DoctorFragment with
     * drId 7, the comment's userid.
     */
    @Test
    public void doctorsCommentIsLikedInItsDialogAndOpensTheDoctor() throws Exception {
        serve("community/api/app/addSupport", ok("\"data\":\"4\""));
        Activity page = post(COMMENTS.replace("\"userName\":\"赵医生\"", "\"userName\":\"赵医生\",\"isDoctor\":1")
                .replace("\"supportNum\"", "\"timeCreate\":\"2026-12-16 09:00:00\",\"supportNum\""));
        View dialog = commentDialog(page);
        click(dialog, R.id.tv_luck1);
        String body = sent("addSupport");
        assertTrue(body, body.contains("\"commentId\":\"51\"") && body.contains("\"conId\":\"31\""));
        idleUntil(() -> "4赞同".equals(text(dialog, R.id.tv_luck1)));
        assertTrue(dialog.findViewById(R.id.tv_include_main).isShown());
        click(dialog, R.id.tv_include_main);
        Intent doctor = nextStarted(page);
        assertEquals(DoctorFragment.class.getName(), doctor.getStringExtra("type"));
        assertEquals(7, doctor.getBundleExtra("bundle").getLong("drId"));
    }

    /** The post page as a post shared in the chat opens it (group 8, post 31). */
    private static Activity sharedPost() throws Exception {
        // Gives the page only group 8 and post 31, as strings, so the page fetches the post itself
        // through bbsList.
        signIn();
        serve("community/api/app/commentList", COMMENTS);
        TeamWorkItem item = new TeamWorkItem();
        item.groupId = "8";
        item.conId = "31";
        Bundle args = new Bundle();
        args.putParcelable("list", item);
        return openPage(WorkStatusResponseFragment3.class, args);
    }

    /**
     * The fetched post shows its author, text and picture; bbsList is asked with groupid 8 as a
     * string, and a like sends con_id 31 and moves the count off 5.
     */
    @Test
    public void postSharedInChatOpensAndTakesALike() throws Exception {
        serve("community/api/app/bbsList", ok("\"data\":[{\"con_id\":31,\"groupid\":8,\"userid\":\"9\",\"nick\":\"王医生\","
                + "\"descdata\":\"请教各位\",\"supportNum\":5,\"commentNum\":2,\"groupName\":\"内分泌社群\",\"imgList\":[\"file:///img/p1.png\"]}]"));
        serve("community/api/app/bbsSupport", ok(""));
        Activity page = sharedPost();
        View root = page.getWindow().getDecorView();
        idleUntil(() -> find(root, "请教各位") != null);
        assertEquals("王医生", text(root, R.id.tv_title));
        assertTrue(sent("bbsList").contains("\"groupid\":\"8\""));
        assertEquals(Arrays.asList("file:///img/p1.png"), viewedPhotos(page, root.findViewById(R.id.recycler_view1), 0));
        click(root, R.id.tv_luck);
        assertTrue(sent("bbsSupport").contains("\"con_id\":31"));
        idleUntil(() -> !"5".equals(text(root, R.id.tv_luck)));
    }

    /**
     * After a like on post 31, post 32 with 2 supports, opened next, shows 2 in its answers tab
     * rather than a count carried over.
     */
    @Test
    public void likeOnOnePostLeavesTheNextPostsCount() throws Exception {
        serve("community/api/app/bbsList", SHARED_POST);
        serve("community/api/app/bbsSupport", ok(""));
        Activity liked = sharedPost();
        View root = liked.getWindow().getDecorView();
        idleUntil(() -> find(root, "请教各位") != null);
        click(root, R.id.tv_luck);
        idleUntil(() -> !"5".equals(text(root, R.id.tv_luck)));
        liked.finish();
        // Another post, with 2 likes, opened later.
        Bundle args = new Bundle();
        // Replacing "31" changes only the conId, as POST's other ids differ; the supportNum string
        // becomes 2.
        args.putParcelable("list", new Gson().fromJson(POST.replace("\"31\"", "\"32\"").replace("\"supportNum\":\"5\"", "\"supportNum\":\"2\""), InviteAnswerList.class));
        Activity next = openPage(WorkStatusResponseFragment.class, args);
        for (Fragment tab : ((FragmentActivity) next).getSupportFragmentManager().findFragmentById(R.id.common_container).getChildFragmentManager().getFragments()) {
            if (tab instanceof com.valdeza.ehealth.ui.fragment.workstatus.CommentFragment) {
                assertEquals("2", text(tab.getView(), R.id.tv_luck1));
            }
        }
    }

    /**
     * A refused fetch shows its message and leaves the title empty.
     */
    @Test
    public void refusedSharedPostShowsTheMessageAndNoPost() throws Exception {
        serve("community/api/app/bbsList", refused("帖子已删除"));
        View root = sharedPost().getWindow().getDecorView();
        sent("bbsList");
        idleUntil(() -> "帖子已删除".equals(toast()));
        assertEquals("", text(root, R.id.tv_title));
    }

    /**
     * The post as bbsList returns it, with headImg and no nick; the tests using it check its text,
     * likes and community, not the author.
     */
    private static final String SHARED_POST = ok("\"data\":[{\"con_id\":31,\"groupid\":8,\"userid\":\"9\",\"headImg\":\"file:///img/a.png\","
            + "\"descdata\":\"请教各位\",\"supportNum\":5,\"groupName\":\"内分泌社群\"}]");

    /**
     * orgId 6 is set on the user itself rather than on expertObj, and groupList carries it; the
     * community page shows gdesc, and its group chat opens for imGroupid 80.
     */
    @Test
    public void sharedPostOpensItsCommunity() throws Exception {
        serve("community/api/app/bbsList", SHARED_POST);
        serve("community/api/app/groupList", ok("\"data\":[" + CommunityTest.GROUP + "]"));
        Activity page = sharedPost();
        ISATApplication.getUserInfo().orgId = 6;
        View root = page.getWindow().getDecorView();
        idleUntil(() -> find(root, "请教各位") != null);
        click(root, R.id.ll_teamwork);
        assertTrue(sent("groupList").contains("\"orgId\":6"));
        Activity community = start(nextStarted(page));
        idleUntil(() -> showsText(community.getWindow().getDecorView(), "糖尿病交流"));
        click(community.getWindow().getDecorView(), R.id.tv_group);
        Intent chat = nextStarted(community);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("80", chat.getStringExtra("userId"));
    }

    /**
     * A refused like leaves both like counts at 5, and a refused community lookup shows its
     * message and starts no page.
     */
    @Test
    public void refusedLikeAndTeamOnSharedPostChangeNothing() throws Exception {
        serve("community/api/app/bbsList", SHARED_POST);
        serve("community/api/app/bbsSupport", refused("已赞过"));
        serve("community/api/app/groupList", refused("暂无权限"));
        Activity page = sharedPost();
        View root = page.getWindow().getDecorView();
        idleUntil(() -> find(root, "请教各位") != null);
        click(root, R.id.tv_luck);
        idleUntil(() -> "已赞过".equals(toast()));
        assertEquals("5", text(root, R.id.tv_luck));
        assertEquals("5", text(root, R.id.tv_luck1));
        click(root, R.id.ll_teamwork);
        sent("groupList");
        idleUntil(() -> "暂无权限".equals(toast()));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
