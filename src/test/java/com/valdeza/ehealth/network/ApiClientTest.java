/*
 * Checks what ApiClient adds to each sk/ call: session headers, a signature, and how failures
 * reach the caller. post sends one call through the default API, blocks for the result and returns
 * the last request the shared server recorded, so tests read its headers. Failures surface as an
 * ApiException thrown from post. For status 900 the exception is also posted on EventBus, which
 * this class subscribes to for that test.
 */
package com.valdeza.ehealth.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valdeza.ehealth.ApiException;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.util.SignatureUtils;
import com.valdeza.lib.util.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** ApiClient's interceptor, against the backend stand-in. */
public class ApiClientTest extends JobTestBase {

    /**
     * Exceptions received from the default EventBus while this test object is registered, which
     * happens only in the 900 test.
     */
    private final List<ApiException> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(ApiException e) {
        posted.add(e);
    }

    private static RecordedRequest post(String method) {
        // Blocking on the first item waits for the reply, and an error is rethrown here, which the
        // tests catch as ApiException.
        ApiClient.getDefaultApi().postSk(method, new Object()).toBlocking().first();
        // The newest recorded request is the one just made.
        return server.requests.get(server.requests.size() - 1);
    }

    @Test
    public void signedInRequestCarriesSessionHeadersAndSignature() throws Exception {
        signIn();
        serve("sk/verCheck.mo", ok(""));
        RecordedRequest r = post("verCheck.mo");
        // appType is fixed, while userId and tid come from the signed-in session.
        assertEquals("1007110", r.getHeader("appType"));
        assertEquals("7", r.getHeader("userId"));
        assertEquals("tid-7", r.getHeader("tid"));
        assertTrue(r.getHeader("ver") != null && r.getHeader("appVer") != null);
        // The expected signature signs the empty JSON body followed by the request's own seqId
        // header, then encodes it. Any change to body or seqId would break the match.
        String expected = EncodingUtils.encode(SignatureUtils.sign("SIGN_KEY_PLACEHOLDER".getBytes(), "{}" + r.getHeader("seqId")));
        assertEquals(expected, r.getHeader("signData"));
    }

    @Test
    public void loginGoesWithoutSessionAndAuthUrlsWithoutSignature() throws Exception {
        serve("sk/userLogin.mo", ok(""));
        serve("sk/doctorInfoAuth.mo", ok(""));
        RecordedRequest login = post("userLogin.mo");
        // Login goes out with no session headers but is still signed.
        assertNull(login.getHeader("userId"));
        assertTrue(login.getHeader("signData") != null);
        signIn();
        // After sign-in, doctorInfoAuth.mo is sent without a signature.
        assertNull(post("doctorInfoAuth.mo").getHeader("signData"));
    }

    @Test
    public void statusOf900SignsOutAndPostsTheError() throws Exception {
        // A separate server that answers every call with status 900.
        MockWebServer gone = new MockWebServer();
        gone.enqueue(new MockResponse().setResponseCode(900));
        gone.start();
        // Saving its URL as the rest server makes ApiClient send there instead of the shared
        // server.
        RuntimeEnvironment.getApplication().getSharedPreferences("saveInfo", Context.MODE_PRIVATE).edit()
                .putString("SHARED_KEY_REST_SERVER", gone.url("/").toString()).commit();
        signIn();
        EventBus.getDefault().register(this);
        try {
            post("verCheck.mo");
            fail();
        } catch (ApiException e) {
            assertEquals(900, e.code);
        }
        // The posted error carries the timeout message, not the status number.
        assertEquals("服务器连接超时", posted.get(0).message);
        // Status 900 also clears the signed-in user.
        assertNull(ISATApplication.getUserInfo());
        try {
            post("verCheck.mo");
            fail();
        } catch (ApiException e) {
            // With the session gone, the next call fails with a missing-login message before it is
            // sent.
            assertEquals("登录标识已失效", e.message);
        }
        // Only the first call reached the 900 server.
        assertEquals(1, gone.getRequestCount());
        gone.shutdown();
    }

    @Test
    public void noNetworkFailsBeforeSending() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try {
            post("verCheck.mo");
            fail();
        } catch (ApiException e) {
            // Fails with code -200 and the no_net text, not with an HTTP error.
            assertEquals(-200, e.code);
            assertEquals(app.getString(com.valdeza.ehealth.R.string.no_net), e.message);
        }
        // Nothing reached the server.
        assertTrue(server.requests.isEmpty());
    }
}
