/*
 * Drives the aide service page against served responses: it loads the service state and current
 * helper, lets another helper be picked from a dialog list and saved, toggles the service, and
 * shows a refused load's message as a toast. Every test signs in and serves the load before
 * opening the page, because the page asks for its state as it opens.
 */
package com.valdeza.ehealth.workstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.workstatus.AideServiceFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The aide service, reached from the home page's 助手服务. */
public class AideServiceTest extends JobTestBase {

    /**
     * Served status 0 shows the switch selected and helper 3 by name; the second dialog row,
     * helper 4, replaces the shown name at once, before the commit sends it.
     */
    @Test
    public void switchAndPickedHelperAreSaved() throws Exception {
        signIn();
        serve("sk/aideServiceGet.mo", ok("\"status\":0,\"helperId\":3"));
        serve("sk/helperList.mo", ok("\"list\":[{\"helperId\":3,\"name\":\"小李\"},{\"helperId\":4,\"name\":\"小王\"}]"));
        serve("sk/aideHelperSet.mo", ok("\"helperId\":4"));
        View page = openPage(AideServiceFragment.class, null).getWindow().getDecorView();
        idleUntil(() -> "小李".equals(text(page, R.id.tv_value)));
        // An exact match: the load sends only opstatus 0 and docId 7, in that order.
        assertEquals("{\"opstatus\":0,\"docId\":7}", sent("sk/aideServiceGet.mo"));
        assertTrue(page.findViewById(R.id.iv_switch).isSelected());
        click(page, R.id.rv_helper);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        assertEquals("小王", text(page, R.id.tv_value));
        click(page, R.id.tv_top_commit);
        assertTrue(sent("sk/aideHelperSet.mo").contains("\"helperId\":4"));
        assertTrue(sent("sk/aideHelperSet.mo").contains("\"opstatus\":0"));
        // The op response reports status 1, after which the switch must read as unselected.
        serve("sk/aideServiceOp.mo", ok("\"status\":1,\"helperId\":4"));
        click(page, R.id.iv_switch);
        assertTrue(sent("sk/aideServiceOp.mo").contains("\"opstatus\":1"));
        idleUntil(() -> !page.findViewById(R.id.iv_switch).isSelected());
    }

    /**
     * Only the row of the current helper, the first one with id 3, shows its iv_chose mark.
     */
    @Test
    public void helperListChecksTheCurrentHelper() throws Exception {
        signIn();
        serve("sk/aideServiceGet.mo", ok("\"status\":0,\"helperId\":3"));
        serve("sk/helperList.mo", ok("\"list\":[{\"helperId\":3,\"name\":\"小李\"},{\"helperId\":4,\"name\":\"小王\"}]"));
        View page = openPage(AideServiceFragment.class, null).getWindow().getDecorView();
        idleUntil(() -> "小李".equals(text(page, R.id.tv_value)));
        click(page, R.id.rv_helper);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_chose).getVisibility());
        assertTrue(list.getChildAt(1).findViewById(R.id.iv_chose).getVisibility() != View.VISIBLE);
    }

    /**
     * A refused load leaves the page with nothing to show but the server's message as a toast.
     */
    @Test
    public void refusedServiceShowsTheServersMessage() throws Exception {
        signIn();
        serve("sk/aideServiceGet.mo", refused("未开通助手服务"));
        openPage(AideServiceFragment.class, null);
        idleUntil(() -> "未开通助手服务".equals(toast()));
    }
}
