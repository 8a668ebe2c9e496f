/*
 * The `profile` helpers serve doctor 12 of organisation 3 in the expert list, sign in a user with
 * the given doctor detail of their own and open `DoctorFragment` with a `type` argument. They then
 * wait for the name to show. Tests click the profile and check request bodies, started intents and
 * view state. With type 4 a bottom bar offers a friend request, except when the viewer's own
 * detail has the same organisation. Other tests open the followed-doctor list and the collection
 * page from their entry points, and bound the gift amount.
 */
package com.valdeza.ehealth.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.gift.GiftFragment;
import com.valdeza.ehealth.ui.fragment.newsdetail.HealthNumberDetailFragment;
import com.valdeza.ehealth.ui.fragment.preregist.ConsultFragment;
import com.valdeza.ehealth.ui.fragment.service.OrgServiceFragment;
import com.valdeza.ehealth.ui.fragment.user.DoctorFragment;
import com.valdeza.ehealth.util.IntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Another doctor's profile and special services; follow, the followed doctors, my collection; friend request; report. */
public class DoctorProfileTest extends JobTestBase {

    /**
     * Set by each `profile` call; tests read the intents it starts from it.
     */
    private Activity page;

    /** The profile of doctor 12 as IntentHelper.openDoctorFragment opens it, once its detail has arrived. */
    private View profile(long type) throws Exception {
        return profile(type, "", null);
    }

    /** As above, the profile's detail with these fields too, seen by a signed-in doctor with this detail of their own. */
    private View profile(long type, String fields, DoctorDetail own) throws Exception {
        // `fields` is spliced at the start of the doctor object, so it must be empty or end with a
        // comma.
        serve("sk/expertList.mo", ok("\"expertList\":[{" + fields + "\"userId\":12,\"orgId\":3,\"userName\":\"李医生\",\"titlesName\":\"主任医师\","
                + "\"despSkill\":\"心内科\",\"despPerson\":\"从医二十年\",\"isFav\":0,\"expertStatObj\":{\"numFans\":41}}]"));
        // A null `own` signs in a user with no doctor detail.
        signIn().expertObj = own;
        Bundle args = new Bundle();
        args.putLong("drId", 12);
        args.putLong("type", type);
        page = openPage(DoctorFragment.class, args);
        View root = page.getWindow().getDecorView();
        assertTrue(sent("sk/expertList.mo").contains("\"ids\":[12]"));
        idleUntil(() -> text(root, R.id.tv_doc_name).equals("李医生"));
        return root;
    }

    @Test
    public void profileShowsTheDoctorsDetailAndOpensAConsultChat() throws Exception {
        // One service entry, even an empty one, is enough to enable the consult button.
        serve("sk/expertServList.mo", ok("\"goodsSnapList\":[{}]"));
        View root = profile(0);
        assertEquals("主任医师", text(root, R.id.tv_title));
        assertEquals("心内科", text(root, R.id.tv_good_field));
        assertEquals("从医二十年", text(root, R.id.tv_resume));
        assertTrue(sent("sk/expertServList.mo").contains("\"id\":12"));
        idleUntil(() -> root.findViewById(R.id.tv_online).isEnabled());
        click(root, R.id.tv_online);
        Intent chat = nextStarted(page);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("12", chat.getStringExtra("identify"));
    }

    @Test
    public void refusedDetailShowsTheMessageAndLeaves() throws Exception {
        serve("sk/expertList.mo", refused("医生不存在"));
        signIn();
        Bundle args = new Bundle();
        args.putLong("drId", 12);
        Activity page = openPage(DoctorFragment.class, args);
        // Waits until the detail request has gone out before waiting for its refusal to take
        // effect.
        sent("sk/expertList.mo");
        idleUntil(() -> ShadowToast.showedToast("医生不存在") && page.isFinishing());
    }

    @Test
    public void followAndUnfollowTurnTheButton() throws Exception {
        View root = profile(0);
        serve("sk/busiStatusOp.mo", ok("\"currentStatus\":1"));
        click(root, R.id.iv_focus);
        String body = sent("sk/busiStatusOp.mo");
        // The body is compared whole, so any extra field would fail the check.
        assertEquals("{\"opType\":1014102,\"busiType\":1000100105,\"busiId\":12,\"status\":1}", body);
        idleUntil(() -> root.findViewById(R.id.iv_focus).isSelected());
        server.requests.clear();
        serve("sk/busiStatusOp.mo", ok("\"currentStatus\":0"));
        click(root, R.id.iv_focus);
        assertTrue(sent("sk/busiStatusOp.mo").contains("\"status\":0"));
        idleUntil(() -> !root.findViewById(R.id.iv_focus).isSelected());
    }

    @Test
    public void friendRequestIsSentAndConfirmed() throws Exception {
        // Type 4 is the case in which the friend-request bar shows.
        View root = profile(4);
        serve("sk/imApplyAdd.mo", ok(""));
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_bottom).getVisibility());
        click(root, R.id.tv_ask);
        assertTrue(sent("sk/imApplyAdd.mo").contains("\"accounts\":[\"12\"]"));
        idleUntil(() -> root.getContext().getString(R.string.request_success).equals(toast()));
        // After the request succeeds, the profile closes itself.
        idleUntil(page::isFinishing);
    }

    @Test
    public void colleagueOfTheSameOrganisationGetsNoFriendRequest() throws Exception {
        DoctorDetail own = new DoctorDetail();
        own.orgId = 3;
        // The viewer's `orgId` 3 matches the doctor's, so the bar is hidden.
        View root = profile(4, "", own);
        assertEquals(View.GONE, root.findViewById(R.id.lin_bottom).getVisibility());
    }

    @Test
    public void doctorsHealthNumberOpensFromTheProfile() throws Exception {
        // The doctor's `authorId` 21 is prepended to the detail; the health-number page gets it
        // back as `AuthorInfo`.
        View root = profile(0, "\"authorId\":21,", null);
        click(root, R.id.tv_health_number);
        Intent next = nextStarted(page);
        assertEquals(HealthNumberDetailFragment.class.getName(), next.getStringExtra("type"));
        assertEquals(21, ((AuthorInfo) next.getBundleExtra("bundle").getParcelable("publisher")).authorId);
    }

    @Test
    public void reportOpensTheConsultPage() throws Exception {
        View root = profile(0);
        serve("sk/perRegistAdd.mo", ok(""));
        click(root, R.id.tv_report);
        assertTrue(sent("sk/perRegistAdd.mo").contains("\"drId\":12"));
        Intent consult = nextStarted(page);
        assertEquals(ConsultFragment.class.getName(), consult.getStringExtra("type"));
        assertTrue(showsText(start(consult).getWindow().getDecorView(), "李医生"));
    }

    @Test
    public void specialServicesOpenFromTheProfile() throws Exception {
        serve("sk/servInfoList.mo", ok("\"dataList\":[{\"servName\":\"上门护理\",\"price\":\"80\"}]"));
        View root = profile(0);
        idleUntil(() -> root.findViewById(R.id.tv_service).isEnabled());
        // The service list is requested as the profile loads, with the doctor's id 12 and the
        // organisation id 3 from the detail.
        assertTrue(sent("sk/servInfoList.mo").contains("\"acceptId\":12,\"ishowDraft\":0,\"pageSize\":0,\"orgId\":3,\"goodsType\":2000104"));
        click(root, R.id.tv_service);
        Intent next = nextStarted(page);
        assertEquals(OrgServiceFragment.class.getName(), next.getStringExtra("type"));
        server.requests.clear();
        listRow(start(next).getWindow().getDecorView(), "上门护理");
        assertTrue(sent("sk/servInfoList.mo").contains("\"acceptId\":12"));
    }

    @Test
    public void followedDoctorsAreListed() throws Exception {
        serve("sk/favLists.mo", ok("\"userList\":[{\"userName\":\"李医生\",\"gzTime\":\"2026-12-01\"}]"));
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.openFocusList(host);
        listRow(start(nextStarted(host)).getWindow().getDecorView(), "李医生");
        // The check ends within the busiType value, so it matches any busiType starting with those
        // digits.
        assertTrue(sent("sk/favLists.mo").contains("\"opType\":1014102,\"busiType\":10001001"));
    }

    @Test
    public void myCollectionListsFollowedOrganisationsAndCollectedArticles() throws Exception {
        serve("sk/favLists.mo", ok("\"userList\":[{\"userName\":\"社区医院\",\"gzTime\":\"2026-12-01\"}]"));
        signIn().expertObj = new DoctorDetail();
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the main screen starts by itself
        click(main.getWindow().getDecorView(), R.id.btn_setting1);
        click(main.getWindow().getDecorView(), R.id.tv_collect);
        FragmentActivity collect = (FragmentActivity) start(nextStarted(main));
        // One list is asked for per tab, each with its own opType and busiType.
        sentWith("sk/favLists.mo", "\"opType\":1014102,\"busiType\":1000100107");
        sentWith("sk/favLists.mo", "\"opType\":1014101,\"busiType\":1000100106");
        // Both requests get the same stubbed reply, so every tab must show its one row.
        for (Fragment tab : collect.getSupportFragmentManager().findFragmentById(R.id.common_container).getChildFragmentManager().getFragments()) {
            listRow(tab.getView(), "社区医院");
        }
    }

    @Test
    public void giftPageTakesAnAmountFrom50To500() throws Exception {
        click(profile(0), R.id.iv_gift);
        Intent next = nextStarted(page);
        assertEquals(GiftFragment.class.getName(), next.getStringExtra("type"));
        assertEquals(12, next.getBundleExtra("bundle").getLong("drId"));
        Activity gift = start(next);
        click(gift.getWindow().getDecorView(), R.id.tv_send_gift);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View amount = dialog.getWindow().getDecorView();
        // 20 is below 50 and 600 above 500, so both keep the dialog open; 100 falls inside the
        // range and closes it.
        type(amount, R.id.et_gift, "20");
        click(amount, R.id.tv_confirm);
        assertTrue(dialog.isShowing());
        type(amount, R.id.et_gift, "600");
        click(amount, R.id.tv_confirm);
        assertTrue(dialog.isShowing());
        type(amount, R.id.et_gift, "100");
        click(amount, R.id.tv_confirm);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void giftAmountThatIsNoNumberIsRefused() throws Exception {
        click(profile(0), R.id.iv_gift);
        Activity gift = start(nextStarted(page));
        click(gift.getWindow().getDecorView(), R.id.tv_send_gift);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.et_gift, ".");
        click(dialog.getWindow().getDecorView(), R.id.tv_confirm);
        assertTrue(dialog.isShowing());
        // "." is refused quietly: the dialog stays open and no toast text shows.
        assertEquals("", toast());
    }
}
