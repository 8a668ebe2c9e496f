package com.valdeza.ehealth.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.valdeza.ehealth.R;

/**
 * The add menu of the contact pages (invite a patient, rl_invilte_patient; hospital patients,
 * rl_hospital_patient), or with a boolean the picture source menu (camera tv_menu1, album
 * tv_menu2).
 */
public class LoadingDialog extends MenuDialog {

    public LoadingDialog(Context context, View.OnClickListener listener) {
        super(context, listener);
        item(R.id.rl_invilte_patient, R.string.menu_invite_patient).item(R.id.rl_hospital_patient, R.string.menu_hospital_patient);
    }

    public LoadingDialog(Context context, View.OnClickListener listener, boolean unused) {
        super(context, listener);
        item(R.id.tv_menu1, R.string.menu_camera).item(R.id.tv_menu2, R.string.menu_album);
    }

    public void showMenu() {
        showDialog();
    }
}
