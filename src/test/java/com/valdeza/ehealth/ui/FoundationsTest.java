/*
 * Exercises the shared page layer through real pages. openPage puts a fragment class with its
 * argument bundle into the common host's container, and IntentHelper opens pages that only carry a
 * title. A failing list load shows an error view whose tap loads again, and a list row click
 * carries its item into the next page. Each test builds its pages with Robolectric and reads their
 * views by id or text.
 */
package com.valdeza.ehealth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.activity.DoctorDispatchActivity;
import com.valdeza.ehealth.ui.activity.PatientDetailActivity;
import com.valdeza.ehealth.ui.fragment.contact.AddContactFragment;
import com.valdeza.ehealth.ui.fragment.contact.ApplyListFragment;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The common host, the base page and the base list adapter, through real pages. */
public class FoundationsTest extends JobTestBase {

    @Test
    public void commonHostShowsThePageByNameWithItsArgumentsAndPassesBackToIt() {
        // The argument bundle reaches the fragment unchanged, and the host takes its title from
        // the page.
        Bundle args = new Bundle();
        args.putLong("groupType", 2);
        FragmentActivity host = openPage(AddContactFragment.class, args);
        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.common_container);
        assertTrue(page instanceof AddContactFragment);
        assertEquals(2, page.getArguments().getLong("groupType"));
        assertEquals("添加医生", text(host.getWindow().getDecorView(), R.id.base_title));
        // Back on the host finishes it rather than leaving an empty container.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void pagesThatOnlyHaveATitleShowIt() {
        // A bare Activity serves only as a context that can start the pages.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.openCommonContacts(host, 3);
        Activity contacts = start(nextStarted(host));
        assertEquals(contacts.getString(R.string.common_contacts), text(contacts.getWindow().getDecorView(), R.id.base_title));
        IntentHelper.openDialog(host);
        // The dialog page's title is the literal text "DialogActivity".
        assertEquals("DialogActivity", text(start(nextStarted(host)).getWindow().getDecorView(), R.id.base_title));
    }

    @Test
    public void basePageLoadsShowsTheErrorAndReloadsOnTap() throws Exception {
        signIn();
        // The first load is refused with the server's message.
        serve("sk/imApplyList.mo", refused("申请读取失败"));
        Activity page = openPage(ApplyListFragment.class, null);
        View root = page.getWindow().getDecorView();
        assertEquals(page.getString(R.string.apply_list), text(root, R.id.base_title));
        idleUntil(() -> "申请读取失败".equals(toast()));
        // Collects the views whose text is the state_error string. The first one is the retry
        // view.
        ArrayList<View> error = new ArrayList<>();
        root.findViewsWithText(error, page.getString(R.string.state_error), View.FIND_VIEWS_WITH_TEXT);
        // The retry's reply is served and the old requests are cleared first, so sent sees only
        // the reload.
        serve("sk/imApplyList.mo", ok("\"dataList\":[{\"applyPhone\":\"13600000000\",\"applyUser\":{\"userId\":70,\"userName\":\"吴医生\"},\"auditUser\":{\"userId\":7}}]"));
        server.requests.clear();
        assertTrue(error.get(0).performClick());
        sent("sk/imApplyList.mo");
        listRow(root, "13600000000");
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void listRowClickReachesThePageWithItsItem() throws Exception {
        signIn();
        // Patient 21 has addStatus 1, not yet added. Patient 22 has addStatus 2, added, with send
        // and phone counts.
        serve("sk/doctorAssignList.mo", ok("\"assignList\":[{\"userId\":21,\"name\":\"张三\",\"phone\":\"13900000001\",\"addStatus\":1},"
                + "{\"userId\":22,\"name\":\"李四\",\"phone\":\"13900000002\",\"addStatus\":2,\"sendNum\":3,\"phoneNum\":1}]"));
        // groupType is passed as a long.
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), DoctorDispatchActivity.class).putExtra("groupType", 2L));
        // A patient not yet added offers 添加 only; an added one offers 微信 and 电话 instead.
        assertTrue(!listRow(list.getWindow().getDecorView(), "张三").findViewById(R.id.ll_weixin).isShown()
                && listRow(list.getWindow().getDecorView(), "李四").findViewById(R.id.ll_weixin).isShown());
        // The row's ll area opens the patient detail with the row's LineUser in the "list" extra.
        click(listRow(list.getWindow().getDecorView(), "张三"), R.id.ll);
        Intent next = nextStarted(list);
        assertEquals(PatientDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, ((LineUser) next.getSerializableExtra("list")).userId);
        // The detail page shows that patient's phone number.
        assertEquals("13900000001", text(start(next).getWindow().getDecorView(), R.id.tv_tel));
    }
}
