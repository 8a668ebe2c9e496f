/*
 * Covers the picture-order tabs and the detail page behind them. orders builds a one-order list
 * reply whose statusType varies, and status 4 adds a cancel time. detailPage signs in, opens the
 * tabs, waits for the waiting-to-handle count, taps the client's row and starts the detail page
 * with recorded requests cleared, so later checks see only that page's calls. Tests often queue
 * orderList.mo again with a new status before an action, so the page's refresh can be seen taking
 * the new state.
 */
package com.valdeza.ehealth.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.host.BackendStandIn;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.order.PictureOrderDetailFragment;
import com.valdeza.ehealth.ui.fragment.order.PictureOrderTabsFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Picture orders by status, and accepting or cancelling one of them. */
public class PictureOrderTest extends JobTestBase {

    /**
     * Order 41 for client user 31. serverTime and cancelTime differ so the tests can tell which
     * one the detail page shows.
     */
    private static String orders(int statusType) {
        return ok("\"orderList\":[{\"servId\":41,\"statusType\":" + statusType + ",\"servName\":\"图文问诊\",\"payMoney\":\"30\","
                + "\"serverTime\":\"2026-12-16 10:00:00\",\"serverDeadline\":\"2026-12-17 10:00:00\","
                + (statusType == 4 ? "\"cancelTime\":\"2026-12-16 11:00:00\"," : "")
                + "\"clientUserObj\":{\"userId\":31,\"userName\":\"张三\",\"gender\":1},\"goodsSnapObj\":{\"goodsType\":2000104,\"price\":\"30\"}}]");
    }

    /** The picture-order tabs list the waiting orders; a row opens its detail page. */
    private Activity detailPage() {
        signIn();
        Activity tabs = openPage(PictureOrderTabsFragment.class, null);
        // Opening the tabs asks for orders of the picture goods type.
        assertTrue(sent("sk/orderList.mo").contains("\"goodsType\":2000104"));
        // each tab asks for its own orders: the first tab's reply is awaited as the tab shows it
        idleUntil(() -> showsText(tabs.getWindow().getDecorView(), tabs.getString(R.string.tv_wait_handle) + "(1)"));
        clickRow(tabs.getWindow().getDecorView(), "张三");
        Intent next = nextStarted(tabs);
        assertEquals(PictureOrderDetailFragment.class.getName(), next.getStringExtra("type"));
        // Clears the tab page's requests so that sent and request counts below see only the detail
        // page.
        server.requests.clear();
        return start(next);
    }

    @Test
    public void ordersAreListedByStatusWithTheirCountOnTheTab() throws Exception {
        serve("sk/orderList.mo", orders(1));
        signIn();
        Activity tabs = openPage(PictureOrderTabsFragment.class, null);
        View root = tabs.getWindow().getDecorView();
        // The first tab asks for status "0", sent as a string.
        sentWith("sk/orderList.mo", "\"status\":\"0\"");
        // The tab caption gains "(1)", counting the single status-1 order.
        idleUntil(() -> showsText(root, tabs.getString(R.string.tv_wait_handle) + "(1)"));
        listRow(root, "张三");
    }

    @Test
    public void refusedListShowsTheServersMessage() throws Exception {
        serve("sk/orderList.mo", refused("系统繁忙"));
        signIn();
        openPage(PictureOrderTabsFragment.class, null);
        idleUntil(() -> "系统繁忙".equals(toast()));
    }

    @Test
    public void detailNamesTheClientNotTheService() throws Exception {
        serve("sk/orderList.mo", orders(1));
        Activity page = detailPage();
        assertEquals("张三", text(page.getWindow().getDecorView(), R.id.tv_patient_name));
    }

    @Test
    public void acceptedOrderIsShownAsServed() throws Exception {
        serve("sk/orderList.mo", orders(1));
        serve("sk/jvAdpOrderStepOp.mo", ok(""));
        Activity page = detailPage();
        // Another detail page of the order stays open over it and leaves the accept to this one.
        start(page.getIntent());
        // Drops the second page's start-up requests so the count below sees only what the accept
        // triggers.
        server.requests.clear();
        // After the accept, the refreshed reply reports status 2.
        serve("sk/orderList.mo", orders(2));
        click(page.getWindow().getDecorView(), R.id.tv_add_record);
        String body = sent("sk/jvAdpOrderStepOp.mo");
        // Accepting is a step with status 2 for servId 41.
        assertTrue(body.contains("\"servId\":41") && body.contains("\"status\":2"));
        sentWith("sk/orderList.mo", "\"servId\":41");
        // Once served, the time field shows the order's serverTime.
        idleUntil(() -> text(page.getWindow().getDecorView(), R.id.tv_complete_time).equals("2026-12-16 10:00:00"));
        // Only one refetch of order 41 happens, although two detail pages of it are open.
        assertEquals(1, server.requests.stream().filter(r -> r.getPath().endsWith("sk/orderList.mo")
                && BackendStandIn.body(r).contains("\"servId\":41")).count());
    }

    @Test
    public void confirmedCancelShowsTheCancelTime() throws Exception {
        serve("sk/orderList.mo", orders(1));
        // The step reply echoes servId 41.
        serve("sk/jvAdpOrderStepOp.mo", ok("\"servId\":41"));
        Activity page = detailPage();
        // The refresh after the cancel reports status 4, which carries cancelTime.
        serve("sk/orderList.mo", orders(4));
        View root = page.getWindow().getDecorView();
        click(root, R.id.tv_send_msg);
        // dialog_right confirms the cancel question.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_right);
        assertTrue(sent("sk/jvAdpOrderStepOp.mo").contains("\"status\":3"));
        // The cancel button hides once the refreshed order is cancelled.
        idleUntil(() -> root.findViewById(R.id.tv_send_msg).getVisibility() == View.GONE);
        assertEquals("2026-12-16 11:00:00", text(root, R.id.tv_complete_time));
    }

    @Test
    public void ordersOfStatusFiveAreNeitherListedNorCounted() throws Exception {
        // Builds a status-5 order under a different client name.
        String hidden = orders(5).replace("张三", "李四");
        // Takes the status-5 element from between its brackets and splices it in before the
        // status-1 element. The list then has two orders, but the count must stay at one.
        serve("sk/orderList.mo", orders(1).replace("[{", "[" + hidden.substring(hidden.indexOf('[') + 1, hidden.lastIndexOf(']')) + ",{"));
        signIn();
        Activity tabs = openPage(PictureOrderTabsFragment.class, null);
        View root = tabs.getWindow().getDecorView();
        idleUntil(() -> showsText(root, tabs.getString(R.string.tv_wait_handle) + "(1)"));
        listRow(root, "张三");
        assertTrue(!showsText(root, "李四"));
    }

    @Test
    public void detailOpensThePatientAndTheOrdersOfItsStatus() throws Exception {
        serve("sk/orderList.mo", orders(1));
        Activity page = detailPage();
        click(page.getWindow().getDecorView(), R.id.tv_patient_message);
        Intent patient = nextStarted(page);
        assertEquals(PatientInfoFragment.class.getName(), patient.getStringExtra("type"));
        // The patient page receives client user 31 as a long.
        assertEquals(31, patient.getBundleExtra("bundle").getLong("userId"));
        click(page.getWindow().getDecorView(), R.id.tv_my_order_number);
        Activity list = start(nextStarted(page));
        // The order-number link opens a list that asks for status "0" and shows the same client's
        // order.
        assertTrue(sent("sk/orderList.mo").contains("\"status\":\"0\""));
        listRow(list.getWindow().getDecorView(), "张三");
    }
}
