/*
 * Takes a medical record through its pages under Robolectric against the test server: adding one
 * from a patient profile or straight from the add page, opening it, deleting it, editing it, and
 * the check that only its creator may change it. recordPage builds a PatientRecord the way the
 * record list passes it and opens the detail page with it. addPage opens the add page for patient
 * 101 with a chosen reply for the add endpoint. Tests serve their replies before opening pages,
 * because pages send requests as soon as they open.
 */
package com.valdeza.ehealth.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.PatientRecordsEvent;
import com.valdeza.ehealth.model.entity.appointment.PatientRecord;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.fragment.record.AddRecordFragment;
import com.valdeza.ehealth.ui.fragment.record.RecordDetailWebFragment;

import java.util.List;

import org.junit.Test;

/** Adding, opening, editing and deleting a medical record. */
public class MedicalRecordTest extends JobTestBase {

    /** The record page of record 9, written by the signed-in doctor, as the record list opens it. */
    private static Activity recordPage() {
        // Creator "7" is the doctor who owns the record; the other-doctor test passes "8" instead.
        return recordPage("7");
    }

    private static Activity recordPage(String creator) {
        signIn();
        PatientRecord record = new PatientRecord();
        record.recordsid = 9;
        record.create_id = creator;
        record.userid = 101;
        record.userName = "张三";
        record.docDescribe = "复查";
        Bundle args = new Bundle();
        // The detail page reads the record from the "record" argument, so the key has to match.
        args.putParcelable("record", record);
        return openPage(RecordDetailWebFragment.class, args);
    }

    @Test
    public void recordIsAddedFromTheProfile() throws Exception {
        signIn();
        serve("sk/simpleuserinfoget.mo", ok("\"userObj\":{\"userId\":101,\"userName\":\"张三\",\"gender\":1}"));
        serve("sk/patientRecordAdd.mo", ok(""));
        // The empty list reply lets the profile's record list load; after a successful add the
        // list is asked for again.
        serve("sk/patientRecordList.mo", ok("\"data\":[]"));
        Bundle args = new Bundle();
        args.putLong("userId", 101);
        Activity profile = openPage(PatientInfoFragment.class, args);
        // Waits until the profile has loaded the patient before tapping add, since the add page
        // takes the patient from it.
        idleUntil(() -> "张三".equals(text(profile.getWindow().getDecorView(), R.id.tv_user_name)));
        click(profile.getWindow().getDecorView(), R.id.tv_add_record);
        // The add page is a separate activity started by the tap, so it must be started by hand.
        Activity add = start(nextStarted(profile));
        View page = add.getWindow().getDecorView();
        // The name is carried over from the profile, not typed.
        assertEquals("张三", text(page, R.id.et_name));
        type(page, R.id.et_age, "40");
        type(page, R.id.et_doc_describe, "感冒");
        // Consumes the list request made when the profile opened, then clears requests, so the
        // list request checked at the end is a new one.
        sent("sk/patientRecordList.mo");
        server.requests.clear();
        clickText(page, "提交");
        String body = sent("sk/patientRecordAdd.mo");
        // Besides the typed fields, the body includes the page's default index rows, 体温 among
        // them.
        assertTrue(body, body.contains("\"userid\":101") && body.contains("\"gender\":1") && body.contains("\"age\":\"40\"") && body.contains("\"docDescribe\":\"感冒\"") && body.contains("体温"));
        // On success the page finishes itself, shows the 提交成功 toast and the profile's record list
        // is requested again.
        idleUntil(add::isFinishing);
        assertToast("提交成功");
        sent("sk/patientRecordList.mo");
    }

    /** The add page of patient 101, opened directly, whose record the server answers with the reply. */
    private static Activity addPage(String reply) throws Exception {
        signIn();
        serve("sk/patientRecordAdd.mo", reply);
        Bundle args = new Bundle();
        args.putLong("userId", 101);
        return openPage(AddRecordFragment.class, args);
    }

    @Test
    public void removedIndexIsNotSent() throws Exception {
        View page = addPage(ok("")).getWindow().getDecorView();
        // Deleting the 体温 row drops only that index from the body; 体重 and 心率 are still sent.
        click(listRow(page, "体温"), R.id.iv_delete);
        clickText(page, "提交");
        String body = sent("sk/patientRecordAdd.mo");
        assertTrue(body, !body.contains("体温") && body.contains("体重") && body.contains("心率"));
    }

    @Test
    public void refusedRecordShowsTheServersMessage() throws Exception {
        Activity add = addPage(refused("就诊时间有误"));
        clickText(add.getWindow().getDecorView(), "提交");
        idleUntil(() -> "就诊时间有误".equals(toast()));
        // A refused add leaves the page open with what was entered.
        assertFalse(add.isFinishing());
    }

    @Test
    public void ownRecordOpensAndIsDeleted() throws Exception {
        serve("sk/patientRecordDel.mo", ok(""));
        Activity page = recordPage();
        WebView web = page.findViewById(R.id.web_view);
        // The detail is a web view whose URL ends with the record's id, 9.
        assertEquals("http://records.example:9901/documentDetail?recordsid=9", shadowOf(web).getLastLoadedUrl());
        // Recording starts after the page has opened, so only events caused by the delete are
        // seen.
        List<BaseEvent> events = recordEvents();
        click(page.getWindow().getDecorView(), R.id.tv_delete);
        assertTrue(sent("sk/patientRecordDel.mo").contains("\"id\":9"));
        idleUntil(page::isFinishing);
        assertToast("删除成功");
        // Besides finishing and the toast, the delete posts a PatientRecordsEvent with event type
        // 1002.
        assertTrue(events.stream().anyMatch(e -> e instanceof PatientRecordsEvent && e.eventType == 1002));
    }

    @Test
    public void recordOfAnotherDoctorCanBeNeitherEditedNorDeleted() throws Exception {
        Activity page = recordPage("8");
        // Idles the main looper so the owner check has run before visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // For a record created by "8", neither the delete control nor the 修改 text is on screen.
        assertFalse(page.findViewById(R.id.tv_delete).isShown());
        assertFalse(showsText(page.getWindow().getDecorView(), "修改"));
    }

    @Test
    public void refusedDeleteShowsTheServersMessage() throws Exception {
        serve("sk/patientRecordDel.mo", refused("记录已归档"));
        Activity page = recordPage();
        click(page.getWindow().getDecorView(), R.id.tv_delete);
        idleUntil(() -> "记录已归档".equals(toast()));
        // A refused delete keeps the detail page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void ownRecordIsEdited() throws Exception {
        serve("sk/patientRecordAdd.mo", ok(""));
        Activity page = recordPage();
        clickText(page.getWindow().getDecorView(), "修改");
        Intent edit = nextStarted(page);
        // Editing reuses the add page, named by the "type" extra of the started intent.
        assertEquals(AddRecordFragment.class.getName(), edit.getStringExtra("type"));
        Activity add = start(edit);
        // The add page opens filled from the record, here its 复查 description.
        assertEquals("复查", text(add.getWindow().getDecorView(), R.id.et_doc_describe));
        clickText(add.getWindow().getDecorView(), "提交");
        // The edit is sent to the add endpoint carrying recordsid 9.
        assertTrue(sent("sk/patientRecordAdd.mo").contains("\"recordsid\":9"));
    }
}
