/*
 * Prepares a WebView for article content and builds the page URLs opened for news, topics,
 * promotion, subordinates and plans; most of these append the logged-in user id from
 * ISATApplication. It also formats news titles, shortens text for previews and reads a single
 * query parameter from a URL.
 */
package com.valdeza.ehealth.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.news.News;

/**
 * WebView相关
 */
public class WebUtils {
    /**
     * 配置webview，页面加载完成后让图片自适应宽度
     * 
     * @param webView
     */
    public static void setupWebView(final WebView webView) {
        // JavaScript must be enabled for the image-resizing script that runs after each page load.
        webView.setBackgroundColor(0x00000000);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished load, so pages reached by navigating inside the view also
                // get their images capped at the page width with their aspect ratio kept.
                webView.loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName('img'); "
                        + "for(var i=0;i<objs.length;i++)  " + "{" + "var img = objs[i];       "
                        + "img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()");
            }
        });
    }

    /**
     * 获取资讯的url
     * 
     * @param newsId
     * @return
     */
    public static String getNewsUrl(long newsId) {
        return "http://vip.provider.example/view/news.aspx?equtype=2&newsid=" + newsId + "&userId="
                + ISATApplication.getLoginUserId();
    }

    /**
     * 获取话题的url
     * 
     * @return
     */
    public static String getPostUrl(long groupId, long conId) {
        return getTopicUrl(groupId, conId);
    }

    public static String getTopicUrl(long groupId, long conId) {
        return "http://yun.provider.example/topicDetail?&groupid=" + groupId + "&con_id=" + conId;
    }

    /**
     * 获取推广的url
     * 
     * @param initUserId
     * @return
     */
    public static String getPromotionUrl(long initUserId) {
        return "http://gzh.partner.example/promotionCenter?orgId=" + initUserId + "&initUserId="
                + ISATApplication.getLoginUserId()+"&app=1";
    }

    /**
     * 获取添加下级的url
     * 
     * @param salesId
     * @return
     */
    public static String getSubordinateUrl(long salesId) {
        return "http://gzh.partner.example/addSubordinate?orgId=" + salesId + "&salesId="
                + ISATApplication.getLoginUserId();
    }

    /**
     * 获取方案的url
     * 
     * @param planId
     * @return
     */
    public static String getPlanUrl(long planId) {
        return "http://vip.provider.example/m/plan.aspx?id=" + planId + "&userId="
                + ISATApplication.getLoginUserId();
    }

    public static String formatNewsTitle(News news) {
        if (news != null) {
            // A null news gives an empty string rather than null.
            return "【" + news.getSrcName() + "】" + news.title;
        }
        return "";
    }

    /**
     * 处理内容并截取前500个字符
     * 
     * @return
     */

    public static String truncateText(String content) {
        if (content != null) {
            content = StringUtils.clean(content);
            // Cleaning runs first, so the 500-character cap applies to the cleaned text; null
            // passes through unchanged.
            if (content.length() >= 500) {
                content = content.substring(0, 500);
            }
        }
        return content;
    }

    /**
     * 获取url中参数值
     * 
     * @param url
     * @param key
     * @return
     */
    public static String getQueryParam(String url, String key) {
        // Pairs are split on & and then on =. A pair without a value, such as "flag" or "flag=",
        // is skipped, and "a=b=c" yields b. The query has been lowercased, so a key with uppercase
        // letters never matches and values come back lowercase. The first match wins; otherwise
        // the result is an empty string.
        String query = extractQuery(url);
        if (query == null) {
            return "";
        }
        String[] pairs = query.split("[&]");
        for (String pair : pairs) {
            String[] param = pair.split("[=]");
            String name = null;
            String value = null;
            if (param.length > 1) {
                name = param[0];
                value = param[1];
                if (name.equals(key)) {
                    return value;
                }
            }
        }
        return "";
    }

    private static String extractQuery(String url) {
        // The text after the last ? is taken as the query, so "a?x=1?y=2" yields "y=2". A URL with
        // no ?, or nothing after it, gives null.
        String trim = url.trim().toLowerCase();
        String[] split = trim.split("[?]");
        int length = trim.length();
        String query = null;
        if (length > 1 && split.length > 1) {
            for (int i = 1; i < split.length; i++) {
                query = split[i];
            }
        }
        return query;
    }

}
