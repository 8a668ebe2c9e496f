/*
 * Runs the QR scan screen on a shadow camera. scanner opens CaptureActivity the way
 * IntentHelper.openCapture does and creates its preview surface, which opens the camera. show
 * draws a QR code into a preview frame inside the scan frame and hands it to the camera's preview
 * callback. A decoded code's id query value is posted to authorOrg.mo. On success the
 * organisation's home opens and the scanner finishes; a code with no id, or a refusal, opens
 * nothing.
 */
package com.valdeza.ehealth.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.activity.CaptureActivity;
import com.valdeza.ehealth.ui.activity.OrgHomeActivity;
import com.valdeza.ehealth.ui.widget.zxing.camera.CameraManager;
import com.valdeza.ehealth.util.IntentHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Scan an organisation's QR code and open its home with its tabs. */
public class ScanOrgTest extends JobTestBase {

    /** The scan screen as IntentHelper.openCapture starts it, its preview surface made. */
    private CaptureActivity scanner() {
        // A plain host activity, needed only to start the scanner from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.openCapture(host);
        CaptureActivity scan = (CaptureActivity) start(nextStarted(host));
        // Calls surfaceCreated directly so the camera manager has its camera before show reads it.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.capture_preview)).getHolder());
        return scan;
    }

    /** The camera sees the code inside the scan frame: a landscape frame, turned from the portrait view. */
    private static void show(CaptureActivity scan, String text) throws Exception {
        // The camera is a private field of CameraManager, so it is read through reflection.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan.getCameraManager());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width, height = size.height;
        Rect crop = scan.getCropRect();
        // The code is a square whose side is the smaller crop side. For example, a 600 by 400 crop
        // gives a 400-pixel code.
        int side = Math.min(crop.width(), crop.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // A YUV 4:2:0 frame size: width times height luminance bytes, followed by half as many
        // colour bytes. Only the luminance bytes are filled in.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Turns the portrait code into the landscape frame. Frame column x becomes code
                // row x minus crop.top, and frame row y is mirrored into a code column. For
                // example, with height 480 and crop.left 40, row 0 maps to column 439.
                int px = height - y - 1 - crop.left, py = x - crop.top;
                // Pixels outside the code square stay light.
                boolean dark = px >= 0 && py >= 0 && px < side && py < side && code.get(px, py);
                // Dark modules are written as luminance 0 and light ones as 255.
                frame[x + y * width] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scannedCodeOpensTheOrganisationsHome() throws Exception {
        serve("sk/authorOrg.mo", ok("\"orgObj\":{\"orgId\":9,\"orgName\":\"社区医院\"}"));
        signIn();
        CaptureActivity scan = scanner();
        show(scan, "https://portal.example/org?id=ORG9");
        // Only the id query value is sent as the code.
        assertTrue(sent("sk/authorOrg.mo").contains("\"code\":\"ORG9\""));
        android.content.Intent next = nextStarted(scan);
        assertEquals(OrgHomeActivity.class.getName(), next.getComponent().getClassName());
        // The home receives the orgId from the reply, not the scanned code.
        assertEquals(9, next.getLongExtra("orgId", 0));
        // The scanner closes once the home is started.
        assertTrue(scan.isFinishing());
        serve("sk/servInfoList.mo", ok("\"dataList\":[{\"servName\":\"家庭护理\",\"price\":\"60\"}]"));
        Activity home = start(next);
        // The third title of orgServices is shown as a tab.
        assertTrue(showsText(home.getWindow().getDecorView(), home.getResources().getStringArray(R.array.orgServices)[2]));
        // The services tab asks for the organisation's services, as a doctor's profile asks for the doctor's.
        assertTrue(sent("sk/servInfoList.mo").contains("\"acceptId\":0,\"ishowDraft\":0,\"pageSize\":0,\"orgId\":9,\"goodsType\":2000104"));
        listRow(home.getWindow().getDecorView(), "家庭护理");
    }

    @Test
    public void codeWithoutAnIdIsRefused() throws Exception {
        CaptureActivity scan = scanner();
        show(scan, "https://portal.example/org");
        // A code with no id gives the scan_fail toast and closes the scanner.
        idleUntil(() -> scan.getString(R.string.scan_fail).equals(toast()) && scan.isFinishing());
        // Nothing is posted for it.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void refusedCodeShowsTheServersMessage() throws Exception {
        serve("sk/authorOrg.mo", refused("无效的机构码"));
        signIn();
        CaptureActivity scan = scanner();
        show(scan, "https://portal.example/org?id=ORG8");
        assertTrue(sent("sk/authorOrg.mo").contains("\"code\":\"ORG8\""));
        assertToast("无效的机构码");
        // A refused code leaves the scanner without starting any page.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }
}
