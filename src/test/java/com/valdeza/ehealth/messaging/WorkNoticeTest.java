package com.valdeza.ehealth.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.AppointListEvent;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.model.entity.appointment.AppointOrderItem;
import com.valdeza.ehealth.model.entity.healthhouse.WaringListItem;
import com.valdeza.ehealth.model.entity.refer.ReferRecordItem;
import com.valdeza.ehealth.ui.activity.QuickInquiryActivity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.h.WarningHandleFragment;
import com.valdeza.ehealth.ui.fragment.order.PictureOrderDetailFragment;
import com.valdeza.ehealth.ui.fragment.patient.ChatFragment;
import com.valdeza.ehealth.ui.fragment.record.AppointDetailFragment;
import com.valdeza.ehealth.ui.fragment.service.OrderDetailFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The to-do and notices tabs of the “工作通知” conversation. */
public class WorkNoticeTest extends JobTestBase {

    /**
     * Two rows of order type 2 with ids 81 and 82. Row 82 must be present because workNotice waits
     * for it.
     */
    private static final String TWO_SERVICE_ORDERS = ok("\"orderItmes\":[{\"orderid\":81,\"oderType\":2},{\"orderid\":82,\"oderType\":2}]");

    @Before
    public void signedInToChat() {
        signIn();
        // Logs the chat client in as account 7, the same value workNotice passes as identify. The
        // notices test compares the sent message's user attribute against it.
        EMClient.getInstance().login("7", "sig", null);
    }

    /** The chat the conversation list opens for “工作通知”, with its to-do rows loaded. */
    private static Activity workNotice(String orders) throws Exception {
        // The reply is queued before the activity starts because the activity requests the list
        // while it starts up.
        serve("sk/doctorOrderList.mo", orders);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat1Activity.class);
        intent.putExtra("userId", "工作通知");
        intent.putExtra("identify", "7");
        intent.putExtra("intype", 2L);
        Activity chat = start(intent);
        // The list request must carry the account from the identify extra as a number.
        assertTrue(sent("sk/doctorOrderList.mo").contains("\"userId\":7"));
        // Rows arrive asynchronously, so this waits for row 82 in particular. For that reason
        // every orders string passed in must contain an order 82.
        idleUntil(() -> todoRow(chat.getWindow().getDecorView(), "82") != null);
        return chat;
    }

    /** The to-do row whose title is the order id. */
    private static View todoRow(View view, String orderId) {
        // A row matches when it has id ll, holds a tv_title, and that title's text equals orderId.
        // For example, a row titled "82" matches orderId "82".
        if (view.getId() == R.id.ll && view.findViewById(R.id.tv_title) != null
                && orderId.equals(((TextView) view.findViewById(R.id.tv_title)).getText().toString())) return view;
        // A leaf view that did not match ends this branch of the search.
        if (!(view instanceof ViewGroup)) return null;
        // Depth-first over the children in order, returning the first match found. Null comes back
        // only after the whole subtree has been searched.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = todoRow(((ViewGroup) view).getChildAt(i), orderId);
            if (found != null) return found;
        }
        return null;
    }

    /** The notices pane beside the to-do rows. */
    private static Fragment notices(Activity chat) {
        Fragment pane = null;
        // Looks only among the children of the fragment in container. If more than one
        // ChatFragment is there, the last one wins; if none is there, null is returned.
        for (Fragment f : ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) pane = f;
        }
        return pane;
    }

    /** Cancels order 82 of the to-do rows: checks the dialog's question, confirms with its button and returns what was sent. */
    private static String cancelled(String orders, String path, int question, int confirm) throws Exception {
        Activity chat = workNotice(orders);
        // An empty success reply is queued for the cancel path before the tap that leads to it.
        serve(path, ok(""));
        click(todoRow(chat.getWindow().getDecorView(), "82"), R.id.btn_left);
        // The latest dialog is the confirmation that the row's left button opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(chat.getString(question), text(dialog, R.id.dialog_message));
        // The confirming button differs by order type. Service orders use dialog_right and picture
        // orders use dialog_left, as the two cancel tests pass.
        click(dialog, confirm);
        return sent(path);
    }

    @Test
    public void cancellingAServiceOrderIsConfirmedThenSent() throws Exception {
        String body = cancelled(TWO_SERVICE_ORDERS, "sk/servOrderAudit.mo", R.string.cancel_service_order_tip, R.id.dialog_right);
        // The service-order audit is sent with status -1 for order 82.
        assertTrue(body.contains("\"orderId\":82") && body.contains("\"status\":-1"));
        // Two list requests mean one reload after the cancel, on top of the first load in
        // workNotice.
        idleUntil(() -> asked("doctorOrderList.mo") == 2);
    }

    @Test
    public void cancellingAPictureOrderStepsItToCancelled() throws Exception {
        // A type-1 row is a picture order, so its cancel goes to the step endpoint rather than the
        // audit endpoint.
        String body = cancelled(ok("\"orderItmes\":[{\"orderid\":82,\"oderType\":1}]"), "sk/jvAdpOrderStepOp.mo",
                R.string.confirm_cancel_order, R.id.dialog_left);
        // The step body carries servId rather than orderId, and status 3 for the cancel.
        assertTrue(body, body.contains("\"servId\":82") && body.contains("\"stepType\":2006102100") && body.contains("\"status\":3"));
        idleUntil(() -> asked("doctorOrderList.mo") == 2);
    }

    /** Appointment 82's to-do button tapped, the server answering reply; what was sent. */
    private static String appointmentOp(int button, String reply) throws Exception {
        // Type 3 makes row 82 an appointment, which gives it the appointment buttons.
        Activity chat = workNotice(ok("\"orderItmes\":[{\"orderid\":82,\"oderType\":3}]"));
        serve("sk/docorderstepop.mo", reply);
        // No dialog is involved here: the button posts straight away.
        click(todoRow(chat.getWindow().getDecorView(), "82"), button);
        return sent("sk/docorderstepop.mo");
    }

    @Test
    public void confirmingAnAppointmentIsSent() throws Exception {
        // The right button confirms. The server refuses, and the test expects its message back as
        // a toast.
        String body = appointmentOp(R.id.btn_right, refused("预约已取消"));
        // Confirming is sent as opType 0 for order 82.
        assertTrue(body.contains("\"orderId\":82") && body.contains("\"opType\":0"));
        idleUntil(() -> "预约已取消".equals(toast()));
    }

    @Test
    public void noticesPaneSendsForTheAccountItWasOpenedWith() throws Exception {
        Activity chat = workNotice(TWO_SERVICE_ORDERS);
        Fragment pane = notices(chat);
        // The text is typed into the pane's own input and sent with its button.
        type(pane.getView(), R.id.et_sendmessage, "收到");
        click(pane.getView(), R.id.btn_send);
        // The last message in the conversation must carry the account from the intent, "7", in its
        // user attribute.
        assertEquals("7", EMClient.getInstance().chatManager().getConversation("工作通知").getLastMessage().getStringAttribute("user", null));
    }

    @Test
    public void tappedServiceOrderIsOpened() throws Exception {
        Activity chat = workNotice(TWO_SERVICE_ORDERS);
        // Tapping a service-order row looks the order up in the service order list before opening
        // it.
        serve("sk/servOrderList.mo", ok("\"dataList\":[{\"orderId\":81},{\"orderId\":82}]"));
        todoRow(chat.getWindow().getDecorView(), "82").performClick();
        // The lookup asks for status 2 orders.
        assertTrue(sent("sk/servOrderList.mo").contains("\"status\":2"));
        Intent page = nextStarted(chat);
        // The detail page is a hosted fragment named by the type extra. It receives orderId 82 as
        // a long in its bundle.
        assertEquals(OrderDetailFragment.class.getName(), page.getStringExtra("type"));
        assertEquals(82, page.getBundleExtra("bundle").getLong("orderId"));
    }

    @Test
    public void tappedPictureOrderIsLookedUpByItsId() throws Exception {
        Activity chat = workNotice(ok("\"orderItmes\":[{\"orderid\":82,\"oderType\":1}]"));
        // The reply lists the picture order with its goods type, which the lookup request is
        // expected to carry.
        serve("sk/orderList.mo", ok("\"orderList\":[{\"servId\":82,\"statusType\":1,\"goodsSnapObj\":{\"goodsType\":2000104}}]"));
        todoRow(chat.getWindow().getDecorView(), "82").performClick();
        String body = sent("sk/orderList.mo");
        // Status is sent as the string "0" here, not as a number.
        assertTrue(body, body.contains("\"servId\":82") && body.contains("\"goodsType\":2000104") && body.contains("\"status\":\"0\""));
        assertEquals(PictureOrderDetailFragment.class.getName(), nextStarted(chat).getStringExtra("type"));
    }

    @Test
    public void appointmentNoticeOpensItsAppointment() throws Exception {
        // Adds a notice message to the conversation with oderType 1000113, status 0 and oderId 82.
        // It becomes the list's last item.
        inserted("工作通知", "您有新的预约", "oderType", "1000113", "status", "0", "oderId", "82");
        Activity chat = workNotice(TWO_SERVICE_ORDERS);
        // The appointment list holds orders 81 and 82. Opening the notice must pick 82, not the
        // first entry.
        serve("sk/docOderList.mo", ok("\"docOderList\":[{\"orderid\":\"81\",\"status\":0},{\"orderid\":\"82\",\"status\":0}]"));
        ListView list = notices(chat).getView().findViewById(R.id.message_list);
        // Builds the last item's view through the adapter and taps its bubble, without waiting for
        // the ListView to lay out.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.bubble).performClick();
        assertTrue(sent("sk/docOderList.mo").contains("\"status\":\"0\""));
        Intent page = nextStarted(chat);
        assertEquals(AppointDetailFragment.class.getName(), page.getStringExtra("type"));
        // The parcelled item is the matching entry: orderid "82", not "81".
        assertEquals("82", ((AppointOrderItem) page.getBundleExtra("bundle").getParcelable("item")).orderid);
    }

    @Test
    public void noticesOpenTheOrderReferralWarningAndInquiryTheyName() throws Exception {
        // Each entry gives an oderType, the attribute naming the target, and that target's id.
        String[][] notices = {{"1000112", "oderId", "91"}, {"1000114", "refId", "92"}, {"1000115", "warningDetailsId", "93"}, {"1000116", "status", "0"}};
        for (String[] fields : notices) {
            // Notices are inserted in array order, and bubblesOpen is expected to return the
            // started intents in that same order.
            inserted("工作通知", "新通知", "oderType", fields[0], "status", "1", fields[1], fields[2]);
        }
        Activity chat = workNotice(TWO_SERVICE_ORDERS);
        // Opens each of the four notice bubbles and collects what each one started.
        Intent[] opened = bubblesOpen(chat, notices(chat).getView().findViewById(R.id.message_list), notices.length);
        assertEquals(OrderDetailFragment.class.getName(), opened[0].getStringExtra("type"));
        assertEquals(91, opened[0].getBundleExtra("bundle").getLong("orderId"));
        assertEquals("92", ((ReferRecordItem) opened[1].getBundleExtra("bundle").getParcelable("list")).refId);
        assertEquals(93, ((WaringListItem.HandleListBean) opened[2].getBundleExtra("bundle").getParcelable("list")).warningDetailsId);
        // The fourth notice starts QuickInquiryActivity directly rather than a hosted fragment.
        assertEquals(QuickInquiryActivity.class.getName(), opened[3].getComponent().getClassName());
    }

    @Test
    public void confirmingPictureAndServiceOrdersSendsTheirSteps() throws Exception {
        // Row 81 is a picture order and row 82 is a service order, so the same right button posts
        // to two different endpoints.
        Activity chat = workNotice(ok("\"orderItmes\":[{\"orderid\":81,\"oderType\":1},{\"orderid\":82,\"oderType\":2}]"));
        serve("sk/jvAdpOrderStepOp.mo", ok(""));
        // The audit is refused, so confirming the service order ends with the server's message.
        serve("sk/servOrderAudit.mo", refused("订单已取消"));
        click(todoRow(chat.getWindow().getDecorView(), "82"), R.id.btn_right);
        String audit = sent("sk/servOrderAudit.mo");
        // Confirming a service order is an audit with status 1.
        assertTrue(audit.contains("\"orderId\":82") && audit.contains("\"status\":1"));
        assertToast("订单已取消");
        click(todoRow(chat.getWindow().getDecorView(), "81"), R.id.btn_right);
        String step = sent("sk/jvAdpOrderStepOp.mo");
        // Confirming a picture order is a step with status 2.
        assertTrue(step, step.contains("\"servId\":81") && step.contains("\"status\":2"));
        // Waits for one list request beyond the first load.
        idleUntil(() -> asked("doctorOrderList.mo") == 2);
    }

    @Test
    public void cancellingAnAppointmentIsSentWithoutAsking() throws Exception {
        // Unlike an order cancel, the appointment's left button opens no dialog.
        String body = appointmentOp(R.id.btn_left, ok(""));
        // Cancelling is sent as opType 1.
        assertTrue(body.contains("\"orderId\":82") && body.contains("\"opType\":1"));
        idleUntil(() -> asked("doctorOrderList.mo") == 2);
    }

    @Test
    public void tappedAppointmentReferralAndWarningAreOpened() throws Exception {
        // Order types 3, 4 and 5 give an appointment, a referral and a warning row.
        Activity chat = workNotice(ok("\"orderItmes\":[{\"orderid\":82,\"oderType\":3},{\"orderid\":83,\"oderType\":4},{\"orderid\":84,\"oderType\":5}]"));
        // Only 82 of the appointment rows appears in this list. Rows 83 and 84 open without any
        // lookup reply.
        serve("sk/docOderList.mo", ok("\"docOderList\":[{\"orderid\":\"81\",\"status\":0},{\"orderid\":\"82\",\"status\":0}]"));
        View root = chat.getWindow().getDecorView();
        todoRow(root, "82").performClick();
        Intent appointment = nextStarted(chat);
        assertEquals(AppointDetailFragment.class.getName(), appointment.getStringExtra("type"));
        assertEquals("82", ((AppointOrderItem) appointment.getBundleExtra("bundle").getParcelable("item")).orderid);
        todoRow(root, "83").performClick();
        // A type-4 row opens with a ReferRecordItem whose refId is the row's id as a string.
        assertEquals("83", ((ReferRecordItem) nextStarted(chat).getBundleExtra("bundle").getParcelable("list")).refId);
        todoRow(root, "84").performClick();
        Intent warning = nextStarted(chat);
        assertEquals(WarningHandleFragment.class.getName(), warning.getStringExtra("type"));
        // A type-5 row opens WarningHandleFragment with the row's id as a numeric
        // warningDetailsId.
        assertEquals(84, ((WaringListItem.HandleListBean) warning.getBundleExtra("bundle").getParcelable("list")).warningDetailsId);
    }

    @Test
    public void tappedAppointmentMissingFromTheListOpensNoOther() throws Exception {
        Activity chat = workNotice(ok("\"orderItmes\":[{\"orderid\":82,\"oderType\":3}]"));
        // The appointment list lacks 82, so the lookup finds no match.
        serve("sk/docOderList.mo", ok("\"docOderList\":[{\"orderid\":\"81\",\"status\":0}]"));
        List<BaseEvent> events = recordEvents();
        todoRow(chat.getWindow().getDecorView(), "82").performClick();
        // Waiting for the list event makes sure the reply was handled before checking that nothing
        // opened.
        idleUntil(() -> events.stream().anyMatch(e -> e instanceof AppointListEvent));
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void refusedToDoListShowsTheServersMessage() throws Exception {
        // Queues a refusal for the to-do list. The activity is then started by hand, because
        // workNotice would wait for a row that never comes.
        serve("sk/doctorOrderList.mo", refused("登录已过期"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat1Activity.class);
        intent.putExtra("userId", "工作通知");
        intent.putExtra("identify", "7");
        intent.putExtra("intype", 2L);
        start(intent);
        assertToast("登录已过期");
    }
}
