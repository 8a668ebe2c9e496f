package com.valdeza.ehealth.ui.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.CheckVerEvent;
import com.valdeza.ehealth.model.entity.VerInfo;
import com.valdeza.ehealth.ui.activity.DoctorMainActivity;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;

/**
 * 版本检查：版本号由请求头appVer带上，结果为CheckVerEvent。
 */
public class VersionPresenter extends BasePresenter {

    public void requestVersion() {
        subscriptions.add(getApi().subscribeSk("verCheck.mo", null, CheckVerEvent.class, this));
    }

    /** 新版本：显示版本号和说明，可取消，或打开下载地址 */
    public void handleVersion(final VerInfo verObj, final DoctorMainActivity activity) {
        final CustomDialog customDialog = new CustomDialog(activity);
        customDialog.show();
        customDialog.setMessage(verObj.content, "发现新版本 " + verObj.appVer);
        customDialog.setLeftButton(activity.getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        customDialog.setRightButton("下载", ContextCompat.getColor(activity, R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(verObj.url)));
                customDialog.dismiss();
            }
        });
    }
}
