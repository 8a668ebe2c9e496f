// Stand-in for BiliShare ShareParamWebPage.
package com.bilibili.socialize.share.core.shareparam;

public class ShareParamWebPage extends BaseShareParam {
    private ShareImage thumb;

    public ShareParamWebPage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }
}
