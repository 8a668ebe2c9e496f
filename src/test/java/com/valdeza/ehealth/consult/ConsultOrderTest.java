/*
 * Drives the consult and inquiry order screens under Robolectric against served answers. Each test
 * serves canned JSON for one or more endpoints, signs in, opens a fragment page or the main
 * activity and acts through row and button clicks. It then checks the request bodies sent, the
 * toast shown or the intent started next. ORDER is a single order's JSON, and tests build variants
 * from it with String.replace on its type, contact, status, time and appointment fields. Answers
 * are served before a page opens because lists are requested as the page opens; serving again
 * afterwards changes only what a pull-to-refresh gets.
 */
package com.valdeza.ehealth.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.consult.OrderConsultListFragment;
import com.valdeza.ehealth.ui.fragment.consult.PictureConsultDetailFragment;
import com.valdeza.ehealth.ui.fragment.consult.PictureOrderTabFragment;
import com.valdeza.ehealth.ui.fragment.consult.ServiceSettingFragment;
import com.valdeza.ehealth.ui.fragment.patient.ConsultFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Consult orders by status, starting a service, an order's details, inquiry orders, the welcome message. */
public class ConsultOrderTest extends JobTestBase {

    /**
     * The fields tests lean on: detailsId "71" is the appointment a service start must name,
     * userId 31 goes to the chat opening, orderStatus 1 shows as waiting, and the contact's gender
     * 1 and age 40 render as the profile line checked later.
     */
    private static final String ORDER = "{\"orderId\":\"61\",\"userId\":\"31\",\"orgId\":\"3\",\"orderType\":2000109,"
            + "\"orderStatus\":1,\"askWayName\":\"线下咨询\",\"moneyPay\":50,\"timeCreate\":\"2026-12-16 09:00\",\"appointDetailsList\":[{\"detailsId\":\"71\"}],"
            + "\"otherInfo\":{\"ifDiagnose\":\"1\",\"contactsInfo\":{\"contactsName\":\"李四\",\"contactsGender\":1,\"contactsAge\":40,\"contactsPhone\":\"13700000000\"}}}";

    /**
     * A one-order list answer, reused wherever a single order is enough.
     */
    private static final String ORDERS = ok("\"data\":[" + ORDER + "]");

    @Test
    public void waitingConsultOrderIsStartedAfterConfirming() throws Exception {
        // 李四's order is the second row; its button acts on it, not on the first.
        serve("appoint/dr/order/list", ok("\"data\":[" + ORDER.replace("李四", "张五").replace("\"71\"", "\"70\"") + "," + ORDER + "]"));
        serve("appoint/dr/order/startService", ok(""));
        signIn();
        Activity tabs = openPage(PictureOrderTabFragment.class, null);
        // Both checks are on the list request the page sends as it opens.
        assertTrue(sent("appoint/dr/order/list").contains("\"serverId\":7"));
        sentWith("appoint/dr/order/list", "\"status\":\"1\"");
        ((RecyclerView) listRow(tabs.getWindow().getDecorView(), "张五").getParent()).scrollToPosition(1);
        View row = listRow(tabs.getWindow().getDecorView(), "李四");
        assertEquals("开始服务", text(row, R.id.btn_left));
        // Cleared so the list request checked at the end must be a new one sent after the start.
        server.requests.clear();
        click(row, R.id.btn_left);
        // The start request is only checked after the dialog's right button confirms it.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_right);
        // The string "71" in the order goes out as the number 71.
        assertTrue(sent("appoint/dr/order/startService").contains("\"detailsId\":71"));
        // A successful start makes the page request its list again.
        sent("appoint/dr/order/list");
    }

    @Test
    public void offlineConsultStartsTheTappedAppointment() throws Exception {
        // Another order type with two appointments; tapping the second appointment's row must
        // start detail 71, not the first one, 70.
        serve("appoint/dr/order/list", ok("\"data\":[" + ORDER.replace("2000109", "2000113").replace("{\"detailsId\":\"71\"}",
                "{\"detailsId\":\"70\",\"appointTimeStr\":\"12-16 09:00\"},{\"detailsId\":\"71\",\"appointTimeStr\":\"12-17 09:00\"}") + "]"));
        serve("appoint/dr/order/startService", ok(""));
        signIn();
        Activity tabs = openPage(PictureOrderTabFragment.class, null);
        click(listRow(tabs.getWindow().getDecorView(), "12-17 09:00"), R.id.tv_service);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_right);
        assertTrue(sent("appoint/dr/order/startService").contains("\"detailsId\":71"));
    }

    @Test
    public void refusedServiceStartShowsTheMessage() throws Exception {
        serve("appoint/dr/order/list", ORDERS);
        serve("appoint/dr/order/startService", refused("订单已失效"));
        signIn();
        Activity tabs = openPage(PictureOrderTabFragment.class, null);
        click(listRow(tabs.getWindow().getDecorView(), "李四"), R.id.btn_left);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_right);
        sent("appoint/dr/order/startService");
        // A refused start shows the server's message as a toast.
        assertToast("订单已失效");
    }

    /** Patient 31's consult orders, answered with ORDERS. */
    private static Activity patientOrders() throws Exception {
        serve("appoint/dr/order/list", ORDERS);
        signIn();
        Bundle args = new Bundle();
        args.putString("identify", "31");
        return openPage(ConsultFragment.class, args);
    }

    @Test
    public void aPatientsConsultOrdersAreListed() throws Exception {
        Activity page = patientOrders();
        String body = sent("appoint/dr/order/list");
        assertTrue(body.contains("\"customerId\":31") && body.contains("\"status\":\"3\""));
        listRow(page.getWindow().getDecorView(), "李四");
    }

    @Test
    public void pulledOrderWithoutAContactShowsNoFormerPatient() throws Exception {
        Activity page = patientOrders();
        View row = listRow(page.getWindow().getDecorView(), "李四");
        // The refresh answer moves the time and renames contactsInfo so the order has no contact.
        // The reused row must drop the old name rather than keep it.
        serve("appoint/dr/order/list", ok("\"data\":[" + ORDER.replace("09:00", "10:00").replace("\"contactsInfo\"", "\"none\"") + "]"));
        View pulled = pull(row);
        // Waiting on the new time confirms the row was rebound before its old contact is looked
        // for.
        idleUntil(() -> showsText(pulled, "2026-12-16 10:00"));
        assertFalse(showsText(pulled, "李四"));
    }

    @Test
    public void onlineConsultsAppointmentIsServedInItsChat() throws Exception {
        // An online order type carrying a patient name and an appointment not yet served; its
        // service button opens that appointment's chat directly, with no request.
        serve("appoint/dr/order/list", ok("\"data\":[" + ORDER.replace("2000109", "2000106").replace("线下咨询", "图文咨询")
                .replace("\"ifDiagnose\"", "\"name\":\"王五\",\"ifDiagnose\"").replace("{\"detailsId\":\"71\"}", "{\"detailsId\":\"71\",\"hasServed\":0}") + "]"));
        signIn();
        Bundle args = new Bundle();
        args.putString("identify", "31");
        Activity page = openPage(ConsultFragment.class, args);
        click(listRow(page.getWindow().getDecorView(), "王五"), R.id.tv_service);
        Intent chat = nextStarted(page);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("71", chat.getStringExtra("detailsId"));
    }

    @Test
    public void inquiryOrderDetailsOpenAGroupChat() throws Exception {
        serve("speedInquiry/list", ORDERS);
        serve("sk/imOpen.mo", ok("\"groupId\":\"g-9\""));
        // 极速问诊 on the home tab, shown to a doctor of that department.
        DoctorDetail doctor = new DoctorDetail();
        // A department type set on the doctor, which the main screen checks before it shows the
        // inquiry entry.
        doctor.drType = 1033101L;
        signIn().expertObj = doctor;
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        // The main screen's own request (battery optimisation) would be taken for the chat.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        click(main.getWindow().getDecorView(), R.id.btn_address_list);
        click(main.getWindow().getDecorView(), R.id.tv_inquiry);
        // Robolectric records started intents without launching them, so each next page is started
        // here by hand.
        Activity list = start(nextStarted(main));
        assertTrue(sent("speedInquiry/list").contains("\"serverId\":7"));
        clickRow(list.getWindow().getDecorView(), "李四");
        Intent next = nextStarted(list);
        // The detail page is a generic host; the "type" extra names the fragment it shows.
        assertEquals(PictureConsultDetailFragment.class.getName(), next.getStringExtra("type"));
        Activity detail = start(next);
        View root = detail.getWindow().getDecorView();
        // Gender 1 and age 40 from ORDER render as "男 40岁", and orderStatus 1 renders as "待服务".
        assertTrue(showsText(root, "李四 男 40岁") && showsText(root, "13700000000") && showsText(root, "极速问诊") && showsText(root, "待服务"));
        click(root, R.id.tv_add_record);
        String body = sent("sk/imOpen.mo");
        // The patient id comes from the order and the doctor id from the signed-in doctor.
        assertTrue(body.contains("\"userId\":31") && body.contains("\"docId\":7"));
        Intent chat = nextStarted(detail);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        // The chat's "userId" extra carries the group id from the imOpen answer, not the patient's
        // id.
        assertEquals("g-9", chat.getStringExtra("userId"));
    }

    @Test
    public void pictureConsultDetailOpensAGroupChat() throws Exception {
        serve("appoint/dr/order/list", ok("\"data\":[" + ORDER.replace("2000109", "2000106").replace("线下咨询", "图文咨询")
                .replace("\"ifDiagnose\"", "\"name\":\"王五\",\"ifDiagnose\"") + "]"));
        serve("sk/imOpen.mo", ok("\"groupId\":\"g-9\""));
        signIn();
        Activity tabs = openPage(PictureOrderTabFragment.class, null);
        clickRow(tabs.getWindow().getDecorView(), "王五");
        Activity detail = start(nextStarted(tabs));
        click(detail.getWindow().getDecorView(), R.id.tv_add_record);
        assertTrue(sent("sk/imOpen.mo").contains("\"userId\":31"));
    }

    @Test
    public void refusedInquiryListShowsTheServersMessage() throws Exception {
        serve("speedInquiry/list", refused("暂无问诊权限"));
        signIn();
        openPage(OrderConsultListFragment.class, null);
        sent("speedInquiry/list");
        // The refusal text reaches a toast without any tap.
        idleUntil(() -> "暂无问诊权限".equals(toast()));
    }

    @Test
    public void inquiryOrdersLoadPageByPage() throws Exception {
        // Ten renamed copies fill the first page; the helper gets ORDERS as the next page's answer
        // and the original contact as the row expected to join it.
        serve("speedInquiry/list", ok("\"data\":[" + copies(ORDER, "李四", "患者", 10) + "]"));
        signIn();
        Activity list = openPage(OrderConsultListFragment.class, null);
        nextPageJoins(list.getWindow().getDecorView(), "患者0", "speedInquiry/list", ORDERS, "李四");
    }

    @Test
    public void refreshedInquiryOrderNoLongerWaitingDropsTheWaitingLabel() throws Exception {
        serve("speedInquiry/list", ORDERS);
        signIn();
        Activity page = openPage(OrderConsultListFragment.class, null);
        View row = listRow(page.getWindow().getDecorView(), "待接诊");
        // Status 30 and a moved time: after refresh, neither the waiting label nor the accept
        // button may remain on the row.
        serve("speedInquiry/list", ok("\"data\":[" + ORDER.replace("09:00", "10:00").replace("\"orderStatus\":1", "\"orderStatus\":30") + "]"));
        View pulled = pull(row);
        idleUntil(() -> showsText(pulled, "2026-12-16 10:00"));
        assertFalse(showsText(pulled, "待接诊") || showsText(pulled, "立即接诊"));
    }

    @Test
    public void inquiryOrdersAppointmentIsServedInItsChat() throws Exception {
        // The consult-way name is emptied and an appointment time added, so the appointment row
        // can be found by its time and its service button opens chat for detail 71.
        serve("speedInquiry/list", ok("\"data\":[" + ORDER.replace("线下咨询", "").replace("{\"detailsId\":\"71\"}", "{\"detailsId\":\"71\",\"appointTimeStr\":\"12-17 09:00\"}") + "]"));
        signIn();
        Activity list = openPage(OrderConsultListFragment.class, null);
        click(listRow(list.getWindow().getDecorView(), "12-17 09:00"), R.id.tv_service);
        Intent chat = nextStarted(list);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("71", chat.getStringExtra("detailsId"));
    }

    @Test
    public void inquiryOrderPhotosOpenInTheViewer() throws Exception {
        // Three form entries, the middle one without photos; the viewer must get the two URLs in
        // form order with the photo-less entry skipped.
        serve("speedInquiry/list", ok("\"data\":[" + ORDER.replace("\"ifDiagnose\"", "\"formData\":[{\"title\":\"部位\",\"photoUrls\":[\"http://img.example/a.jpg\"]},"
                + "{\"title\":\"舌苔\"},{\"title\":\"皮疹\",\"photoUrls\":[\"http://img.example/b.jpg\"]}],\"ifDiagnose\"") + "]"));
        signIn();
        Activity list = openPage(OrderConsultListFragment.class, null);
        clickRow(list.getWindow().getDecorView(), "李四");
        Activity detail = start(nextStarted(list));
        RecyclerView photos = detail.findViewById(R.id.recycler_view1);
        // Measured and laid out by hand at 1000 by 1000 so the photo rows exist before one is
        // tapped.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        assertEquals(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg"), viewedPhotos(detail, photos, 1));
    }

    /** Opened as the Mine tab opens it, with no arguments: the consult settings saved are the loaded ones. */
    private Activity welcomePage() {
        signIn();
        return openPage(ServiceSettingFragment.class, null);
    }

    @Test
    public void welcomeMessageIsShownAndSaved() throws Exception {
        // The saved body must carry the edited welcome plus openChat, chatTime and chatPrice
        // exactly as loaded, chatPrice keeping its decimal 20.5.
        serve("doctor/info", ok("\"data\":{\"firstWelcome\":\"您好\",\"openChat\":1,\"chatTime\":30,\"chatPrice\":20.5}"));
        serve("doctor/updateInfo", ok(""));
        Activity page = welcomePage();
        View root = page.getWindow().getDecorView();
        // Typing waits for the loaded text so the load's binding cannot overwrite what is typed.
        idleUntil(() -> text(root, R.id.tv_weclome).equals("您好"));
        type(root, R.id.tv_weclome, "您好，请描述病情");
        click(root, R.id.tv_top_commit);
        String body = sent("doctor/updateInfo");
        assertTrue(body.contains("\"firstWelcome\":\"您好，请描述病情\"") && body.contains("\"chatTime\":30") && body.contains("\"chatPrice\":20.5") && body.contains("\"openChat\":1"));
        // A successful save closes the page.
        idleUntil(page::isFinishing);
    }

    @Test
    public void refusedWelcomeSaveStaysWithTheMessage() throws Exception {
        serve("doctor/info", ok("\"data\":{\"firstWelcome\":\"您好\"}"));
        serve("doctor/updateInfo", refused("保存失败"));
        Activity page = welcomePage();
        idleUntil(() -> text(page.getWindow().getDecorView(), R.id.tv_weclome).equals("您好"));
        click(page.getWindow().getDecorView(), R.id.tv_top_commit);
        idleUntil(() -> "保存失败".equals(toast()));
        // On refusal the page stays open after the toast.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void refusedInquiryGroupChatShowsTheMessage() throws Exception {
        serve("speedInquiry/list", ORDERS);
        serve("sk/imOpen.mo", refused("患者未开通聊天"));
        signIn();
        Activity list = openPage(OrderConsultListFragment.class, null);
        clickRow(list.getWindow().getDecorView(), "李四");
        Activity detail = start(nextStarted(list));
        click(detail.getWindow().getDecorView(), R.id.tv_add_record);
        sent("sk/imOpen.mo");
        assertToast("患者未开通聊天");
        // With the group chat refused, no chat page is started.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
