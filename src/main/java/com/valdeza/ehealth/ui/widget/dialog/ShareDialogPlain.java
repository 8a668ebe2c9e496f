/*
 * Share sheet for the bottom of the screen. The seven-argument constructor stores the link, the
 * type and the in-app flag and creates a ShareManager from a ShareCallback1. onCreate then lays
 * out the panel at full width and binds the buttons. onClick closes the panel before acting:
 * platform buttons call share() with a SocializeMedia value, and the in-app button opens
 * GroupMenberChose1Activity carrying a news id parsed from the link.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.ShareCallback1;
import com.valdeza.ehealth.ui.activity.GroupMenberChose1Activity;
import com.valdeza.ehealth.util.ShareManager;
import com.valdeza.ehealth.util.WebUtils;

public class ShareDialogPlain extends Dialog implements View.OnClickListener {

    /**
     * 是否显示站内分享的布局。
     */
    private boolean showInside = false;
    /**
     * Set only in the constructor that takes share details; with the theme-only constructor,
     * share() has no manager to call.
     */
    private ShareManager shareManager;
    /**
     * Copied into the outgoing intent as the "type" extra; it does not change which buttons
     * appear.
     */
    int type;
    /**
     * Source of the newsid query parameter read when sharing in-app.
     */
    String shareUrl;

    public ShareDialogPlain(Activity context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param showInside 是否显示站内分享
     */
    public ShareDialogPlain(int share, Activity context, String title, String desc, int imgUrl, String link, boolean showInside) {
        this(context, R.style.dialog_fullscreen);
        this.showInside = showInside;
        shareUrl = link;
        type = share;
        shareManager = ShareManager.create(context, new ShareCallback1(title, desc, link, imgUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // setLayout runs after setContentView so the window spans the screen width and wraps its
        // content height.
        initViews();
    }

    private void initViews() {
        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        TextView circleView = (TextView) findViewById(R.id.tv_share_circle);
        TextView friendView = (TextView) findViewById(R.id.tv_share_wechat_friend);
        TextView sinaView = (TextView) findViewById(R.id.tv_share_sina);
        TextView qZoneView = (TextView) findViewById(R.id.tv_share_qzone);
        TextView qFriendView = (TextView) findViewById(R.id.tv_share_q_friend);
        TextView insideView = (TextView) findViewById(R.id.tv_share_inside);

        cancelView.setOnClickListener(this);
        circleView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
        qZoneView.setOnClickListener(this);
        qFriendView.setOnClickListener(this);

        // Without showInside the in-app button gets no click listener, so onClick never sees its
        // id.
        if(showInside) {
            insideView.setVisibility(View.VISIBLE);
            insideView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Closing first applies to all buttons, so the cancel view needs no case.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_share_wechat_friend:
                share(SocializeMedia.WEIXIN);
                break;
            case R.id.tv_share_circle:
                share(SocializeMedia.WEIXIN_MONMENT);
                break;
            case R.id.tv_share_sina:
                share(SocializeMedia.SINA);
                break;
            case R.id.tv_share_qzone:
                share(SocializeMedia.QZONE);
                break;
            case R.id.tv_share_q_friend:
                share(SocializeMedia.QQ);
                //关闭分享面板
                dismiss();
                break;
            case R.id.tv_share_inside:
                Intent intent = new Intent(getContext(), GroupMenberChose1Activity.class);
                intent.putExtra("groupType", 3L);
                intent.putExtra("type", type);
                intent.putExtra("share", true);
                //分享站内
                String newsId = WebUtils.getQueryParam(shareUrl, "newsid");
                // Left at 0 if Long.valueOf throws, for example on "x1", while "7" yields 7;
                // either way the extra is a long.
                long id = 0;
                try {
                    id = Long.valueOf(newsId);

                } catch (Exception ignored) {

                }

                intent.putExtra("newsId", id);
                getContext().startActivity(intent);
                break;
        }
    }

    public void share(SocializeMedia content) {
        shareManager.share(content);
    }

    /**
     * Gravity and animation are set before show() so they apply to this display.
     */
    public void showAtBottom() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        this.show();
    }
}
