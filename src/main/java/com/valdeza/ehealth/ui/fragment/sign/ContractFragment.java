/*
 * Shows the electronic contract by loading the "contUrl" argument into the layout's WebView; with
 * no arguments or no URL, the WebView stays empty.
 */
package com.valdeza.ehealth.ui.fragment.sign;

import android.webkit.WebView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 电子协议：shows the page at the "contUrl" argument.
 */
public class ContractFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.contract_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contract;
    }

    @Override
    public void initView() {
        WebView webView = (WebView) rootView.findViewById(R.id.webview);
        String contUrl = getArguments() == null ? null : getArguments().getString("contUrl");
        if (contUrl != null) {
            webView.loadUrl(contUrl);
        }
        super.initView();
    }
}
