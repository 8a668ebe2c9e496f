/*
 * Exercises the community pages against served responses: the tabbed list of invited, answered and
 * news questions, the list of the user's communities with their statistics and pictures, one
 * community's topic, question and member tabs, a talk topic's likes and its way back to its
 * community, and the community's group chat. communities() signs in and opens the tab pages, and
 * group() builds on it to open the first community of 我的社群 once its topic classes have arrived.
 * Pages open through intents whose type extra names a fragment class, so most tests check that
 * extra and then start the intent to go on to the next page. The POST and GROUP fixtures are
 * shared with PostTest and edited by string replacement, so their field text must keep the pieces
 * those replacements look for.
 */
package com.valdeza.ehealth.workstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.host.BackendStandIn;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.sign.TeamWorkInfo;
import com.valdeza.ehealth.model.entity.sign.WorkStatusInfo;
import com.valdeza.ehealth.model.entity.work.InviteAnswerList;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.user.DoctorFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.InviteAnswerFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.RecommendWorkFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferPublishFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.TeamInfoFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.TeamPersonFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.TeamWorkFragment2;
import com.valdeza.ehealth.ui.fragment.workstatus.TeamWorkGroupFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.TeamWorkInfoFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.TeamWorkStatisActivity;
import com.valdeza.ehealth.ui.fragment.workstatus.WorkStatusResponseFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.WorkStatusResponseFragment2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The community pages, reached from the home page's 我的社群. */
public class CommunityTest extends JobTestBase {

    /**
     * A question as the list endpoint returns it: ids as strings (post 31, group 8, user 7), one
     * picture, and 5 supports, which the row shows as 5次赞同.
     */
    static final String POST = "{\"conId\":\"31\",\"groupid\":\"8\",\"userid\":\"7\",\"title\":\"糖尿病饮食怎么安排？\","
            + "\"descdata\":\"请教各位\",\"groupName\":\"内分泌社群\",\"commentNum\":\"2\",\"supportNum\":\"5\","
            + "\"timeCreate\":\"2026-12-01 10:00:00\",\"imgList\":[\"file:///img/p1.png\"],\"user\":{\"userName\":\"王医生\",\"imgUrl\":\"file:///img/u.png\"}}";

    /**
     * A community with numeric ids, group 8 and chat group 80; a second community is made by
     * replacing its groupid and its name.
     */
    static final String GROUP = "{\"groupid\":8,\"imGroupid\":80,\"gname\":\"内分泌社群\",\"imgUrl\":\"file:///img/g.png\",\"gdesc\":\"糖尿病交流\",\"memNum\":12,\"contentNum\":3}";

    /** The view showing the text, or null. */
    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // TextView matches by case-insensitive substring, so 社群1 would also match 社群10 and 社群11;
        // the first match in tree order is returned.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The community's info page, as the page's 社群信息 button opens it. */
    static Intent communityInfo(Activity page) {
        clickText(page.getWindow().getDecorView(), "社群信息");
        Intent info = nextStarted(page);
        // The started intent names the page it opens by the fragment class in its type extra.
        assertEquals(TeamInfoFragment.class.getName(), info.getStringExtra("type"));
        return info;
    }

    /** The community pages: the tab bar's pager with its pages. */
    private Activity communities() {
        // An empty DoctorDetail is set on the signed-in user before the page opens, so one is
        // present from the page's first load.
        signIn().expertObj = new DoctorDetail();
        return openPage(TeamWorkFragment2.class, null);
    }

    /**
     * The first tab lists invited questions (answerType 0, page size 10); a row opens the post,
     * its share icon opens the answer page, and deleting from the opened post reloads the list
     * without the row.
     */
    @Test
    public void invitedQuestionOpensThePost() throws Exception {
        serve("community/api/app/inviteAnswerList", ok("\"data\":{\"list\":[" + POST + "]}"));
        Activity page = communities();
        View root = page.getWindow().getDecorView();
        idleUntil(() -> find(root, "糖尿病饮食怎么安排？") != null);
        String body = sent("inviteAnswerList");
        assertTrue(body, body.contains("\"memberId\":\"7\",\"answerType\":\"0\"") && body.contains("\"pageSize\":10"));
        assertTrue(find(root, "5次赞同") != null);
        ((View) find(root, "糖尿病饮食怎么安排？").getParent()).performClick();
        Intent post = nextStarted(page);
        assertEquals(WorkStatusResponseFragment.class.getName(), post.getStringExtra("type"));
        assertEquals("31", ((InviteAnswerList) post.getBundleExtra("bundle").getParcelable("list")).getConId());
        listRow(root, "糖尿病饮食怎么安排？").findViewById(R.id.iv_share).performClick();
        assertEquals(31, nextStarted(page).getBundleExtra("bundle").getLong("conId"));
        // The reload after the delete is served an empty list, so the row's disappearance shows
        // the list was asked for again.
        serve("community/api/app/deleteBbs", ok(""));
        serve("community/api/app/inviteAnswerList", ok("\"data\":{\"list\":[]}"));
        Activity opened = start(post);
        click(opened.getWindow().getDecorView(), R.id.iv_work_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu1).performClick();
        idleUntil(() -> find(root, "糖尿病饮食怎么安排？") == null);
        // The tab layout's first child holds the tab views; tab 1 asks for answered questions
        // (answerType 1) and tab 2 for news.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        sentWith("inviteAnswerList", "\"answerType\":\"1\"");
        tabs.getChildAt(2).performClick();
        sent("communityNews");
    }

    /**
     * Both the first load and the pull-to-refresh ask for page 1, so a refresh starts the list
     * over rather than paging on.
     */
    @Test
    public void pulledListAsksForItsFirstPageAgain() throws Exception {
        serve("community/api/app/inviteAnswerList", ok("\"data\":{\"list\":[" + POST + "]}"));
        View root = communities().getWindow().getDecorView();
        pull(listRow(root, "糖尿病饮食怎么安排？"));
        idleUntil(() -> asked("inviteAnswerList") == 2);
        assertTrue(server.requests.stream().filter(r -> r.getPath().endsWith("inviteAnswerList")).allMatch(r -> BackendStandIn.body(r).contains("\"pageNum\":1")));
    }

    /**
     * Ten copies fill a page of size 10, so a next page is asked for; nextPageRefusedRetries takes
     * that page past a refusal to its retry, served POST, and the 服务忙 toast must have shown.
     */
    @Test
    public void refusedNextQuestionPageOffersItsRetry() throws Exception {
        serve("community/api/app/inviteAnswerList", ok("\"data\":{\"list\":[" + copies(POST, "糖尿病饮食怎么安排？", "问题", 10) + "]}"));
        View root = communities().getWindow().getDecorView();
        nextPageRefusedRetries(root, "问题0", "community/api/app/inviteAnswerList", ok("\"data\":{\"list\":[" + POST + "]}"), "糖尿病饮食怎么安排？");
        assertToast("服务忙");
    }

    /**
     * Tab 3 is 我的社群; twelve communities scrolled to the end still make a single groupList request,
     * so this list has no paging, and the body carries userId 7 as a number.
     */
    @Test
    public void myCommunitiesComeInOneRequest() throws Exception {
        serve("community/api/app/groupList", ok("\"data\":[" + copies(GROUP, "内分泌社群", "社群", 12) + "]"));
        View root = communities().getWindow().getDecorView();
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(3).performClick();
        ((View) listRow(root, "社群0").getParent()).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked("groupList"));
        assertTrue(sent("groupList").contains("\"userId\":7"));
    }

    @Test
    public void communityRowOpensItsStatistics() throws Exception {
        // Two communities, 8 and 9; the second row's statistics must open for 9, not for the first
        // in the list.
        serve("community/api/app/groupList", ok("\"data\":[" + GROUP + "," + GROUP.replace("\"groupid\":8", "\"groupid\":9")
                .replace("内分泌社群", "心内社群") + "]"));
        serve("community/api/app/groupStatistics", ok("\"data\":{\"total\":12,\"07add\":3,\"07del\":1}"));
        Activity page = communities();
        View root = page.getWindow().getDecorView();
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(3).performClick();
        click(listRow(root, "心内社群"), R.id.ll_statis);
        Intent next = nextStarted(page);
        assertEquals(TeamWorkStatisActivity.class.getName(), next.getStringExtra("type"));
        View statistics = start(next).getWindow().getDecorView();
        // An exact match: only groupid, sent as the string 9.
        assertEquals("{\"groupid\":\"9\"}", sent("groupStatistics"));
        // total 12 reads 成员总数 12; 07add 3 and 07del 1 read 近7天 新增 3 减少 1.
        idleUntil(() -> "成员总数 12".equals(text(statistics, R.id.tv_total)));
        assertEquals("近7天 新增 3 减少 1", text(statistics, R.id.tv_day7));
    }

    /**
     * Without imgUrl the community is still listed, and its page starts without failing.
     */
    @Test
    public void communityWithoutAPictureIsListedAndOpens() throws Exception {
        serve("community/api/app/groupList", ok("\"data\":[" + GROUP.replace("\"imgUrl\":\"file:///img/g.png\",", "") + "]"));
        Activity page = communities();
        View root = page.getWindow().getDecorView();
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(3).performClick();
        clickRow(root, "内分泌社群");
        start(nextStarted(page));
    }

    /** The 我的社群 tab's community, opened. */
    private Activity group() throws Exception {
        // Serves the list, one topic class (category 4 of group 8) and two members: a manager of
        // type 1 with a userName and a member of type 100 with only a nickName.
        serve("community/api/app/groupList", ok("\"data\":[" + GROUP + "]"));
        serve("community/api/app/groupClassList", ok("\"data\":[{\"categoryId\":\"4\",\"categoryName\":\"病例讨论\",\"groupId\":\"8\"}]"));
        serve("community/api/app/groupMemberList", ok("\"data\":{\"data\":{\"list\":[{\"managerType\":1,\"userid\":\"9\",\"sysUserVO\":{\"userName\":\"李主任\"}},"
                + "{\"managerType\":100,\"sysUserVO\":{\"nickName\":\"赵医生\"}}]}}"));
        Activity page = communities();
        View root = page.getWindow().getDecorView();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        idleUntil(() -> find(root, "内分泌社群") != null);
        ((View) find(root, "内分泌社群").getParent()).performClick();
        Intent next = nextStarted(page);
        assertEquals(TeamWorkGroupFragment.class.getName(), next.getStringExtra("type"));
        Activity group = start(next);
        // its tabs (and the group-chat button) are set up when the topic classes arrive
        idleUntil(() -> find(group.getWindow().getDecorView(), "病例讨论") != null);
        return group;
    }

    /**
     * gdesc shows as the community's text; tab 1 asks for group 8's answered questions, tab 2 for
     * the topic class, sending its categoryId 4 as conId, and tab 3 counts the manager and the
     * member apart.
     */
    @Test
    public void myCommunityShowsItsTopicsAndMembers() throws Exception {
        Activity group = group();
        View root = group.getWindow().getDecorView();
        assertEquals("糖尿病交流", text(root, R.id.tv_content));
        assertTrue(sent("groupClassList").contains("\"groupId\":8"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        sentWith("inviteAnswerList", "\"groupid\":\"8\",\"memberId\":\"7\",\"answerType\":\"1\"");
        tabs.getChildAt(2).performClick();
        sentWith("inviteAnswerList", "\"conId\":\"4\"");
        tabs.getChildAt(3).performClick();
        // managerType 1 counts toward 社群管理团队 and managerType 100 toward 成员, one each.
        idleUntil(() -> "成员(1)".equals(text(root, R.id.tv_patient_team)));
        assertEquals("社群管理团队(1)", text(root, R.id.tv_service_team));
        assertTrue(sent("groupMemberList").contains("\"groupid\":8"));
    }

    /** The view of the page's tab of the given type (the first one). */
    private static View tab(Activity page, Class<? extends Fragment> type) {
        // Searches the child fragments of the page's fragment in common_container by exact class,
        // so a subclass does not match; when none matches it fails with the type's name.
        for (Fragment tab : ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.common_container).getChildFragmentManager().getFragments()) {
            if (tab.getClass() == type) return tab.getView();
        }
        throw new AssertionError(type.getName());
    }

    /**
     * The hot tab lists the question, which opens the post; tab 2's share icon opens the answer
     * page for post 31; tab 3's manager row opens the doctor page with drId 9, the manager's
     * userid.
     */
    @Test
    public void communityTabsOpenTheirQuestionsAndManagers() throws Exception {
        // The question names another community, so that group() finds the community's own row by its name alone.
        serve("community/api/app/inviteAnswerList", ok("\"data\":{\"list\":[" + POST.replace("内分泌社群", "心内社群")
                .replace("\"imgList\"", "\"groupImg\":\"file:///img/g.png\",\"imgList\"") + "]}"));
        Activity group = group();
        View hot = tab(group, RecommendWorkFragment.class);
        idleUntil(() -> find(hot, "糖尿病饮食怎么安排？") != null);
        ((View) find(hot, "糖尿病饮食怎么安排？").getParent()).performClick();
        Intent post = nextStarted(group);
        assertEquals(WorkStatusResponseFragment.class.getName(), post.getStringExtra("type"));
        assertEquals("31", ((InviteAnswerList) post.getBundleExtra("bundle").getParcelable("list")).getConId());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) group.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        listRow(tab(group, InviteAnswerFragment.class), "糖尿病饮食怎么安排？").findViewById(R.id.iv_share).performClick();
        Intent answer = nextStarted(group);
        assertEquals(ReferPublishFragment.class.getName(), answer.getStringExtra("type"));
        assertEquals(31, answer.getBundleExtra("bundle").getLong("conId"));
        tabs.getChildAt(3).performClick();
        click(listRow(tab(group, TeamPersonFragment.class), "李主任"), R.id.tv_include_main);
        Intent doctor = nextStarted(group);
        assertEquals(DoctorFragment.class.getName(), doctor.getStringExtra("type"));
        assertEquals(9, doctor.getBundleExtra("bundle").getLong("drId"));
    }

    /**
     * Without groupImg, the question is still shown in the hot tab.
     */
    @Test
    public void questionWithoutGroupImageIsListed() throws Exception {
        serve("community/api/app/inviteAnswerList", ok("\"data\":{\"list\":[" + POST.replace("内分泌社群", "心内社群") + "]}"));
        View hot = tab(group(), RecommendWorkFragment.class);
        idleUntil(() -> find(hot, "糖尿病饮食怎么安排？") != null);
    }

    /**
     * A talk topic built from JSON shows its picture, and a like sends group 8 and post 31 as
     * numbers; once the count leaves 5, the page's two like counts agree.
     */
    @Test
    public void talkTopicShowsItsImagesAndTakesALike() throws Exception {
        signIn();
        serve("community/api/app/commentList", ok("\"data\":{\"total\":2,\"list\":[]}"));
        serve("community/api/app/bbsSupport", ok(""));
        Bundle args = new Bundle();
        args.putParcelable("list", new Gson().fromJson("{\"con_id\":31,\"groupid\":8,\"nick\":\"王医生\",\"descdata\":\"请教各位\",\"supportNum\":5,"
                + "\"headImg\":\"file:///img/u.png\",\"imgList\":[\"file:///img/t1.png\"]}", WorkStatusInfo.class));
        Activity topic = openPage(WorkStatusResponseFragment2.class, args);
        View root = topic.getWindow().getDecorView();
        assertEquals(Arrays.asList("file:///img/t1.png"), viewedPhotos(topic, root.findViewById(R.id.recycler_view1), 0));
        click(root, R.id.tv_luck);
        String body = sent("bbsSupport");
        assertTrue(body, body.contains("\"groupid\":8") && body.contains("\"con_id\":31"));
        idleUntil(() -> !"5".equals(text(root, R.id.tv_luck)));
        assertEquals(text(root, R.id.tv_luck), text(root, R.id.tv_luck1));
    }

    /**
     * Clicking ll_teamwork asks for the org's communities with orgId 6 and opens the one whose
     * groupid is 8, though it comes second in the list; no second page is started.
     */
    @Test
    public void talkTopicOpensItsCommunity() throws Exception {
        signIn().expertObj = new DoctorDetail();
        ISATApplication.getUserInfo().expertObj.orgId = 6;
        serve("community/api/app/commentList", ok("\"data\":{\"total\":2,\"list\":[]}"));
        serve("community/api/app/groupList", ok("\"data\":[" + GROUP.replace("\"groupid\":8", "\"groupid\":9")
                .replace("内分泌社群", "心内社群") + "," + GROUP + "]"));
        Bundle args = new Bundle();
        args.putParcelable("list", new Gson().fromJson("{\"con_id\":31,\"groupid\":8,\"groupName\":\"内分泌社群\",\"descdata\":\"请教各位\"}", WorkStatusInfo.class));
        Activity topic = openPage(WorkStatusResponseFragment2.class, args);
        click(topic.getWindow().getDecorView(), R.id.ll_teamwork);
        assertTrue(sent("groupList").contains("\"orgId\":6"));
        Intent community = nextStarted(topic);
        assertEquals(TeamWorkInfoFragment.class.getName(), community.getStringExtra("type"));
        assertEquals(8, ((TeamWorkInfo) community.getBundleExtra("bundle").getParcelable("list")).groupid);
        assertEquals(null, shadowOf(topic).getNextStartedActivity());
    }

    /**
     * The community page lists its talk with its picture, and the talk's reply button opens the
     * topic for post 31.
     */
    @Test
    public void talkTopicOpensFromItsReplyButton() throws Exception {
        signIn();
        String talk = "{\"con_id\":31,\"groupid\":8,\"nick\":\"王医生\",\"descdata\":\"请教各位\",\"commentNum\":2,\"imgList\":[\"file:///img/t1.png\"]}";
        serve("community/api/app/bbsList", ok("\"data\":[" + talk + "]"));
        TeamWorkInfo community = new TeamWorkInfo();
        community.groupid = 8;
        community.imgUrl = "file:///img/g.png";
        Bundle args = new Bundle();
        args.putParcelable("list", community);
        Activity page = openPage(TeamWorkInfoFragment.class, args);
        View root = page.getWindow().getDecorView();
        assertEquals(Arrays.asList("file:///img/t1.png"), viewedPhotos(page, listRow(root, "请教各位").findViewById(R.id.recycler_view), 0));
        click(listRow(root, "请教各位"), R.id.tv_message_response);
        Intent topic = nextStarted(page);
        assertEquals(WorkStatusResponseFragment2.class.getName(), topic.getStringExtra("type"));
        assertEquals(31, ((WorkStatusInfo) topic.getBundleExtra("bundle").getParcelable("list")).con_id);
        // Once the topic's replies load (one more since), the list shows the new reply count.
        serve("community/api/app/bbsList", ok("\"data\":[" + talk.replace("\"commentNum\":2", "\"commentNum\":3") + "]"));
        serve("community/api/app/commentList", ok("\"data\":{\"total\":3,\"list\":[]}"));
        // root still belongs to the community page, so the wait reads that page's row after the
        // topic has started.
        start(topic);
        idleUntil(() -> "3".equals(text(listRow(root, "请教各位"), R.id.tv_message_response)));
    }

    /**
     * The info page shows the community's name and asks Glide to load its picture.
     */
    @Test
    public void communityInfoShowsItsPicture() throws Exception {
        View root = start(communityInfo(group())).getWindow().getDecorView();
        idleUntil(() -> "内分泌社群".equals(text(root, R.id.tv_title)));
        // the picture Glide was asked to load, as the community page's header loads it
        Object request = root.findViewById(R.id.civ_photo).getTag();
        // Glide keeps its request as the view's tag; the request's private model field, read by
        // reflection, holds what was asked to load, so a renamed field in Glide would break this
        // check.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("file:///img/g.png", String.valueOf(model.get(request)));
    }

    /**
     * The group chat opens for the community's imGroupid 80, passed as a string, with chatType 2.
     */
    @Test
    public void groupChatOpensForTheCommunity() throws Exception {
        Activity group = group();
        click(group.getWindow().getDecorView(), R.id.tv_group);
        Intent chat = nextStarted(group);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("80", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }
}
