/*
 * Shows either a remote page or an inline HTML string in a WebView, with an optional title and
 * header image, all taken from intent extras read in onCreate. initToolbar, initWebView and
 * loadContent run in that order, since loadContent uses webView, titleView and bgImage, which
 * initWebView binds. JavaScript and DOM storage are enabled, and a WebViewObject is exposed to
 * page scripts under the name "app".
 */
package com.valdeza.ehealth.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.WebViewObject;
import com.valdeza.ehealth.model.entity.org.AdvPic;
import com.valdeza.ehealth.util.ScreenUtil3;

public class WebActivity extends BaseActivity {
    WebView webView;
    TextView titleView;
    ImageView bgImage;
    /**
     * Parcelable extra "ad". When it is present, its URL takes priority over html.
     */
    AdvPic advPic;
    String title;
    String html;
    String imgUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        advPic = intent.getParcelableExtra("ad");
        title = intent.getStringExtra("title");
        html = intent.getStringExtra("html");
        imgUrl = intent.getStringExtra("imgUrl");
        setContentView(R.layout.activity_web);
        initToolbar();
        initWebView();
        loadContent();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        // Color 0 is fully transparent, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebViewObject(this), "app");
        titleView = (TextView) findViewById(R.id.tv_center_title);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
    }

    public void loadContent() {
        // With neither an ad nor html, the WebView stays empty; the title and image are still
        // applied.
        if (advPic != null) {
            webView.loadUrl(advPic.getUrl());
        } else if (html != null) {
            // A null encoding means the string is not base64. The charset in the MIME type tells
            // the WebView how to read it.
            webView.loadData(html, "text/html; charset=UTF-8", null);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The header image appears only for a non-empty imgUrl. Its height is then set through the
        // layout params to the value from ScreenUtil3.
        if (!TextUtils.isEmpty(imgUrl)) {
            bgImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(this, bgImage, Uri.parse(imgUrl), true, R.drawable.ic_org_bg, R.drawable.ic_org_bg);
            bgImage.getLayoutParams().height = ScreenUtil3.getImageHeight(0);
        }
    }


    /**
     * The navigation icon closes the screen. This toolbar is not set as the action bar.
     */
    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
