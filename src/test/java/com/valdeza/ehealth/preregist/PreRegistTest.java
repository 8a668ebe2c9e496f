/*
 * Covers pre-registration screens: the detail page as opened from the success page, approving and
 * refusing it, photo preview, the patient's evaluation dialog, the links to chat, health file and
 * doctor, and submitting a consult through ConsultFragment. detailPage is the common entry; the
 * test must serve sk/perRegistGet.mo before calling it, and it checks that perId 5 was requested
 * and waits for the description to show. Tests vary DETAIL with replace to change status,
 * auditStatus or photos. consultForm serves the add and draw replies and opens the form for doctor
 * 8 of organisation 3, and each test serves its own evaluation reply.
 */
package com.valdeza.ehealth.preregist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.fragment.preregist.ConsultFragment;
import com.valdeza.ehealth.ui.fragment.preregist.PreRegistDetailFragment;
import com.valdeza.ehealth.ui.fragment.preregist.PreRegistSuccessFragment;
import com.valdeza.ehealth.ui.fragment.report.ReportListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A pre-registration's detail (opened from the success page), its evaluation, its creation. */
public class PreRegistTest extends JobTestBase {

    /**
     * perId 5, userId 31, drId 8 and evaId 12 each reappear in a request or intent asserted below.
     * Status 1 shows agree and refuse, and the closed-registration test hides them by swapping it
     * for 3.
     */
    private static final String DETAIL = ok("\"perRegistObj\":{\"perId\":5,\"userId\":31,\"drId\":8,\"evaId\":12,\"status\":1,"
            + "\"auditStatus\":1,\"drName\":\"李医生\",\"serverName\":\"张三\",\"serverPhone\":\"13900000000\","
            + "\"serverTime\":\"2026-12-20 09:00:00\",\"diseaseName\":\"高血压\",\"desp\":\"头晕一周\",\"imgList\":[\"a.jpg\"]}");

    /** The success page's 查看详情 opens the detail page of its pre-registration. */
    private Activity detailPage() {
        signIn();
        Bundle args = new Bundle();
        // perId 5 is what the success page's detail button passes on, as the perRegistGet request
        // shows.
        args.putLong("perId", 5);
        args.putParcelable("doctorDetail", new DoctorDetail());
        Activity success = openPage(PreRegistSuccessFragment.class, args);
        click(success.getWindow().getDecorView(), R.id.tv_go_detail);
        Activity page = start(nextStarted(success));
        assertTrue(sent("sk/perRegistGet.mo").contains("\"perId\":5"));
        idleUntil(() -> showsText(page.getWindow().getDecorView(), "头晕一周"));
        return page;
    }

    @Test
    public void detailIsShownAndApproved() throws Exception {
        serve("sk/perRegistGet.mo", DETAIL);
        serve("sk/perRegistOp.mo", ok(""));
        serve("sk/perRegistList.mo", ok("\"dataList\":[]"));
        // A report list is opened first, with its list reply served.
        openPage(ReportListFragment.class, null);
        View root = detailPage().getWindow().getDecorView();
        assertTrue(showsText(root, "张三") && showsText(root, "2026-12-20") && showsText(root, "高血压"));
        assertTrue(showsText(root, "李医生"));
        // The single entry in imgList gives one adapter item.
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        // Requests are cleared before agreeing, so the perRegistList request found at the end was
        // made after the approval.
        server.requests.clear();
        click(root, R.id.tv_agree);
        String body = sent("sk/perRegistOp.mo");
        // Agreeing posts the registration's perId with status 2.
        assertTrue(body.contains("\"perId\":5") && body.contains("\"status\":2"));
        idleUntil(() -> root.findViewById(R.id.tv_agree).getVisibility() == View.GONE);
        // After approval the agree button is gone and the send-to-patient button shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_send_user).getVisibility());
        sent("sk/perRegistList.mo");
    }

    @Test
    public void tappedPhotoIsPreviewed() throws Exception {
        serve("sk/perRegistGet.mo", DETAIL.replace("[\"a.jpg\"]", "[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"]"));
        Activity page = detailPage();
        RecyclerView photos = page.findViewById(R.id.rv_photos);
        // The list gets no layout pass of its own here, so it is measured and laid out by hand at
        // 1000 by 1000 to create its child views; child 1 is the second photo.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        photos.getChildAt(1).performClick();
        // The preview is started with the tapped photo's URL as the intent data.
        assertEquals("http://img.example/b.jpg", nextStarted(page).getDataString());
    }

    @Test
    public void refusalSendsTheTypedReasonAndARefusedOpShowsTheMessage() throws Exception {
        serve("sk/perRegistGet.mo", DETAIL);
        serve("sk/perRegistOp.mo", refused("预约已过期"));
        Activity page = detailPage();
        click(page.getWindow().getDecorView(), R.id.tv_refuse);
        // The refuse button opens a dialog with a text input; dialog_right submits it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.dialog_input, "时间冲突");
        click(dialog.getWindow().getDecorView(), R.id.dialog_right);
        String body = sent("sk/perRegistOp.mo");
        // A refusal posts status -1 with the typed reason under desp.
        assertTrue(body.contains("\"status\":-1") && body.contains("\"desp\":\"时间冲突\""));
        idleUntil(() -> "预约已过期".equals(toast()));
    }

    /** The detail with the reason 时间冲突 typed in its refusal dialog, which this button closes. */
    private View refusalClosedWith(int button) throws Exception {
        serve("sk/perRegistGet.mo", DETAIL);
        serve("sk/perRegistOp.mo", ok(""));
        View root = detailPage().getWindow().getDecorView();
        click(root, R.id.tv_refuse);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.dialog_input, "时间冲突");
        click(dialog, button);
        return root;
    }

    @Test
    public void refusalCancelledInItsDialogSendsNothing() throws Exception {
        View root = refusalClosedWith(R.id.dialog_left);
        // Cancelling with dialog_left leaves the refuse button shown.
        assertTrue(root.findViewById(R.id.tv_refuse).isShown());
        click(root, R.id.tv_agree);
        sentWith("sk/perRegistOp.mo", "\"status\":2");
        // The agree must be the only perRegistOp request, which shows the cancel sent nothing.
        assertEquals(1, asked("sk/perRegistOp.mo"));
    }

    @Test
    public void refusalHidesTheAgreeAndRefuseButtons() throws Exception {
        View root = refusalClosedWith(R.id.dialog_right);
        assertTrue(sent("sk/perRegistOp.mo").contains("\"status\":-1"));
        // ll_doc_wait holds the agree and refuse buttons, and a refusal hides it.
        idleUntil(() -> root.findViewById(R.id.ll_doc_wait).getVisibility() == View.GONE);
        assertFalse(showsText(root, "同意") || showsText(root, "拒绝"));
    }

    @Test
    public void closedRegistrationOffersNoAgreeOrRefuse() throws Exception {
        // Status 3 in place of 1 is served; with it neither button is offered.
        serve("sk/perRegistGet.mo", DETAIL.replace("\"status\":1,", "\"status\":3,"));
        View root = detailPage().getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.ll_doc_wait).getVisibility());
        assertFalse(showsText(root, "同意") || showsText(root, "拒绝"));
    }

    @Test
    public void patientEvaluationShowsCommentAndTags() throws Exception {
        serve("sk/perRegistGet.mo", DETAIL);
        serve("sk/evaInfoGet.mo", ok("\"evaObj\":{\"comment\":\"医生很耐心\",\"evaDetList\":[{\"evaTypeName\":\"服务态度\",\"score\":4}]}"));
        serve("sk/drawDetList.mo", ok("\"drawTypeList\":[\"守时\"]"));
        click(detailPage().getWindow().getDecorView(), R.id.tv_patient_eva);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The evaluation is fetched by evaId 12 and the tag list by busiId 5, the registration's
        // perId.
        assertTrue(sent("sk/evaInfoGet.mo").contains("\"evaId\":12"));
        assertTrue(sent("sk/drawDetList.mo").contains("\"busiId\":5"));
        // The comment fills et_suggest; the evaluation's type name is waited on separately.
        idleUntil(() -> showsText(dialog, "守时") && text(dialog, R.id.et_suggest).equals("医生很耐心"));
        idleUntil(() -> showsText(dialog, "服务态度"));
    }

    @Test
    public void patientChatAndHealthFileOpen() throws Exception {
        // The detail is served with auditStatus 2 instead of 1.
        serve("sk/perRegistGet.mo", DETAIL.replace("\"auditStatus\":1", "\"auditStatus\":2"));
        serve("sk/simpleuserinfoget.mo", ok("\"userObj\":{\"userId\":31,\"userName\":\"张三\"}"));
        Activity page = detailPage();
        click(page.getWindow().getDecorView(), R.id.tv_send_user);
        android.content.Intent chat = nextStarted(page);
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        // The chat goes to the patient, userId 31, under the extra identify.
        assertEquals("31", chat.getStringExtra("identify"));
        click(page.getWindow().getDecorView(), R.id.tv_health_document);
        // The health file fetches patient 31's info before PatientInfoFragment is started.
        assertTrue(sent("sk/simpleuserinfoget.mo").contains("\"userId\":31"));
        android.content.Intent info = nextStarted(page);
        assertEquals(PatientInfoFragment.class.getName(), info.getStringExtra("type"));
        click(page.getWindow().getDecorView(), R.id.tv_go_doc);
        // tv_go_doc passes the registration's drId 8 in the bundle extra.
        assertEquals(8, nextStarted(page).getBundleExtra("bundle").getLong("drId"));
    }

    @Test
    public void successPageSendsGiftToTheDoctor() throws Exception {
        signIn();
        DoctorDetail doctor = new DoctorDetail();
        doctor.userId = 8;
        Bundle args = new Bundle();
        args.putParcelable("doctorDetail", doctor);
        Activity success = openPage(PreRegistSuccessFragment.class, args);
        click(success.getWindow().getDecorView(), R.id.tv_send_gift);
        // The doctor's userId 8 reaches the gift page as drId.
        assertEquals(8, nextStarted(success).getBundleExtra("bundle").getLong("drId"));
    }

    /** The consult form for doctor 8 of organisation 3, the registration accepted. */
    private static Activity consultForm() throws Exception {
        // The add reply returns perId 5 and drId 8, which the evaluation and success page then
        // carry.
        serve("sk/perRegistAdd.mo", ok("\"perRegistObj\":{\"perId\":5,\"drId\":8}"));
        serve("sk/busiDraw.mo", ok(""));
        signIn();
        DoctorDetail doctor = new DoctorDetail();
        doctor.userId = 8;
        doctor.orgId = 3;
        Bundle args = new Bundle();
        args.putParcelable("doctorDetail", doctor);
        return openPage(ConsultFragment.class, args);
    }

    @Test
    public void consultIsSubmittedWithItsEvaluationAndOpensTheSuccessPage() throws Exception {
        serve("sk/busiEva.mo", ok(""));
        Activity page = consultForm();
        type(page.getWindow().getDecorView(), R.id.et_comment, "想复诊");
        click(page.getWindow().getDecorView(), R.id.tv_commit);
        assertTrue(sent("sk/perRegistAdd.mo").contains("\"drId\":8"));
        // The evaluation goes out with the comment typed in et_comment.
        assertTrue(sent("sk/busiEva.mo").contains("\"comment\":\"想复诊\""));
        android.content.Intent next = nextStarted(page);
        assertEquals(PreRegistSuccessFragment.class.getName(), next.getStringExtra("type"));
        String eva = sent("sk/busiEva.mo");
        // The evaluation ties to the new registration: busiId 5 from the add reply and userTo 8.
        assertTrue(eva, eva.contains("\"busiId\":5") && eva.contains("\"userTo\":8"));
        // The success page receives perId 5 from the add reply.
        assertEquals(5, next.getBundleExtra("bundle").getLong("perId"));
    }

    @Test
    public void refusedEvaluationKeepsTheForm() throws Exception {
        serve("sk/busiEva.mo", refused("评价已关闭"));
        Activity page = consultForm();
        click(page.getWindow().getDecorView(), R.id.tv_commit);
        sent("sk/busiEva.mo");
        assertToast("评价已关闭");
        // The evaluation is posted even with no comment typed; when it is refused, the message
        // shows and the form stays open.
        assertFalse(page.isFinishing());
    }
}
