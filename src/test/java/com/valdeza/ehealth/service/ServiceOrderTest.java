/*
 * Drives the doctor's service-order features against canned server replies. It covers the order
 * list presenter's paging, search and audit, the order detail page with its plan list, the plan
 * presenter, the evaluation page, and the two pack-editing pages that return their input as an
 * activity result. Presenter tests record posted events and read them through nextEvent. Page
 * tests open a fragment with arguments, then check the request bodies with sent() and the views
 * the replies fill. Each reply is served before the action that requests it, since the detail and
 * evaluation pages request as soon as they open.
 */
package com.valdeza.ehealth.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.ServiceOrderListEvent;
import com.valdeza.ehealth.event.ServiceOrderOpEvent;
import com.valdeza.ehealth.event.ServiePlanEvent;
import com.valdeza.ehealth.model.entity.PackContentItem;
import com.valdeza.ehealth.ui.fragment.service.CustomPackContentFragment;
import com.valdeza.ehealth.ui.fragment.service.EditPackFieldFragment;
import com.valdeza.ehealth.ui.fragment.service.OrderDetailFragment;
import com.valdeza.ehealth.ui.fragment.service.ServiceEvaFragment;
import com.valdeza.ehealth.ui.presenter.ServiceOrderListPresenter;
import com.valdeza.ehealth.ui.presenter.ServicePlanPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Service orders and their plans, a service's evaluation, service-pack items and fields. */
public class ServiceOrderTest extends JobTestBase {

    /**
     * Events posted while recording. Each test that calls nextEvent assigns this with
     * recordEvents() first, so it is null until then.
     */
    private List<BaseEvent> events;

    /**
     * Waits until an event of the given type has arrived and returns the first one. It then clears
     * the whole list, dropping events of other types too, so the next call waits for an event
     * posted after this one.
     */
    private <T extends BaseEvent> T nextEvent(Class<T> type) {
        idleUntil(() -> events.stream().anyMatch(type::isInstance));
        T found = type.cast(events.stream().filter(type::isInstance).findFirst().get());
        events.clear();
        return found;
    }

    @Test
    public void serviceOrdersArePagedSearchedAndAudited() throws Exception {
        signIn();
        events = recordEvents();
        ServiceOrderListPresenter presenter = new ServiceOrderListPresenter();
        // First page: the total is 2 but only one order comes back, so the list has not reached
        // its end.
        serve("sk/servOrderList.mo", ok("\"total\":2,\"dataList\":[{\"orderId\":91,\"servName\":\"慢病包\",\"clientUserObj\":{\"userName\":\"王医生\"}}]"));
        presenter.loadOrders(true, 7);
        assertTrue(sent("sk/servOrderList.mo").contains("\"status\":7"));
        assertEquals(false, nextEvent(ServiceOrderListEvent.class).end);
        // Clearing the recorded requests makes the next sent() check see the second page's request
        // rather than the first one's.
        server.requests.clear();
        serve("sk/servOrderList.mo", ok("\"total\":2,\"dataList\":[{\"orderId\":92,\"servName\":\"康复包\",\"clientUserObj\":{\"userName\":\"赵医生\"}}]"));
        presenter.loadOrders(false, 7);
        assertTrue(sent("sk/servOrderList.mo").contains("\"pageNum\":2"));
        ServiceOrderListEvent page = nextEvent(ServiceOrderListEvent.class);
        // The second page's order joins the first page's, making 2 of the total 2, so the event
        // reports the end.
        assertTrue(page.end && page.dataList.size() == 2);
        // Search matches on the service name here and on the client's user name on the next line,
        // over both loaded pages.
        assertEquals(92, presenter.searchOrders("康复").get(0).orderId);
        assertEquals(91, presenter.searchOrders("王医生").get(0).orderId);
        serve("sk/servOrderAudit.mo", ok(""));
        // Auditing order 92 with status 1 must send both in the body and post an operation event
        // carrying the request.
        presenter.auditOrder(92, 1);
        assertTrue(sent("sk/servOrderAudit.mo").contains("\"orderId\":92,\"status\":1"));
        assertEquals(92, nextEvent(ServiceOrderOpEvent.class).request.orderId);
    }

    /** Order 91's detail page with its info and plan list served. */
    private Activity orderDetail(String info, String plans) throws Exception {
        // Both replies are served before the page opens, since the page asks for the order info
        // and its plans on opening.
        serve("sk/servOrderInfoGet.mo", info);
        serve("sk/servPlanList.mo", plans);
        signIn();
        Bundle args = new Bundle();
        args.putLong("orderId", 91);
        return openPage(OrderDetailFragment.class, args);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void orderDetailShowsTheOrderAndItsPlanCompletion() throws Exception {
        // One of the two served plans carries an exeUser and the other does not.
        View root = orderDetail(ok("\"orderObj\":{\"orderId\":91,\"servName\":\"慢病包\",\"sickName\":\"糖尿病\",\"price\":\"99\"}"),
                ok("\"dataList\":[{\"planId\":1,\"planDesp\":\"复查血糖\",\"exeUser\":7},{\"planId\":2,\"planDesp\":\"饮食指导\"}]"))
                .getWindow().getDecorView();
        assertTrue(sent("sk/servOrderInfoGet.mo").contains("\"orderId\":91"));
        assertTrue(sent("sk/servPlanList.mo").contains("\"orderId\":91"));
        idleUntil(() -> showsText(root, "慢病包") && showsText(root, "饮食指导"));
        // One executed plan out of two gives the 50% completion rate.
        assertEquals("50%", text(root, R.id.tv_rate));
    }

    @Test
    public void refusedOrderDetailShowsTheMessageAndTheRetry() throws Exception {
        // The order info is refused while the plan list succeeds empty, so the server's message is
        // toasted and the page shows its error state.
        Activity page = orderDetail(refused("订单不存在"), ok("\"dataList\":[]"));
        idleUntil(() -> "订单不存在".equals(toast()));
        assertTrue(showsText(page.getWindow().getDecorView(), page.getString(R.string.state_error)));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void orderDetailAddsExecutesWithAPhotoAndDeletesPlans() throws Exception {
        Activity page = orderDetail(ok("\"orderObj\":{\"orderId\":91,\"servName\":\"慢病包\"}"),
                ok("\"dataList\":[{\"planId\":2,\"planTime\":\"2026-12-01\",\"planDesp\":\"饮食指导\"}]"));
        View root = page.getWindow().getDecorView();
        View plans = page.findViewById(R.id.recycler_view);
        idleUntil(() -> showsText(root, "慢病包"));
        // The served plan's row must be in the list before any action is taken.
        listRow(plans, "饮食指导");
        // Replaces the plan-list reply with two plans so that the refetch after adding returns the
        // new plan as well.
        serve("sk/servPlanList.mo", ok("\"dataList\":[{\"planId\":2,\"planTime\":\"2026-12-01\",\"planDesp\":\"饮食指导\"},"
                + "{\"planId\":3,\"planTime\":\"2026-12-20\",\"planDesp\":\"复查血糖\"}]"));
        serve("sk/servPlanAdd.mo", ok(""));
        serve("sk/servPlanExe.mo", ok(""));
        serve("sk/servPlanDel.mo", ok(""));
        // The upload reply's record id r9 is what the execute request must later list in
        // exeRecList.
        serve("upload/res/multi", ok("\"data\":[{\"recId\":\"r9\"}]"));
        type(root, R.id.et_desc, "复查血糖");
        // Adding with the typed description opens a date picker, and the plan is only sent once a
        // date is confirmed.
        click(root, R.id.tv_add);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 11 is sent as month 12 in planTime.
        picker.updateDate(2026, 11, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String added = sent("sk/servPlanAdd.mo");
        assertTrue(added, added.contains("\"orderId\":91") && added.contains("\"planTime\":\"2026-12-20\",\"planDesp\":\"复查血糖\""));
        // The plans are asked again and show the added one.
        idleUntil(() -> showsText(plans, "复查血糖"));
        // The same description field now supplies the execution note, and the photo added next is
        // uploaded first.
        type(root, R.id.et_desc, "已指导");
        addPhoto(page);
        // Tapping the row's image executes that plan with the typed note and the uploaded record
        // id.
        click(listRow(plans, "饮食指导"), R.id.iv_img);
        String executed = sent("sk/servPlanExe.mo");
        assertTrue(executed, executed.contains("\"planId\":2") && executed.contains("\"exeDesp\":\"已指导\",\"exeRecList\":[\"r9\"]"));
        // Tapping the row itself opens a menu dialog whose first entry deletes the plan.
        clickRow(plans, "饮食指导");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu1).performClick();
        assertTrue(sent("sk/servPlanDel.mo").contains("\"planId\":2"));
    }

    @Test
    public void plansAreAddedExecutedAndDeleted() throws Exception {
        signIn();
        events = recordEvents();
        ServicePlanPresenter presenter = new ServicePlanPresenter();
        serve("sk/servPlanAdd.mo", ok(""));
        // The planUser of 7 checked in the body is not among these arguments.
        presenter.addPlan("复查血糖", 91, "2026-12-20", 0);
        String added = sent("sk/servPlanAdd.mo");
        assertTrue(added.contains("\"planDesp\":\"复查血糖\"") && added.contains("\"planUser\":7") && added.contains("\"orderId\":91") && added.contains("\"planTime\":\"2026-12-20\""));
        // The served success is reported as event type 1000.
        assertEquals(1000, nextEvent(ServiePlanEvent.class).eventType);
        // A refused execute is still sent, and the next lines check that it is reported as event
        // type 1001.
        serve("sk/servPlanExe.mo", refused("计划已删除"));
        presenter.executePlan(1, "已复查", new ArrayList<>());
        String executed = sent("sk/servPlanExe.mo");
        assertTrue(executed, executed.contains("\"exeDesp\":\"已复查\"") && executed.contains("\"planId\":1"));
        assertEquals(1001, nextEvent(ServiePlanEvent.class).eventType);
        // No reply is served for delete, and only the request body is checked.
        presenter.deletePlan(1);
        assertTrue(sent("sk/servPlanDel.mo").contains("\"planId\":1"));
    }

    private Activity evaPage() throws Exception {
        // The service info reply fills the evaluation page, whose description and a tag are then
        // checked as shown text.
        serve("sk/servInfoGet.mo", ok("\"servObj\":{\"servId\":5,\"servName\":\"慢病包\",\"desp\":\"三个月随访\",\"acceptName\":\"李医生\",\"price\":\"99\",\"tags\":\"随访，复查\"}"));
        signIn();
        Bundle args = new Bundle();
        args.putLong("servId", 5);
        args.putLong("orderId", 91);
        Activity page = openPage(ServiceEvaFragment.class, args);
        // The servId argument is sent as the info request's id.
        assertTrue(sent("sk/servInfoGet.mo").contains("\"id\":5"));
        idleUntil(() -> showsText(page.getWindow().getDecorView(), "三个月随访"));
        assertTrue(showsText(page.getWindow().getDecorView(), "复查"));
        return page;
    }

    @Test
    public void serviceIsEvaluated() throws Exception {
        serve("sk/busiEva.mo", ok("\"evaId\":33"));
        Activity page = evaPage();
        // Recording starts after the page has loaded, so only the evaluation's events are seen.
        events = recordEvents();
        type(page.getWindow().getDecorView(), R.id.et_tip, "很专业");
        ((RatingBar) page.findViewById(R.id.rb_type)).setRating(4);
        click(page.getWindow().getDecorView(), R.id.tv_commit);
        String body = sent("sk/busiEva.mo");
        // busiId comes from the orderId argument 91 and servId from 5. The typed comment becomes
        // the comment, and the four-star rating becomes the single evaluation detail's score.
        assertTrue(body, body.contains("\"busiType\":1000112,\"busiId\":91,\"servId\":5") && body.contains("\"comment\":\"很专业\",\"evaDetList\":[{\"evaType\":0,\"score\":4"));
        // A successful evaluation closes the page, shows the success toast and posts an event
        // carrying evaId 33 from the reply.
        idleUntil(page::isFinishing);
        assertToast(page.getString(R.string.eva_success));
        assertEquals(33, nextEvent(ServiceOrderOpEvent.class).evaId);
    }

    @Test
    public void emptyOrRefusedEvaluationStays() throws Exception {
        serve("sk/busiEva.mo", refused("订单已评价"));
        Activity page = evaPage();
        // Submitting with an empty comment is stopped on the page with a prompt.
        click(page.getWindow().getDecorView(), R.id.tv_commit);
        assertToast(page.getString(R.string.please_input_eva_content));
        type(page.getWindow().getDecorView(), R.id.et_tip, "很专业");
        click(page.getWindow().getDecorView(), R.id.tv_commit);
        // With a comment the request reaches the refusing reply, whose message is toasted while
        // the page stays open.
        idleUntil(() -> "订单已评价".equals(toast()));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void customPackItemIsReturnedWithTheTypedCountAndAnInvalidPriceAsZero() throws Exception {
        signIn();
        Bundle args = new Bundle();
        args.putInt("position", 2);
        Activity page = openPage(CustomPackContentFragment.class, args);
        View root = page.getWindow().getDecorView();
        // Saving with no name is refused with a prompt.
        click(root, R.id.tv_save);
        assertToast(page.getString(R.string.please_input_pack_name));
        type(root, R.id.et_name, "上门换药");
        type(root, R.id.et_times, "3");
        // A price that is not a number is returned as 0.
        type(root, R.id.et_price, "x");
        type(root, R.id.et_desc, "每周两次");
        click(root, R.id.tv_save);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        PackContentItem item = result.getParcelableExtra("item");
        assertEquals("上门换药", item.servItemName);
        assertEquals("每周两次", item.servItemContend);
        // The position argument 2 is echoed back with the item, and the default of 0 would fail
        // this check.
        assertTrue(item.servItemNum == 3 && item.servItemPrice == 0 && result.getIntExtra("position", 0) == 2);
    }

    @Test
    public void packFieldIsReturnedAndAnEmptyOneRefused() throws Exception {
        signIn();
        Bundle args = new Bundle();
        // Type 8 is sent back unchanged in the result.
        args.putInt("type", 8);
        Activity page = openPage(EditPackFieldFragment.class, args);
        View root = page.getWindow().getDecorView();
        click(root, R.id.tv_save);
        assertToast(page.getString(R.string.please_input_edit_content));
        type(root, R.id.et_content, "反复头痛三天");
        click(root, R.id.tv_save);
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(8, result.getIntExtra("type", 0));
        // The typed content comes back under the "time" extra.
        assertEquals("反复头痛三天", result.getStringExtra("time"));
    }

    @Test
    public void homeNoticeLongerThan50OpensCutTo50() throws Exception {
        signIn();
        // Sixty characters, ten more than the field keeps.
        String notice = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        Bundle args = new Bundle();
        args.putInt("type", 7);
        args.putString("content", notice);
        View root = openPage(EditPackFieldFragment.class, args).getWindow().getDecorView();
        // With type 7, longer content opens showing only its first 50 characters.
        assertEquals(notice.substring(0, 50), text(root, R.id.et_content));
    }
}
