/*
 * Tests DoctorDispatchActivity with groupType 2 and the pages its entries open: statistics
 * (tv_top_commit), address-book add (rl_add_book) and dispatch (rl_dispatch). It also covers the
 * distribution tabs reached from the main screen. dispatch signs in and queues ASSIGNED before
 * starting, and the other helpers build on it one step at a time. openFrom starts an entry's page,
 * openChoosing also waits for two list loads, choosingFour answers that page with four patients,
 * and allSent then taps select-all and sends. Row actions post to dictorSend.mo with the opType
 * the tests check: 0 after a call, 1 for an invite or dispatch, and 2 for an add.
 */
package com.valdeza.ehealth.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.host.BackendStandIn;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.activity.DoctorDispatchActivity;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.PatientDetailActivity;
import com.valdeza.ehealth.ui.fragment.user.AddWaitFragment;
import com.valdeza.ehealth.ui.widget.PieChartView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The patients assigned to me, their statistics, adding or dispatching them in bulk, the distribution lists. */
public class AssignedPatientsTest extends JobTestBase {

    /**
     * Patient 21 has addStatus 1 and shows an add button. Patient 22 has addStatus 2 and is left
     * off the choosing pages.
     */
    private static final String ASSIGNED = ok("\"assignList\":[{\"userId\":21,\"name\":\"张三\",\"phone\":\"13900000001\",\"addStatus\":1},"
            + "{\"userId\":22,\"name\":\"李四\",\"phone\":\"13900000002\",\"addStatus\":2}]");

    /** The list as the patients tab's rl_hospital_patient opens it (IntentHelper.openDoctorDispatch(ctx, 2)). */
    private Activity dispatch() throws Exception {
        signIn();
        serve("sk/doctorAssignList.mo", ASSIGNED);
        // groupType is passed as a long, 2.
        return start(new Intent(RuntimeEnvironment.getApplication(), DoctorDispatchActivity.class).putExtra("groupType", 2L));
    }

    /** Opens what the dispatch page's entry starts. */
    private Activity openFrom(int entry) throws Exception {
        Activity dispatch = dispatch();
        click(dispatch.getWindow().getDecorView(), entry);
        return start(nextStarted(dispatch));
    }

    /** A page where patients are checked, once its list has loaded twice. */
    private Activity openChoosing(int entry) throws Exception {
        // Events are recorded before the page opens, so loads that finish while it starts are
        // counted too.
        List<BaseEvent> events = recordEvents();
        Activity page = openFrom(entry);
        // Waits for the second load, so the rows checked below come from the last reply.
        loaded(page, events, 2);
        return page;
    }

    /** Two patients not yet added (21, 25), one invited (24) and one added (22). */
    private static final String FOUR = ok("\"assignList\":[{\"userId\":21,\"name\":\"张三\",\"addStatus\":1},{\"userId\":25,\"name\":\"钱七\",\"addStatus\":1},"
            + "{\"userId\":24,\"name\":\"赵六\",\"addStatus\":0},{\"userId\":22,\"name\":\"李四\",\"addStatus\":2}]");

    /** As openChoosing, the page's list answered with the four patients. */
    private Activity choosingFour(int entry) throws Exception {
        List<BaseEvent> events = recordEvents();
        Activity dispatch = dispatch();
        // Queued after dispatch has used ASSIGNED, so only the choosing page's loads get the four
        // patients.
        serve("sk/doctorAssignList.mo", FOUR);
        click(dispatch.getWindow().getDecorView(), entry);
        Activity page = start(nextStarted(dispatch));
        loaded(page, events, 2);
        return page;
    }

    /** As choosingFour, its select-all tapped and the choice sent. */
    private Activity allSent(int entry) throws Exception {
        Activity page = choosingFour(entry);
        // On a choosing page, tv_top_commit selects every listed patient.
        click(page.getWindow().getDecorView(), R.id.tv_top_commit);
        // tv_total_choice sends the choice.
        click(page.getWindow().getDecorView(), R.id.tv_total_choice);
        return page;
    }

    /** The patient detail page that the row's tap opens, with its patient. */
    private static long detailOpenedBy(Activity page, String row) {
        // Taps the row's ll. The detail intent carries a LineUser under "list", and its userId is
        // returned.
        click(listRow(page.getWindow().getDecorView(), row), R.id.ll);
        Intent detail = nextStarted(page);
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        return ((LineUser) detail.getSerializableExtra("list")).userId;
    }

    @Test
    public void assignedPatientIsAddedFromItsRow() throws Exception {
        serve("sk/dictorSend.mo", ok(""));
        Activity page = dispatch();
        // The list request asks for addStatus "2" as a string.
        assertTrue(sent("sk/doctorAssignList.mo").contains("\"addStatus\":\"2\""));
        click(listRow(page.getWindow().getDecorView(), "张三"), R.id.tv_add);
        // The add button sends opType 2 with only this row's id.
        assertTrue(sent("sk/dictorSend.mo").contains("\"opType\":2,\"sendList\":[21]"));
        idleUntil(() -> page.getString(R.string.op_success).equals(toast()));
    }

    @Test
    public void assignedPatientIsCalledAndMarked() throws Exception {
        serve("sk/dictorSend.mo", ok(""));
        // Granted so the call can start.
        allowPermissions();
        signIn();
        serve("sk/doctorAssignList.mo", ok("\"assignList\":[{\"userId\":23,\"name\":\"王五\",\"phone\":\"13900000003\",\"addStatus\":3}]"));
        Activity page = start(new Intent(RuntimeEnvironment.getApplication(), DoctorDispatchActivity.class).putExtra("groupType", 2L));
        click(listRow(page.getWindow().getDecorView(), "王五"), R.id.ll_phone);
        // The call goes through a confirmation dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.confirm));
        // The dial intent uses the row's phone number.
        assertEquals("tel:13900000003", nextStarted(page).getDataString());
        // Only after the call is the patient marked, with opType 0.
        assertTrue(sent("sk/dictorSend.mo").contains("\"opType\":0,\"sendList\":[23]"));
        // Handled here, the reply's reload notice does not reach the next test's lists.
        idleUntil(() -> page.getString(R.string.op_success).equals(toast()));
    }

    @Test
    public void refusedAddShowsTheServersMessage() throws Exception {
        serve("sk/dictorSend.mo", refused("已添加"));
        Activity page = dispatch();
        click(listRow(page.getWindow().getDecorView(), "张三"), R.id.tv_add);
        idleUntil(() -> "已添加".equals(toast()));
    }

    @Test
    public void secondInviteWithinTwoSecondsIsRefused() throws Exception {
        serve("sk/dictorSend.mo", ok(""));
        signIn();
        serve("sk/doctorAssignList.mo", ok("\"assignList\":[{\"userId\":23,\"name\":\"王五\",\"addStatus\":3}]"));
        Activity page = start(new Intent(RuntimeEnvironment.getApplication(), DoctorDispatchActivity.class).putExtra("groupType", 2L));
        View row = listRow(page.getWindow().getDecorView(), "王五");
        // Two taps on the invite button in a row.
        click(row, R.id.ll_weixin);
        click(row, R.id.ll_weixin);
        // Checked among all toasts: the invite's reply may show its own toast after this one.
        assertTrue(ShadowToast.showedToast(page.getString(R.string.tv_click_number)));
        // Only the first tap's invite is sent.
        assertTrue(sent("sk/dictorSend.mo").contains("\"opType\":1,\"sendList\":[23]"));
        // The second tap sends nothing.
        assertEquals(1, asked("dictorSend.mo"));
        idleUntil(() -> page.getString(R.string.op_success).equals(toast()));
    }

    @Test
    public void statisticsShowTheCountsAndThePie() throws Exception {
        // The four counts are 10, 4, 2 and 1.
        serve("sk/doctorAssignChart.mo", ok("\"chartList\":[{\"num\":10},{\"num\":4},{\"num\":2},{\"num\":1}]"));
        Activity page = openFrom(R.id.tv_top_commit);
        View root = page.getWindow().getDecorView();
        sent("sk/doctorAssignChart.mo");
        idleUntil(() -> "10".equals(text(root, R.id.tv_total_number)));
        // The second and third counts fill the linked and online fields.
        assertEquals("4", text(root, R.id.tv_attch_person));
        assertEquals("2", text(root, R.id.tv_online_person));
        // Each count is captioned with what it counts.
        assertTrue(showsText((View) root.findViewById(R.id.tv_total_number).getParent(), "总人数"));
        assertTrue(showsText((View) root.findViewById(R.id.tv_attch_person).getParent(), "已关联人数"));
        assertTrue(showsText((View) root.findViewById(R.id.tv_online_person).getParent(), "在线人数"));
        ViewGroup chart = root.findViewById(R.id.ll);
        // The pie is the last child of ll.
        assertTrue(chart.getChildAt(chart.getChildCount() - 1) instanceof PieChartView);
        Canvas canvas = new Canvas();
        chart.getChildAt(chart.getChildCount() - 1).draw(canvas);
        // The first arc sweeps 144 degrees, which is 4 out of 10 of a full circle: 4 / 10 × 360 =
        // 144.
        assertEquals(144f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0.1f);
    }

    @Test
    public void refusedStatisticsShowTheServersMessage() throws Exception {
        serve("sk/doctorAssignChart.mo", refused("暂无统计"));
        openFrom(R.id.tv_top_commit);
        idleUntil(() -> "暂无统计".equals(toast()));
    }

    @Test
    public void checkedPatientsAreAddedToTheAddressBook() throws Exception {
        serve("sk/imRelationAdd.mo", ok(""));
        Activity page = openChoosing(R.id.rl_add_book);
        View root = page.getWindow().getDecorView();
        // Checking is done with the row's iv_child.
        click(listRow(root, "张三"), R.id.iv_child);
        // The status-2 patient is not offered for adding.
        assertTrue(!showsText(root, "李四"));
        click(root, R.id.tv_total_choice);
        // Address-book accounts are sent as strings.
        assertTrue(sent("sk/imRelationAdd.mo").contains("\"accounts\":[\"21\"]"));
        idleUntil(() -> page.getString(R.string.op_success).equals(toast()));
    }

    @Test
    public void checkedPatientsAreDispatched() throws Exception {
        serve("sk/dictorSend.mo", ok(""));
        Activity page = openChoosing(R.id.rl_dispatch);
        View root = page.getWindow().getDecorView();
        assertTrue(!showsText(root, "李四"));
        click(listRow(root, "张三"), R.id.iv_child);
        click(root, R.id.tv_total_choice);
        // Dispatch sends opType 1 with the checked ids as numbers.
        assertTrue(sent("sk/dictorSend.mo").contains("\"opType\":1,\"sendList\":[21]"));
        idleUntil(() -> page.getString(R.string.op_success).equals(toast()));
    }

    @Test
    public void lastPatientDispatchedLeavesTheListEmpty() throws Exception {
        serve("sk/dictorSend.mo", ok(""));
        List<BaseEvent> events = recordEvents();
        signIn();
        // A single patient, so dispatching it empties the list.
        serve("sk/doctorAssignList.mo", ok("\"assignList\":[{\"userId\":21,\"name\":\"张三\",\"addStatus\":1}]"));
        Activity dispatch = start(new Intent(RuntimeEnvironment.getApplication(), DoctorDispatchActivity.class).putExtra("groupType", 2L));
        click(dispatch.getWindow().getDecorView(), R.id.rl_dispatch);
        Activity page = start(nextStarted(dispatch));
        loaded(page, events, 2);
        click(listRow(page.getWindow().getDecorView(), "张三"), R.id.iv_child);
        // Queued before sending, so the reload after the dispatch gets an empty list.
        serve("sk/doctorAssignList.mo", ok("\"assignList\":[]"));
        click(page.getWindow().getDecorView(), R.id.tv_total_choice);
        sentWith("sk/dictorSend.mo", "\"sendList\":[21]");
        // The list reloads empty after the dispatch, and no row of the patient stays behind.
        idleUntil(() -> !showsText(dispatch.getWindow().getDecorView(), "张三"));
    }

    @Test
    public void uncheckedPatientIsNotDispatched() throws Exception {
        serve("sk/dictorSend.mo", ok(""));
        Activity page = choosingFour(R.id.rl_dispatch);
        View root = page.getWindow().getDecorView();
        click(listRow(root, "张三"), R.id.iv_child);
        click(listRow(root, "钱七"), R.id.iv_child);
        // Tapping patient 21 a second time unchecks it.
        click(listRow(root, "张三"), R.id.iv_child);
        click(root, R.id.tv_total_choice);
        // Only patient 25, still checked, is sent.
        assertTrue(sent("sk/dictorSend.mo").contains("\"sendList\":[25]"));
    }

    @Test
    public void patientCheckedAfterAnAddIsCounted() throws Exception {
        serve("sk/imRelationAdd.mo", ok(""));
        Activity page = choosingFour(R.id.rl_add_book);
        View root = page.getWindow().getDecorView();
        click(listRow(root, "钱七"), R.id.iv_child);
        // The reload after the add answers with ASSIGNED, which no longer lists 25.
        serve("sk/doctorAssignList.mo", ASSIGNED);
        click(root, R.id.tv_total_choice);
        assertTrue(sent("sk/imRelationAdd.mo").contains("\"accounts\":[\"25\"]"));
        // Patient 25 leaves the list once the reload lands.
        idleUntil(() -> !showsText(root, "钱七"));
        click(listRow(root, "张三"), R.id.iv_child);
        // The caption counts one, so the choice made before the add does not carry over.
        assertEquals(page.getString(R.string.tv_add_book1, 1), text(root, R.id.tv_total_choice));
    }

    /** Sends all patients from the page the entry opens and checks what went out and that a row opens its patient. */
    private void allSentAndARowOpensItsDetail(int entry, String path, String chosen) throws Exception {
        serve(path, ok(""));
        Activity page = allSent(entry);
        assertTrue(sent(path).contains(chosen));
        assertEquals(25, detailOpenedBy(page, "钱七"));
    }

    @Test
    public void allAssignedPatientsAreAddedAtOnceAndOpenTheirDetail() throws Exception {
        // Select-all sends 21 and 25, the two addStatus-1 patients. Invited 24 and added 22 are
        // left out.
        allSentAndARowOpensItsDetail(R.id.rl_add_book, "sk/imRelationAdd.mo", "\"accounts\":[\"21\",\"25\"]");
    }

    @Test
    public void allAssignedPatientsAreDispatchedAtOnceAndOpenTheirDetail() throws Exception {
        // Dispatch sends 21, 25 and 24 in list order, leaving out added 22. This differs from the
        // address-book add.
        allSentAndARowOpensItsDetail(R.id.rl_dispatch, "sk/dictorSend.mo", "\"opType\":1,\"sendList\":[21,25,24]");
    }

    /** The distribution page that the mine tab's 分配 opens. */
    private static FragmentActivity distributionPage() {
        // The main screen, which the distribution page is reached from.
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the main screen starts by itself (battery settings)
        // btn_setting1 shows the mine tab, where tv_distribution opens the distribution page.
        click(main.getWindow().getDecorView(), R.id.btn_setting1);
        click(main.getWindow().getDecorView(), R.id.tv_distribution);
        return (FragmentActivity) start(nextStarted(main));
    }

    /** The distribution page's lists: 待添加, 添加中, 已添加. */
    private static List<Fragment> distributionLists(FragmentActivity page) {
        // The distribution tabs are the child fragments of common_container, in tab order.
        return page.getSupportFragmentManager().findFragmentById(R.id.common_container).getChildFragmentManager().getFragments();
    }

    @Test
    public void patientWaitingToBeAddedIsCalledAndMarked() throws Exception {
        // signIn returns the user, which is given a DoctorDetail before the main screen starts.
        signIn().expertObj = new DoctorDetail();
        allowPermissions();
        serve("sk/doctorAssignList.mo", ok("\"assignList\":[{\"userId\":24,\"name\":\"赵六\",\"phone\":\"13900000004\",\"addStatus\":0}]"));
        serve("sk/dictorSend.mo", ok(""));
        FragmentActivity page = distributionPage();
        // The first tab's list.
        View waiting = distributionLists(page).get(0).getView();
        // Waits for the first tab to show patient 24, who has addStatus 0.
        idleUntil(() -> showsText(waiting, "赵六"));
        click(listRow(waiting, "赵六"), R.id.ll_phone);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.confirm));
        assertEquals("tel:13900000004", nextStarted(page).getDataString());
        // The call marks the patient with opType 0.
        sentWith("sk/dictorSend.mo", "\"opType\":0,\"sendList\":[24]");
        // Handled here, the reply's reload notice does not reach the next test's lists.
        idleUntil(() -> page.getString(R.string.op_success).equals(toast()));
    }

    @Test
    public void distributionListsFromTheMineTabSplitByAddStatus() throws Exception {
        signIn().expertObj = new DoctorDetail();
        // One patient for each addStatus from 0 to 3.
        serve("sk/doctorAssignList.mo", ok("\"assignList\":[{\"userId\":21,\"name\":\"张三\",\"addStatus\":1},{\"userId\":24,\"name\":\"赵六\",\"addStatus\":0},"
                + "{\"userId\":22,\"name\":\"李四\",\"addStatus\":2},{\"userId\":23,\"name\":\"王五\",\"addStatus\":3}]"));
        serve("sk/dictorSend.mo", ok(""));
        FragmentActivity page = distributionPage();
        View root = page.getWindow().getDecorView();
        List<Fragment> lists = distributionLists(page);
        // The first tab is AddWaitFragment.
        assertTrue(lists.get(0) instanceof AddWaitFragment);
        idleUntil(() -> showsText(lists.get(2).getView(), "王五") && showsText(lists.get(1).getView(), "李四")
                && showsText(lists.get(0).getView(), "张三"));
        // In this reply, patient 22 (status 2) shows on the second tab and patient 23 (status 3)
        // on the third; the first tab shows neither.
        assertTrue(!showsText(lists.get(0).getView(), "李四"));
        assertTrue(showsText(lists.get(1).getView(), "李四") && !showsText(lists.get(1).getView(), "王五"));
        // One list request asks for addStatus "0".
        assertTrue(server.requests.stream().anyMatch(r -> BackendStandIn.body(r).contains("\"addStatus\":\"0\"")));
        // Inviting patient 24 from the first tab sends opType 1.
        click(listRow(lists.get(0).getView(), "赵六"), R.id.ll_weixin);
        sentWith("sk/dictorSend.mo", "\"opType\":1,\"sendList\":[24]");
        // The reload after the add reports patient 21 as status 2.
        serve("sk/doctorAssignList.mo", ok("\"assignList\":[{\"userId\":21,\"name\":\"张三\",\"addStatus\":2}]"));
        // Searched from the page root, because the add button sits on patient 21's row in
        // whichever tab shows it.
        click(listRow(root, "张三"), R.id.tv_add);
        sentWith("sk/dictorSend.mo", "\"opType\":2,\"sendList\":[21]");
        idleUntil(() -> page.getString(R.string.op_success).equals(toast()));
        // The added patient moves to the 添加中 tab.
        idleUntil(() -> showsText(lists.get(1).getView(), "张三"));
    }
}
