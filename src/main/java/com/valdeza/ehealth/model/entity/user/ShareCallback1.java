/*
 * Builds the share payload for each target platform and shows a toast for the outcome.
 * ShareManager asks getShareContent for the chosen platform's payload and reports the result code
 * to onShareComplete.
 */
package com.valdeza.ehealth.model.entity.user;

import android.widget.Toast;

import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamText;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.util.ShareManager;

public class ShareCallback1 implements ShareManager.ShareListener {

    private String mTitle;
    private String mContent;

    private String mTargetUrl;

    private int mImgResId;

    public ShareCallback1(String title, String content, String url,int imageResId) {
        this.mTitle = title;
        this.mContent = content;
        this.mTargetUrl = url;
        this.mImgResId =R.mipmap.app_icon_doctor;
    }


    @Override
    public BaseShareParam getShareContent(ShareManager shareManager, SocializeMedia platform) {
        // The default payload is a web page with the title, the description, the link and a
        // thumbnail from mImgResId.
        BaseShareParam content = new ShareParamWebPage(mTitle, mContent, mTargetUrl);
        ((ShareParamWebPage) content).setThumb(new ShareImage(mImgResId));
        // For SINA the web page is replaced by plain text made of the title, a space, the link and
        // a tag with the app name; for title "Tips" and link "u" the text is "Tips u
        // (分享自#AppName#)".
        if (platform == SocializeMedia.SINA) {
            content = new ShareParamText(mTitle, mContent);
            content.setContent(mTitle + " " + mTargetUrl + " (分享自#" + ISATApplication.getInstance().getString(R.string.app_name)+"#)");
        }
        // For GENERIC and COPY only the body is overwritten, with the description, a space and the
        // link; the payload stays a web page.
        if (platform == SocializeMedia.GENERIC || platform == SocializeMedia.COPY) {
            content.setContent(mContent + " " + mTargetUrl);
        }
        return content;
    }

    @Override
    public void onShareStart(ShareManager manager) {
    }

    @Override
    public void onShareComplete(ShareManager shareManager, int retcode) {
        // Only codes 200 and 202 show a toast, for success and for error; any other code is
        // ignored.
        if (retcode == 200) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT).show();
        } else if (retcode == 202) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }


}
