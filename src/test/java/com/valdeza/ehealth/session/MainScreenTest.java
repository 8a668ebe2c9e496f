/*
 * Drives DoctorMainActivity under Robolectric against served backend replies and the IM client. It
 * checks the version prompt, alerts and badges for an incoming message, sign-out on a 900 status
 * or from the Mine tab's exit, and the dialog shown after a login from another device. Each test
 * opens the screen through open(), which signs in, builds the activity and keeps its controller in
 * main. closeMain destroys that controller after each test, and tests that pause, resume or
 * deliver new intents reuse it. started() drains the activity's started intents until one targets
 * the wanted class, because the screen may launch other pages first.
 */
package com.valdeza.ehealth.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.ConversationListEvent;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.LoginActivity;
import com.valdeza.ehealth.ui.widget.badgeview.Badge;
import com.valdeza.ehealth.util.AppUtil;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen checks the version, keeps the IM session, alerts new messages, and signs out when told to. */
public class MainScreenTest extends JobTestBase {

    /**
     * Controller of the activity built by open(). It stays null in a test that never opens the
     * screen, which closeMain checks.
     */
    private ActivityController<DoctorMainActivity> main;

    @After
    public void closeMain() {
        // Destroying the controller runs the rest of the activity's lifecycle, so the screen does
        // not outlive its test.
        if (main != null) main.destroy();
    }

    private DoctorMainActivity open() {
        // Gives the signed-in user an empty DoctorDetail before the activity is built, so the
        // screen starts with one present.
        signIn().expertObj = new DoctorDetail();
        // setup() takes the activity through create, start, resume and visible before the test
        // looks at it.
        main = Robolectric.buildActivity(DoctorMainActivity.class).setup();
        // Idling the main looper runs the work the activity posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** Waits for the activity to start one of the given class, passing over others (the battery settings page). */
    private static Intent started(Activity activity, Class<?> type) {
        // A one-slot array lets the lambda record the match, since a lambda cannot assign a local
        // variable.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Each pass empties the queue of started intents. Intents for other classes are
            // dropped, and a later match overwrites an earlier one.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            // The condition turns true once any pass has seen a matching intent, and stays true
            // after that.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void startChecksTheVersionAndSignsInToIm() throws Exception {
        // The version reply offers version 2.0 with release notes and a download address for the
        // dialog to show.
        serve("sk/verCheck.mo", ok("\"verObj\":{\"appVer\":\"2.0\",\"content\":\"修复已知问题\",\"url\":\"http://127.0.0.1/ehealth.apk\"}"));
        // Logging out first means the IM user asserted below comes from the screen's own sign-in,
        // not from a session left over from earlier.
        EMClient.getInstance().logout(true, null);
        DoctorMainActivity activity = open();
        sent("sk/verCheck.mo");
        // Picks the first recorded version-check request. get() fails the test if none was
        // recorded.
        RecordedRequest check = server.requests.stream().filter(r -> r.getPath().endsWith("verCheck.mo")).findFirst().get();
        // The installed app's own version name travels in the appVer request header.
        assertEquals(AppUtil.getVersionName(RuntimeEnvironment.getApplication()), check.getHeader("appVer"));
        // The IM session was started by the screen after the logout above, and the hidden error
        // bar shows no connection failure is reported.
        assertEquals("7", EMClient.getInstance().getCurrentUser());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_error_item).getVisibility());
        // The update dialog can appear after later main-looper work, so the test waits for it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("发现新版本 2.0", text(dialog, R.id.dialog_title));
        assertEquals("修复已知问题", text(dialog, R.id.dialog_message));
        // dialog_right accepts the update.
        click(dialog, R.id.dialog_right);
        // Other pages may be started before the download, so intents are skipped until one with
        // ACTION_VIEW comes up.
        Intent download = shadowOf(activity).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(download.getAction())) download = shadowOf(activity).getNextStartedActivity();
        // The view intent carries the download address from the served reply.
        assertEquals("http://127.0.0.1/ehealth.apk", download.getDataString());
    }

    @Test
    public void arrivingMessageAlertsAndShowsInTheConversationList() throws Exception {
        // Records the events posted while the test runs, so the first conversation-list load can
        // be awaited.
        List<BaseEvent> events = recordEvents();
        DoctorMainActivity activity = open();
        // the list's first load (unanswered here: an error) deletes the local conversations when it returns
        idleUntil(() -> events.stream().anyMatch(e -> e instanceof ConversationListEvent));
        // A received text message from "u5" is handed straight to the chat manager, as if it had
        // arrived from the server.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("u5");
        message.addBody(new EMTextMessageBody("您好"));
        EMClient.getInstance().chatManager().receiveMessage(message);
        // Runs the alert and list refresh posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The arriving message makes the device vibrate.
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        EaseConversationList list = activity.findViewById(R.id.list);
        // The conversation with u5 heads the list and shows one unread message.
        assertEquals("u5", list.getItem(0).conversationId());
        assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.unread_msg_number));
        // The first button in the alpha indicator carries a Badge as its tag while messages are
        // unread.
        assertTrue(((ViewGroup) activity.findViewById(R.id.alpha_indicator)).getChildAt(0).getTag() instanceof Badge);
        // read in its chat, then back on the main screen: the badge goes
        main.pause();
        EMClient.getInstance().chatManager().getConversation("u5").markAllMessagesAsRead();
        // After resume, the unread count is zero, so the tag is cleared.
        main.resume();
        assertNull(((ViewGroup) activity.findViewById(R.id.alpha_indicator)).getChildAt(0).getTag());
    }

    @Test
    public void serverStatus900SignsOutToTheLoginScreen() throws Exception {
        // A separate server that answers every request with status 900, whatever the path.
        MockWebServer gone = new MockWebServer();
        gone.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(900);
            }
        });
        gone.start();
        // Storing its address as the REST server sends the screen's requests there instead of to
        // the test's usual server.
        RuntimeEnvironment.getApplication().getSharedPreferences("saveInfo", Context.MODE_PRIVATE).edit()
                .putString("SHARED_KEY_REST_SERVER", gone.url("/").toString()).commit();
        DoctorMainActivity activity = open();
        // Waits until the login screen has been launched.
        started(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
        assertNull(ISATApplication.getUserInfo());
        // The stored user is removed later than the sign-out, so the test waits for the repository
        // to report none.
        idleUntil(() -> new DataRepository().getLatestUser() == null);
        gone.shutdown();
    }

    @Test
    public void exitOnTheMineTabSignsOutToTheLoginScreen() throws Exception {
        DoctorMainActivity activity = open();
        // btn_setting1 opens the Mine tab, and tv_logout there signs out.
        click(activity.getWindow().getDecorView(), R.id.btn_setting1);
        click(activity.getWindow().getDecorView(), R.id.tv_logout);
        started(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
        assertNull(ISATApplication.getUserInfo());
        idleUntil(() -> new DataRepository().getLatestUser() == null);
    }

    @Test
    public void signInOnAnotherDeviceOffersSignInAgainOrExit() throws Exception {
        DoctorMainActivity activity = open();
        // The IM session is logged out, and the disconnect is then reported as a login from
        // another device.
        EMClient.getInstance().logout(true, null);
        EMClient.getInstance().reportDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        // The error bar shows the cannot-connect message.
        assertEquals(activity.getString(R.string.can_not_connect_chat_server_connection), text(activity.findViewById(R.id.fl_error_item), R.id.tv_connect_errormsg));
        // The screen relaunches itself. The captured intent is delivered back through newIntent,
        // which brings up the choice dialog.
        main.newIntent(started(activity, DoctorMainActivity.class));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("同一帐号已在其他设备登录", text(dialog, R.id.dialog_message));
        // dialog_right signs in to IM again as user 7 and hides the error bar.
        click(dialog, R.id.dialog_right);
        assertEquals("7", EMClient.getInstance().getCurrentUser());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_error_item).getVisibility());
        // A second report repeats the relaunch. This time dialog_left is chosen, which opens the
        // login screen and finishes the main one.
        EMClient.getInstance().reportDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        main.newIntent(started(activity, DoctorMainActivity.class));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_left);
        started(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }
}
