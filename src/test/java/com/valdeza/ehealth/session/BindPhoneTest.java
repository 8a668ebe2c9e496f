/*
 * Checks the phone-binding flow. A doctor whose login reply has no phone is sent from the main
 * screen to the bind page, asks for a code and binds the phone, which then replaces the
 * placeholder text. Bad phone or code input is refused on the page with matching prompts and no
 * request. A refused code request toasts the server's message.
 */
package com.valdeza.ehealth.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.activity.ISatCommonActivity;
import com.valdeza.ehealth.ui.fragment.user.BindPhoneFragment;
import com.valdeza.ehealth.util.IntentHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Signed in with no bound phone, the main screen's work tab opens the bind page; the page binds the phone. */
public class BindPhoneTest extends JobTestBase {

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Opens the bind page with placeholder phone text as its argument.
     */
    private static View bindPage() {
        Bundle args = new Bundle();
        args.putString("phone", "去绑定");
        return openPage(BindPhoneFragment.class, args).getWindow().getDecorView();
    }

    @Test
    public void signedInWithNoPhoneTheDoctorBindsIt() throws Exception {
        // The login reply's user has no phone field and an empty expertObj.
        serve("sk/userLogin.mo", ok("\"tid\":\"t1\",\"userObj\":{\"userId\":7,\"userName\":\"王医生\",\"expertObj\":{}}"));
        IntentHelper.startLogin(RuntimeEnvironment.getApplication());
        Activity loginPage = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View login = loginPage.getWindow().getDecorView();
        type(login, R.id.et_account, "doctor");
        type(login, R.id.et_pwd, "secret");
        click(login, R.id.btn_login);
        // A successful login starts the main screen.
        Activity main = start(nextStarted(loginPage));
        Intent page = null;
        // Drains every activity the main screen started, keeping the last one aimed at the common
        // host activity, whose type extra names the fragment it hosts.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (ISatCommonActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) page = i;
        }
        assertEquals(BindPhoneFragment.class.getName(), page.getStringExtra("type"));
        View root = start(page).getWindow().getDecorView();
        assertEquals("去绑定", text(root, R.id.tv_phone));
        // The key k1 from the code reply must come back in the bind request.
        serve("sk/verifyCodeSend.mo", ok("\"key\":\"k1\""));
        serve("sk/userPhoneBind.mo", ok(""));
        type(root, R.id.et_phone, "13800000000");
        click(root, R.id.btn_get_code);
        assertTrue(sent("sk/verifyCodeSend.mo").contains("\"phone\":\"13800000000\""));
        idleUntil(() -> string(R.string.send_success).equals(toast()));
        type(root, R.id.et_code, "1234");
        click(root, R.id.btn_bind);
        assertTrue(sent("sk/userPhoneBind.mo").contains("\"key\":\"k1\""));
        // After binding, the shown phone changes from the placeholder to the bound number.
        idleUntil(() -> "13800000000".equals(text(root, R.id.tv_phone)));
    }

    @Test
    public void badInputIsRefusedWithTheCodesMessages() throws Exception {
        signIn();
        View root = bindPage();
        // Three digits are refused as a phone before any code is requested.
        type(root, R.id.et_phone, "123");
        click(root, R.id.btn_get_code);
        assertToast(string(R.string.input_right_phone_tip));
        type(root, R.id.et_phone, "13800000000");
        // Binding with no code typed is refused first. With a code but no key from a code request,
        // it is refused next.
        click(root, R.id.btn_bind);
        assertToast(string(R.string.input_right_code_tip));
        type(root, R.id.et_code, "1234");
        click(root, R.id.btn_bind);
        assertToast(string(R.string.get_code_first));
        // None of the refused attempts reached the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void refusedCodeRequestShowsTheServersMessage() throws Exception {
        signIn();
        serve("sk/verifyCodeSend.mo", refused("发送过于频繁"));
        View root = bindPage();
        type(root, R.id.et_phone, "13800000000");
        click(root, R.id.btn_get_code);
        // The server's refusal message is toasted as it stands.
        idleUntil(() -> "发送过于频繁".equals(toast()));
    }
}
