/*
 * Drives the follow-up screens under Robolectric, with replies registered per request path by
 * serve and request bodies read back with sent. The detail helpers sign in, serve a patient and a
 * plan with one 复查 row, and open VisitDetailFragment with that plan. They wait for the patient
 * header before returning the page. Row tests find each row's add/delete mark or day cell by
 * walking the view tree with collect, pick days through pickDay's dialog, and save with complete,
 * which fires the toolbar's commit action. A reply must be served before the action that sends its
 * request.
 */
package com.valdeza.ehealth.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.followup.BaseVisit;
import com.valdeza.ehealth.model.entity.im.VisitItem;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.fragment.visit.FollowUpFragment;
import com.valdeza.ehealth.ui.fragment.visit.FollowUpListFragment;
import com.valdeza.ehealth.ui.fragment.visit.VisitDetailFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A patient's follow-up plans, editing one, and sending one into a chat. */
public class FollowUpTest extends JobTestBase {

    /**
     * One-row plan list reply whose visitId 5 and visitName match the plan the detail helpers
     * build, so tests can click the row by its name and compare ids.
     */
    private static final String PLANS = ok("\"dataList\":[{\"visitId\":5,\"visitName\":\"术后随访\",\"visitTime\":\"2030-01-01\"}]");

    /**
     * Uses the year 2030, so the plan's days still lie ahead; the past-day test passes 2020
     * instead.
     */
    private FragmentActivity detail() throws Exception {
        return detail("2030");
    }

    private FragmentActivity detail(String year) throws Exception {
        // visitTime is the year's first day, and the served 复查 row sits at numDay 7, so day N of
        // the plan falls N days after visitTime.
        return detail(year, year + "-01-01");
    }

    /** The plan's page, the plan starting on visitTime (none for a chat card's plan) and its 复查 on 8 January of the year. */
    private FragmentActivity detail(String year, String visitTime) throws Exception {
        // The patient and the visit log are served before the page opens because the page asks for
        // both while loading; the visit log reply is the single 复查 row.
        signIn();
        serve("sk/simpleuserinfoget.mo", ok("\"userObj\":{\"userId\":9,\"userName\":\"李四\",\"mobile\":\"13900001234\"}"));
        serve("sk/visitLogList.mo", ok("\"dataList\":[{\"itemName\":\"复查\",\"planTime\":\"" + year + "-01-08\",\"numDay\":7}]"));
        BaseVisit visit = new BaseVisit();
        visit.visitId = 5;
        visit.visitName = "术后随访";
        visit.visitTime = visitTime;
        Bundle args = new Bundle();
        args.putLong("userId", 9);
        args.putParcelable("baseVisit", visit);
        // The plan goes in as a Parcelable under baseVisit, and the patient id goes in as a long
        // under userId.
        FragmentActivity page = openPage(VisitDetailFragment.class, args);
        View root = page.getWindow().getDecorView();
        // The masked mobile is the served number with its middle four digits starred; waiting for
        // it shows the user info reply has been applied before the name is compared.
        idleUntil(() -> text(root, R.id.tv_desc).contains("139****1234"));
        assertEquals("李四", text(root, R.id.tv_name));
        return page;
    }

    /**
     * Saves the plan by running the toolbar menu's commit item directly, without a tap on the
     * view.
     */
    private static void complete(FragmentActivity page) {
        ((Toolbar) page.findViewById(R.id.base_toolbar)).getMenu().performIdentifierAction(R.id.action_commit, 0);
    }

    @Test
    public void patientsPlansOpenTheirDetail() throws Exception {
        signIn();
        serve("sk/visitList.mo", PLANS);
        Bundle args = new Bundle();
        args.putLong("userId", 9);
        FragmentActivity page = openPage(FollowUpListFragment.class, args);
        clickRow(page.getWindow().getDecorView(), "术后随访");
        // The list request is read after the click; it must carry the patient from the arguments
        // and ask for the first page.
        String list = sent("sk/visitList.mo");
        assertTrue(list, list.contains("\"userId\":9") && list.contains("\"pageNum\":1"));
        // The detail opens as a generic page whose type extra names the fragment and whose bundle
        // extra holds its arguments.
        Intent next = nextStarted(page);
        assertEquals(VisitDetailFragment.class.getName(), next.getStringExtra("type"));
        assertEquals(5, ((BaseVisit) next.getBundleExtra("bundle").getParcelable("baseVisit")).visitId);
    }

    @Test
    public void planFromTheHomeEntryOpensForItsPatient() throws Exception {
        signIn();
        // This page opens with no arguments, so the patient id can only come from the row. The
        // replace adds userId 9 to the row, and that 9 must reach the started bundle.
        serve("sk/visitList.mo", PLANS.replace("\"visitId\":5", "\"visitId\":5,\"userId\":9"));
        FragmentActivity page = openPage(FollowUpFragment.class, null);
        clickRow(page.getWindow().getDecorView(), "术后随访");
        assertEquals(9, nextStarted(page).getBundleExtra("bundle").getLong("userId"));
    }

    /** The add/delete marks of the rows; the last is the add row's. */
    private static java.util.List<View> marks(View root) {
        // With the single served 复查 row there are two marks, that row's and the add row's. Each
        // added day puts one more mark before the add row.
        java.util.List<View> marks = new java.util.ArrayList<>();
        collect(root, R.id.iv_img, marks);
        return marks;
    }

    /**
     * Walks the tree depth first, taking a view before its children, so matches come in layout
     * order and list rows in child order; the tests' index positions rely on this.
     */
    private static void collect(View view, int id, java.util.List<View> into) {
        if (view.getId() == id) into.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    @Test
    public void patientIsMessagedAndHisHealthDataOpens() throws Exception {
        FragmentActivity page = detail();
        click(page.getWindow().getDecorView(), R.id.iv_msg);
        Intent chat = nextStarted(page);
        // The chat intent carries the id as the string 9 under both userId and identify, while the
        // health-data page gets it as a long in its bundle.
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9", chat.getStringExtra("userId"));
        assertEquals("9", chat.getStringExtra("identify"));
        assertEquals("李四", chat.getStringExtra("username"));
        click(page.getWindow().getDecorView(), R.id.iv_health_data);
        Intent health = nextStarted(page);
        assertEquals(PatientInfoFragment.class.getName(), health.getStringExtra("type"));
        assertEquals(9, health.getBundleExtra("bundle").getLong("userId"));
    }

    @Test
    public void editedPlanIsSentAndThePageCloses() throws Exception {
        FragmentActivity page = detail();
        serve("sk/visitUpdate.mo", ok(""));
        // Waiting for the 复查 row makes sure the visit log is in the plan before saving, so the
        // sent body includes that item.
        idleUntil(() -> showsText(page.getWindow().getDecorView(), "复查"));
        complete(page);
        String body = sent("sk/visitUpdate.mo");
        assertTrue(body, body.contains("\"visitId\":5,\"visitName\":\"术后随访\"") && body.contains("\"itemName\":\"复查\""));
        // A successful reply closes the page and shows update_success.
        idleUntil(page::isFinishing);
        assertToast(page.getString(R.string.update_success));
    }

    /**
     * Runs on a 1200dp-tall screen so the list can lay out every row and marks finds each one.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void incompleteRowAndRefusedUpdateAreShown() throws Exception {
        FragmentActivity page = detail();
        View root = page.getWindow().getDecorView();
        // Clicking the add row at index 1 appends an empty day before it, which moves the add row
        // to index 2. Clicking that again while the new day has no item gives
        // please_complete_temp.
        idleUntil(() -> marks(root).size() == 2);
        marks(root).get(1).performClick();
        idleUntil(() -> marks(root).size() == 3);
        marks(root).get(2).performClick();
        assertToast(page.getString(R.string.please_complete_temp));
        // A refused update shows the server's message as the toast, and the page stays open.
        serve("sk/visitUpdate.mo", refused("计划已结束"));
        complete(page);
        idleUntil(() -> "计划已结束".equals(toast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void itemIsAddedWithItsRequiredContentAndSent() throws Exception {
        // The dictionary reply is served before the page opens; the picker lists its single 血压
        // entry.
        serve("sk/dictList.mo", ok("\"dictList\":[{\"dictName\":\"血压\"}]"));
        FragmentActivity page = detail();
        View root = page.getWindow().getDecorView();
        idleUntil(() -> showsText(root, "复查"));
        shadowOf(page).setCurrentFocus(root); // the window's focus, which a device has and Robolectric keeps only when set
        // Until the dictionary has arrived a tap only asks for it; the user taps again.
        idleUntil(() -> {
            click(root, R.id.iv_item_add);
            return ShadowDialog.getLatestDialog() != null;
        });
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "血压"));
        // Choosing the entry starts a content page for it, and start launches that intent as its
        // own activity.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent request = nextStarted(page);
        Activity content = start(request);
        View form = content.getWindow().getDecorView();
        // Confirming with an empty description is refused with please_input_group_content.
        click(form, R.id.tv_confirm);
        assertToast(content.getString(R.string.please_input_group_content));
        type(form, R.id.et_desc, "空腹");
        click(form, R.id.tv_confirm);
        // Robolectric does not deliver a started activity's result back by itself, so the content
        // page's result code and intent are handed to the plan page here. Without this step the
        // new item would never reach the plan.
        shadowOf(page).receiveResult(request, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
        serve("sk/visitUpdate.mo", ok(""));
        complete(page);
        String body = sent("sk/visitUpdate.mo");
        // The new item goes out with its name and with the typed description as remark.
        assertTrue(body, body.contains("\"itemName\":\"血压\",\"remark\":\"空腹\""));
    }

    @Test
    public void itemPickerOpensWhileNoViewHasTheFocus() throws Exception {
        serve("sk/dictList.mo", ok("\"dictList\":[{\"dictName\":\"血压\"}]"));
        FragmentActivity page = detail();
        View root = page.getWindow().getDecorView();
        idleUntil(() -> showsText(root, "复查"));
        idleUntil(() -> {
            click(root, R.id.iv_item_add);
            return ShadowDialog.getLatestDialog() != null;
        });
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "血压"));
    }

    /** Picks the day in the day dialog of row's ll_time. */
    private static void pickDay(View root, int row, int day) {
        // collect returns the ll_time views in row order, so row is an index among them. With the
        // served plan, 0 is the 复查 row and 1 is the first added day.
        java.util.List<View> times = new java.util.ArrayList<>();
        collect(root, R.id.ll_time, times);
        times.get(row).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<View> pickers = new java.util.ArrayList<>();
        // The NumberPicker is searched among the dialog's views that have no id. The first one
        // found gets day; if none is found, the dialog is confirmed unchanged.
        collect(dialog.getWindow().getDecorView(), View.NO_ID, pickers);
        pickers.stream().filter(v -> v instanceof android.widget.NumberPicker).findFirst()
                .ifPresent(p -> ((android.widget.NumberPicker) p).setValue(day));
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm click, so the row shows the
        // new day, or the toast appears, before the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void newDayMustFollowTheLastAndIsSentWithItsItem() throws Exception {
        serve("sk/dictList.mo", ok("\"dictList\":[{\"dictName\":\"血压\"}]"));
        FragmentActivity page = detail();
        View root = page.getWindow().getDecorView();
        idleUntil(() -> marks(root).size() == 2);
        marks(root).get(1).performClick();
        idleUntil(() -> marks(root).size() == 3);
        // Day 7 equals the 复查 row's numDay, so it is refused with the toast; day 10 is later and
        // shows as 第10天.
        pickDay(root, 1, 7);
        assertToast("选择时间应比上个计划时间大!");
        pickDay(root, 1, 10);
        assertTrue(showsText(root, "第10天"));
        shadowOf(page).setCurrentFocus(root);
        java.util.List<View> adds = new java.util.ArrayList<>();
        collect(root, R.id.iv_item_add, adds);
        // The item picker is told apart from the day dialog that getLatestDialog still returns;
        // adds index 1 is the new day's item button.
        android.app.Dialog dayDialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> {
            adds.get(1).performClick();
            return ShadowDialog.getLatestDialog() != dayDialog;
        });
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent request = nextStarted(page);
        Activity content = start(request);
        type(content.getWindow().getDecorView(), R.id.et_desc, "空腹");
        click(content.getWindow().getDecorView(), R.id.tv_confirm);
        shadowOf(page).receiveResult(request, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
        // A day with its item stays; an added empty day is removed.
        marks(root).get(1).performClick();
        marks(root).get(2).performClick();
        idleUntil(() -> marks(root).size() == 4);
        marks(root).get(2).performClick();
        idleUntil(() -> marks(root).size() == 3);
        serve("sk/visitUpdate.mo", ok(""));
        complete(page);
        String body = sent("sk/visitUpdate.mo");
        // The 复查 row's planTime is 7 days after visitTime, so day 10 falls three days after it;
        // the added item carries numDay 10 and that planTime.
        assertTrue(body, body.contains("\"itemName\":\"血压\",\"remark\":\"空腹\",\"planTime\":\"2030-01-11\",\"numDay\":10"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void chatCardsPlanWithoutStartTakesANewDay() throws Exception {
        // A chat card's plan has no visitTime, and a day can still be picked for a new row.
        FragmentActivity page = detail("2030", null);
        View root = page.getWindow().getDecorView();
        idleUntil(() -> marks(root).size() == 2);
        marks(root).get(1).performClick();
        idleUntil(() -> marks(root).size() == 3);
        pickDay(root, 1, 10);
        assertTrue(showsText(root, "第10天"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void pastDayIsNeitherRemovedNorGivenNewContent() throws Exception {
        serve("sk/dictList.mo", ok("\"dictList\":[{\"dictName\":\"血压\"}]"));
        // Recording starts before the page opens so that the events posted while it loads are
        // caught; loaded then gets them with a count of 3.
        java.util.List<com.valdeza.ehealth.event.BaseEvent> events = recordEvents();
        // With 2020, the plan and its 复查 row lie in the past.
        FragmentActivity page = detail("2020");
        View root = page.getWindow().getDecorView();
        loaded(page, events, 3);
        marks(root).get(1).performClick();
        idleUntil(() -> marks(root).size() == 3);
        // An added day that has already gone by stays, empty.
        pickDay(root, 1, 10);
        assertTrue(showsText(root, "第10天"));
        // Clicking the past day's mark leaves three marks, so the empty row is not removed.
        marks(root).get(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, marks(root).size());
        android.app.Dialog dayDialog = ShadowDialog.getLatestDialog();
        // The past 复查 day opens no item picker.
        shadowOf(page).setCurrentFocus(root);
        click(root, R.id.iv_item_add);
        // The latest dialog is still the day dialog, so tapping the first item button, the past 复查
        // row's, opened no picker.
        assertEquals(dayDialog, ShadowDialog.getLatestDialog());
    }

    /** Receives the card as the chat pages do. */
    public static class Chat {
        /**
         * Holds the last VisitItem posted on the default EventBus after this subscriber is
         * registered; it stays null until then.
         */
        VisitItem card;

        @Subscribe
        public void onEvent(VisitItem item) {
            card = item;
        }
    }

    @Test
    public void plansChosenFromAChatLoadTheirNextPage() throws Exception {
        // The first page is ten copies of the row with names derived by copies. nextPageJoins gets
        // the first row's text, the list path, PLANS as the next page's reply, and the name
        // expected from it.
        serve("sk/visitList.mo", ok("\"dataList\":[" + copies("{\"visitId\":5,\"visitName\":\"术后随访\"}", "术后随访", "随访", 10) + "]"));
        signIn();
        Bundle args = new Bundle();
        args.putLong("userId", 9);
        FragmentActivity page = openPage(FollowUpFragment.class, args);
        nextPageJoins(page.getWindow().getDecorView(), "随访0", "sk/visitList.mo", PLANS, "术后随访");
    }

    @Test
    public void planChosenFromAChatGoesToTheChat() throws Exception {
        serve("sk/visitList.mo", PLANS);
        signIn();
        Chat chat = new Chat();
        // Registered before the page opens so the card posted when a row is chosen is caught.
        EventBus.getDefault().register(chat);
        Bundle args = new Bundle();
        args.putLong("userId", 9);
        FragmentActivity page = openPage(FollowUpFragment.class, args);
        // Waits for the list request to go out before clicking a row.
        idleUntil(() -> !server.requests.isEmpty());
        clickRow(page.getWindow().getDecorView(), "术后随访");
        assertTrue(sent("sk/visitList.mo").contains("\"userId\":9"));
        // The card carries the plan's numeric visitId as the string 5, and choosing the plan
        // closes the page.
        assertEquals("5", chat.card.visitId);
        assertTrue(page.isFinishing());
    }
}
