/*
 * Checks the health-plan pages: plans listed by type, a plan's detail, a refused next page that is
 * retried, refusals of types and detail, and the chat variant that shares a chosen plan into a
 * conversation. tapPlan sets organisation 6, serves every reply the list and detail need before
 * opening the page, and taps the one plan of PLANS, so tests only follow the started intent. The
 * sharing test opens a HealthPlanFragment from another package with an account argument and
 * listens on the default EventBus through Chat to see the plan posted after a successful share.
 */
package com.valdeza.ehealth.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.model.entity.document.PlanInfo;
import com.valdeza.ehealth.ui.activity.PlanDetailActivity;
import com.valdeza.ehealth.ui.fragment.healthplan.HealthPlanFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/** Health plans by type, a plan's detail, and a plan sent into a chat. */
public class HealthPlanTest extends JobTestBase {

    /**
     * One plan with id 81; the detail intent and the share body must carry that id, and rows are
     * tapped by its name.
     */
    private static final String PLANS = ok("\"dataList\":[{\"planId\":81,\"planName\":\"控糖计划\",\"planDesp\":\"每日监测\"}]");

    /** The health plans page with these plan types and the plan's info and items served, its plan tapped. */
    private FragmentActivity tapPlan(String types, String info, String items) throws Exception {
        signIn();
        // Organisation 6 must show up as orgId in the plan-type request.
        SettingsStore.getInstance().setOrgId(6);
        serve("sk/planTypeList.mo", types);
        serve("sk/planList.mo", PLANS);
        serve("sk/planInfoGet.mo", info);
        serve("sk/planItemList.mo", items);
        FragmentActivity page = openPage(HealthPlanFragment.class, null);
        clickRow(page.getWindow().getDecorView(), "控糖计划");
        return page;
    }

    @Test
    public void planOfATypeOpensItsDetail() throws Exception {
        FragmentActivity page = tapPlan(ok("\"dataList\":[{\"tpId\":2,\"tpName\":\"慢病\"}]"),
                ok("\"planObj\":{\"planId\":81,\"planName\":\"控糖计划\",\"planDesp\":\"每日监测\"}"),
                ok("\"dataList\":[{\"itemTitle\":\"测血糖\"}]"));
        View root = page.getWindow().getDecorView();
        // The list must be requested with tpId 0 and again with tpId 2, the id of the only type
        // served, and the type list with orgId 6.
        sentWith("sk/planList.mo", "\"tpId\":0");
        sentWith("sk/planTypeList.mo", "\"orgId\":6");
        sentWith("sk/planList.mo", "\"tpId\":2");
        Intent next = nextStarted(page);
        // The default of 0 makes a missing planId extra fail here.
        assertEquals(81, next.getLongExtra("planId", 0));
        Activity detail = start(next);
        assertTrue(sent("sk/planInfoGet.mo").contains("\"planId\":81"));
        idleUntil(() -> showsText(detail.getWindow().getDecorView(), "测血糖"));
        assertEquals("控糖计划", text(detail.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("每日监测", text(detail.getWindow().getDecorView(), R.id.tv_content));
        // The served type name shows on the list page.
        assertTrue(showsText(root, "慢病"));
    }

    @Test
    public void plansOfATypeRetryARefusedNextPage() throws Exception {
        signIn();
        serve("sk/planTypeList.mo", ok("\"dataList\":[]"));
        // Ten plans are served for the first page; the paging check gets the row 计划0, the list
        // path, PLANS as the retried reply, and 控糖计划 as the row to expect.
        serve("sk/planList.mo", ok("\"dataList\":[" + copies("{\"planId\":81,\"planName\":\"控糖计划\"}", "控糖计划", "计划", 10) + "]"));
        FragmentActivity page = openPage(HealthPlanFragment.class, null);
        nextPageRefusedRetries(page.getWindow().getDecorView(), "计划0", "sk/planList.mo", PLANS, "控糖计划");
    }

    @Test
    public void refusedPlanTypesShowTheMessage() throws Exception {
        signIn();
        serve("sk/planTypeList.mo", refused("机构未开通健康计划"));
        FragmentActivity page = openPage(HealthPlanFragment.class, null);
        idleUntil(() -> "机构未开通健康计划".equals(toast()));
        // With the plan types refused, the recommend heading is not shown.
        assertFalse(showsText(page.getWindow().getDecorView(), page.getString(R.string.recommend)));
    }

    @Test
    public void refusedPlanDetailShowsTheMessage() throws Exception {
        FragmentActivity page = tapPlan(ok("\"dataList\":[]"), refused("计划已删除"), ok("\"dataList\":[]"));
        Activity detail = start(nextStarted(page));
        idleUntil(() -> "计划已删除".equals(toast()));
        // The refused detail leaves the title empty.
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.tv_title));
    }

    /** Receives the card as ChatFragment does. */
    public static class Chat {
        /**
         * Set by onEvent; null until a PlanInfo is posted.
         */
        PlanInfo card;

        /**
         * EventBus calls this for each posted PlanInfo, on the posting thread under its default
         * thread mode.
         */
        @Subscribe
        public void onEvent(PlanInfo plan) {
            card = plan;
        }
    }

    @Test
    public void planChosenInAChatIsSharedToIt() throws Exception {
        signIn();
        serve("sk/planList.mo", PLANS);
        serve("sk/imShare.mo", refused("分享失败"));
        Chat chat = new Chat();
        // Registered before the page opens so the plan posted on a successful share is caught.
        EventBus.getDefault().register(chat);
        Bundle args = new Bundle();
        args.putString("account", "patient9");
        // Fully qualified because it shares its simple name with the imported HealthPlanFragment;
        // the account argument comes back as accountTo in the share body.
        FragmentActivity page = openPage(com.valdeza.ehealth.ui.fragment.plan.HealthPlanFragment.class, args);
        clickRow(page.getWindow().getDecorView(), "控糖计划");
        idleUntil(() -> "分享失败".equals(toast()));
        // A refused share keeps the page open so the plan can be shared again.
        assertFalse(page.isFinishing());
        serve("sk/imShare.mo", ok(""));
        // Clears the recorded requests so only the second share's request is left to inspect.
        server.requests.clear();
        clickRow(page.getWindow().getDecorView(), "控糖计划");
        String body = sent("sk/imShare.mo");
        // The share carries shareType 103 and plan id 81 to account patient9.
        assertTrue(body, body.contains("\"accountTo\":\"patient9\"") && body.contains("\"shareType\":103") && body.contains("\"id\":81"));
        idleUntil(page::isFinishing);
        // The successful share also posted plan 81, which reached Chat.
        assertEquals(81, chat.card.planId);
    }
}
