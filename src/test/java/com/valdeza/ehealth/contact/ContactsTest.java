/*
 * Drives the main screen's contacts tab under Robolectric. contactsTab signs in a doctor, starts
 * DoctorMainActivity, drains its start-up intents and switches to the tab. pages() and
 * doctorsPage() find the pager's child fragments through the main activity's fragment manager.
 * Tests serve patient, doctor, request and friend lists, then check row order, footers, section
 * tags and the chat or profile intents rows start. Some post a PatientListEvent on the EventBus to
 * make the patient list load again. main is a static field set by contactsTab, so pages(),
 * doctorsPage() and nextStarted(main) only work after contactsTab has run.
 */
package com.valdeza.ehealth.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.ContactAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.ContactPagerFragment;
import com.valdeza.ehealth.ui.fragment.patient.ContactSelectFragment2;
import com.valdeza.ehealth.ui.fragment.patient.DoctorContactFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab with its patient and doctor pages, and the search. */
public class ContactsTest extends JobTestBase {

    /**
     * Two patients of the same sysType, accounts 101 and 102; the account is what later shows up
     * as the profile's userId.
     */
    private static final String PATIENTS = ok("\"dataList\":[{\"account\":\"101\",\"nick\":\"张三\",\"sysType\":1003104,\"gender\":1},"
            + "{\"account\":\"102\",\"nick\":\"李四\",\"sysType\":1003104}]");

    /**
     * Replaced on each contactsTab call; the helpers below read whichever main screen was started
     * last.
     */
    private static FragmentActivity main;

    /** The main screen on tab 2, the contacts, of a doctor whose details are loaded. */
    private View contactsTab() {
        signIn().expertObj = new DoctorDetail();
        main = (FragmentActivity) start(new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        // The main screen's own request (battery optimisation) would be taken for the page a row opens.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Clicking this button is what switches the main screen to the contacts tab.
        click(main.getWindow().getDecorView(), R.id.btn_setting);
        return main.getWindow().getDecorView();
    }

    /** The contacts tab's pages. */
    private static java.util.List<Fragment> pages() {
        // Takes the first ContactPagerFragment among the main screen's fragments; get() throws if
        // the tab has not been shown.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContactPagerFragment).findFirst().get().getChildFragmentManager().getFragments();
    }

    /** The contacts tab's doctors page. */
    private static View doctorsPage() {
        return pages().stream()
                .filter(f -> f instanceof DoctorContactFragment).findFirst().get().getView();
    }

    /** The row at position, bound as the list would bind it, whether or not the list's height shows it. */
    private static View boundRow(RecyclerView rows, int position) {
        // Creates and binds a holder straight from the adapter, bypassing layout, so rows past the
        // visible height can be read; the view type comes from the position, so a footer gets its
        // own layout.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(position));
        rows.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    private static void assertPatientPage(Intent page, long userId) {
        assertEquals(PatientInfoFragment.class.getName(), page.getStringExtra("type"));
        // The profile's userId is read as a long from the nested "bundle" extra.
        assertEquals(userId, page.getBundleExtra("bundle").getLong("userId"));
    }

    @Test
    public void patientsShowAndOpenTheirProfile() throws Exception {
        serve("sk/imPatientList.mo", PATIENTS.replace("]", ",{\"account\":\"103\",\"nick\":\"婷婷\",\"sysType\":1003104}]"));
        View tab = contactsTab();
        // Rows go by the pinyin initial of the name: 李四 (L), 婷婷 (T), 张三 (Z).
        RecyclerView rows = (RecyclerView) listRow(tab, "李四").getParent();
        StringBuilder names = new StringBuilder();
        // Binds positions 0 to 2 and joins their names, so the assertion checks order as well as
        // content.
        for (int i = 0; i < 3; i++) {
            names.append(text(boundRow(rows, i), R.id.tv_name));
        }
        assertEquals("李四婷婷张三", names.toString());
        clickRow(tab, "李四");
        // The clicked row's account "102" arrives as userId 102.
        assertPatientPage(nextStarted(main), 102);
    }

    @Test
    public void patientAndDoctorListsTakeTheFreeHeight() throws Exception {
        contactsTab();
        int pages = 0;
        for (Fragment page : pages()) {
            if (page instanceof PatientListFragment || page instanceof DoctorContactFragment) {
                View root = ((BaseFragment<?>) page).rootView;
                // The list's container ends at the bottom of the page root, i.e. it stretches to
                // the full remaining height.
                assertEquals(root.getHeight(), ((View) root.findViewById(R.id.recycler_view).getParent()).getBottom());
                pages++;
            }
        }
        // Exactly the two pages of those kinds must be found, so the loop cannot pass vacuously.
        assertEquals(2, pages);
    }

    @Test
    public void aPatientsRemovedTagsLeaveItsRow() throws Exception {
        // One patient gets a group name and a tag; the reload below drops them, and the rebound
        // row must not keep the old text.
        serve("sk/imPatientList.mo", PATIENTS.replace("\"李四\",", "\"李四\",\"setName\":\"一组\",\"tagList\":[{\"tagName\":\"糖尿病\"}],"));
        View tab = contactsTab();
        idleUntil(() -> showsText(tab, "糖尿病") && showsText(tab, "一组"));
        serve("sk/imPatientList.mo", PATIENTS);
        server.requests.clear();
        // Posting this event is what makes the page request the list again, as the sent check
        // shows.
        EventBus.getDefault().post(new PatientListEvent(1002));
        sent("sk/imPatientList.mo");
        idleUntil(() -> !showsText(tab, "糖尿病") && !showsText(tab, "一组"));
    }

    @Test
    public void theLastPatientsRemovedLeaveTheList() throws Exception {
        serve("sk/imPatientList.mo", PATIENTS);
        View tab = contactsTab();
        idleUntil(() -> showsText(tab, "张三"));
        // An empty list must clear every row rather than leave the previous ones.
        serve("sk/imPatientList.mo", ok("\"dataList\":[]"));
        EventBus.getDefault().post(new PatientListEvent(1002));
        idleUntil(() -> !showsText(tab, "张三") && !showsText(tab, "李四"));
    }

    @Test
    public void patientOfAnotherKindOpensTheHelpersGroupChat() throws Exception {
        // A sysType unlike PATIENTS' takes the group-chat route instead of the profile.
        serve("sk/imPatientList.mo", ok("\"dataList\":[{\"account\":\"104\",\"nick\":\"小王\",\"sysType\":1003105}]"));
        serve("sk/imHelperOpen.mo", ok("\"groupId\":\"777\""));
        clickRow(contactsTab(), "小王");
        // The request carries the patient's account as userId and the signed-in doctor's id as
        // docId.
        assertTrue(sent("sk/imHelperOpen.mo").contains("\"userId\":104,\"docId\":7"));
        Intent chat = nextStarted(main);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        // The chat's "userId" extra holds the group id 777 from the answer; chatType is 2.
        assertEquals("777", chat.getStringExtra("userId"));
        assertEquals("小王", chat.getStringExtra("username"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void refusedPatientListShowsTheServersMessage() throws Exception {
        serve("sk/imPatientList.mo", refused("医生未认证"));
        contactsTab();
        idleUntil(() -> ShadowToast.showedToast("医生未认证"));
    }

    @Test
    public void refusedDoctorListShowsTheServersMessage() throws Exception {
        serve("sk/imOrgDoctorList.mo", refused("机构未开通"));
        contactsTab();
        idleUntil(() -> ShadowToast.showedToast("机构未开通"));
    }

    @Test
    public void doctorsShowBesideADepartmentWithNone() throws Exception {
        // The first department has no doctors, so the first adapter item must already be the
        // second department's.
        serve("sk/imOrgDoctorList.mo", ok("\"dataList\":[{\"departmentName\":\"儿科\",\"doctorList\":[]},"
                + "{\"departmentName\":\"内科\",\"doctorList\":[{\"userId\":21,\"userName\":\"赵医生\"}]}]"));
        View tab = contactsTab();
        RecyclerView rows = (RecyclerView) listRow(tab, "赵医生").getParent();
        assertEquals("内科", ((ContactAdapter) rows.getAdapter()).getItem(0).getSuspensionTag());
    }

    @Test
    public void doctorsShowAndOpenAChat() throws Exception {
        // The same doctor under two departments.
        String doctor = "{\"userId\":21,\"userName\":\"赵医生\"}";
        serve("sk/imOrgDoctorList.mo", ok("\"dataList\":[{\"departmentName\":\"内科\",\"doctorList\":[" + doctor + "]},"
                + "{\"departmentName\":\"全科\",\"doctorList\":[" + doctor + "]}]"));
        View tab = contactsTab();
        // The doctor list is requested with exactly this body and nothing else.
        assertEquals("{\"historyQuery\":1}", sent("sk/imOrgDoctorList.mo"));
        // As the patients' page, the list ends with its count of rows, one a department here.
        RecyclerView rows = (RecyclerView) listRow(tab, "赵医生").getParent();
        // The footer sits at the last position; boundRow reads it even if the list's height would
        // not show it.
        assertEquals("共2位联系人", text(boundRow(rows, rows.getAdapter().getItemCount() - 1), R.id.tv_footer));
        assertEquals("内科", ((ContactAdapter) rows.getAdapter()).getItem(0).getSuspensionTag());
        clickRow(tab, "赵医生");
        Intent chat = nextStarted(main);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("赵医生", chat.getStringExtra("username"));
        // The doctor's numeric userId arrives as the string "21" under "identify".
        assertEquals("21", chat.getStringExtra("identify"));
        // The search from the doctors' page gets the doctors, each once.
        click(doctorsPage(), R.id.tv_search);
        Intent search = nextStarted(main);
        ArrayList<UserInfo> found = search.getBundleExtra("bundle").getParcelableArrayList("userList");
        // One entry despite two departments listing the doctor.
        assertEquals(1, found.size());
        assertEquals("赵医生", found.get(0).userName);
        Activity searchPage = start(search);
        // Typing filters the search page; the remaining row opens the same doctor's chat.
        type(searchPage.getWindow().getDecorView(), R.id.et_search, "赵");
        clickRow(searchPage.getWindow().getDecorView(), "赵医生");
        assertEquals("21", nextStarted(searchPage).getStringExtra("identify"));
    }

    @Test
    public void newFriendsListTheContactRequests() throws Exception {
        serve("sk/imApplyList.mo", ok("\"dataList\":[{\"applyPhone\":\"13600000000\",\"applyUser\":{\"userId\":70,\"userName\":\"吴医生\"},\"auditUser\":{\"userId\":7}}]"));
        contactsTab();
        click(doctorsPage(), R.id.rl_new_friend);
        View root = start(nextStarted(main)).getWindow().getDecorView();
        // The page opened from the doctors page's entry is titled as the request list, and the
        // request row is found by the applicant's phone.
        assertEquals("新朋友", text(root, R.id.base_title));
        listRow(root, "13600000000");
    }

    @Test
    public void otherInstitutionsListTheFriendDoctors() throws Exception {
        serve("sk/imFriendDoctorList.mo", ok("\"dataList\":[{\"account\":\"41\",\"nick\":\"孙医生\",\"sysType\":1003105}]"));
        contactsTab();
        click(doctorsPage(), R.id.tv_outside_person);
        Activity other = start(nextStarted(main));
        // The friend doctor list is requested only once that page opens.
        sent("sk/imFriendDoctorList.mo");
        View root = other.getWindow().getDecorView();
        assertEquals(other.getString(R.string.other_org), text(root, R.id.base_title));
        listRow(root, "孙医生");
    }

    @Test
    public void myInstitutionsColleagueOfADepartmentOpensAChat() throws Exception {
        // groupList is a list of departments, each an inner list of doctors; the department row
        // must be clicked open before its doctor row can be found.
        serve("sk/imAdministrativeList.mo", ok("\"groupList\":[[{\"userId\":31,\"userName\":\"陈医生\",\"departmentName\":\"内科\"}]]"));
        View tab = contactsTab();
        click(tab, R.id.tv_my_institution);
        Activity org = start(nextStarted(main));
        // The page asks for its list with type 1.
        assertTrue(sent("sk/imAdministrativeList.mo").contains("\"type\":1"));
        View root = org.getWindow().getDecorView();
        assertEquals(org.getString(R.string.mine_org), text(root, R.id.base_title));
        clickRow(root, "内科");
        clickRow(root, "陈医生");
        Intent chat = nextStarted(org);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("31", chat.getStringExtra("identify"));
        // The page's search gets its colleagues.
        click(root, R.id.tv_search);
        // This page's search is handed the colleagues from the loaded groups.
        ArrayList<UserInfo> found = nextStarted(org).getBundleExtra("bundle").getParcelableArrayList("userList");
        assertEquals("陈医生", found.get(0).userName);
    }

    @Test
    public void searchFindsAPatientByName() throws Exception {
        serve("sk/imPatientList.mo", PATIENTS);
        View tab = contactsTab();
        idleUntil(() -> showsText(tab, "李四"));
        click(tab, R.id.tv_search);
        Intent search = nextStarted(main);
        // The search page is a generic host showing ContactSelectFragment2.
        assertEquals(ContactSelectFragment2.class.getName(), search.getStringExtra("type"));
        Activity searchPage = start(search);
        View page = searchPage.getWindow().getDecorView();
        type(page, R.id.et_search, "张");
        // Typing one character leaves only the matching patient; the other must disappear, not
        // just the match appear.
        idleUntil(() -> showsText(page, "张三") && !showsText(page, "李四"));
        clickRow(page, "张三");
        // The match's account "101" arrives as userId 101 in its profile intent.
        assertPatientPage(nextStarted(searchPage), 101);
    }
}
