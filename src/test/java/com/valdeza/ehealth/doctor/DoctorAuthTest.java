/*
 * Each test signs in a doctor whose `DoctorDetail` holds stored photo addresses, two for each of
 * three kinds, and opens `DoctorAuthFragment`, then presses commit. The submit request must carry
 * all six addresses in their fixed order. A newly picked photo is first uploaded, and its returned
 * address replaces the stored one in its slot. After a successful submit the page refetches the
 * doctor's detail, keeps it in the application and closes; a refused submit does neither.
 */
package com.valdeza.ehealth.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.Toolbar;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.ui.fragment.user.DoctorAuthFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** Submit the doctor certification with its six licence photos. */
public class DoctorAuthTest extends JobTestBase {

    /** The certification page of a signed-in doctor whose stored photos are these. */
    private Activity page(String... licenceB) {
        DoctorDetail detail = new DoctorDetail();
        detail.idCardUrls = new String[]{"c1.jpg", "c2.jpg"};
        detail.licenseaUrls = new String[]{"a1.jpg", "a2.jpg"};
        // Variable arguments let a test give fewer than two licence-B photos; giving one leaves
        // five in all, which commit refuses.
        detail.licensebUrls = licenceB;
        // The page reads the doctor detail from the signed-in user's `expertObj`.
        signIn().expertObj = detail;
        return openPage(DoctorAuthFragment.class, null);
    }

    @Test
    public void sixPhotosAreSubmitted() throws Exception {
        serve("sk/docInfoAuth.mo", ok(""));
        // The refreshed detail reports `statusCheck` 1, which the reopened page treats as under
        // review.
        serve("sk/expertList.mo", ok("\"expertList\":[{\"statusCheck\":1}]"));
        Activity page = page("b1.jpg", "b2.jpg");
        click(page.getWindow().getDecorView(), R.id.action_commit);
        String body = sent("sk/docInfoAuth.mo");
        assertTrue(body, body.contains("\"idcardImg1\":\"c1.jpg\",\"idcardImg2\":\"c2.jpg\",\"licensea1\":\"a1.jpg\","
                + "\"licensea2\":\"a2.jpg\",\"licenseb1\":\"b1.jpg\",\"licenseb2\":\"b2.jpg\""));
        idleUntil(() -> page.isFinishing() && page.getString(R.string.commit_success).equals(toast()));
        // The refetch asks for the signed-in doctor's own id, 7.
        assertTrue(sent("sk/expertList.mo").contains("\"ids\":[7]"));
        // The refreshed detail (now under review) is kept after the page closed: reopened, it offers no commit.
        idleUntil(() -> ISATApplication.getExpertDetail().statusCheck == 1);
        Activity again = openPage(DoctorAuthFragment.class, null);
        // While the detail is under review, the toolbar has no commit item.
        assertNull(((Toolbar) again.findViewById(R.id.base_toolbar)).getMenu().findItem(R.id.action_commit));
    }

    @Test
    public void pickedPhotoIsUploadedAndItsAddressSubmitted() throws Exception {
        Activity page = page("b1.jpg", "b2.jpg");
        click(page.getWindow().getDecorView(), R.id.ic_card_1);
        // A real 8×8 JPEG is written so that the page can read the picked image.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes to the intent that the slot's click started, filling the first ID-card
        // slot.
        shadowOf(page).receiveResult(nextStarted(page), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A refused upload shows the server's message and stops the commit; the second commit
        // uploads again and then submits.
        serve("upload/res/multi", refused("图片过大"));
        click(page.getWindow().getDecorView(), R.id.action_commit);
        assertToast("图片过大");
        serve("upload/res/multi", ok("\"data\":[{\"recId\":\"r9\",\"url\":\"http://media.example/u9.jpg\"}]"));
        serve("sk/docInfoAuth.mo", ok(""));
        click(page.getWindow().getDecorView(), R.id.action_commit);
        String body = sent("sk/docInfoAuth.mo");
        // The uploaded address replaces only the first ID-card photo; the second keeps its stored
        // address.
        assertTrue(body, body.contains("\"idcardImg1\":\"http://media.example/u9.jpg\",\"idcardImg2\":\"c2.jpg\""));
    }

    @Test
    public void photosUnderReviewOpenInTheViewerAndAreNotPickedAgain() throws Exception {
        DoctorDetail detail = new DoctorDetail();
        detail.statusCheck = 1;
        detail.idCardUrls = new String[]{"c1.jpg", "c2.jpg"};
        detail.licenseaUrls = new String[]{"a1.jpg", "a2.jpg"};
        detail.licensebUrls = new String[]{"b1.jpg", "b2.jpg"};
        signIn().expertObj = detail;
        Activity page = openPage(DoctorAuthFragment.class, null);
        // The second licence-B slot opens its stored photo, b2.jpg, in a viewer instead of
        // starting a picker.
        click(page.getWindow().getDecorView(), R.id.ic_prac_2);
        Intent viewer = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getData().getPath().endsWith("b2.jpg"));
    }

    @Test
    public void fewerThanSixPhotosAreRefused() throws Exception {
        click(page("b1.jpg").getWindow().getDecorView(), R.id.action_commit);
        assertToast("请上传6张图片");
        // The photo count is checked on the page itself, so nothing is sent.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void refusedSubmitShowsTheServersMessage() throws Exception {
        serve("sk/docInfoAuth.mo", refused("证书已过期"));
        Activity page = page("b1.jpg", "b2.jpg");
        click(page.getWindow().getDecorView(), R.id.action_commit);
        idleUntil(() -> "证书已过期".equals(toast()));
        assertFalse(page.isFinishing());
        // After a refused submit the page stays open and does not refetch the detail.
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("expertList.mo")));
    }
}
