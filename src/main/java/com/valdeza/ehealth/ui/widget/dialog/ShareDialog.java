/*
 * Shares a local image file with a title to the SocializeMedia WEIXIN_MONMENT, WEIXIN or SINA
 * targets, chosen from a bottom dialog. Each button dismisses the dialog and calls ShareManager.
 * ShareManager then calls back getShareContent to build the payload and onShareComplete to report
 * the result. The two QQ buttons in the layout are hidden.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamImage;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.util.ShareManager;

import java.io.File;

public class ShareDialog extends Dialog implements View.OnClickListener, ShareManager.ShareListener {

    private ShareManager shareHelper;

    private String shareTitle;
    private String imagePath;

    /**
     * Only this constructor sets the title and image path and creates shareHelper, with this
     * dialog registered as its ShareListener.
     */
    public ShareDialog(Activity context, String title, String imagePath) {
        this(context, R.style.dialog_fullscreen);
        this.shareTitle = title;
        this.imagePath = imagePath;
        shareHelper = ShareManager.create(context, this);
    }

    public ShareDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindViews();
    }

    private void bindViews() {
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_share_circle)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_share_wechat_friend)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_share_sina)).setOnClickListener(this);
        // These two buttons are hidden, so only the other three targets and cancel can be tapped.
        TextView qqBtn = (TextView) findViewById(R.id.tv_share_qzone);
        TextView qfBtn = (TextView) findViewById(R.id.tv_share_q_friend);
        qfBtn.setVisibility(View.GONE);
        qqBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first on every click. Cancel and any id not listed only close it.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_share_circle:
                share(SocializeMedia.WEIXIN_MONMENT);
                break;
            case R.id.tv_share_wechat_friend:
                share(SocializeMedia.WEIXIN);
                break;
            case R.id.tv_share_sina:
                share(SocializeMedia.SINA);
                break;
            default:
                break;
        }
    }

    public void share(SocializeMedia shareTarget) {
        shareHelper.share(shareTarget);
    }

    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public BaseShareParam getShareContent(ShareManager shareManager, SocializeMedia shareTarget) {
        BaseShareParam content;
        // The title is passed for both of the first two arguments and null for the third. The
        // image is read from imagePath, so that path must point to an existing file when sharing
        // runs.
        content = new ShareParamImage(shareTitle, shareTitle, null);
        ((ShareParamImage) content).setImage(new ShareImage(new File(imagePath)));
        // SINA also gets the title set as its content text.
        if (shareTarget == SocializeMedia.SINA) {
            content.setContent(shareTitle);
        }
        return content;
    }

    @Override
    public void onShareStart(ShareManager shareManager) {

    }

    @Override
    public void onShareComplete(ShareManager shareManager, int errorCode) {
        // Code 200 shows share_success and 202 shows share_cancel; any other code shows nothing.
        // The application context is used because onClick has already dismissed the dialog before
        // these results arrive.
        if (errorCode == 200) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT).show();
        } else if (errorCode == 202) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_cancel, Toast.LENGTH_SHORT).show();
        }
    }
}
