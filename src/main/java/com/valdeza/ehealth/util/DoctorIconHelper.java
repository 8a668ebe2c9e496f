/*
 * Returns the single mipmap resource id used as the doctor icon.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.R;

public class DoctorIconHelper {

    public static int getDoctorIconResId() {
        return R.mipmap.app_icon_doctor;
    }
}
