/*
 * Covers three call paths. An incoming call rings the main screen with a dialog whose buttons
 * either open the call screen or start nothing. On the call screen, the buttons switch the mic,
 * camera, speaker and beauty panel and end the call. A call record in a chat starts a call back to
 * its sender. ring() keeps the main screen's controller in a field so closeMain() can destroy it
 * after each test. Started activities are drained before a button is pressed, so only the intent
 * the button caused is seen.
 */
package com.valdeza.ehealth.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.tencent.callsdk.ILVCallManager;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.ui.activity.CallActivity;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** An incoming call on the main screen, the call screen's controls, an outgoing call from a call record in a chat. */
public class CallTest extends JobTestBase {

    /**
     * Built only by ring() and stays null in tests that do not ring.
     */
    private ActivityController<DoctorMainActivity> main;

    @After
    public void closeMain() {
        // Destroys the main screen built by ring() so it does not outlive its test.
        if (main != null) main.destroy();
    }

    /** The main screen rings with a call from u2 and the doctor presses one of the dialog's buttons. */
    private AlertDialog ring(int button) throws Exception {
        // The signed-in user is given an empty expert detail before the main screen is set up.
        signIn().expertObj = new DoctorDetail();
        main = Robolectric.buildActivity(DoctorMainActivity.class).setup();
        ILVCallManager.getInstance().receiveCall("u2", 2, "视频通话");
        // Runs the main looper so the incoming call shows its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有来自 u2 的电话", shadowOf(dialog).getTitle().toString());
        while (shadowOf(main.get()).getNextStartedActivity() != null) ;
        dialog.getButton(button).performClick();
        // Runs the looper again so the button's effect has happened when the dialog is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void answeringOpensTheCallScreenForThatCall() throws Exception {
        ring(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("u2", call.getStringExtra("HostId"));
        assertEquals(2, call.getIntExtra("CallType", 0));
        // A call id above 0 is passed along with the caller and the call type.
        assertTrue(call.getIntExtra("CallId", 0) > 0);
    }

    @Test
    public void rejectingOpensNothing() throws Exception {
        // Rejecting dismisses the dialog and starts no activity.
        assertFalse(ring(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void callControlsSwitchAndHangUpEndsTheCall() throws Exception {
        // Permissions are granted before the call screen starts.
        allowPermissions();
        // The call id returned by receiveCall ties the call screen to this incoming call.
        int callId = ILVCallManager.getInstance().receiveCall("u2", 2, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)
                .putExtra("HostId", "u2").putExtra("CallId", callId).putExtra("CallType", 2);
        Activity call = start(intent);
        View root = call.getWindow().getDecorView();
        click(root, R.id.btn_mic);
        // After a tap, the mic button names the action the next tap would take, as the speaker
        // button does.
        assertEquals(call.getString(R.string.tip_open_mic), text(root, R.id.btn_mic));
        click(root, R.id.btn_camera);
        assertEquals(call.getString(R.string.tip_open_camera), text(root, R.id.btn_camera));
        // The speaker is on at first; the button names what a tap switches to.
        assertEquals(call.getString(R.string.tip_set_headset), text(root, R.id.btn_speaker));
        click(root, R.id.btn_speaker);
        assertEquals(call.getString(R.string.tip_set_speaker), text(root, R.id.btn_speaker));
        click(root, R.id.btn_beauty);
        // The beauty button shows its settings panel, and finishing it brings back the control
        // panel.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_beauty_setting).getVisibility());
        click(root, R.id.btn_beauty_setting_finish);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_control).getVisibility());
        // Ending the call finishes the call screen.
        click(root, R.id.btn_end);
        assertTrue(call.isFinishing());
    }

    @Test
    public void tappingACallRecordInAChatCallsThePartnerBack() throws Exception {
        signIn();
        // Logs the chat client in as user 7, matching the chat's identify extra.
        EMClient.getInstance().login("7", "sig", null);
        EMMessage record = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        record.setFrom("13");
        record.addBody(new EMTextMessageBody("通话时长 00:12"));
        // Sets the is_voice_call attribute on this text message, which the chat shows as a
        // tappable call record.
        record.setAttribute("is_voice_call", true);
        EMClient.getInstance().chatManager().receiveMessage(record);
        Activity chat = start(new Intent(RuntimeEnvironment.getApplication(), Chat1Activity.class)
                .putExtra("userId", "13").putExtra("identify", "7"));
        ListView list = chat.findViewById(R.id.message_list);
        // Builds the view of the last row, which holds the received record.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        row.findViewById(R.id.bubble).performClick();
        // The call back targets the record's sender 13 with call type 1.
        Intent callBack = shadowOf(chat).getNextStartedActivity();
        assertEquals("13", callBack.getStringExtra("identify"));
        assertEquals(1, callBack.getIntExtra("CallType", 0));
        allowPermissions();
        Activity call = start(callBack);
        // The outgoing call screen stays open until its end button is pressed.
        assertFalse(call.isFinishing());
        click(call.getWindow().getDecorView(), R.id.btn_end);
        assertTrue(call.isFinishing());
    }
}
