/*
 * Drives each presenter directly, without its page, against the test server. Each test serves a
 * canned reply, makes one presenter call, checks the JSON body that went out and reads back the
 * event the presenter posted. The shared check helper clears recorded requests and events before
 * every call, so what it finds belongs to that call. Paging counters and collected data live in
 * the presenter instance, so later calls on the same object see what earlier ones left.
 */
package com.valdeza.ehealth.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.event.*;
import com.valdeza.ehealth.ui.presenter.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Presenter rules no page shows by itself: page counters and collected pages, the end flag, the deleted group's id, a 404 as 1001. */
public class PresentersTest extends JobTestBase {

    /**
     * Holds events recorded after sign-in. check empties it before each call, so a leftover event
     * from an earlier call on the same presenter cannot match.
     */
    private List<BaseEvent> events;

    @Before
    public void listen() {
        signIn();
        events = recordEvents();
    }

    /**
     * Serves reply at path (null: none, so a 404), runs the call, checks that the body sent holds each
     * field, and returns the event of the type that p posted: 1000 for an rtnCode 1 reply, else 1001.
     */
    private <E extends BaseEvent> E check(BasePresenter p, Runnable call, String path, String reply, Class<E> type,
                                          String... fields) throws Exception {
        // With a null reply nothing is served for the path, so the server answers 404 and the
        // presenter must post its 1001 event.
        if (reply != null) serve(path, reply);
        // Clearing after serve means sent(path) sees only the request this call makes.
        server.requests.clear();
        events.clear();
        call.run();
        String body = sent(path);
        for (String field : fields) assertTrue(body, body.contains(field));
        // Waits for the asynchronous reply, matching both presenter identity and event class,
        // since another presenter may post the same event type.
        idleUntil(() -> events.stream().anyMatch(e -> e.presenter == p && type.isInstance(e)));
        E event = type.cast(events.stream().filter(e -> e.presenter == p && type.isInstance(e)).findFirst().get());
        // The expected code comes from the reply text: a reply beginning {"rtnCode":1, expects
        // 1000, while a refused reply or the unserved 404 expects 1001.
        assertEquals(reply != null && reply.startsWith("{\"rtnCode\":1,") ? 1000 : 1001, event.eventType);
        return event;
    }

    @Test
    public void groupPresenter() throws Exception {
        GroupPresenter p = new GroupPresenter();
        // The group lists remove the row by the id the event names.
        assertEquals("g1", check(p, () -> p.deleteGroup("g1"), "sk/imGroupDel.mo", ok(""), GroupDeleteEvent.class,
                "\"groupId\":\"g1\"").groupId);
    }

    @Test
    public void orderConsultPresenter() throws Exception {
        OrderConsultPresenter p = new OrderConsultPresenter();
        // Passing true starts at page 1; status goes as the string "1" and goodsType as a number.
        OrderList1Event list = check(p, () -> p.getOrderList(true, "1", 2000104), "sk/orderList.mo",
                ok("\"orderList\":[{\"servId\":3}]"), OrderList1Event.class, "\"goodsType\":2000104", "\"status\":\"1\"", "\"pageNum\":1");
        assertEquals(3, list.orderList.get(0).servId);
        // After this reply with a single order, the event reports the list as ended.
        assertTrue(list.end);
    }

    @Test
    public void recordPresenterAddsPages() throws Exception {
        RecordPresenter p = new RecordPresenter();
        // The first call with true resets to page 1, and the event carries that page's two
        // records.
        assertEquals(2, check(p, () -> p.queryRecords(true, 1, 9), "sk/patientRecordList.mo",
                ok("\"data\":[{\"recordsid\":1},{\"recordsid\":2}]"), PatientRecordsEvent.class, "\"userid\":9,\"isopen\":1,\"pageNum\":1").data.size());
        // Passing false asks for page 2, and data holds the pages collected so far: two plus two
        // makes four.
        assertEquals(4, check(p, () -> p.queryRecords(false, 1, 9), "sk/patientRecordList.mo",
                ok("\"data\":[{\"recordsid\":3},{\"recordsid\":4}]"), PatientRecordsEvent.class, "\"pageNum\":2").data.size());
        // The delete path is not served, so the 404 becomes the event's throwable, whose message
        // names the status.
        assertTrue(check(p, () -> p.deleteRecord(3), "sk/patientRecordDel.mo", null, RecordsDeleteEvent.class, "\"id\":3")
                .throwable.getMessage().contains("404"));
    }

    @Test
    public void signPresenter() throws Exception {
        SignPresenter p = new SignPresenter();
        // The body carries the search key, user id 7 and type 1 for this call. The event's
        // dataList gives back signId 3.
        assertEquals(3, check(p, () -> p.loadSignList(true, 1, "李", 7, 0), "sk/signList.mo", ok("\"dataList\":[{\"signId\":3}]"),
                SignListEvent.class, "\"userId\":7", "\"key\":\"李\"", "\"type\":1", "\"pageNum\":1").dataList.get(0).signId);
        // The event keeps the request it answered, so the status -1 passed in can be read back
        // from it.
        assertEquals(-1, check(p, () -> p.operateSign(3, 1, -1, ""), "sk/signOp.mo", ok(""), SignOpEvent.class,
                "\"status\":-1").request.status);
        // A refused reply on the next page arrives as a throwable whose message is the server's
        // text.
        assertEquals("无权限", check(p, () -> p.loadSignList(false, 1, "", 7, 0), "sk/signList.mo", refused("无权限"),
                SignListEvent.class, "\"pageNum\":2").throwable.getMessage());
    }
}
