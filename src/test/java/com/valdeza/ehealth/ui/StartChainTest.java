/*
 * Walks the app from the launcher intent. With no stored user, the splash opens the login screen.
 * With a stored user and the startup permissions granted, it signs in again and opens the main
 * screen. Typed credentials are posted with the password encoded, and the reply is saved. The main
 * screen's four tabs each show their fragment. The stored user is read back through DataRepository
 * and appears later than the step that saves it, hence the waits on getLatestUser. loginScreen
 * allows permissions first, so the splash moves on without a system request.
 */
package com.valdeza.ehealth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.model.cache.DataRepository;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.permission.PermissionHelper;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.activity.LoginActivity;
import com.valdeza.ehealth.ui.activity.Splash1Activity;
import com.valdeza.ehealth.ui.fragment.home.HomeDoctorFragment;
import com.valdeza.ehealth.ui.fragment.patient.ContactPagerFragment;
import com.valdeza.ehealth.ui.fragment.user.ConversationListFragment;
import com.valdeza.ehealth.ui.fragment.user.MineFragment;
import com.valdeza.ehealth.util.FileUtils;
import com.valdeza.ehealth.util.HomeServiceUtil;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** From the launcher to the main screen, and its four tabs. */
public class StartChainTest extends JobTestBase {

    /**
     * A login reply with a session id and a user but no IM signature.
     */
    private static final String LOGGED_IN = ok("\"tid\":\"tid-7\",\"userObj\":{\"userId\":7,\"userName\":\"王医生\"}");

    private static Intent launcher() {
        // The launch intent for this package, so the splash starts as it would from the launcher.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The splash screen opens the login screen when no user is stored. */
    private Activity loginScreen() throws Exception {
        // With permissions allowed and no user stored, the splash's first started page is the
        // login screen.
        allowPermissions();
        ActivityController<Splash1Activity> splash = Robolectric.buildActivity(Splash1Activity.class, launcher()).setup();
        Intent next = nextStarted(splash.get());
        // The splash is destroyed once its next page is known.
        splash.destroy();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    @Test
    public void storedUserIsSignedInAutomatically() throws Exception {
        UserInfo stored = signIn();
        // The stored copy gets an old session and an old signature, so the test can tell which
        // fields the login reply replaces.
        stored.tid = "tid-old";
        stored.imUserSign = "old";
        new DataRepository().saveUser(stored);
        idleUntil(() -> new DataRepository().getLatestUser() != null);
        serve("sk/userLogin.mo", LOGGED_IN);
        allowPermissions();
        // Starting from the launcher signs in without any typing and opens the main screen.
        Intent next = nextStarted(start(launcher()));
        assertEquals(DoctorMainActivity.class.getName(), next.getComponent().getClassName());
        // The stored account "doctor" and password "secret" are sent again, with the password
        // encoded.
        assertTrue(sent("sk/userLogin.mo").contains("\"account\":\"doctor\",\"pwd\":\"" + HomeServiceUtil.encode("secret") + "\""));
        // The reply's session is stored; as it has no IM signature, the stored one stays.
        idleUntil(() -> "tid-7".equals(new DataRepository().getLatestUser().tid));
        assertEquals("old", new DataRepository().getLatestUser().imUserSign);
    }

    @Test
    public void refusedPermissionsLeaveTheStoredUserAtTheLoginScreen() throws Exception {
        signIn();
        idleUntil(() -> new DataRepository().getLatestUser() != null);
        serve("sk/userLogin.mo", LOGGED_IN);
        Activity splash = start(launcher());
        while (shadowOf(splash).getNextStartedActivity() != null) ; // the system's permission request
        String[] asked = PermissionHelper.STARTUP_PERMISSIONS;
        // The result grants every permission but the second.
        splash.getFragmentManager().findFragmentByTag("permission" + Arrays.asList(asked)).onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Refusal opens the login screen, and no login request is made.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(0, asked("sk/userLogin.mo"));
    }

    @Test
    public void typedAccountAndPasswordOpenTheMainScreen() throws Exception {
        // A cached sick.json is written first, and a successful login deletes it.
        File sick = new File(FileUtils.getCachePath("sick.json"));
        FileUtils.writeFile("[]".getBytes(), "sick.json");
        // This reply carries an IM signature and org 6, both of which are saved.
        serve("sk/userLogin.mo", ok("\"tid\":\"tid-7\",\"imUserSign\":\"sig\",\"userObj\":{\"userId\":7,\"userName\":\"王医生\",\"orgId\":6}"));
        Activity login = loginScreen();
        type(login.getWindow().getDecorView(), R.id.et_account, "13800000000");
        type(login.getWindow().getDecorView(), R.id.et_pwd, "secret");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        assertEquals(DoctorMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(sent("sk/userLogin.mo").contains("\"account\":\"13800000000\",\"pwd\":\"" + HomeServiceUtil.encode("secret") + "\""));
        idleUntil(() -> new DataRepository().getLatestUser() != null);
        UserInfo saved = new DataRepository().getLatestUser();
        assertEquals(7, saved.userId);
        assertEquals("tid-7", saved.tid);
        assertEquals("sig", saved.imUserSign);
        assertEquals("13800000000", saved.account);
        // The saved password is the encoded form, not the typed text.
        assertEquals(HomeServiceUtil.encode("secret"), saved.pwd);
        // The user's org id is kept in the settings store.
        assertEquals(6, SettingsStore.getInstance().getOrgId());
        assertFalse(sick.exists());
        // Chat messages go out signed with the doctor's name.
        assertEquals("王医生", SettingsStore.getInstance().getNickname());
    }

    @Test
    public void refusedLoginStaysWithTheServersMessage() throws Exception {
        serve("sk/userLogin.mo", refused("密码错误"));
        Activity login = loginScreen();
        type(login.getWindow().getDecorView(), R.id.et_account, "13800000000");
        type(login.getWindow().getDecorView(), R.id.et_pwd, "wrong");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        sent("sk/userLogin.mo");
        idleUntil(() -> "密码错误".equals(toast()));
        // A refused login starts no page and stores no user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new DataRepository().getLatestUser());
    }

    @Test
    public void emptyAccountOrPasswordIsRefusedWithTheCodesMessage() throws Exception {
        Activity login = loginScreen();
        type(login.getWindow().getDecorView(), R.id.et_pwd, "secret");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        // Without an account, the phone tip shows even though a password was typed.
        assertToast(login.getString(R.string.input_right_phone_tip));
        type(login.getWindow().getDecorView(), R.id.et_pwd, "");
        type(login.getWindow().getDecorView(), R.id.et_account, "13800000000");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        // With an account but an empty password, the password message shows.
        assertToast(login.getString(R.string.login_pwd_empty));
        // Neither check reaches the server.
        assertTrue(server.requests.stream().noneMatch(r -> r.getPath().endsWith("userLogin.mo")));
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        signIn();
        FragmentActivity main = (FragmentActivity) start(new Intent(RuntimeEnvironment.getApplication(), DoctorMainActivity.class));
        // Tab buttons and the fragment each one should show, paired by index.
        int[] tabs = {R.id.btn_address_list, R.id.btn_setting, R.id.btn_setting1, R.id.btn_conversation};
        Class<?>[] pages = {HomeDoctorFragment.class, ContactPagerFragment.class, MineFragment.class, ConversationListFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main.getWindow().getDecorView(), tabs[i]);
            Fragment shown = null;
            // Picks the visible fragment in the main container. If more than one is visible, the
            // last one wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getId() == R.id.fragment_container) shown = f;
            }
            assertEquals(pages[i], shown.getClass());
        }
        // The contacts page's own tabs leave their titles room to show.
        click(main.getWindow().getDecorView(), R.id.btn_setting);
        View contacts = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Takes the contacts page's root view to reach its own tab layout.
            if (f instanceof ContactPagerFragment) contacts = f.getView();
        }
        // The first tab's first child is its title view.
        TextView patients = (TextView) ((ViewGroup) ((ViewGroup) contacts.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(0);
        assertEquals("患者", patients.getText().toString());
        // The width left after padding must fit the measured text, so the title is not cut off.
        assertTrue(patients.getWidth() - patients.getPaddingLeft() - patients.getPaddingRight() >= patients.getPaint().measureText("患者"));
    }
}
