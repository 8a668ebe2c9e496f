/*
 * Drives the account presenters and the application's location handling with no screen involved.
 * Each bus test signs in, registers a Sink on the default EventBus, serves a canned answer for one
 * endpoint and calls a presenter. It then checks the request body that was sent and the event
 * posted back. next() waits until the sink holds an event and takes the oldest, so events must be
 * taken in the order they were posted. The city test instead hands a location to
 * AMapLocationClient and waits until the application holds that same object.
 */
package com.valdeza.ehealth.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.FamilyListEvent;
import com.valdeza.ehealth.event.PayEvent;
import com.valdeza.ehealth.event.RecordListEvent;
import com.valdeza.ehealth.event.RewardEvent;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.ehealth.ui.presenter.RechargePresenter;
import com.valdeza.ehealth.ui.presenter.RecordListPresenter;
import com.valdeza.ehealth.ui.presenter.RewardListPresenter;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/** Recharge, rewards, transaction records, family list, the city: no screen names them; their presenters and the application are the entry. */
public class AccountTest extends JobTestBase {

    /** What the presenters post on the bus, as a screen subscribed to it would get it. */
    public static class Sink {
        /**
         * Events in arrival order; next() removes from the front, so this works as a queue.
         */
        final List<BaseEvent> events = new ArrayList<>();

        /**
         * The parameter type is BaseEvent, so EventBus's default delivery by type hierarchy routes
         * every subclass here (PayEvent, RewardEvent, RecordListEvent, FamilyListEvent).
         */
        @Subscribe
        public void onEvent(BaseEvent event) {
            events.add(event);
        }
    }

    /**
     * Polls with idleUntil until something is queued, then casts the oldest event; a different
     * type at the front fails with ClassCastException rather than skipping ahead.
     */
    private static <T extends BaseEvent> T next(Sink sink, Class<T> type) {
        idleUntil(() -> !sink.events.isEmpty());
        return type.cast(sink.events.remove(0));
    }

    /**
     * A fresh Sink per test, registered before the presenter call, so it only sees events posted
     * from then on.
     */
    private static Sink sink() {
        Sink sink = new Sink();
        EventBus.getDefault().register(sink);
        return sink;
    }

    @Test
    public void rechargeSendsTheAmountAndModeAndIsRefusedWithTheServersMessage() throws Exception {
        signIn();
        Sink sink = sink();
        serve("sk/userRecharge.mo", ok(""));
        new RechargePresenter().recharge(2, "50");
        String body = sent("userRecharge.mo");
        // The mode goes out as a number and the amount as the string it was passed, next to each
        // other in that order.
        assertTrue(body.contains("\"tradeMode\":2,\"money\":\"50\""));
        // The ok answer yields event type 1000; the refused one below yields 1001.
        assertEquals(1000, next(sink, PayEvent.class).eventType);
        // Serving the same path again replaces the answer, so the second call gets the refusal.
        serve("sk/userRecharge.mo", refused("余额服务暂停"));
        new RechargePresenter().recharge(2, "50");
        PayEvent failed = next(sink, PayEvent.class);
        assertEquals(1001, failed.eventType);
        // The error text comes back through IntentHelper unchanged from the server's message.
        assertEquals("余额服务暂停", IntentHelper.getErrorMessage(ISATApplication.getInstance(), failed));
    }

    @Test
    public void rewardsAccumulateUntilAllAreLoaded() throws Exception {
        signIn();
        Sink sink = sink();
        // The total is 2 but each page carries one item. The first page leaves 1 of 2 loaded, so
        // end is false; the second reaches 2 of 2, so end is true.
        serve("sk/userRewardList.mo", ok("\"totalUser\":2,\"dataList\":[{\"name\":\"邀请奖励\",\"score\":5}]"));
        RewardListPresenter presenter = new RewardListPresenter();
        // true starts from page 1; the false call below asks for the following page.
        presenter.loadRewards(true);
        assertTrue(sent("userRewardList.mo").contains("\"pageNum\":1"));
        assertFalse(next(sink, RewardEvent.class).end);
        // Empties the recorded requests so the page-2 check only sees the second call's request.
        server.requests.clear();
        presenter.loadRewards(false);
        assertTrue(sent("userRewardList.mo").contains("\"pageNum\":2"));
        RewardEvent second = next(sink, RewardEvent.class);
        assertTrue(second.end);
        // Two items although each answer had one: the presenter keeps earlier pages and adds to
        // them.
        assertEquals(2, second.dataList.size());
    }

    @Test
    public void recordsOfATradeTypeEndOnAShortPage() throws Exception {
        signIn();
        Sink sink = sink();
        serve("sk/userRecord.mo", ok("\"records\":[{\"tradeType\":1,\"money\":50,\"desp\":\"充值\"}]"));
        // The second argument becomes tradeType in the body, after pageNum.
        new RecordListPresenter().loadRecords(true, 1);
        assertTrue(sent("userRecord.mo").contains("\"pageNum\":1,\"tradeType\":1"));
        RecordListEvent event = next(sink, RecordListEvent.class);
        // One record is a short page, so end is already true on the first load.
        assertTrue(event.end);
        assertEquals("充值", event.records.get(0).desp);
    }

    @Test
    public void familyListLeavesOutMembersWithoutAUser() throws Exception {
        signIn();
        Sink sink = sink();
        // The second member has userId 0 and is expected to be dropped from the event.
        serve("sk/familyList.mo", ok("\"dataList\":[{\"userId\":31,\"name\":\"张三\"},{\"userId\":0,\"name\":\"未注册\"}]"));
        new OrderContactPresenter().loadByCategory(ISATApplication.getInstance().getString(R.string.family));
        // Integer.MAX_VALUE as page size asks for the whole family list in one request.
        assertTrue(sent("familyList.mo").contains("\"pageSize\":" + Integer.MAX_VALUE));
        FamilyListEvent event = next(sink, FamilyListEvent.class);
        assertEquals(1, event.dataList.size());
        assertEquals("张三", event.dataList.get(0).name);
    }

    @Test
    public void cityIsTakenFromTheFix() throws Exception {
        AMapLocation fix = new AMapLocation("北京市", "110105");
        AMapLocationClient.setFix(fix);
        ISATApplication.getInstance().startLocation();
        // Cleared once started, so the location the application ends up holding must be the one
        // handed over at start.
        AMapLocationClient.setFix(null);
        // Compared by identity: the application keeps the very AMapLocation object it was given.
        idleUntil(() -> ISATApplication.getInstance().getLocation() == fix);
        assertEquals("北京市", ISATApplication.getInstance().getCity());
        // The code the application reports is not the one on the location: 110105 comes back as
        // 110100.
        assertEquals("110100", ISATApplication.getInstance().getCityCode());
    }
}
