package com.valdeza.ehealth.doctor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.ui.fragment.user.DoctorAuthFragment;

import org.junit.Test;

/** J123: submit the doctor certification with its six licence photos. */
public class DoctorAuthTest extends JobTestBase {

    /** The certification page of a signed-in doctor whose stored photos are these. */
    private Activity page(String... licenceB) {
        DoctorDetail detail = new DoctorDetail();
        detail.idCardUrls = new String[]{"c1.jpg", "c2.jpg"};
        detail.licenseaUrls = new String[]{"a1.jpg", "a2.jpg"};
        detail.licensebUrls = licenceB;
        signIn().expertObj = detail;
        return openPage(DoctorAuthFragment.class, null);
    }

    @Test
    public void sixPhotosAreSubmitted() throws Exception {
        serve("sk/docInfoAuth.mo", ok(""));
        serve("sk/expertList.mo", ok("\"expertList\":[{\"statusCheck\":1}]"));
        Activity page = page("b1.jpg", "b2.jpg");
        click(page.getWindow().getDecorView(), R.id.action_commit);
        String body = sent("sk/docInfoAuth.mo");
        assertTrue(body.contains("\"idcardImg1\":\"c1.jpg\"") && body.contains("\"licenseb2\":\"b2.jpg\""));
        idleUntil(() -> page.isFinishing() && page.getString(R.string.commit_success).equals(toast()));
        assertTrue(sent("sk/expertList.mo").contains("\"ids\":[7]"));
        // The refreshed detail (now under review) is kept after the page closed: reopened, it offers no commit.
        idleUntil(() -> ISATApplication.getExpertDetail().statusCheck == 1);
        Activity again = openPage(DoctorAuthFragment.class, null);
        assertNull(((Toolbar) again.findViewById(R.id.base_toolbar)).getMenu().findItem(R.id.action_commit));
    }

    @Test
    public void fewerThanSixPhotosAreRefused() throws Exception {
        click(page("b1.jpg").getWindow().getDecorView(), R.id.action_commit);
        assertToast("请上传6张图片");
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void refusedSubmitShowsTheServersMessage() throws Exception {
        serve("sk/docInfoAuth.mo", refused("证书已过期"));
        Activity page = page("b1.jpg", "b2.jpg");
        click(page.getWindow().getDecorView(), R.id.action_commit);
        idleUntil(() -> "证书已过期".equals(toast()));
        assertFalse(page.isFinishing());
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("expertList.mo")));
    }
}
