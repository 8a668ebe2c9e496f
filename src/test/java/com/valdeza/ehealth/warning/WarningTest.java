/*
 * Drives the health-house warning pages: the list by status, the detail of warning 5 with its
 * handling form and photos, and the range settings reached from it. detail signs in and serves the
 * warning's info with the given status fields spliced in. It then opens WarningHandleFragment with
 * a list row carrying only id 5, waits for the content, and checks the exact info request.
 * settings builds on detail, serving the range query and save replies before tapping the settings
 * entry, then starts the page that tap asks for. Replies are served before the tap that needs
 * them, and server.requests is cleared wherever a later request must be told apart from an earlier
 * one.
 */
package com.valdeza.ehealth.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.host.BackendStandIn;
import com.valdeza.ehealth.model.entity.healthhouse.WaringListItem;
import com.valdeza.ehealth.ui.fragment.h.ReferRecordFragment;
import com.valdeza.ehealth.ui.fragment.h.WarningHandleFragment;
import com.valdeza.ehealth.ui.fragment.h.WarningSettingFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Health-house warnings, reached from the home page's 健康小屋. */
public class WarningTest extends JobTestBase {

    /** The stored ranges of the patient of warning 5: systolic pressure 90–140. */
    private static final String RANGES = ok("\"data\":{\"age\":60,\"gender\":\"1\",\"idCard\":\"110101195601010011\",\"govId\":\"g1\","
            + "\"charaProjectList\":[{\"proId\":\"03\",\"proName\":\"血压\",\"characterRangeList\":[{\"metaName\":\"收缩压\",\"minScope\":90.0,\"maxScope\":140.0}]}]}");

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void warningsAreListedByStatusAndOpenTheirDetail() throws Exception {
        signIn();
        // Serves one pending row, which the test finds by its level text.
        serve("healthHouse/warningDetails/api/handleList", ok("\"data\":{\"handleList\":[{\"warningDetailsId\":5,\"userName\":\"张三\","
                + "\"gender\":\"1\",\"status\":\"1\",\"level\":\"高危\"}]}"));
        Activity list = openPage(ReferRecordFragment.class, null);
        clickRow(root(list), "高危");
        Intent detail = nextStarted(list);
        assertEquals(WarningHandleFragment.class.getName(), detail.getStringExtra("type"));
        assertEquals(5, ((WaringListItem.HandleListBean) detail.getBundleExtra("bundle").getParcelable("list")).warningDetailsId);
        // The list asks once for each status, 1, 2 and 0, each time for the first 100 rows and for
        // processingUserId 7. Bodies are compared exactly, so field order matters.
        for (String status : new String[] {"1", "2", "0"}) {
            idleUntil(() -> server.requests.stream().anyMatch(r -> BackendStandIn.body(r).equals("{\"pageParam\":{\"pageNum\":1,\"pageSize\":100},"
                    + "\"warningDetails\":{\"status\":\"" + status + "\",\"processingUserId\":7}}")));
        }
        serve("healthHouse/warningDetails/api/info", ok("\"data\":{\"warningDetails\":{\"warningDetailsId\":5,\"status\":\"1\",\"warningContent\":\"血压 180/110\"}}"));
        serve("healthHouse/warningDetails/api/handle", ok(""));
        Activity handle = start(detail);
        idleUntil(() -> text(root(handle), R.id.tv_warning_content).equals("血压 180/110"));
        type(root(handle), R.id.et_desc, "已电话随访");
        // Clearing the requests means the next check only sees a list request sent after handling,
        // so it proves that handling reloads the list.
        server.requests.clear();
        click(root(handle), R.id.tv_handle);
        sent("healthHouse/warningDetails/api/handleList");
    }

    /** The detail of pending warning 5, as its list row opens it. */
    private static Activity detail() throws Exception {
        // Status 1 is the state in which the handling form is shown.
        return detail("\"status\":\"1\"");
    }

    private static Activity detail(String state) throws Exception {
        signIn();
        // state is spliced in as raw JSON fields, so a caller can add handleResult and imageList
        // along with the status.
        serve("healthHouse/warningDetails/api/info", ok("\"data\":{\"warningDetails\":{\"warningDetailsId\":5," + state + ",\"userName\":\"张三\","
                + "\"gender\":\"1\",\"age\":60,\"idCard\":\"110101195601010011\",\"warningContent\":\"血压 180/110\"}}"));
        WaringListItem.HandleListBean row = new WaringListItem.HandleListBean();
        row.warningDetailsId = 5;
        Bundle args = new Bundle();
        args.putParcelable("list", row);
        Activity page = openPage(WarningHandleFragment.class, args);
        idleUntil(() -> text(root(page), R.id.tv_warning_content).equals("血压 180/110"));
        // The info request sends only the id taken from the row.
        assertEquals("{\"warningDetails\":{\"warningDetailsId\":5}}", sent("healthHouse/warningDetails/api/info"));
        return page;
    }

    @Test
    public void warningIsHandledOnlyWithAResult() throws Exception {
        Activity page = detail();
        assertEquals("张三", text(root(page), R.id.tv_patient_name));
        // With no result typed, handling is refused with tv_handle_warning; the handle reply is
        // only served afterwards.
        click(root(page), R.id.tv_handle);
        assertToast(page.getString(R.string.tv_handle_warning));
        type(root(page), R.id.et_desc, "已电话随访");
        serve("healthHouse/warningDetails/api/handle", ok(""));
        click(root(page), R.id.tv_handle);
        // With no photo added, imageIdList goes out empty.
        assertEquals("{\"warningDetailsId\":5,\"handleResult\":\"已电话随访\",\"imageIdList\":[]}", sent("healthHouse/warningDetails/api/handle"));
        idleUntil(() -> page.getString(R.string.tv_handle_success).equals(toast()));
        idleUntil(page::isFinishing);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void handledWarningShowsItsResultAndPhotosWithoutHandling() throws Exception {
        // Status 2 shows as 已完成 with the stored result, and both the result input and the handle
        // button are hidden.
        Activity page = detail("\"status\":\"2\",\"handleResult\":\"已电话随访\",\"imageList\":[\"http://127.0.0.1:1/h.png\"]");
        assertEquals("已完成", text(root(page), R.id.tv_status));
        assertEquals("已电话随访", text(root(page), R.id.tv_desc));
        assertFalse(root(page).findViewById(R.id.et_desc).isShown() || root(page).findViewById(R.id.tv_handle).isShown());
        // viewedPhotos gets the recycler and the first position; it must report the single
        // imageList entry.
        assertEquals(Arrays.asList("http://127.0.0.1:1/h.png"), viewedPhotos(page, page.findViewById(R.id.recycler_view), 0));
    }

    @Test
    public void refusedHandleIsSentAgainWithItsPhotoOnce() throws Exception {
        Activity page = detail();
        // The upload runs on the handle tap, and its recId r9 goes into imageIdList.
        addPhoto(page);
        serve("upload/res/multi", ok("\"data\":[{\"recId\":\"r9\"}]"));
        serve("healthHouse/warningDetails/api/handle", refused("预警已处理"));
        type(root(page), R.id.et_desc, "已电话随访");
        click(root(page), R.id.tv_handle);
        sent("healthHouse/warningDetails/api/handle");
        // After the refused handle, the second tap must send r9 exactly once in imageIdList.
        server.requests.clear();
        click(root(page), R.id.tv_handle);
        assertEquals("{\"warningDetailsId\":5,\"handleResult\":\"已电话随访\",\"imageIdList\":[\"r9\"]}", sent("healthHouse/warningDetails/api/handle"));
    }

    @Test
    public void refusedPhotoUploadShowsTheServersMessage() throws Exception {
        Activity page = detail();
        addPhoto(page);
        // A refused upload shows the server's message as the toast.
        serve("upload/res/multi", refused("文件过大"));
        type(root(page), R.id.et_desc, "已电话随访");
        click(root(page), R.id.tv_handle);
        idleUntil(() -> "文件过大".equals(toast()));
    }

    /** The detail's 设置预警 page, its ranges shown; saving gets the given reply. */
    private static Activity settings(String saveReply) throws Exception {
        return settings(RANGES, saveReply);
    }

    private static Activity settings(String ranges, String saveReply) throws Exception {
        Activity page = detail();
        serve("healthHouse/characterRange/query", ranges);
        serve("healthHouse/characterRange/save", saveReply);
        click(root(page), R.id.tv_setting_warning);
        // The tap asks for a page through an intent; start opens it, and its type extra must name
        // WarningSettingFragment.
        Activity setting = start(nextStarted(page));
        assertEquals(WarningSettingFragment.class.getName(), setting.getIntent().getStringExtra("type"));
        idleUntil(() -> showsText(root(setting), "收缩压"));
        return setting;
    }

    @Test
    public void editedThresholdsAreSaved() throws Exception {
        Activity setting = settings(ok(""));
        // The query goes out for warning 5 with drId 7.
        assertTrue(sent("healthHouse/characterRange/query").contains("\"warningDetailsId\":5,\"drId\":7"));
        type(root(setting), R.id.et_max, "150");
        type(root(setting), R.id.et_min, "80");
        click(root(setting), R.id.tv_commit);
        // The typed bounds go out as doubles, 80 becoming 80.0 and 150 becoming 150.0, beside the
        // idCard and govId taken from the query reply.
        String saved = sent("healthHouse/characterRange/save");
        assertTrue(saved, saved.contains("\"idCard\":\"110101195601010011\""));
        assertTrue(saved, saved.contains("\"govId\":\"g1\"") && saved.contains("\"minScope\":80.0,\"maxScope\":150.0"));
        idleUntil(setting::isFinishing);
    }

    @Test
    public void savingOneProjectKeepsTheOthers() throws Exception {
        // Two projects are served and one upper bound is edited; the saved body must still hold
        // project 04.
        Activity setting = settings(ok("\"data\":{\"age\":60,\"gender\":\"1\",\"idCard\":\"110101195601010011\",\"govId\":\"g1\",\"charaProjectList\":["
                + "{\"proId\":\"03\",\"proName\":\"血压\",\"characterRangeList\":[{\"metaName\":\"收缩压\",\"minScope\":90.0,\"maxScope\":140.0}]},"
                + "{\"proId\":\"04\",\"proName\":\"血糖\",\"characterRangeList\":[{\"metaName\":\"空腹血糖\",\"minScope\":3.9,\"maxScope\":6.1}]}]}"), ok(""));
        type(root(setting), R.id.et_max, "150");
        click(root(setting), R.id.tv_commit);
        String saved = sent("healthHouse/characterRange/save");
        assertTrue(saved, saved.contains("\"proId\":\"04\"") && saved.contains("\"maxScope\":150.0"));
    }

    @Test
    public void refusedThresholdsShowTheServersMessage() throws Exception {
        // Committing unedited ranges against a refusing save shows the refusal's message and keeps
        // the page open.
        Activity setting = settings(refused("上限不能低于下限"));
        click(root(setting), R.id.tv_commit);
        idleUntil(() -> "上限不能低于下限".equals(toast()));
        assertFalse(setting.isFinishing());
    }
}
