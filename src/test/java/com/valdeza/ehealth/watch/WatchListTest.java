/*
 * Drives the watch list, the select page its top button opens for pushes, the add page and the
 * case report, and checks which accounts each push or add sends. fromWatchList opens the watch
 * list and starts whatever page the given button asks for. selectPage starts recording events
 * before that, so loaded can wait for the select page's list. pushToAll ticks every patient and
 * commits once. The 1000dp-tall screen set on the class lets both rows be laid out.
 */
package com.valdeza.ehealth.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.ui.fragment.patient.PatientReportDetailFragment;
import com.valdeza.ehealth.ui.fragment.user.FocusAddFragment;
import com.valdeza.ehealth.ui.fragment.user.FocusUserListFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The watch list, pushing to watched patients, watching more, and a case report. */
@Config(qualifiers = "h1000dp")
public class WatchListTest extends JobTestBase {

    /**
     * A user list with ids 101 and 102, used bare inside ok for both the watch list and the add
     * page replies.
     */
    private static final String TWO = "\"userList\":[{\"userId\":101,\"nickName\":\"张三\"},{\"userId\":102,\"nickName\":\"李四\"}]";

    @Test
    public void watchedPatientGetsAPushAndOpensTheReport() throws Exception {
        signIn();
        serve("sk/favLists.mo", ok(TWO));
        serve("sk/dictorSend.mo", ok(""));
        Activity list = openPage(FocusUserListFragment.class, null);
        // The list request must carry this busiType, matched as sent.
        assertTrue(sent("sk/favLists.mo").contains("\"busiType\":1000100105"));
        // The title counts the served patients, 2 here.
        idleUntil(() -> showsText(list.getWindow().getDecorView(), "我的关注(2)"));
        clickRow(list.getWindow().getDecorView(), "李四");
        assertEquals(102, nextStarted(list).getBundleExtra("bundle").getLong("userId"));
        // The row's own tv_add pushes to that patient alone, with the id sent as the string 102,
        // and the list closes afterwards.
        click(listRow(list.getWindow().getDecorView(), "李四"), R.id.tv_add);
        assertTrue(sent("sk/dictorSend.mo").contains("\"accounts\":[\"102\"]"));
        idleUntil(list::isFinishing);
    }

    @Test
    public void refusedPushShowsTheServersMessage() throws Exception {
        signIn();
        serve("sk/favLists.mo", ok(TWO));
        serve("sk/dictorSend.mo", refused("推送失败"));
        Activity list = openPage(FocusUserListFragment.class, null);
        // Tapping the first 推送 text pushes to one patient, and the refusal's message is shown.
        clickText(list.getWindow().getDecorView(), "推送");
        idleUntil(() -> "推送失败".equals(toast()));
    }

    /** The page that the watch list's button opens. */
    private static Activity fromWatchList(int button) throws Exception {
        signIn();
        serve("sk/favLists.mo", ok(TWO));
        Activity list = openPage(FocusUserListFragment.class, null);
        click(list.getWindow().getDecorView(), button);
        return start(nextStarted(list));
    }

    /** The push's select page, as the watch list's 群发 opens it, once its list has answered. */
    private static Activity selectPage() throws Exception {
        // Recording begins before the watch list opens, so loaded can find the select page's list
        // event among everything posted.
        List<BaseEvent> events = recordEvents();
        Activity select = fromWatchList(R.id.tv_top_commit);
        loaded(select, events, 1);
        return select;
    }

    /** The push's select page with all watched patients chosen and sent once, the push answered with {@code reply}. */
    private static Activity pushToAll(String reply) throws Exception {
        // Served first so that the commit finds its reply.
        serve("sk/dictorSend.mo", reply);
        Activity select = selectPage();
        View page = select.getWindow().getDecorView();
        click(page, R.id.tv_total_choice);
        click(page, R.id.tv_top_commit);
        return select;
    }

    @Test
    public void allWatchedPatientsGetAPushOnce() throws Exception {
        Activity select = pushToAll(ok(""));
        // A second commit straight after the first is met with the repeat-tap toast instead of
        // another send.
        click(select.getWindow().getDecorView(), R.id.tv_top_commit);
        // Checked among all toasts: the push's reply may show its own toast after this one.
        assertTrue(ShadowToast.showedToast("请勿频繁点击"));
        // Both ids go out, in list order, in the single push.
        assertTrue(sent("sk/dictorSend.mo").contains("\"accounts\":[\"101\",\"102\"]"));
        idleUntil(select::isFinishing);
    }

    @Test
    public void secondSelectAllClearsTheChoice() throws Exception {
        serve("sk/dictorSend.mo", ok(""));
        Activity select = selectPage();
        View page = select.getWindow().getDecorView();
        click(page, R.id.tv_total_choice);
        // The commit button counts ticked patients: select-all ticks both (2), and a second
        // select-all clears them (0). After that, ticking one row sends only that id.
        assertEquals("完成(2)", text(page, R.id.tv_top_commit));
        click(page, R.id.tv_total_choice);
        assertEquals("完成(0)", text(page, R.id.tv_top_commit));
        click(listRow(page, "李四"), R.id.cb_check);
        click(page, R.id.tv_top_commit);
        String body = sent("sk/dictorSend.mo");
        assertTrue(body, body.contains("\"accounts\":[\"102\"]"));
    }

    @Test
    public void oneTickedPatientGetsThePushAndARowOpensItsReport() throws Exception {
        serve("sk/dictorSend.mo", ok(""));
        Activity select = selectPage();
        View page = select.getWindow().getDecorView();
        // Tapping a row, not its checkbox, opens that patient's report without ticking it, so only
        // 102 goes out.
        clickRow(page, "张三");
        assertEquals(101, nextStarted(select).getBundleExtra("bundle").getLong("userId"));
        click(listRow(page, "李四"), R.id.cb_check);
        click(page, R.id.tv_top_commit);
        assertTrue(sent("sk/dictorSend.mo").contains("\"accounts\":[\"102\"]"));
        idleUntil(select::isFinishing);
    }

    @Test
    public void untickedPatientGetsNoPush() throws Exception {
        serve("sk/dictorSend.mo", ok(""));
        View page = selectPage().getWindow().getDecorView();
        // Ticking 101, then 102, then 101 again leaves only 102 ticked.
        click(listRow(page, "张三"), R.id.cb_check);
        click(listRow(page, "李四"), R.id.cb_check);
        click(listRow(page, "张三"), R.id.cb_check);
        click(page, R.id.tv_top_commit);
        assertTrue(sent("sk/dictorSend.mo").contains("\"accounts\":[\"102\"]"));
    }

    @Test
    public void patientsAreAddedToTheWatchList() throws Exception {
        serve("sk/favUserList.mo", ok(TWO));
        serve("sk/imRelationAdd.mo", ok(""));
        Activity add = fromWatchList(R.id.tv_history_watch);
        // Recording starts after the add page has opened, so posted holds only what the add posts,
        // including a PatientListEvent of type 1002.
        List<BaseEvent> posted = recordEvents();
        click(listRow(add.getWindow().getDecorView(), "李四"), R.id.tv_add);
        assertTrue(sent("sk/imRelationAdd.mo").contains("\"accounts\":[\"102\"]"));
        idleUntil(() -> "操作成功".equals(toast()));
        assertTrue(posted.stream().anyMatch(e -> e instanceof PatientListEvent && e.eventType == 1002));
        // Cleared so the later check sees only the add sent from the next page.
        server.requests.clear();
        click(add.getWindow().getDecorView(), R.id.tv_top_commit);
        // Recorded before that page starts, so loaded can wait for its events with a count of 2.
        List<BaseEvent> events = recordEvents();
        Activity minePage = start(nextStarted(add));
        loaded(minePage, events, 2);
        View mine = minePage.getWindow().getDecorView();
        clickRow(mine, "李四");
        assertEquals(102, nextStarted(minePage).getBundleExtra("bundle").getLong("userId"));
        click(mine, R.id.tv_total_choice);
        click(mine, R.id.tv_top_commit);
        // Select-all on that page sends both ids in one add.
        assertTrue(sent("sk/imRelationAdd.mo").contains("\"accounts\":[\"101\",\"102\"]"));
        // The list loads again after the add, with no patient ticked.
        idleUntil(() -> "完成(0)".equals(text(mine, R.id.tv_top_commit)));
    }

    @Test
    public void refusedAddsShowTheServersMessage() throws Exception {
        signIn();
        serve("sk/favUserList.mo", ok(TWO));
        serve("sk/imRelationAdd.mo", refused("已是好友"));
        Activity add = openPage(FocusAddFragment.class, null);
        // Tapping the first 分配 text adds one patient, and the refusal's message shows.
        clickText(add.getWindow().getDecorView(), "分配");
        assertToast("已是好友");
        serve("sk/simpleuserinfoget.mo", ok("\"userObj\":{\"userId\":101,\"userName\":\"张三\",\"gender\":0}"));
        serve("sk/patientReportGet.mo", ok("\"data\":{\"first\":1}"));
        // A second, different refusal message tells the report page's own add apart from the
        // first.
        serve("sk/imRelationAdd.mo", refused("添加失败"));
        Bundle args = new Bundle();
        args.putLong("userId", 101);
        View report = openPage(PatientReportDetailFragment.class, args).getWindow().getDecorView();
        idleUntil(() -> "张三".equals(text(report, R.id.tv_user_name)));
        click(report, R.id.tv_add);
        assertToast("添加失败");
        // After the refused add, the report keeps its add button visible.
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_add).getVisibility());
    }

    @Test
    public void caseReportShowsAndThePatientIsAdded() throws Exception {
        signIn();
        serve("sk/simpleuserinfoget.mo", ok("\"userObj\":{\"userId\":101,\"userName\":\"张三\",\"gender\":0}"));
        serve("sk/patientReportGet.mo", ok("\"data\":{\"first\":1,\"disease\":\"高血压\",\"desc\":\"头晕\",\"imgList\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"]}"));
        serve("sk/imRelationAdd.mo", ok(""));
        Bundle args = new Bundle();
        args.putLong("userId", 101);
        Activity report = openPage(PatientReportDetailFragment.class, args);
        View page = report.getWindow().getDecorView();
        idleUntil(() -> "高血压".equals(text(page, R.id.tv_disease)));
        // first 1 shows as 复诊 and, further on, gender 0 as 女.
        assertEquals("复诊", text(page, R.id.tv_status));
        assertEquals("头晕", text(page, R.id.tv_desc));
        RecyclerView images = page.findViewById(R.id.recycler);
        assertEquals(2, images.getAdapter().getItemCount());
        // A RecyclerView only creates its item views on layout, so it is measured and laid out
        // here before its second child is clicked. That click opens the second image's address as
        // the intent data.
        images.measure(0, 0);
        images.layout(0, 0, 1000, 1000);
        images.getChildAt(1).performClick();
        assertEquals("http://img.example/2.jpg", nextStarted(report).getDataString());
        idleUntil(() -> "张三".equals(text(page, R.id.tv_user_name)));
        assertEquals("女", text(page, R.id.tv_sex));
        click(page, R.id.tv_add);
        assertTrue(sent("sk/imRelationAdd.mo").contains("\"accounts\":[\"101\"]"));
        // A successful add hides the button.
        idleUntil(() -> page.findViewById(R.id.tv_add).getVisibility() == View.GONE);
    }

    @Test
    public void watchListAndSelectPageReloadWhenThePatientIsAddedFromHisReport() throws Exception {
        serve("sk/simpleuserinfoget.mo", ok("\"userObj\":{\"userId\":101,\"userName\":\"张三\",\"gender\":0}"));
        serve("sk/patientReportGet.mo", ok("\"data\":{\"first\":1}"));
        serve("sk/imRelationAdd.mo", ok(""));
        Activity select = selectPage();
        // Opening the watch list and then the select page makes two favLists requests.
        assertEquals(2, asked("favLists.mo"));
        clickRow(select.getWindow().getDecorView(), "张三");
        View report = start(nextStarted(select)).getWindow().getDecorView();
        idleUntil(() -> "张三".equals(text(report, R.id.tv_user_name)));
        click(report, R.id.tv_add);
        // Adding from the report makes both pages ask again, bringing the count to 4.
        idleUntil(() -> asked("favLists.mo") == 4);
    }

    @Test
    public void refusedPushKeepsTheSelectPage() throws Exception {
        // A refused push shows its message, and the select page stays open.
        Activity select = pushToAll(refused("患者已拒收推送"));
        idleUntil(() -> "患者已拒收推送".equals(toast()));
        assertFalse(select.isFinishing());
    }
}
