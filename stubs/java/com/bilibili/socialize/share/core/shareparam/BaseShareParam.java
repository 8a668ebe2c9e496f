// Stand-in for BiliShare BaseShareParam: title, text and link of a share.
package com.bilibili.socialize.share.core.shareparam;

public abstract class BaseShareParam {
    protected String title;
    protected String content;
    protected String targetUrl;

    protected BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
