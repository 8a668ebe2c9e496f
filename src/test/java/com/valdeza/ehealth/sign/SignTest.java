/*
 * Exercises the family-doctor signing pages: the list in SignFragment, and the detail page of
 * signing 9 with its packs, contract, patient file, payment and service plan. Pages are opened
 * through openPage or start, with served replies for each endpoint they call. detail() builds one
 * signInfoGet reply from a fixed base plus a state fragment, and tests that put userId, leaderId
 * or signPackList in the fragment expect those values to replace the base ones. Actions are
 * checked by the exact body posted to signOp.mo or userPay.mo and by the toast. Navigation is
 * checked by the fragment class name carried in the started intent's "type" extra.
 */
package com.valdeza.ehealth.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.host.BackendStandIn;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.TabPagerFragment;
import com.valdeza.ehealth.ui.fragment.home.SignAgainFragment;
import com.valdeza.ehealth.ui.fragment.pay.PayFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.fragment.sign.ContractFragment;
import com.valdeza.ehealth.ui.fragment.sign.HomeSignFragment;
import com.valdeza.ehealth.ui.fragment.sign.PackDetailFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignDateFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignDetailFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignItemDetailFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignManagerFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignPackListFragment;
import com.valdeza.ehealth.ui.fragment.sign.SignTeamFragment;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Family-doctor signings, reached from the home page's 家庭医生. */
public class SignTest extends JobTestBase {

    /**
     * Two packs for the detail reply. The first has no price and the second is priced 80, which
     * the pack list shows as ¥80.
     */
    private static final String PACKS = "\"signPackList\":[{\"ptName\":\"老年人\",\"packName\":\"基础包\"},{\"ptName\":\"儿童\",\"packName\":\"成长包\",\"packPrice\":80}]";

    /** The detail page of signing 9 in the given state, as the list's row opens it. */
    private static Activity detail(String state) throws Exception {
        signIn();
        // Base signing 9: client 张三, money "120", leader 7, team 一团队 with org 3, the two packs and
        // a contract address. The state fragment is appended last, inside the same object.
        serve("sk/signInfoGet.mo", ok("\"signObj\":{\"signId\":9,\"userId\":0,\"clientName\":\"张三\",\"clientSex\":\"男\",\"money\":\"120\","
                + "\"contPackName\":\"基础包,成长包\",\"contUrl\":\"http://contract.example/9\",\"leaderId\":7,"
                + "\"teamObj\":{\"teamName\":\"一团队\",\"orgId\":3}," + PACKS + "," + state + "}"));
        // The list hands over a SignInfo with only its id set, plus authority true, and the page
        // fetches the rest by that id.
        SignInfo signInfo = new SignInfo();
        signInfo.signId = 9;
        Bundle args = new Bundle();
        args.putParcelable("signInfo", signInfo);
        args.putBoolean("authority", true);
        Activity detail = openPage(SignDetailFragment.class, args);
        // Waiting for the client name means the reply has been bound before the tests look at
        // other fields.
        idleUntil(() -> text(root(detail), R.id.tv_client_name).equals("张三"));
        // The detail request body holds only the id.
        assertEquals("{\"id\":9}", sent("sk/signInfoGet.mo"));
        return detail;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Clicks the view with the given id, then checks the page it opens.
     */
    private static Intent opened(Activity page, int id, Class<?> target) {
        click(root(page), id);
        return opened(page, target);
    }

    /**
     * Pages opened through the common host name their fragment class in the "type" extra, so the
     * assertion fails on any other page.
     */
    private static Intent opened(Activity page, Class<?> target) {
        Intent next = nextStarted(page);
        assertEquals(target.getName(), next.getStringExtra("type"));
        return next;
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void signingsAreListedAndConfirmed() throws Exception {
        // The h1000dp qualifier gives a 1000dp-tall screen, leaving room for the served rows.
        signIn();
        // Signing 9 has status 2, which offers confirmation, and signing 10 has status 3.
        serve("sk/signList.mo", ok("\"dataList\":[{\"signId\":9,\"clientName\":\"张三\",\"contPackName\":\"基础包\",\"status\":2},"
                + "{\"signId\":10,\"clientName\":\"李四\",\"status\":3}]"));
        Activity page = openPage(SignFragment.class, null);
        View list = page.getWindow().getDecorView();
        idleUntil(() -> showsText(list, "张三"));
        // Only a signing awaiting confirmation offers it.
        assertFalse(listRow(list, "李四").findViewById(R.id.tv_confirm).isShown());
        String asked = sent("sk/signList.mo");
        // The first list request asks for type 7 and user 7, page 1 with 10 rows. The body is
        // printed if any part is missing.
        assertTrue(asked, asked.contains("\"type\":7") && asked.contains("\"userId\":7") && asked.contains("\"pageNum\":1") && asked.contains("\"pageSize\":10"));
        // The confirm reply and the reloaded list are served before the click, because the confirm
        // leads to a reload that must find signing 9 at status 3.
        serve("sk/signOp.mo", ok(""));
        serve("sk/signList.mo", ok("\"dataList\":[{\"signId\":9,\"clientName\":\"张三\",\"status\":3},{\"signId\":10,\"clientName\":\"李四\",\"status\":3}]"));
        click(list, R.id.tv_confirm);
        // Confirming posts opType 1 with status 1 and an empty description.
        assertEquals("{\"signId\":9,\"opType\":1,\"status\":1,\"desp\":\"\"}", sent("sk/signOp.mo"));
        // After the reload, row 9's confirm button is hidden too.
        idleUntil(() -> !listRow(list, "张三").findViewById(R.id.tv_confirm).isShown());
        clickRow(list, "李四");
        // A row click hands that row's SignInfo to the next page inside the "bundle" extra.
        assertEquals(10, ((SignInfo) nextStarted(page).getBundleExtra("bundle").getParcelable("signInfo")).signId);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void patientIsMessagedFromTheList() throws Exception {
        signIn();
        // This signing carries patient 5, which the message button needs.
        serve("sk/signList.mo", ok("\"dataList\":[{\"signId\":9,\"userId\":5,\"clientName\":\"张三\",\"status\":3}]"));
        Activity page = openPage(SignFragment.class, null);
        click(listRow(root(page), "张三"), R.id.tv_msg);
        Intent chat = nextStarted(page);
        // The message button opens the chat page directly, not the common host, and passes the
        // patient id as a string.
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5", chat.getStringExtra("userId"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void signingIsCancelledFromTheList() throws Exception {
        signIn();
        serve("sk/signList.mo", ok("\"dataList\":[{\"signId\":9,\"clientName\":\"张三\",\"status\":2}]"));
        serve("sk/signOp.mo", ok(""));
        View list = root(openPage(SignFragment.class, null));
        click(listRow(list, "张三"), R.id.tv_cancel);
        // dialog_right confirms the cancel. Cancelling posts status -1 with the same opType 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertEquals("{\"signId\":9,\"opType\":1,\"status\":-1,\"desp\":\"\"}", sent("sk/signOp.mo"));
    }

    @Test
    public void todoDotFollowsTheLatestCount() throws Exception {
        signIn();
        // The first to-do count is 2, for key 1.
        serve("sk/todoTaskList.mo", ok("\"dataList\":[{\"key\":1,\"num\":2}]"));
        View manager = openPage(SignFragment.class, null).findViewById(R.id.tv_sign_manager);
        // The manager entry keeps its dot view as its tag, so a tag appears once the first count
        // is in.
        idleUntil(() -> manager.getTag() != null);
        View first = (View) manager.getTag();
        // A new count of 3 puts a new dot view in place rather than updating the old one, so the
        // tag changes identity.
        serve("sk/todoTaskList.mo", ok("\"dataList\":[{\"key\":1,\"num\":3}]"));
        // A fresh presenter reloading the tasks is enough for the open page to pick up the new
        // count.
        new DistributionPresenter().loadTodoTasks();
        idleUntil(() -> manager.getTag() != first);
        serve("sk/todoTaskList.mo", ok("\"dataList\":[{\"key\":1,\"num\":0}]"));
        new DistributionPresenter().loadTodoTasks();
        // A count of 0 leaves the latest dot detached, and the assertion after it shows the first
        // dot was removed as well.
        idleUntil(() -> ((View) manager.getTag()).getParent() == null);
        assertNull(first.getParent());
    }

    @Test
    public void entriesOpenTheirPages() throws Exception {
        signIn();
        serve("sk/signList.mo", ok("\"dataList\":[{\"signId\":9,\"clientName\":\"张三\",\"status\":3}]"));
        Activity page = openPage(SignFragment.class, null);
        // The entries show with the loaded list.
        listRow(root(page), "张三");
        // Each entry opens its own page through the common host.
        opened(page, R.id.tv_home_sign, HomeSignFragment.class);
        opened(page, R.id.tv_sign_manager, SignManagerFragment.class);
        opened(page, R.id.tv_sign_date, SignDateFragment.class);
        opened(page, R.id.tv_sign_team, SignTeamFragment.class);
    }

    @Test
    public void refusedListShowsTheServersMessage() throws Exception {
        signIn();
        // The list request is refused with the server's message, which the page shows as a toast.
        serve("sk/signList.mo", refused("无签约权限"));
        Activity list = openPage(SignFragment.class, null);
        idleUntil(() -> "无签约权限".equals(toast()));
        // The failed load offers its retry, which asks again.
        server.requests.clear();
        // Clicks the view showing the state_error text.
        clickText(list.getWindow().getDecorView(), list.getString(R.string.state_error));
        sent("sk/signList.mo");
    }

    @Test
    public void cancelledSigningCanBeSignedAgain() throws Exception {
        // A confirm deadline in the future keeps the signing open, so menu1 offers cancel.
        Activity page = detail("\"status\":2,\"isEnd\":0,\"confirmDeadTime\":\"2099-01-01 00:00:00\"");
        assertEquals(page.getString(R.string.cancel), text(root(page), R.id.tv_menu1));
        serve("sk/signOp.mo", ok(""));
        click(root(page), R.id.tv_menu1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        // Cancelling from the detail page posts the same body as cancelling from the list.
        assertEquals("{\"signId\":9,\"opType\":1,\"status\":-1,\"desp\":\"\"}", sent("sk/signOp.mo"));
        idleUntil(() -> page.getString(R.string.op_success).equals(toast()));
        // After the cancel succeeds, the same button turns into sign once more, which opens
        // SignAgainFragment.
        assertEquals(page.getString(R.string.sign_once_more), text(root(page), R.id.tv_menu1));
        click(root(page), R.id.tv_menu1);
        opened(page, SignAgainFragment.class);
    }

    @Test
    public void expiredSigningOffersOnlyToSignAgain() throws Exception {
        // With the confirm deadline in the past, menu1 offers only sign once more, and menu2 is
        // hidden.
        Activity page = detail("\"status\":2,\"isEnd\":0,\"confirmDeadTime\":\"2000-01-01 00:00:00\"");
        assertEquals(page.getString(R.string.sign_once_more), text(root(page), R.id.tv_menu1));
        assertFalse(root(page).findViewById(R.id.tv_menu2).isShown());
    }

    @Test
    public void confirmedSigningOffersToContactThePatient() throws Exception {
        // userId 5 replaces the base 0, giving the chat a patient to open.
        Activity page = detail("\"userId\":5,\"status\":2,\"isEnd\":0,\"confirmDeadTime\":\"2099-01-01 00:00:00\"");
        serve("sk/signOp.mo", ok(""));
        // Before confirmation, menu2 is the confirm button and posts status 1.
        click(root(page), R.id.tv_menu2);
        assertEquals("{\"signId\":9,\"opType\":1,\"status\":1,\"desp\":\"\"}", sent("sk/signOp.mo"));
        idleUntil(() -> page.getString(R.string.op_success).equals(toast()));
        // The confirm countdown's next ticks leave the button alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the confirm, menu2 reads contact patient and opens the chat with the patient's id
        // and the client name.
        assertEquals(page.getString(R.string.contact_patient), text(root(page), R.id.tv_menu2));
        click(root(page), R.id.tv_menu2);
        Intent chat = nextStarted(page);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5", chat.getStringExtra("userId"));
        assertEquals("张三", chat.getStringExtra("username"));
    }

    @Test
    public void signingLedByAnotherDoctorOffersNoAction() throws Exception {
        // leaderId 8 replaces the base 7, and the whole action bar is hidden.
        Activity page = detail("\"status\":2,\"isEnd\":0,\"confirmDeadTime\":\"2099-01-01 00:00:00\",\"leaderId\":8");
        assertFalse(root(page).findViewById(R.id.ll_status).isShown());
    }

    @Test
    public void refusedCancelKeepsTheSigning() throws Exception {
        Activity page = detail("\"status\":2,\"isEnd\":0,\"confirmDeadTime\":\"2099-01-01 00:00:00\"");
        // The cancel is refused with the server's message.
        serve("sk/signOp.mo", refused("签约已生效"));
        click(root(page), R.id.tv_menu1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        sent("sk/signOp.mo");
        assertToast("签约已生效");
        // The button still offers cancel, so the page kept the signing's state.
        assertEquals(page.getString(R.string.cancel), text(root(page), R.id.tv_menu1));
    }

    @Test
    public void detailOpensItsPacksAndContract() throws Exception {
        // Status 4 is used for the pages reached from the detail's fields.
        Activity page = detail("\"status\":4");
        assertEquals("一团队", text(root(page), R.id.tv_sign_team));
        // The money "120" is shown with the price prefix, and the commas of contPackName become "
        // / ".
        assertEquals("签约费用：¥120", text(root(page), R.id.tv_price));
        assertEquals("基础包 / 成长包", text(root(page), R.id.tv_packs));
        // With two packs, tv_packs opens the pack list.
        Activity list = start(opened(page, R.id.tv_packs, SignPackListFragment.class));
        View packs = list.getWindow().getDecorView();
        idleUntil(() -> showsText(packs, "成长包"));
        // Only the priced pack shows a price.
        assertTrue(showsText(packs, "¥80"));
        clickRow(packs, "成长包");
        // Choosing a pack row passes its ptName to the pack detail.
        assertEquals("儿童", opened(list, PackDetailFragment.class).getBundleExtra("bundle").getString("ptName"));
        // The contract page gets the contract address from the reply.
        assertEquals("http://contract.example/9", opened(page, R.id.tv_contUrl, ContractFragment.class)
                .getBundleExtra("bundle").getString("contUrl"));
    }

    @Test
    public void singlePackOpensItsDetailDirectly() throws Exception {
        // A one-pack list replaces the base two, so tv_packs skips the list and opens that pack's
        // detail.
        Activity page = detail("\"status\":4,\"signPackList\":[{\"ptName\":\"老年人\",\"packName\":\"基础包\"}]");
        Intent pack = opened(page, R.id.tv_packs, PackDetailFragment.class);
        assertEquals("老年人", pack.getBundleExtra("bundle").getString("ptName"));
    }

    @Test
    public void patientOpensTheirHealthFile() throws Exception {
        Activity page = detail("\"userId\":5,\"status\":4");
        serve("sk/simpleuserinfoget.mo", ok("\"userObj\":{\"userId\":5,\"userName\":\"张三\"}"));
        // Tapping the user info first fetches the patient by id, then opens their file with userId
        // as a long.
        click(root(page), R.id.ll_user_info);
        assertTrue(sent("sk/simpleuserinfoget.mo").contains("\"userId\":5"));
        assertEquals(5, opened(page, PatientInfoFragment.class).getBundleExtra("bundle").getLong("userId"));
    }

    @Test
    public void pendingSigningIsPaid() throws Exception {
        // Status 1 with a future pay deadline turns menu2 into the pay button.
        Activity page = detail("\"status\":1,\"isEnd\":0,\"payDeadTime\":\"2099-01-01 00:00:00\"");
        View pay = start(opened(page, R.id.tv_menu2, PayFragment.class)).getWindow().getDecorView();
        assertTrue(showsText(pay, "一团队"));
        serve("sk/userPay.mo", ok(""));
        click(pay, R.id.tv_pay);
        String paid = sent("sk/userPay.mo");
        // The pay body carries user 7, the team's org 3, signing 9 as busiId, busiType 1000110 and
        // the signing's money.
        assertTrue(paid, paid.contains("\"userId\":7,\"orgId\":3,\"busiId\":9,\"busiType\":1000110,\"money\":\"120\""));
        idleUntil(() -> pay.getContext().getString(R.string.op_success).equals(toast()));
    }

    @Test
    public void refusedPayShowsTheMessageAndStays() throws Exception {
        Activity page = detail("\"status\":1,\"isEnd\":0,\"payDeadTime\":\"2099-01-01 00:00:00\"");
        Activity pay = start(opened(page, R.id.tv_menu2, PayFragment.class));
        // A refused payment shows the server's message and leaves the pay page open.
        serve("sk/userPay.mo", refused("余额不足"));
        click(root(pay), R.id.tv_pay);
        sent("sk/userPay.mo");
        assertToast("余额不足");
        assertFalse(pay.isFinishing());
    }

    /** The service plan of a signing in the given state, opened from its detail once its item is in. */
    private static Activity servicePlan(String state) throws Exception {
        Activity page = detail(state);
        // The item list is served before menu1 is clicked, so the plan page finds it when it
        // loads.
        serve("sk/signItemList.mo", ok("\"dataList\":[{\"date\":\"2026-12-01\",\"itemList\":[{\"itemName\":\"血压测量\",\"planDrName\":\"王医生\"}]}]"));
        // menu1 opens the service plan inside a tab pager hosted by the common host.
        Activity plan = start(opened(page, R.id.tv_menu1, TabPagerFragment.class));
        idleUntil(() -> showsText(root(plan), "血压测量"));
        return plan;
    }

    /** Chooses the plan's record tab and waits for its list: its add button stays hidden while it loads. */
    private static View recordTab(Activity plan) {
        clickText(root(plan), plan.getString(R.string.performance_record));
        // The record page is taken as the pager's child at index 2.
        View records = ((ViewGroup) plan.findViewById(R.id.viewpager)).getChildAt(2);
        idleUntil(() -> showsText(records, "血压测量"));
        return records;
    }

    @Test
    public void endedSigningTakesNoNewRecord() throws Exception {
        Activity plan = servicePlan("\"status\":3,\"isEnd\":1");
        // isEnd 1 keeps the add button hidden even after the record list has loaded.
        assertFalse(recordTab(plan).findViewById(R.id.tv_add).isShown());
    }

    @Test
    public void servicePlanShowsPlanAndRecordsAndTheirItems() throws Exception {
        Activity plan = servicePlan("\"status\":3");
        // The plan shows the first pack's ptName and packName joined.
        assertTrue(showsText(root(plan), "老年人基础包"));
        // Waits until three requests are recorded, among them one item-list body for each of types
        // 2 and 1.
        idleUntil(() -> server.requests.size() == 3);
        assertTrue(server.requests.stream().anyMatch(r -> BackendStandIn.body(r).equals("{\"signId\":9,\"type\":2}")));
        assertTrue(server.requests.stream().anyMatch(r -> BackendStandIn.body(r).equals("{\"signId\":9,\"type\":1}")));
        clickRow(root(plan), "血压测量");
        // The item row opens a page that also shows the item name.
        assertTrue(showsText(root(start(nextStarted(plan))), "血压测量"));
        // The record tab adds a record: the item page opens on no item, for this signing's records.
        click(recordTab(plan), R.id.tv_add);
        Bundle added = opened(plan, SignItemDetailFragment.class).getBundleExtra("bundle");
        // A new record opens with no item and type 2.
        assertTrue(added.getParcelable("signItemInfo") == null && added.getInt("type") == 2);
        assertEquals(9, ((SignInfo) added.getParcelable("signInfo")).signId);
    }
}
