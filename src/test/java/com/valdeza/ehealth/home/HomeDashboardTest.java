/*
 * Robolectric tests of the doctor's home tab in the main activity. The first test signs a doctor
 * in and serves a to-do reply. It then opens the tab and checks the name, the layout of the status
 * row, the badge tags and the authentication text. After that it changes the doctor's fields and
 * switches tabs away and back, to see the tab redraw from them. The second test builds a badged
 * view on a throwaway page and checks that garbage collection can still reclaim it.
 */
package com.valdeza.ehealth.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.fragment.home.HomeDoctorFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignFragment;
import com.valdeza.ehealth.ui.widget.badgeview.QBadgeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home tab with the doctor's card and the to-do badges. */
public class HomeDashboardTest extends JobTestBase {

    @Test
    public void homeTabShowsTheDoctorAndTodoBadges() throws Exception {
        UserInfo user = signIn();
        // The main activity reads the doctor from the signed-in user, so these fields must be set
        // before the activity is started below.
        user.expertObj = new DoctorDetail();
        user.expertObj.statusCheck = 1;
        user.expertObj.signStatus = 1;
        user.expertObj.drType = 1033101L;
        user.expertObj.authorId = 1;
        user.expertObj.titlesName = "主任医师";
        // an organisation name wider than the row (the test's text measures a pixel a character)
        user.expertObj.orgNames = "某某街道社区卫生服务中心".repeat(30);
        // With this to-do reply the report entry gets a tag and the inquiry entry none, as the
        // asserts below check.
        serve("sk/todoTaskList.mo", ok("\"dataList\":[{\"key\":1,\"num\":1},{\"key\":3,\"num\":4}]"));
        FragmentActivity main = (FragmentActivity) start(new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        click(main.getWindow().getDecorView(), R.id.btn_address_list);
        // Stays null unless the fragment manager holds a HomeDoctorFragment; if it holds several,
        // the last one found wins.
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeDoctorFragment) home = f.getView();
        }
        View family = home.findViewById(R.id.tv_family_doctor);
        // The to-do reply is applied asynchronously, so wait for the family-doctor entry's tag
        // before reading the other entries' tags.
        idleUntil(() -> family.getTag() != null);
        assertNotNull(home.findViewById(R.id.tv_report).getTag());
        assertNull(home.findViewById(R.id.tv_inquiry).getTag());
        assertEquals(View.VISIBLE, family.getVisibility());
        assertEquals("王医生", text(home, R.id.tv_doc_name));
        // the status row, laid out while the tab was hidden, leaves the name uncovered
        assertTrue(home.findViewById(R.id.lin_status).getTop() >= home.findViewById(R.id.tv_doc_name).getBottom());
        // the long name leaves the health number mark its room in the row
        View mark = home.findViewById(R.id.tv_health_number_symbol);
        // A zero width would mean the long name squeezed the mark out of the row; its right edge
        // must also stay inside the status row.
        assertTrue(mark.getWidth() > 0 && mark.getRight() <= home.findViewById(R.id.lin_status).getWidth());
        assertEquals(main.getString(R.string.has_authentication), text(home, R.id.tv_authentication));
        sent("sk/todoTaskList.mo");
        // Drains every intent queued so far, so the next started intent read below is the one the
        // click produced.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        click(home, R.id.tv_family_doctor);
        assertEquals(SignFragment.class.getName(), nextStarted(main).getStringExtra("type"));
        // With the doctor now unsigned and unchecked, leaving the tab and coming back makes it
        // read these fields again: the family-doctor entry hides and the authentication text
        // changes.
        user.expertObj.signStatus = 0;
        user.expertObj.statusCheck = 0;
        // an organisation over two lines (the test's text never wraps, so the break is given)
        user.expertObj.orgNames = "杭州市西湖区青山街道社区卫生服务中心\n翠苑分中心";
        click(main.getWindow().getDecorView(), R.id.btn_setting);
        click(main.getWindow().getDecorView(), R.id.btn_address_list);
        assertEquals(View.GONE, family.getVisibility());
        assertEquals(main.getString(R.string.not_authentication), text(home, R.id.tv_authentication));
        View info = home.findViewById(R.id.tv_info);
        // The two-line organisation must keep the info line within the status row's height.
        assertTrue(info.getTop() >= 0 && info.getBottom() <= home.findViewById(R.id.lin_status).getHeight());
    }

    @Test
    public void badgeKeepsNoClosedPageAlive() throws Exception {
        // The helper returns only a weak reference, so nothing in this frame keeps the tab, the
        // page or the badge reachable.
        java.lang.ref.WeakReference<View> target = badgedTab();
        // At most 50 rounds of collection with 10 ms pauses, about half a second in all, stopping
        // as soon as the tab has been collected.
        for (int i = 0; i < 50 && target.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(target.get());
    }

    /** A to-do tab with its badge, on a page nothing holds any more. */
    private static java.lang.ref.WeakReference<View> badgedTab() {
        android.widget.FrameLayout page = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        android.widget.TextView tab = new android.widget.TextView(page.getContext());
        page.addView(tab);
        // The badge is bound to the tab and then dropped; the test fails if the badge keeps the
        // tab reachable.
        new QBadgeView(page.getContext()).bindTarget(tab).setBadgeText("4");
        return new java.lang.ref.WeakReference<>(tab);
    }
}
