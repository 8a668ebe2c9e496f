/*
 * Exercises the referral pages under Robolectric against the test server: the downward form
 * ReferralFragment, the upward form UpdateReferFragment, the record list with its tabs, the
 * referral detail and its end-message page. downForm and detail build the common starting state,
 * either a form with a patient, hospital and phone filled in or the detail of referral 3 with
 * chosen fields. Tests serve the replies they need before clicking, then read the JSON body the
 * page sent. Several tests sleep past the pages' two-second double-tap guard between sends, and
 * refusesUntilValid fixes the order in which a form checks its fields.
 */
package com.valdeza.ehealth.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.PatientEntity;
import com.valdeza.ehealth.model.entity.refer.ReferRecordItem;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferDetailFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferMessageFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferRecordFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferralFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.UpdateReferFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Referrals, reached from the home page's 下转患者 / 上转回复. */
public class ReferTest extends JobTestBase {

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The downward referral form with patient 张三, 市医院 and a phone filled in. */
    private Activity downForm() throws Exception {
        signIn();
        // The patient picker opened from rl_choice_patient lists this reply, so 张三 has account 21
        // and gender 1.
        serve("sk/imPatientList.mo", ok("\"dataList\":[{\"account\":\"21\",\"nick\":\"张三\",\"gender\":1}]"));
        serve("referral/in/orgs", ok("\"data\":[{\"orgId\":\"2\",\"orgName\":\"市医院\"}]"));
        Activity form = openPage(ReferralFragment.class, null);
        click(root(form), R.id.rl_choice_patient);
        // The patient picker is its own activity; picking a row there fills the form.
        clickRow(root(start(nextStarted(form))), "张三");
        click(root(form), R.id.rl_hospital);
        // The hospital is picked in a dialog rather than a page, hence the latest dialog's view.
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "市医院");
        type(root(form), R.id.et_phone, "13800000000");
        return form;
    }

    @Test
    public void downReferralIsSentWithThePickedPatientHospitalAndDoctor() throws Exception {
        serve("referral/in/doctors", ok("\"data\":[{\"drId\":\"6\",\"nameCn\":\"李医生\"}]"));
        serve("referral/submit", ok(""));
        Activity form = downForm();
        // Opening the hospital dialog on the downward form asks with refType 1039102 and viewScope
        // 0.
        assertEquals("{\"refType\":1039102,\"viewScope\":0}", sent("referral/in/orgs"));
        click(root(form), R.id.rl_choice_doctor);
        clickRow(root(start(nextStarted(form))), "李医生");
        // With no department picked deptId goes as 0, and the hospital's string id "2" is sent as
        // the number 2.
        assertEquals("{\"orgId\":2,\"deptId\":0}", sent("referral/in/doctors"));
        assertEquals("李医生", text(root(form), R.id.tv_receiver_doctor));
        type(root(form), R.id.et_desc, "病情稳定");
        click(root(form), R.id.tv_commit);
        String body = sent("referral/submit");
        assertTrue(body, body.contains("\"operationRemark\":\"病情稳定\""));
        // Fields come in a fixed order: patientAge is empty because none was typed, and gender 1
        // comes from the picked patient.
        assertTrue(body, body.startsWith("{\"refType\":1039102,\"patientId\":21,\"patientName\":\"张三\",\"patientAge\":\"\",\"patientGender\":1,"));
        // The typed phone is followed by the hospital, department 0 and the picked doctor's id 6
        // as numbers.
        assertTrue(body, body.contains("\"patientMobile\":\"13800000000\",\"inOrgId\":2,\"inDeptId\":0,\"receiveDoctorId\":6"));
        idleUntil(form::isFinishing);
    }

    @Test
    public void secondSendWithinTwoSecondsIsDropped() throws Exception {
        serve("referral/submit", ok(""));
        Activity form = downForm();
        click(root(form), R.id.tv_commit);
        // The second tap falls inside the guard window, so it only shows the tv_click_number
        // toast.
        click(root(form), R.id.tv_commit);
        assertTrue(ShadowToast.showedToast(form.getString(R.string.tv_click_number)));
        sent("referral/submit");
        idleUntil(form::isFinishing);
        // asked counts requests to the path; exactly one submit reached the server.
        assertEquals(1, asked("referral/submit"));
    }

    @Test
    public void idCardWithAWrongCheckDigitStopsTheReferral() throws Exception {
        serve("referral/submit", ok(""));
        Activity form = downForm();
        // The 18-digit number is refused before any request, and the test name gives the wrong
        // check digit as the reason.
        type(root(form), R.id.et_idcard, "110101199003071234");
        click(root(form), R.id.tv_commit);
        assertToast(form.getString(R.string.please_input_correct_idcard));
        assertEquals(0, asked("referral/submit"));
        // A number ending in a lowercase x passes and is sent exactly as typed.
        type(root(form), R.id.et_idcard, "11010519491231002x");
        click(root(form), R.id.tv_commit);
        assertTrue(sent("referral/submit").contains("\"patientIdcard\":\"11010519491231002x\""));
    }

    @Test
    public void refusedHospitalListShowsTheServersMessage() throws Exception {
        signIn();
        serve("referral/in/orgs", refused("暂无可转诊医院"));
        Activity form = openPage(ReferralFragment.class, null);
        click(root(form), R.id.rl_hospital);
        sent("referral/in/orgs");
        // A refused hospital list shows the server's message as a toast.
        idleUntil(() -> "暂无可转诊医院".equals(toast()));
    }

    @Test
    public void refusedReferralIsSentAgainWithItsPhotoOnce() throws Exception {
        serve("upload/res/multi", ok("\"data\":[{\"recId\":\"r9\"}]"));
        serve("referral/submit", refused("请稍后再试"));
        Activity form = downForm();
        addPhoto(form);
        click(root(form), R.id.tv_commit);
        // The photo is uploaded before the submit, and the recId r9 from the upload reply goes in
        // photoIds.
        assertTrue(sent("referral/submit").contains("\"photoIds\":[\"r9\"]"));
        idleUntil(() -> "请稍后再试".equals(toast()));
        Thread.sleep(2100); // past the page's double-tap window, which runs on the wall clock
        click(root(form), R.id.tv_commit);
        // After the refusal the form stays usable; the second tap makes a second submit.
        idleUntil(() -> asked("referral/submit") == 2);
        // The last request, the resend, still carries r9 from the first upload.
        assertTrue(body(server.requests.get(server.requests.size() - 1)).contains("\"photoIds\":[\"r9\"]"));
    }

    /**
     * A department tree where 心内科, id 8, is a child of 内科, id 7; picking the child sends 8.
     */
    private static final String DEPARTMENTS = ok("\"data\":[{\"deptId\":\"7\",\"deptName\":\"内科\",\"children\":[{\"deptId\":\"8\",\"deptName\":\"心内科\"}]}]");

    /** Picks 心内科 in the form's department dialog. */
    private static void pickDepartment(Activity form) throws Exception {
        // Served inside the helper so each form that calls it gets the same tree.
        serve("referral/in/depts", DEPARTMENTS);
        click(root(form), R.id.rl_department);
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "心内科");
        assertEquals("心内科", text(root(form), R.id.tv_department));
    }

    @Test
    public void departmentPickedOnTheFormNarrowsTheDoctorsAndIsSent() throws Exception {
        serve("referral/in/doctors", ok("\"data\":[{\"drId\":\"6\",\"nameCn\":\"李医生\"}]"));
        serve("referral/submit", ok(""));
        Activity form = downForm();
        pickDepartment(form);
        // The department dialog asks with only the picked hospital's orgId.
        assertEquals("{\"orgId\":2}", sent("referral/in/depts"));
        click(root(form), R.id.rl_choice_doctor);
        clickRow(root(start(nextStarted(form))), "李医生");
        // Once a department is picked the doctor list is asked for that department, 8, instead of
        // 0.
        assertEquals("{\"orgId\":2,\"deptId\":8}", sent("referral/in/doctors"));
        click(root(form), R.id.tv_commit);
        assertTrue(sent("referral/submit").contains("\"inOrgId\":2,\"inDeptId\":8,\"receiveDoctorId\":6"));
        // On the upward form a department picked after the doctor clears him.
        Activity up = openPage(UpdateReferFragment.class, null);
        PatientEntity patient = new PatientEntity();
        patient.account = "21";
        // The upward form gets its patient from a sticky event rather than a picker page; being
        // sticky, it reaches the form whenever the form subscribes.
        EventBus.getDefault().postSticky(patient);
        type(root(up), R.id.et_phone, "13800000000");
        click(root(up), R.id.rl_hospital);
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "市医院");
        click(root(up), R.id.rl_choice_doctor);
        clickRow(root(start(nextStarted(up))), "李医生");
        pickDepartment(up);
        // Picking a department after the doctor empties the doctor field on this form.
        assertEquals("", text(root(up), R.id.tv_receiver_doctor));
        click(root(up), R.id.tv_commit);
        // Two submits in this test: one from the downward form, then this one.
        idleUntil(() -> asked("referral/submit") == 2);
        String body = body(server.requests.get(server.requests.size() - 1));
        // With the doctor cleared, receiveDoctorId goes as 0 while the department 8 is kept.
        assertTrue(body, body.contains("\"inOrgId\":2,\"inDeptId\":8,\"receiveDoctorId\":0"));
    }

    @Test
    public void sexPickedOnTheDownFormIsSent() throws Exception {
        serve("referral/submit", ok(""));
        Activity form = downForm();
        click(root(form), R.id.rl_sex);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_female);
        // Choosing tv_female shows 女, and the body then carries gender 0 instead of the patient's
        // 1.
        assertEquals("女", text(root(form), R.id.tv_sex));
        click(root(form), R.id.tv_commit);
        assertTrue(sent("referral/submit").contains("\"patientGender\":0,"));
    }

    @Test
    public void eachFormOpensTheRecordsOfItsDirection() throws Exception {
        signIn();
        Activity down = openPage(ReferralFragment.class, null);
        click(root(down), R.id.btn_menu);
        Intent records = nextStarted(down);
        assertEquals(ReferRecordFragment.class.getName(), records.getStringExtra("type"));
        // The records page gets the form's direction as refType in the "bundle" extra.
        assertEquals(1039102L, records.getBundleExtra("bundle").getLong("refType"));
        Activity up = openPage(UpdateReferFragment.class, null);
        click(root(up), R.id.btn_menu);
        // The upward form opens its records with refType 1039101.
        assertEquals(1039101L, nextStarted(up).getBundleExtra("bundle").getLong("refType"));
    }

    @Test
    public void pickedPhotoIsPreviewedAndRemovedBeforeSending() throws Exception {
        serve("referral/submit", ok(""));
        Activity form = downForm();
        addPhoto(form);
        RecyclerView photos = form.findViewById(R.id.rv_photos);
        // Measuring and laying out make the list create its row views; without this getChildAt(0)
        // would have no row to tap.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        photos.getChildAt(0).performClick();
        Intent preview = nextStarted(form);
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        // Tapping a photo opens an ACTION_VIEW intent on its file, named photo*.jpg.
        assertTrue(preview.getData().getLastPathSegment(), preview.getData().getLastPathSegment().matches("photo.*\\.jpg"));
        click(photos.getChildAt(0), R.id.iv_delete);
        click(root(form), R.id.tv_commit);
        sent("referral/submit");
        // The removed photo is never uploaded, so no upload request is made before the submit.
        assertEquals(0, asked("upload/res/multi"));
    }

    /**
     * A referral form's checks in order: the patient (who is then chosen), the phone, a wrong ID card
     * and the hospital, each refused with the code's message.
     */
    private static void refusesUntilValid(Activity form, Runnable choosePatient) {
        // The first tap, with nothing filled in, fails on the patient.
        click(root(form), R.id.tv_commit);
        assertToast(form.getString(R.string.please_choice_patient));
        choosePatient.run();
        click(root(form), R.id.tv_commit);
        assertToast(form.getString(R.string.please_choice_patient_phone));
        type(root(form), R.id.et_phone, "13800000000");
        // Any bad ID card, here one of five digits, is refused after the phone check.
        type(root(form), R.id.et_idcard, "12345");
        click(root(form), R.id.tv_commit);
        assertToast(form.getString(R.string.please_input_correct_idcard));
        // An empty ID card is allowed, so clearing it moves the check on to the hospital.
        type(root(form), R.id.et_idcard, "");
        click(root(form), R.id.tv_commit);
        assertToast(form.getString(R.string.please_choice_patient_hospital));
    }

    @Test
    public void downReferralIsRefusedUntilItsFieldsAreValid() throws Exception {
        signIn();
        serve("sk/imPatientList.mo", ok("\"dataList\":[{\"account\":\"21\",\"nick\":\"张三\",\"gender\":1}]"));
        Activity form = openPage(ReferralFragment.class, null);
        refusesUntilValid(form, () -> {
            click(root(form), R.id.rl_choice_patient);
            clickRow(root(start(nextStarted(form))), "张三");
        });
        // No submit request is made at any point of the refusal run.
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("referral/submit")));
        assertFalse(form.isFinishing());
    }

    @Test
    public void upReferralIsRefusedUntilItsFieldsAreValid() throws Exception {
        signIn();
        Activity form = openPage(UpdateReferFragment.class, null);
        refusesUntilValid(form, () -> {
            PatientEntity patient = new PatientEntity();
            patient.account = "21";
            patient.nick = "张三";
            patient.gender = 1;
            EventBus.getDefault().postSticky(patient);
        });
        // Until the hospital dialog opens, the upward form sends no request at all.
        assertTrue(server.requests.isEmpty());
        // With a hospital it is sent, with the sex picked on the form; a refused photo or referral keeps the form open.
        serve("referral/in/orgs", ok("\"data\":[{\"orgId\":\"2\",\"orgName\":\"市医院\"}]"));
        // Upload and submit are both refused first, to show that each failure keeps the form open.
        serve("upload/res/multi", refused("图片过大"));
        serve("referral/submit", refused("请稍后再试"));
        click(root(form), R.id.rl_hospital);
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "市医院");
        serve("referral/in/doctors", ok("\"data\":[{\"drId\":\"6\",\"nameCn\":\"李医生\"}]"));
        click(root(form), R.id.rl_choice_doctor);
        clickRow(root(start(nextStarted(form))), "李医生");
        assertEquals("李医生", text(root(form), R.id.tv_receiver_doctor));
        click(root(form), R.id.rl_sex);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_female);
        addPhoto(form);
        click(root(form), R.id.tv_commit);
        sent("upload/res/multi");
        idleUntil(() -> "图片过大".equals(toast()));
        // No dialog is left showing after the refused upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed upload stops the send before the submit request.
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("referral/submit")));
        serve("upload/res/multi", ok("\"data\":[{\"recId\":\"r9\"}]"));
        Thread.sleep(2100); // past the page's double-tap window, which runs on the wall clock
        click(root(form), R.id.tv_commit);
        String body = sent("referral/submit");
        // The sex picked on the form gives gender 0, and the photo id comes from the second,
        // accepted upload.
        assertTrue(body, body.contains("\"patientGender\":0,") && body.contains("\"photoIds\":[\"r9\"]"));
        // The patient from the sticky event, the hospital and the picked doctor are all sent.
        assertTrue(body, body.contains("\"patientId\":21,") && body.contains("\"inOrgId\":2,") && body.contains("\"receiveDoctorId\":6"));
        idleUntil(() -> "请稍后再试".equals(toast()));
        // A refused submit keeps the form open for another try.
        assertFalse(form.isFinishing());
        serve("referral/submit", ok(""));
        // Waits out the guard window again before the third tap.
        Thread.sleep(2100);
        click(root(form), R.id.tv_commit);
        // The third send is accepted and the form closes.
        idleUntil(form::isFinishing);
    }

    @Test
    public void recordsArePendingAndAllAndOpenTheirDetail() throws Exception {
        signIn();
        serve("referral/records", ok("\"data\":[{\"refId\":\"3\",\"applicationDoctorName\":\"王医生\",\"refTypeName\":\"下转\",\"refStatusName\":\"待接收\"}]"));
        Bundle args = new Bundle();
        args.putLong("refType", 1039102L);
        // The records page takes the direction as a long refType argument.
        Activity records = openPage(ReferRecordFragment.class, args);
        // The tab pages sit under the page's own title bar and show none of their own.
        android.support.v4.app.Fragment own = ((android.support.v4.app.FragmentActivity) records).getSupportFragmentManager().findFragmentById(R.id.common_container);
        java.util.List<android.support.v4.app.Fragment> tabs = new java.util.ArrayList<>(own.getChildFragmentManager().getFragments());
        tabs.add(own);
        for (android.support.v4.app.Fragment tab : tabs) {
            // Only ReferRecordFragment itself shows base_toolbar; every tab page hides its own.
            assertEquals(tab instanceof ReferRecordFragment, tab.getView().findViewById(R.id.base_toolbar).isShown());
        }
        // The row text is built from the applying doctor's name and the refTypeName.
        clickRow(root(records), "王医生提交的转诊申请(下转)");
        Intent detail = nextStarted(records);
        assertEquals(ReferDetailFragment.class.getName(), detail.getStringExtra("type"));
        // The detail page gets the tapped ReferRecordItem under "list", with its refId 3.
        assertEquals("3", ((ReferRecordItem) detail.getBundleExtra("bundle").getParcelable("list")).refId);
        // The two tabs each ask for the same direction, with viewScope 1 and viewScope 2.
        idleUntil(() -> server.requests.stream().anyMatch(r -> body(r).equals("{\"refType\":1039102,\"viewScope\":1}")));
        idleUntil(() -> server.requests.stream().anyMatch(r -> body(r).equals("{\"refType\":1039102,\"viewScope\":2}")));
    }

    @Test
    public void finishedReferralOffersNoAction() throws Exception {
        // For this userType and status the remark is shown and neither action button is.
        Activity page = detail(1045102, 1044103, "6", ",\"operationRemark\":\"病情稳定\"");
        assertEquals("病情稳定", text(root(page), R.id.tv_desc));
        assertTrue(!root(page).findViewById(R.id.tv_send_msg).isShown() && !root(page).findViewById(R.id.tv_add_record).isShown());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void referralPhotoShows() throws Exception {
        Activity page = detail(1045102, 1044103, "6", ",\"photoUrls\":[\"http://127.0.0.1:1/p.png\"]");
        idleUntil(() -> root(page).findViewById(R.id.civ_photo) != null && root(page).findViewById(R.id.civ_photo).isShown());
        idleUntil(() -> showsText(root(page), "刘医生"));
        // Tapping the referral's photo opens the viewer on its one URL.
        assertEquals(Arrays.asList("http://127.0.0.1:1/p.png"), viewedPhotos(page, page.findViewById(R.id.recycler_view), 0));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void stepPhotosOpenInTheViewer() throws Exception {
        signIn();
        serve("referral/details", ok("\"data\":{\"refId\":\"3\",\"patientName\":\"张三\",\"userType\":1045102,\"refStatus\":1044103}"));
        // A flow step whose remark and two photos belong to the step, not to the referral.
        serve("referral/flows", ok("\"data\":[{\"operationUserName\":\"刘医生\",\"operationType\":1044103,\"operationRemark\":\"资料不全\","
                + "\"photoUrls\":[\"http://127.0.0.1:1/a.png\",\"http://127.0.0.1:1/b.png\"]}]"));
        ReferRecordItem record = new ReferRecordItem();
        record.refId = "3";
        Bundle args = new Bundle();
        args.putParcelable("list", record);
        Activity page = openPage(ReferDetailFragment.class, args);
        // The step row is found by its operator's name and holds its own remark and photo list.
        View step = listRow(root(page), "刘医生");
        assertEquals("资料不全", text(step, R.id.tv_remark));
        RecyclerView photos = (RecyclerView) step.findViewById(R.id.recycler_view);
        // Both of the step's photos are handed to the viewer, in order.
        assertEquals(Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"), viewedPhotos(page, photos, 1));
    }

    /** The detail of referral 3 as the record list opens it. */
    private static Activity detail(int userType, int status, String doctorId) throws Exception {
        // No extra fields: the referral has department 4 and the given doctor.
        return detail(userType, status, doctorId, "");
    }

    private static Activity detail(int userType, int status, String doctorId, String more) throws Exception {
        signIn();
        // Ids are served as strings. more is appended after receiveDoctorId, so a key repeated in
        // it, such as receiveDoctorId null or inDeptId "0", comes later in the object, and the
        // tests rely on that later value being the one read.
        serve("referral/details", ok("\"data\":{\"refId\":\"3\",\"patientName\":\"张三\",\"userType\":" + userType + ",\"refStatus\":" + status
                + ",\"inOrgId\":\"2\",\"inDeptId\":\"4\",\"receiveDoctorId\":\"" + doctorId + "\"" + more + "}"));
        serve("referral/flows", ok("\"data\":[{\"operationUserName\":\"刘医生\",\"operationType\":1044101}]"));
        ReferRecordItem record = new ReferRecordItem();
        record.refId = "3";
        Bundle args = new Bundle();
        args.putParcelable("list", record);
        Activity page = openPage(ReferDetailFragment.class, args);
        // Waits for the detail to load before returning, so callers can click at once.
        idleUntil(() -> text(root(page), R.id.tv_patient_name).equals("张三"));
        // The page asks for the detail with refId as a number, 3.
        assertEquals("{\"refId\":3}", sent("referral/details"));
        return page;
    }

    @Test
    public void acceptedReferralIsPassedWithThePickedDoctor() throws Exception {
        // With doctor "0" and nothing picked, accepting only shows the toast asking for department
        // and doctor.
        Activity page = detail(1045103, 1044102, "0");
        click(root(page), R.id.tv_add_record);
        assertToast("请填写科室和医生");
        Activity again = detail(1045102, 1044101, "0");
        serve("referral/in/doctors", ok("\"data\":[{\"drId\":\"6\",\"nameCn\":\"李医生\"}]"));
        click(root(again), R.id.ll_receiver_doctor);
        clickRow(root(start(nextStarted(again))), "李医生");
        // The doctor list is narrowed to the referral's own hospital 2 and department 4.
        assertEquals("{\"orgId\":2,\"deptId\":4}", sent("referral/in/doctors"));
        serve("referral/agree", ok(""));
        Thread.sleep(2100); // past the page's double-tap window, which runs on the wall clock
        click(root(again), R.id.tv_add_record);
        // The agree body sends the ids as numbers except receiveDoctorId, which goes as the string
        // "6".
        assertEquals("{\"refId\":3,\"operationUserType\":1045102,\"inOrgId\":2,\"inDeptId\":4,\"receiveDoctorId\":\"6\"}", sent("referral/agree"));
        idleUntil(() -> again.getString(R.string.tv_refer_pass).equals(toast()));
        // After the pass toast the page returns to DoctorMainActivity.
        assertEquals(DoctorMainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void referralWithoutADoctorAsksForOneOnAccept() throws Exception {
        // A null receiveDoctorId is handled like "0": the accept asks for a doctor.
        Activity page = detail(1045103, 1044102, "0", ",\"receiveDoctorId\":null");
        click(root(page), R.id.tv_add_record);
        assertToast("请填写科室和医生");
    }

    @Test
    public void acceptWithoutAPickPassesTheReferralsOwnDoctor() throws Exception {
        Activity page = detail(1045103, 1044102, "6");
        serve("referral/agree", ok(""));
        click(root(page), R.id.tv_add_record);
        // With no pick, the referral's own doctor 6 is passed.
        assertEquals("{\"refId\":3,\"operationUserType\":1045103,\"inOrgId\":2,\"inDeptId\":4,\"receiveDoctorId\":\"6\"}", sent("referral/agree"));
        // A referral sent without a department: the doctor picked on the page is passed.
        Activity again = detail(1045102, 1044101, "0", ",\"inDeptId\":\"0\"");
        serve("referral/in/doctors", ok("\"data\":[{\"drId\":\"6\",\"nameCn\":\"李医生\"}]"));
        click(root(again), R.id.ll_receiver_doctor);
        clickRow(root(start(nextStarted(again))), "李医生");
        Thread.sleep(2100); // past the page's double-tap window, which runs on the wall clock
        click(root(again), R.id.tv_add_record);
        // With department 0, the doctor picked on the page is passed.
        assertTrue(sent("referral/agree").endsWith("\"receiveDoctorId\":\"6\"}"));
        Activity third = detail(1045102, 1044101, "6", ",\"inDeptId\":\"0\"");
        Thread.sleep(2100);
        // Clearing first makes sent read the third page's request rather than an earlier one.
        server.requests.clear();
        click(root(third), R.id.tv_add_record);
        // With department 0 and no pick, the referral's own doctor 6 is passed.
        assertTrue(sent("referral/agree").endsWith("\"receiveDoctorId\":\"6\"}"));
    }

    @Test
    public void departmentPickedOnTheDetailIsPassedWithoutTheOldDoctor() throws Exception {
        Activity page = detail(1045102, 1044101, "6");
        serve("referral/in/depts", DEPARTMENTS);
        click(root(page), R.id.ll_open_department);
        // The department dialog asks with the referral's hospital, 2.
        assertEquals("{\"orgId\":2}", sent("referral/in/depts"));
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "心内科");
        assertEquals("心内科", text(root(page), R.id.tv_open_department));
        // Picking a department clears the shown doctor.
        assertEquals("", text(root(page), R.id.tv_receiver_doctor));
        serve("referral/agree", ok(""));
        click(root(page), R.id.tv_add_record);
        // The new department 8 is sent, and receiveDoctorId becomes "0" instead of the old 6.
        assertEquals("{\"refId\":3,\"operationUserType\":1045102,\"inOrgId\":2,\"inDeptId\":8,\"receiveDoctorId\":\"0\"}", sent("referral/agree"));
    }

    @Test
    public void departmentAndDoctorStayFixedOnceTheReferralIsAccepted() throws Exception {
        Activity page = detail(1045103, 1044105, "6");
        click(root(page), R.id.ll_open_department);
        click(root(page), R.id.ll_receiver_doctor);
        // For these two statuses, tapping department or doctor starts no page.
        assertNull(shadowOf(page).getNextStartedActivity());
        Activity sent = detail(1045102, 1044102, "6");
        click(root(sent), R.id.ll_open_department);
        click(root(sent), R.id.ll_receiver_doctor);
        assertNull(shadowOf(sent).getNextStartedActivity());
        // Neither page asked for departments, so the fields stay as the referral has them.
        assertEquals(0, asked("referral/in/depts"));
    }

    @Test
    public void refusedAcceptStaysOnTheDetail() throws Exception {
        Activity page = detail(1045102, 1044101, "6");
        serve("referral/agree", refused("转诊已被处理"));
        // Accepts through the button's text 通过转诊.
        clickText(root(page), "通过转诊");
        sent("referral/agree");
        assertToast("转诊已被处理");
        // A refused accept starts no page and keeps the detail open.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void refusedEndMessageStaysOnItsPage() throws Exception {
        Activity page = detail(1045102, 1044105, "6");
        click(root(page), R.id.tv_send_msg);
        Activity message = start(nextStarted(page));
        type(root(message), R.id.et_desc, "已康复");
        serve("referral/refuse", refused("转诊已被处理"));
        click(root(message), R.id.tv_commit);
        sent("referral/refuse");
        assertToast("转诊已被处理");
        // A refused end message keeps the message page open.
        assertFalse(message.isFinishing());
    }

    @Test
    public void endedReferralSendsTheRemarkAndReturnsHome() throws Exception {
        Activity page = detail(1045102, 1044105, "6");
        // For this status the message button reads 结束转诊.
        assertEquals("结束转诊", text(root(page), R.id.tv_send_msg));
        click(root(page), R.id.tv_send_msg);
        Activity message = start(nextStarted(page));
        type(root(message), R.id.et_desc, "已康复");
        serve("upload/res/multi", ok("\"data\":[{\"recId\":\"r9\"}]"));
        addPhoto(message);
        serve("referral/refuse", ok(""));
        click(root(message), R.id.tv_commit);
        // The end message goes to the refuse endpoint with the remark and the uploaded photo id,
        // and no hospital or doctor fields.
        assertEquals("{\"refId\":3,\"operationUserType\":1045102,\"operationRemark\":\"已康复\",\"photoIds\":[\"r9\"]}", sent("referral/refuse"));
        idleUntil(() -> message.getString(R.string.commit_success).equals(toast()));
        // After the success toast, the detail page starts DoctorMainActivity.
        assertEquals(DoctorMainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void doctorPickedForOneReferralIsNotPassedWithTheNext() throws Exception {
        Activity first = detail(1045102, 1044101, "0");
        serve("referral/in/doctors", ok("\"data\":[{\"drId\":\"6\",\"nameCn\":\"李医生\"}]"));
        click(root(first), R.id.ll_receiver_doctor);
        clickRow(root(start(nextStarted(first))), "李医生");
        // Finishing the first detail must leave no pick behind for later pages.
        first.finish();
        // Another referral, with no doctor yet, opened later.
        Activity next = detail(1045103, 1044102, "0");
        serve("referral/agree", ok(""));
        Thread.sleep(2100); // past the page's double-tap window, which runs on the wall clock
        click(root(next), R.id.tv_add_record);
        // The second referral asks for a doctor instead of reusing 6 from the first, so no agree
        // request is made.
        assertToast("请填写科室和医生");
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("referral/agree")));
    }

    @Test
    public void newReferralFormStartsWithoutTheLastPatientAndDoctor() throws Exception {
        serve("referral/in/doctors", ok("\"data\":[{\"drId\":\"6\",\"nameCn\":\"李医生\"}]"));
        serve("referral/submit", ok(""));
        Activity form = downForm();
        click(root(form), R.id.rl_choice_doctor);
        clickRow(root(start(nextStarted(form))), "李医生");
        click(root(form), R.id.tv_commit);
        sent("referral/submit");
        idleUntil(form::isFinishing);
        Activity down = openPage(ReferralFragment.class, null);
        // A form opened after a successful send starts with no patient or doctor.
        assertEquals("", text(root(down), R.id.tv_patient_name));
        assertEquals("", text(root(down), R.id.tv_receiver_doctor));
        Activity up = openPage(UpdateReferFragment.class, null);
        // The upward form also starts empty, even though only the downward form was filled.
        assertEquals("", text(root(up), R.id.tv_patient_name));
        assertEquals("", text(root(up), R.id.tv_receiver_doctor));
    }

    private static String body(okhttp3.mockwebserver.RecordedRequest r) {
        // Reads a recorded request's body through the same helper the base class uses.
        return com.valdeza.ehealth.host.BackendStandIn.body(r);
    }
}
