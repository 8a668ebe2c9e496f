/*
 * The ad page is started through `IntentHelper` from a bare host activity. The test checks the
 * address its WebView loaded and its title. It then calls the JavaScript interface registered as
 * "app", first from another thread as page script would, then from the test thread.
 */
package com.valdeza.ehealth.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.valdeza.ehealth.JobTestBase;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.org.AdvPic;
import com.valdeza.ehealth.model.entity.WebViewObject;
import com.valdeza.ehealth.util.IntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** An ad's web page, and what its script asks of the app. */
public class WebPageTest extends JobTestBase {

    @Test
    public void adPageLoadsItsAddressAndTheScriptClosesIt() throws Exception {
        // A plain activity serves only to start the ad page from and to capture the intent it
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdvPic ad = new AdvPic();
        ad.url = "https://portal.example/ad/7";
        IntentHelper.startAdvPageWithTitle(host, ad, "义诊活动");
        Activity page = start(nextStarted(host));
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals("https://portal.example/ad/7", shadowOf(web).getLastLoadedUrl());
        assertEquals("义诊活动", text(page.getWindow().getDecorView(), R.id.tv_center_title));
        WebViewObject app = (WebViewObject) shadowOf(web).getJavascriptInterface("app");
        // The script calls in on the WebView's own thread.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(app::sharePrize).get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Called on the test thread, `more` closes the page at once.
        app.more();
        assertTrue(page.isFinishing());
    }
}
