/*
 * Exercises a patient's profile page and the pages it opens (records, group chat, tags, remark,
 * group, removal from the address book), each against canned replies. profile signs in, serves
 * patient 101, waits until the name is bound and stores the activity in the static field profile,
 * which next and the tests use to catch the intents the page fires. next taps a view, checks that
 * the started intent's type extra ends with the expected fragment name, and starts it. Edits are
 * judged by the posted body and then a toast or the page finishing; refusals by the server's
 * message as a toast with the page left open.
 */
package com.valdeza.ehealth.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.fragment.patient.RelationDeleteFragment;
import com.valdeza.ehealth.util.AgeUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A patient's profile and what is edited from it. */
@Config(qualifiers = "h1000dp")
public class PatientProfileTest extends JobTestBase {

    /**
     * Patient 101 as the profile loads it. The assertions rely on gender 1, height 1755, remarks,
     * describe and the two tags, so editing this reply means editing them.
     */
    private static final String PATIENT = ok("\"userObj\":{\"userId\":101,\"userName\":\"张三\",\"gender\":1,\"mobile\":\"13800000101\",\"height\":1755,"
            + "\"setid\":3,\"setName\":\"一组\",\"remarks\":\"老张\",\"describe\":\"高血压\",\"tagList\":[{\"tagId\":5,\"tagName\":\"糖尿病\"},{\"tagId\":6,\"tagName\":\"孕妇\"}]}");

    /**
     * The patient pages read their patient from a long under the key userId.
     */
    private static Bundle userId(long id) {
        Bundle args = new Bundle();
        args.putLong("userId", id);
        return args;
    }

    /**
     * Static so that the static helper next can read it; every call of profile replaces it.
     */
    private static Activity profile;

    /** The profile of patient 101, as the contacts list opens it, once it has loaded. */
    private View profile() throws Exception {
        signIn();
        serve("sk/simpleuserinfoget.mo", PATIENT);
        profile = openPage(PatientInfoFragment.class, userId(101));
        View page = profile.getWindow().getDecorView();
        // Waiting on the name means the user-info reply has been bound before the tests read the
        // page.
        idleUntil(() -> "张三".equals(text(page, R.id.tv_user_name)));
        return page;
    }

    /** The page the profile starts on a tap, started. */
    private static Activity next(View from, int id, String page) {
        click(from, id);
        Intent intent = nextStarted(profile);
        // endsWith lets the extra hold a full class name while callers pass only the simple name.
        assertTrue(intent.getStringExtra("type").endsWith(page));
        return start(intent);
    }

    @Test
    public void profileShowsThePatientAndRecords() throws Exception {
        // Served before the page that fetches the records is opened.
        serve("sk/patientRecordList.mo", ok("\"data\":[{\"recordsid\":9,\"hospital\":\"市一医院\",\"docDescribe\":\"复查\",\"time\":\"2024-05-01\"}]"));
        View page = profile();
        assertTrue(sent("sk/simpleuserinfoget.mo").contains("\"userId\":101"));
        // gender 1 from PATIENT shows as 男.
        assertEquals("男", text(page, R.id.tv_sex));
        assertEquals("13800000101", text(page, R.id.tv_phone));
        assertEquals("一组", text(page, R.id.tv_group_value));
        assertEquals("高血压", text(page, R.id.tv_mark_value));
        // The record request uses the lower-case key userid, while the info request uses userId.
        assertTrue(sent("sk/patientRecordList.mo").contains("\"userid\":101"));
        clickRow(page, "市一医院");
        Intent record = nextStarted(profile);
        assertTrue(record.getStringExtra("type").endsWith("RecordDetailWebFragment"));
        // The 健康档案 tab shows the phone and the height, each on its own line.
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The row is found by the phone masked to its first three and last four digits; height
        // 1755 from PATIENT shows as 175.
        assertEquals("175", text(listRow(page, "138****0101"), R.id.tv_height));
    }

    @Test
    public void sendMessageOpensTheGroupChat() throws Exception {
        // imOpen.mo returns a group id, and the chat is expected to receive that id, not the
        // patient's, under the extra userId.
        serve("sk/imOpen.mo", ok("\"groupId\":\"555\""));
        View page = profile();
        click(page, R.id.tv_send_msg);
        Intent chat = nextStarted(profile);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("555", chat.getStringExtra("userId"));
        // The contains check depends on key order: userId 101 directly followed by docId 7.
        assertTrue(sent("sk/imOpen.mo").contains("\"userId\":101,\"docId\":7"));
    }

    @Test
    public void tagsAreEditedAndSent() throws Exception {
        serve("sk/imUserTagAdd.mo", ok(""));
        View page = profile();
        clickText(page, "添加标签");
        Activity tags = start(nextStarted(profile));
        View edit = tags.getWindow().getDecorView();
        // 孕妇 is one of the patient's two tags; tapping it deselects it, so the posted body must
        // not contain it.
        clickText(edit, "孕妇");
        RecyclerView grid = tags.findViewById(R.id.recycler_view);
        // The add tile is the grid's last child; performClick returns true only when ll_add has a
        // click listener, and that click starts the name-entry page.
        assertTrue(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ll_add).performClick());
        Intent ask = nextStarted(tags);
        Activity name = start(ask);
        type(name.getWindow().getDecorView(), R.id.et_update, "高危");
        click(name.getWindow().getDecorView(), R.id.tv_confirm);
        // The name page's result intent, holding 高危, is passed back to the tag page by hand as
        // RESULT_OK.
        shadowOf(tags).receiveResult(ask, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        clickText(edit, "完成");
        String body = sent("sk/imUserTagAdd.mo");
        // The posted set is account "101" with the kept tag 糖尿病 and the new tag 高危.
        assertTrue(body.contains("\"account\":\"101\"") && body.contains("糖尿病") && body.contains("高危"));
        assertFalse(body.contains("孕妇"));
        assertToast("操作成功");
        idleUntil(tags::isFinishing);
    }

    @Test
    public void remarkIsEditedAndSent() throws Exception {
        serve("sk/imRemarkUpdate.mo", ok(""));
        Activity remark = next(profile(), R.id.re_mark, "RemarkFragment");
        View edit = remark.getWindow().getDecorView();
        // The editor opens with the current remarks from PATIENT.
        assertEquals("老张", text(edit, R.id.et_remarks));
        type(edit, R.id.et_describe, "血压偏高");
        // Served before 完成 so that the profile's next info fetch returns the new describe; the
        // final wait then proves the profile reloaded.
        serve("sk/simpleuserinfoget.mo", PATIENT.replace("高血压", "血压偏高"));
        clickText(edit, "完成");
        // The unchanged remarks go out with the edited describe, in the key order userid, remarks,
        // describe.
        assertTrue(sent("sk/imRemarkUpdate.mo").contains("\"userid\":101,\"remarks\":\"老张\",\"describe\":\"血压偏高\""));
        idleUntil(remark::isFinishing);
        idleUntil(() -> showsText(profile.getWindow().getDecorView(), "血压偏高"));
    }

    @Test
    public void refusedRemarkShowsTheServersMessage() throws Exception {
        serve("sk/imRemarkUpdate.mo", refused("备注过长"));
        Activity remark = next(profile(), R.id.re_mark, "RemarkFragment");
        clickText(remark.getWindow().getDecorView(), "完成");
        idleUntil(() -> "备注过长".equals(toast()));
        // A refused update leaves the editor open.
        assertFalse(remark.isFinishing());
    }

    @Test
    public void patientIsPutIntoAGroup() throws Exception {
        serve("sk/imGroupTagList.mo", ok("\"dataList\":[{\"setId\":3,\"setName\":\"一组\"},{\"setId\":4,\"setName\":\"二组\"}]"));
        serve("sk/imGroupOp.mo", ok(""));
        Activity chooser = next(profile(), R.id.re_group, "GroupTagFragment");
        View groups = chooser.getWindow().getDecorView();
        clickRow(groups, "二组");
        clickText(groups, "完成");
        String body = sent("sk/imGroupOp.mo");
        // Picking 二组 sends its setId 4 with member "101" and opType 4; the body is the assertion
        // message, so a failure prints it.
        assertTrue(body, body.contains("\"memberList\":[\"101\"],\"opType\":4,\"setId\":4"));
        idleUntil(() -> "添加成功".equals(toast()));
        idleUntil(chooser::isFinishing);
    }

    @Test
    public void refusedGroupShowsTheServersMessage() throws Exception {
        serve("sk/imGroupTagList.mo", ok("\"dataList\":[{\"setId\":3,\"setName\":\"一组\"},{\"setId\":4,\"setName\":\"二组\"}]"));
        serve("sk/imGroupOp.mo", refused("分组已满"));
        Activity chooser = next(profile(), R.id.re_group, "GroupTagFragment");
        View groups = chooser.getWindow().getDecorView();
        clickRow(groups, "二组");
        clickText(groups, "完成");
        idleUntil(() -> "分组已满".equals(toast()));
        // The chooser stays open after a refusal.
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void basicInfoCardsAddTagOpensTheEditorWithThePatientsTags() throws Exception {
        // listRow finds the basic-info card by 更多资料; its own 添加标签 must open the same tag editor as
        // the profile's.
        View card = listRow(profile(), "更多资料");
        clickText(card, "添加标签");
        Intent edit = nextStarted(profile);
        assertTrue(edit.getStringExtra("type").endsWith("PatientTagEditFragment"));
        assertEquals(101, edit.getBundleExtra("bundle").getLong("userId"));
        // The editor gets the patient id and both tags of PATIENT inside the bundle extra.
        assertEquals(2, edit.getBundleExtra("bundle").getParcelableArrayList("tagList").size());
    }

    @Test
    public void patientIsRemovedFromTheAddressBook() throws Exception {
        serve("sk/imRelationDel.mo", ok(""));
        // Events posted from here on are recorded, so the list update can be checked after the
        // removal.
        List<BaseEvent> events = recordEvents();
        View page = next(listRow(profile(), "更多资料"), R.id.re_more_message, "RelationDeleteFragment").getWindow().getDecorView();
        click(page, R.id.ll_delete);
        // The removal asks for confirmation in a dialog, and 是 confirms it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertTrue(sent("sk/imRelationDel.mo").contains("\"accounts\":[\"101\"]"));
        idleUntil(() -> "删除成功".equals(toast()));
        // Success must post a PatientListEvent whose eventType is 1002.
        assertTrue(events.stream().anyMatch(e -> e instanceof PatientListEvent && e.eventType == 1002));
    }

    @Test
    public void refusedRemovalShowsTheServersMessage() throws Exception {
        signIn();
        serve("sk/imRelationDel.mo", refused("患者有未结束的服务"));
        List<BaseEvent> events = recordEvents();
        // Opens the removal page directly with patient 101, without loading the profile.
        Activity more = openPage(RelationDeleteFragment.class, userId(101));
        click(more.getWindow().getDecorView(), R.id.ll_delete);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        idleUntil(() -> "患者有未结束的服务".equals(toast()));
        assertFalse(more.isFinishing());
        // the contacts list is not told to drop the patient
        assertTrue(events.stream().noneMatch(e -> e instanceof PatientListEvent));
    }

    /** A patient's age is full years by month and day, whether the birth year and this year are leap years or not. */
    @Test
    public void ageCountsFullYearsByMonthAndDay() {
        java.time.LocalDate today = java.time.LocalDate.now();
        // Each day of two consecutive years, the first of them a leap year, is compared with
        // Period.between, which counts full years by month and day; the birth date is the failure
        // message. today comes from the clock, so which birthdays fall just before or after the
        // current date changes from run to run.
        for (java.time.LocalDate birth = java.time.LocalDate.of(2000, 1, 1); birth.getYear() < 2002; birth = birth.plusDays(1)) {
            assertEquals(birth.toString(), java.time.Period.between(birth, today).getYears(), AgeUtil.getAge(birth.toString()));
        }
    }
}
