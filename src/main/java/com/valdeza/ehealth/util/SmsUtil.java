/*
 * Opens the SMS app's composer with the recipient from the smsto Uri and the body prefilled;
 * NEW_TASK lets a non-activity context start it.
 */
package com.valdeza.ehealth.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开短信编辑页
 */
public class SmsUtil {

    public static void sendSms(Context context, String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
