/*
 * Bridge object exposed to a page in a WebView. The page passes JSON describing a recruitment
 * promotion or a service package, which is parsed with Gson, reduced from HTML to plain text and
 * shown in a ShareGroupDialog whose share link is built from the stored org id. A third call
 * closes the hosting activity.
 */
package com.valdeza.ehealth.model.entity;

import android.app.Activity;
import android.text.Html;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.model.entity.im.Push1Item;
import com.valdeza.ehealth.model.entity.im.PushItem;
import com.valdeza.ehealth.ui.widget.dialog.ShareGroupDialog;
import com.valdeza.ehealth.util.ParamUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebView1Object {
    Activity activity;
    Set<String> accounts = new HashSet<>();

    public WebView1Object(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享推广招募
     */
    @JavascriptInterface
    public void addSubordinate(String json) {
        final PushItem item = new Gson().fromJson(json, PushItem.class);
        // The regex matches a backslash followed by the letter t, or a newline character, and both
        // are removed. For example, text whose two lines are "x" and "y" becomes "xy".
        Pattern   p   =   Pattern.compile("\\\\t|\n");
        String content = Html.fromHtml(item.getPromoterRecruit().getDescription()).toString();
        Matcher   m   =   p.matcher(content);
        content   =   m.replaceAll("");
        // The share link is built from the stored org id, which must parse as a long or
        // Long.valueOf throws. The page calls in on the WebView's thread, so the dialog is made
        // and shown on the main thread.
        final String shareContent = content;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareGroupDialog shareGroupDialog = new ShareGroupDialog(1, activity, item.getPromoterRecruit().getTitle(), shareContent, ParamUtil.getImageUrl(),
                        ParamUtil.buildShareUrl(Long.valueOf(SettingsStore.getInstance().getOrgId())), true);
                shareGroupDialog.showAtBottom();
            }
        });
    }

    /**
     * 分享服务套餐
     */
    @JavascriptInterface
    public void addSubordinate1(String json) {
        // Same steps as addSubordinate, reading the package description instead of the
        // promotion's.
        final Push1Item item = new Gson().fromJson(json, Push1Item.class);
        Pattern   p   =   Pattern.compile("\\\\t|\n");
        String content = Html.fromHtml(item.getPackages().getDescription()).toString();
        Matcher   m   =   p.matcher(content);
        content   =   m.replaceAll("");
        final String shareContent = content;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes dialog type 2 here, against 1 for recruitment, and the link also carries
                // the package's service company id and detail id; the org id must still parse as a
                // long.
                ShareGroupDialog shareGroupDialog = new ShareGroupDialog(2, activity, item.getPackages().getName(), shareContent, ParamUtil.getImageUrl(),
                        ParamUtil.buildShareUrl(Long.valueOf(SettingsStore.getInstance().getOrgId()),item.getPackages().getServiceCompanyId(),item.getPackages().getPackDetailsId()), true);
                shareGroupDialog.showAtBottom();
            }
        });
    }
    /**
     * 关闭当前页
     */
    @JavascriptInterface
    public void more() {
    // Closes the activity hosting the page.
    activity.finish();
}
}
