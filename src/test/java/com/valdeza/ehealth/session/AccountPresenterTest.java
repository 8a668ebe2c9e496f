/*
 * Exercises the register and password presenters directly against canned server replies, with
 * posted events recorded before each test. Registration is checked three ways: on success, on
 * input refused before any request, and on a server refusal that stores no user. The success case
 * checks the request body, the success event, and where the new user's token and id are stored.
 * Password reset and change are checked for the exact encoded body each sends.
 */
package com.valdeza.ehealth.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.FindPwdEvent;
import com.valdeza.ehealth.event.UpdatePwdEvent;
import com.valdeza.ehealth.ui.presenter.PasswordPresenter;
import com.valdeza.ehealth.ui.presenter.RegisterPresenter;
import com.valdeza.ehealth.util.HomeServiceUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Registering and the password, through their presenters (no screen names them). */
public class AccountPresenterTest extends JobTestBase {

    /**
     * Recorded anew before each test by listen().
     */
    private List<BaseEvent> events;

    @Before
    public void listen() {
        events = recordEvents();
    }

    /**
     * Resolves a string resource so toast checks compare against the app's own text.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void registerSavesTheNewUserAndSignsIn() throws Exception {
        serve("sk/userRegist.mo", ok("\"tid\":\"t9\",\"imUserSign\":\"sig\",\"userObj\":{\"userId\":9}"));
        // Returns true once the input passes the presenter's checks.
        assertTrue(new RegisterPresenter().register("13800000000", "1234", "k1"));
        String body = sent("sk/userRegist.mo");
        assertTrue(body.contains("\"account\":\"13800000000\",\"key\":\"k1\",\"code\":\"1234\""));
        idleUntil(() -> !events.isEmpty());
        // Success is reported as event type 1000.
        assertEquals(1000, events.get(0).eventType);
        assertEquals("t9", ISATApplication.getUserInfo().tid);
        // The userId 9 from the reply is stored as the settings' user id and is the chat client's
        // current user.
        assertEquals("9", SettingsStore.getInstance().getUserId());
        assertEquals("9", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void registerRefusesBadInputWithTheCodesMessages() {
        RegisterPresenter presenter = new RegisterPresenter();
        // A ten-digit number is refused as a phone, an empty code as a code, and a null key as not
        // having asked for a code. Each returns false with its own toast.
        assertFalse(presenter.register("2380000000", "1234", "k1"));
        assertToast(string(R.string.input_right_phone_tip));
        assertFalse(presenter.register("13800000000", "", "k1"));
        assertToast(string(R.string.input_right_code_tip));
        assertFalse(presenter.register("13800000000", "1234", null));
        assertToast(string(R.string.get_code_first));
        // None of the refused inputs reached the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void refusedRegisterSavesNobody() throws Exception {
        serve("sk/userRegist.mo", refused("验证码错误"));
        new RegisterPresenter().register("13800000000", "1234", "k1");
        idleUntil(() -> !events.isEmpty());
        // The refusal arrives as event type 1001 carrying the server's message, and no user info
        // is saved.
        assertEquals(1001, events.get(0).eventType);
        assertEquals("验证码错误", events.get(0).throwable.getMessage());
        assertNull(ISATApplication.getUserInfo());
    }

    @Test
    public void passwordResetAndChangeSendTheEncodedPassword() throws Exception {
        signIn();
        serve("sk/userPwdReset.mo", ok(""));
        serve("sk/userPwdUpdate.mo", ok(""));
        PasswordPresenter presenter = new PasswordPresenter();
        presenter.resetPassword("new1");
        // The body is exactly one field holding the encoded password, not the plain one.
        assertEquals("{\"pwd\":\"" + HomeServiceUtil.encode("new1") + "\"}", sent("sk/userPwdReset.mo"));
        presenter.updatePassword("new2");
        assertEquals("{\"pwd\":\"" + HomeServiceUtil.encode("new2") + "\"}", sent("sk/userPwdUpdate.mo"));
        idleUntil(() -> events.size() == 2);
        // Both events must arrive, in either order.
        assertTrue(events.get(0) instanceof FindPwdEvent || events.get(1) instanceof FindPwdEvent);
        assertTrue(events.get(0) instanceof UpdatePwdEvent || events.get(1) instanceof UpdatePwdEvent);
        // Polls until the current user has been loaded.
        idleUntil(() -> presenter.loadCurrentUser() != null);
        assertEquals("doctor", presenter.loadCurrentUser().account);
    }
}
