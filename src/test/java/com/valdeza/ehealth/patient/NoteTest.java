/*
 * Drives the mass-note screens under Robolectric against canned server replies: the note list from
 * sk/imNoteList.mo, a note's detail, swipe-to-delete, and the send page with its patient picker.
 * openList signs in, serves the list and sets the list and rows fields, which deleteFirstRow,
 * sendPage and the assertions then read, so it runs first in each list test. Replies are
 * registered with serve before the action that requests them, and sent returns the body the page
 * posted to a path so the test can check its fields. Refusals are checked by the toast text and by
 * the row or page staying put.
 */
package com.valdeza.ehealth.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.patient.NoteListFragment;
import com.valdeza.ehealth.ui.fragment.patient.ContactSelectFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.junit.Test;

/** Mass notes, reached from the home page's 群发消息. */
public class NoteTest extends JobTestBase {

    /**
     * One sent note with id 5 and two recipients. The detail test expects the names joined by a
     * comma with no space, and the delete test expects id 5 in the request, so changing this reply
     * means changing those assertions.
     */
    private static final String NOTES = ok("\"dataList\":[{\"noteId\":5,\"content\":\"明天停诊\",\"timeSend\":\"2026-12-01 09:00\","
            + "\"userList\":[{\"userName\":\"张三\"},{\"userName\":\"李四\"}]}]");

    /**
     * Both fields are null until openList sets them.
     */
    private Activity list;
    /**
     * deleteFirstRow casts its first child to SwipeMenuLayout.
     */
    private SwipeMenuRecyclerView rows;

    private void openList() throws Exception {
        signIn();
        serve("sk/imNoteList.mo", NOTES);
        list = openPage(NoteListFragment.class, null);
        rows = list.findViewById(R.id.recycler_view);
        // The list reply is bound asynchronously, so this waits for the one row of NOTES;
        // asserting earlier would find no rows.
        idleUntil(() -> rows.getChildCount() == 1);
    }

    @Test
    public void sentNoteOpensWithItsRecipients() throws Exception {
        openList();
        find(rows, "明天停诊").performClick();
        // nextStarted takes the intent the list just fired, and start runs it so the detail's
        // views can be read.
        View detail = start(nextStarted(list)).getWindow().getDecorView();
        assertEquals("张三,李四", text(detail, R.id.tv_contacts));
        assertEquals("明天停诊", text(detail, R.id.tv_content));
        assertEquals("2026-12-01 09:00", text(detail, R.id.tv_time));
    }

    @Test
    public void deletedNoteLeavesTheList() throws Exception {
        openList();
        // Both replies are served before the swipe. After a successful delete the list is fetched
        // again, and this second reply holds only note 6, so its row appearing shows the refresh
        // ran.
        serve("sk/imNoteDel.mo", ok(""));
        serve("sk/imNoteList.mo", ok("\"dataList\":[{\"noteId\":6,\"content\":\"周五义诊\",\"userList\":[]}]"));
        deleteFirstRow();
        // The delete body carries noteId 5 from NOTES under the key id.
        assertTrue(sent("sk/imNoteDel.mo").contains("\"id\":5"));
        idleUntil(() -> find(rows, "周五义诊") != null);
    }

    @Test
    public void refusedDeleteKeepsTheNote() throws Exception {
        openList();
        // No second list reply is served: a refused delete must show the server's message and keep
        // note 5's row.
        serve("sk/imNoteDel.mo", refused("消息已发出"));
        deleteFirstRow();
        idleUntil(() -> "消息已发出".equals(toast()));
        assertNotNull(find(rows, "明天停诊"));
    }

    /** Swipes the first row open and taps its 删除. */
    private void deleteFirstRow() {
        // A row that is not a SwipeMenuLayout makes this cast throw ClassCastException.
        SwipeMenuLayout row = (SwipeMenuLayout) rows.getChildAt(0);
        // Opening is animated, and with no frames drawn the scroller never advances, so each idle
        // step calls computeScroll until isMenuOpen reports true.
        row.smoothOpenRightMenu();
        idleUntil(() -> {
            row.computeScroll(); // the scroll a drawn frame would make
            return row.isMenuOpen();
        });
        ((View) find(row, list.getString(R.string.delete)).getParent()).performClick();
    }

    /** The send page, opened from the list's top button, with a patient picked. */
    private Activity sendPage(boolean pick) throws Exception {
        // Goes through openList, so the note list is loaded first; the activity tv_top_commit
        // starts is the send page.
        openList();
        click(list.getWindow().getDecorView(), R.id.tv_top_commit);
        Activity send = start(nextStarted(list));
        click(send.getWindow().getDecorView(), R.id.tv_contacts);
        Intent picker = nextStarted(send);
        // The picker is a host activity whose type extra names the fragment to show; only that
        // name is checked here and the picker never runs.
        assertEquals(ContactSelectFragment.class.getName(), picker.getStringExtra("type"));
        UserInfo patient = new UserInfo();
        patient.userId = 9;
        patient.userName = "张三";
        ArrayList<UserInfo> picked = new ArrayList<>();
        // With pick false the list is empty, which lets the refusal test reach the no-contact
        // check.
        if (pick) picked.add(patient);
        // Hands the send page a RESULT_OK result as if the picker had finished, with the patients
        // under the extra key dataList.
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("dataList", picked));
        return send;
    }

    @Test
    public void noteIsSentToThePickedPatients() throws Exception {
        serve("sk/imNoteAdd.mo", ok(""));
        Activity send = sendPage(true);
        View page = send.getWindow().getDecorView();
        assertEquals("张三", text(page, R.id.tv_contacts));
        type(page, R.id.et_content, "明天停诊");
        click(page, R.id.action_commit);
        String body = sent("sk/imNoteAdd.mo");
        // The body must carry both the typed text and userId 9 of the picked patient.
        assertTrue(body.contains("\"content\":\"明天停诊\"") && body.contains("\"userId\":9"));
        idleUntil(send::isFinishing);
    }

    @Test
    public void noteWithoutPatientsOrTextIsRefused() throws Exception {
        // Text is typed but no patient is picked, so the contact toast is expected.
        Activity send = sendPage(false);
        View page = send.getWindow().getDecorView();
        type(page, R.id.et_content, "明天停诊");
        click(page, R.id.action_commit);
        assertToast(send.getString(R.string.please_chose_contact));
        // A fresh send page with a patient picked and no text must give the content toast.
        send = sendPage(true);
        click(send.getWindow().getDecorView(), R.id.action_commit);
        assertToast(send.getString(R.string.please_input_edit_content));
        // Neither refusal may reach the server: no recorded path may end in imNoteAdd.mo.
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("imNoteAdd.mo")));
    }

    @Test
    public void patientsPickedInThePickerAreTheRecipients() throws Exception {
        // The picker's list reply; its account 102 must come out as userId 102 in the note body.
        serve("sk/imPatientList.mo", ok("\"dataList\":[{\"account\":\"102\",\"nick\":\"李四\",\"sysType\":1003104}]"));
        serve("sk/imNoteAdd.mo", ok(""));
        openList();
        click(list.getWindow().getDecorView(), R.id.tv_top_commit);
        Activity send = start(nextStarted(list));
        click(send.getWindow().getDecorView(), R.id.tv_contacts);
        Intent picker = nextStarted(send);
        // Unlike sendPage, the picker is started and used here.
        Activity select = start(picker);
        clickRow(select.getWindow().getDecorView(), "李四");
        clickText(select.getWindow().getDecorView(), "完成");
        assertTrue(select.isFinishing());
        // Robolectric does not deliver the finished picker's result by itself, so its result code
        // and intent are passed to the send page with receiveResult.
        shadowOf(send).receiveResult(picker, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        View page = send.getWindow().getDecorView();
        assertEquals("李四", text(page, R.id.tv_contacts));
        type(page, R.id.et_content, "明天停诊");
        click(page, R.id.action_commit);
        assertTrue(sent("sk/imNoteAdd.mo").contains("\"userId\":102"));
    }

    /** The view showing the text, or null. */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on text containing the string, and the
        // first match in traversal order is returned, so text that also appears in another view
        // under root can return that view.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
