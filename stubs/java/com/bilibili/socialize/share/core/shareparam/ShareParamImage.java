// Stand-in for BiliShare ShareParamImage.
package com.bilibili.socialize.share.core.shareparam;

public class ShareParamImage extends BaseShareParam {
    private ShareImage image;

    public ShareParamImage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }
}
