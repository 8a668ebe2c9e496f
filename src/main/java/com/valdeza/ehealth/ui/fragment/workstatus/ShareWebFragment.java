/*
 * Opens a shared link in a WebView with JavaScript enabled. The "shareURL" and "title" arguments
 * give the address and the title bar text.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 聊天中分享链接（userAction 107/108）的网页（参数shareURL、title、userAction）
 */
public class ShareWebFragment extends BaseFragment {

    String shareURL;
    String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            shareURL = args.getString("shareURL");
            title = args.getString("title");
        }
    }

    @Override
    public String getTitle() {
        // Null when no title argument was passed.
        return title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void initView() {
        WebView webView = (WebView) rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(shareURL);
    }
}
