/*
 * Robolectric tests that open each entry of the doctor's home tab and check the page it starts,
 * the requests that page posts and how it treats the replies. home() signs in a doctor with user
 * id 7 and health number 11 and opens the tab. open() clicks an entry and starts the intent the
 * click produced, so each test works on the real next page. Replies are registered with serve
 * before the page that requests them starts. Tests then use sent or sentWith to check what the
 * page posted.
 */
package com.valdeza.ehealth.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.model.entity.WebView1Object;
import com.valdeza.ehealth.model.entity.appointment.AppointOrderItem;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.fragment.h.ReferRecordFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.HealthNumberDetailFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.HealthNumberFragment;
import com.valdeza.ehealth.ui.fragment.patient.NoteListFragment;
import com.valdeza.ehealth.ui.fragment.preregist.PreRegistDetailFragment;
import com.valdeza.ehealth.ui.fragment.record.AppointDetailFragment;
import com.valdeza.ehealth.ui.fragment.service.EditPackContentFragment;
import com.valdeza.ehealth.ui.fragment.service.OrderDetailFragment;
import com.valdeza.ehealth.ui.fragment.service.ServiceDetailFragment;
import com.valdeza.ehealth.ui.fragment.user.DoctorFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.AideServiceFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferralFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.TeamWorkFragment2;
import com.valdeza.ehealth.ui.fragment.workstatus.UpdateReferFragment;
import com.valdeza.ehealth.ui.widget.dialog.ShareGroupDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's entries and the pages they open. */
public class HomeEntriesTest extends JobTestBase {

    /** The home tab of a signed-in family doctor who has health number 11. */
    private static Activity home() {
        // The main activity reads these fields when it starts, so they are set first; user id 7
        // and author id 11 are the values later asserts look for in requests and bundles.
        UserInfo user = signIn();
        user.expertObj = new DoctorDetail();
        user.expertObj.userId = 7;
        user.expertObj.authorId = 11;
        // A doctor of the department that the home page shows every entry to.
        user.expertObj.drType = 1033101L;
        user.expertObj.signStatus = 1;
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        // Brings up the home tab, whose entries the tests click.
        click(main.getWindow().getDecorView(), R.id.btn_address_list);
        return main;
    }

    /** Clicks an entry of the home tab and opens what it starts. */
    private static Activity open(Activity main, int id) {
        click(main.getWindow().getDecorView(), id);
        // Starts the intent taken from the main page, so the returned activity is the entry's own
        // page.
        return start(nextStarted(main));
    }

    /**
     * Builds a new home tab on each call, so tests using it share no page state.
     */
    private static Activity entry(int id) {
        return open(home(), id);
    }

    private static String opened(Activity page) {
        Intent next = nextStarted(page);
        // Joins the started fragment's name with the printed form of its bundle, so one string
        // check covers both, e.g. a class name followed by a bundle text containing perId=41.
        return next.getStringExtra("type") + " " + next.getBundleExtra("bundle");
    }

    @Test
    public void reportsListPreRegistrations() throws Exception {
        // Two pre-registrations; the second lacks photoUrl and auditStatus, so the list must also
        // draw a sparse row.
        serve("sk/perRegistList.mo", ok("\"dataList\":[{\"perId\":41,\"photoUrl\":\"\",\"name\":\"赵六\",\"desp\":\"头痛三天\",\"auditStatus\":2},{\"perId\":42,\"name\":\"钱九\",\"desp\":\"咳嗽\"}]"));
        Activity page = entry(R.id.tv_report);
        assertEquals("头痛三天", text(listRow(page.getWindow().getDecorView(), "赵六"), R.id.tv_desp));
        clickRow(page.getWindow().getDecorView(), "赵六");
        // The list is requested for user id 7, the doctor's id set in home().
        assertTrue(sent("sk/perRegistList.mo").contains("\"userId\":7"));
        // Some list request after loading carries status 1.
        sentWith("sk/perRegistList.mo", "\"status\":1");
        String next = opened(page);
        assertTrue(next, next.startsWith(PreRegistDetailFragment.class.getName()) && next.contains("perId=41"));
    }

    @Test
    public void appointmentIsConfirmed() throws Exception {
        serve("sk/docOderList.mo", ok("\"docOderList\":[{\"orderid\":\"52\",\"photoUrl\":\"\",\"subscribeName\":\"钱七\",\"status\":0},{\"orderid\":\"53\",\"subscribeName\":\"周八\",\"status\":0}]"));
        serve("sk/docorderstepop.mo", ok(""));
        Activity page = entry(R.id.tv_appointment);
        View root = page.getWindow().getDecorView();
        clickRow(root, "钱七");
        // Drops the first list request, so the list request found after accepting proves the list
        // is asked for again.
        server.requests.clear();
        click(root, R.id.btn_accept);
        String body = sent("sk/docorderstepop.mo");
        // Accepting posts opType 0; orderId 52 is the row's orderid string sent as a number.
        assertTrue(body, body.contains("\"opType\":0") && body.contains("\"orderId\":52"));
        sent("sk/docOderList.mo");
    }

    @Test
    public void appointmentOffersTheActionsOfItsStatus() throws Exception {
        serve("sk/docOderList.mo", ok("\"docOderList\":[{\"orderid\":\"52\",\"photoUrl\":\"\",\"subscribeName\":\"钱七\",\"status\":0},"
                + "{\"orderid\":\"53\",\"photoUrl\":\"\",\"subscribeName\":\"周八\",\"status\":1}]"));
        // Every step request is refused here, so the cancel below must end with the server's
        // message as a toast.
        serve("sk/docorderstepop.mo", refused("预约已过期"));
        Activity page = entry(R.id.tv_appointment);
        View appointed = listRow(page.getWindow().getDecorView(), "周八");
        // A row with status 1 offers neither accept nor cancel; its complete button opens the
        // detail page instead.
        assertFalse(appointed.findViewById(R.id.btn_accept).isShown() || appointed.findViewById(R.id.btn_cancel).isShown());
        click(appointed, R.id.btn_complete);
        Intent detail = nextStarted(page);
        assertEquals(AppointDetailFragment.class.getName(), detail.getStringExtra("type"));
        // The detail page gets the whole order parcelled under item, so it sees the row's own
        // orderid 53.
        assertEquals("53", ((AppointOrderItem) detail.getBundleExtra("bundle").getParcelable("item")).orderid);
        click(listRow(page.getWindow().getDecorView(), "钱七"), R.id.btn_cancel);
        String body = sent("sk/docorderstepop.mo");
        // Cancel posts opType 1 for order 52.
        assertTrue(body, body.contains("\"opType\":1") && body.contains("\"orderId\":52"));
        assertToast("预约已过期");
    }

    @Test
    public void servicesToArrangeAreListedAndOpenTheirOrder() throws Exception {
        serve("sk/servOrderList.mo", ok("\"dataList\":[{\"orderId\":61,\"sickName\":\"孙八\",\"servName\":\"康复包\"},{\"orderId\":62,\"sickName\":\"周九\",\"servName\":\"慢病包\"}]"));
        Activity page = entry(R.id.tv_schedule_service);
        // The row text joins the patient and service names with two spaces; the wait covers the
        // asynchronous list load.
        idleUntil(() -> showsText(page.getWindow().getDecorView(), "孙八  康复包"));
        // The list request carries status 6.
        assertTrue(sent("sk/servOrderList.mo").contains("\"status\":6"));
        clickRow(page.getWindow().getDecorView(), "周九  慢病包");
        String next = opened(page);
        assertTrue(next, next.startsWith(OrderDetailFragment.class.getName()) && next.contains("orderId=62"));
    }

    @Test
    public void servicePackOpensItsDetail() throws Exception {
        serve("sk/servInfoList.mo", ok("\"dataList\":[{\"servId\":\"71\",\"servName\":\"糖尿病包\"}]"));
        Activity page = entry(R.id.tv_service_pack);
        clickRow(page.getWindow().getDecorView(), "糖尿病包");
        // The pack list is requested with acceptId 7, the doctor's user id.
        assertTrue(sent("sk/servInfoList.mo").contains("\"acceptId\":7"));
        String next = opened(page);
        // The row's servId 71 is passed on under the bundle key referrUserId.
        assertTrue(next, next.startsWith(ServiceDetailFragment.class.getName()) && next.contains("referrUserId=71"));
    }

    @Test
    public void healthNumberIsFollowed() throws Exception {
        // The first reply reports the number as followed, after which the button shows the
        // followed label.
        serve("sk/busiStatusOp.mo", ok("\"currentStatus\":1"));
        Activity page = entry(R.id.tv_health_number);
        click(page.getWindow().getDecorView(), R.id.btn_focus);
        String body = sent("sk/busiStatusOp.mo");
        // Following posts busiId 11, the doctor's health number, with status 1.
        assertTrue(body, body.contains("\"busiId\":11") && body.contains("\"status\":1"));
        idleUntil(() -> page.getString(R.string.news_focused).equals(text(page.getWindow().getDecorView(), R.id.btn_focus)));
        // The second click is answered with status 0 and posts status 0 to unfollow.
        serve("sk/busiStatusOp.mo", ok("\"currentStatus\":0"));
        click(page.getWindow().getDecorView(), R.id.btn_focus);
        sentWith("sk/busiStatusOp.mo", "\"status\":0");
    }

    @Test
    public void workEntriesOpenTheirPages() throws Exception {
        Activity main = home();
        // Parallel arrays: each of the eight entry ids pairs with the fragment class at the same
        // index.
        int[] entries = {R.id.tv_aide_services, R.id.tv_messages_send, R.id.tv_notice, R.id.tv_my_workteam, R.id.tv_down_referral,
                R.id.tv_update_referral, R.id.tv_health_house, R.id.tv_health_number_symbol};
        Class<?>[] pages = {AideServiceFragment.class, NoteListFragment.class, EditPackContentFragment.class, TeamWorkFragment2.class,
                ReferralFragment.class, UpdateReferFragment.class, ReferRecordFragment.class, HealthNumberDetailFragment.class};
        for (int i = 0; i < entries.length; i++) {
            click(main.getWindow().getDecorView(), entries[i]);
            Intent next = nextStarted(main);
            assertEquals(pages[i].getName(), next.getStringExtra("type"));
            // The notice entry passes type 7, the same value NoticeTest opens the notice page
            // with.
            if (entries[i] == R.id.tv_notice) assertEquals(7, next.getBundleExtra("bundle").getInt("type"));
            if (entries[i] == R.id.tv_health_number_symbol) {
                // The health number mark hands over the publisher as a parcel carrying author id
                // 11.
                assertEquals(11, ((AuthorInfo) next.getBundleExtra("bundle").getParcelable("publisher")).authorId);
            }
        }
    }

    @Test
    public void doctorWithoutAHealthNumberGetsTheHealthNumberList() throws Exception {
        // A bare DoctorDetail leaves authorId at its default, which hides the mark and sends the
        // health number entry to the list page instead of a detail page.
        signIn().expertObj = new DoctorDetail();
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        click(main.getWindow().getDecorView(), R.id.btn_address_list);
        assertEquals(View.GONE, main.findViewById(R.id.tv_health_number_symbol).getVisibility());
        click(main.getWindow().getDecorView(), R.id.tv_health_number);
        assertEquals(HealthNumberFragment.class.getName(), nextStarted(main).getStringExtra("type"));
    }

    @Test
    public void ownProfileOpensFromTheAvatar() throws Exception {
        Activity main = home();
        click(main.getWindow().getDecorView(), R.id.iv_doc_ava);
        Intent profile = nextStarted(main);
        assertEquals(DoctorFragment.class.getName(), profile.getStringExtra("type"));
        assertEquals(7, profile.getBundleExtra("bundle").getLong("drId"));
    }

    @Test
    public void refusedListsShowTheServersMessage() throws Exception {
        // Paths and entries pair by index; each entry's page requests the path at the same index.
        String[] paths = {"sk/docOderList.mo", "sk/servOrderList.mo", "sk/servInfoList.mo", "sk/perRegistList.mo", "sk/planTypeList.mo", "sk/visitList.mo"};
        int[] entries = {R.id.tv_appointment, R.id.tv_schedule_service, R.id.tv_service_pack, R.id.tv_report, R.id.tv_health_plan, R.id.tv_follow_up};
        Activity main = home();
        for (int i = 0; i < entries.length; i++) {
            // Each round has its own message ending in its index, e.g. 2 in the third round, so a
            // toast left over from an earlier round can't satisfy the wait.
            String message = "拒绝" + i;
            serve(paths[i], refused(message));
            // The same main page is reused, with each entry's page opened on top of it.
            open(main, entries[i]);
            idleUntil(() -> ShadowToast.showedToast(message));
        }
    }

    @Test
    public void appointmentTimesAreAddedAndDeleted() throws Exception {
        serve("sk/appointSetList.mo", ok(""));
        Activity page = entry(R.id.tv_schedule_appoint);
        View root = page.getWindow().getDecorView();
        // The page's title view carries the schedule title string.
        assertEquals(page.getString(R.string.schedule_appoint), text(root, R.id.base_title));
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        // Once the (empty) schedule is in: one row to fill, which can't be deleted, then the add row.
        listRow(root, "09:00");
        assertFalse(showsText(root, "删除"));
        // The list is scrolled to position 1 before each lookup so that the row there is laid out
        // when the helper searches the views.
        rows.scrollToPosition(1);
        // Adding inserts a second fillable row, which, unlike the first, can be deleted.
        clickRow(root, page.getString(R.string.doctor_add));
        rows.scrollToPosition(1);
        clickText(root, "删除");
        rows.scrollToPosition(1);
        // After the delete the add row is back at position 1 and no delete label remains.
        listRow(root, page.getString(R.string.doctor_add));
        assertFalse(showsText(root, "删除"));
    }

    @Test
    public void appointmentTimesAndDaysAreLoadedPickedAndSaved() throws Exception {
        // The morning days start as "1"; after the taps below they are saved as "3".
        serve("sk/appointSetList.mo", ok("\"dataList\":[{\"HOSPITAL\":\"市一院\",\"MORN_WEEK\":\"1\",\"MORN_STAR\":\"09:00\",\"MORN_END\":\"12:00\"}]"));
        serve("sk/appointSet.mo", ok(""));
        Activity page = entry(R.id.tv_schedule_appoint);
        View row = listRow(page.getWindow().getDecorView(), "市一院");
        // The reply gives no afternoon times: the row keeps the default hours.
        assertEquals("17:30", text(row, R.id.tv_afternoon_end));
        click(row, R.id.tv_morning_start);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 8:30 on the dialog and confirms it; the row shows 08:30 once the callback has run.
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "08:30".equals(text(row, R.id.tv_morning_start)));
        // In the morning row, a tap on Monday turns it off and one on Wednesday turns it on.
        View week = row.findViewById(R.id.duty_calendar_view);
        for (int day : new int[]{1, 3}) {
            // x is the centre of the day's column in a seven-column week, so a 700-pixel-wide view
            // gives 50 for day 1 and 250 for day 3; y, a quarter of the way down, falls in the
            // upper half.
            float x = (day - 0.5f) * week.getWidth() / 7, y = week.getHeight() / 4f;
            // A down and an up at the same point make one tap.
            week.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            week.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        click(page.getWindow().getDecorView(), R.id.action_commit);
        String body = sent("sk/appointSet.mo");
        // The saved body keeps the hospital and the picked start time, with Wednesday as the only
        // morning day.
        assertTrue(body, body.contains("\"MORN_WEEK\":\"3\",") && body.contains("\"MORN_STAR\":\"08:30\"") && body.contains("\"HOSPITAL\":\"市一院\""));
        assertToast(page.getString(R.string.commit_success));
    }

    @Test
    public void pushCenterShowsThePromotionPageOfTheDoctorsOrganisation() throws Exception {
        // The push center page reads this organisation id and puts it in the address it loads,
        // next to the doctor's id 7.
        SettingsStore.getInstance().setOrgId(6);
        Activity page = entry(R.id.tv_push_center);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://gzh.partner.example/promotionCenter?orgId=6&initUserId=7&app=1", shadowOf(web).getLastLoadedUrl());
        // The page's script reaches the app through a bridge registered under the name app.
        assertTrue(shadowOf(web).getJavascriptInterface("app") instanceof WebView1Object);
    }

    @Test
    public void pushCenterSharesTheRecruitmentThePageHandsOver() throws Exception {
        SettingsStore.getInstance().setOrgId(6);
        Activity page = entry(R.id.tv_push_center);
        // The bridge is typed as Object here, so its method is looked up by reflection.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("app");
        // The page calls the bridge by name, on the WebView's own thread, with the item as a JSON string.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> bridge.getClass().getMethod("addSubordinate", String.class).invoke(bridge,
                "{\"promoterRecruit\":{\"title\":\"招募医生\",\"description\":\"<p>加入我们</p>\"}}")).get();
        // The dialog appears asynchronously after the call, so the test waits for it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareGroupDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void namedOnlyPagesShowTheirTitles() throws Exception {
        // Entries and title strings pair by index; these pages are checked only for their title.
        int[] entries = {R.id.tv_schedule_visit, R.id.tv_teaching_materials, R.id.iv_message, R.id.re_mind, R.id.re_divide};
        int[] titles = {R.string.schedule_visit, R.string.teaching_materials, R.string.message_center, R.string.mind_title, R.string.divide_title};
        Activity main = home();
        for (int i = 0; i < entries.length; i++) {
            Activity page = open(main, entries[i]);
            assertEquals(page.getString(titles[i]), text(page.getWindow().getDecorView(), R.id.base_title));
        }
    }
}
