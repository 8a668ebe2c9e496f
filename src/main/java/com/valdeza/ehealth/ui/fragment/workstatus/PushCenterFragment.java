/*
 * Shows the promotion page for the stored organisation id in a WebView prepared by
 * WebUtils.setupWebView, and gives the page's scripts a WebView1Object under the name "app" before
 * loading it.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.webkit.WebView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.model.entity.WebView1Object;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.util.WebUtils;

/**
 * 消息推送：推广中心网页，页面经WebView1Object分享推广招募、服务套餐或关闭本页
 */
public class PushCenterFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.push_center);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void initView() {
        WebView webView = (WebView) rootView.findViewById(R.id.web_view);
        WebUtils.setupWebView(webView);
        // The interface is registered before loadUrl, so scripts on the first page load can
        // already call "app".
        webView.addJavascriptInterface(new WebView1Object(getActivity()), "app");
        webView.loadUrl(WebUtils.getPromotionUrl(SettingsStore.getInstance().getOrgId()));
    }
}
