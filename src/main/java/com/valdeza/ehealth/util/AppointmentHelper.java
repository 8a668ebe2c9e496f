/*
 * Maps an appointment's numeric status code to a string resource, a color resource and yes/no
 * checks, and builds the day-and-period text for an appointment.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.appointment.AppointOrderItem;

public class AppointmentHelper {

    public static String formatAppointTime(AppointOrderItem item) {
        // subscribe_am equal to 1 picks "下午"; any other value, 0 included, picks "上午". The period
        // word is joined to the work time with no space.
        String order = item.subscribe_am == 1 ? "下午" : "上午";
        return item.subscribe_day + "  " + order + item.subscribe_work_time;
    }

    /**
     * Codes 1 to 5 each get their own string; 0 and any unknown code fall through to the unconfirm
     * text.
     */
    public static int getAppointStatusText(int status) {
        if (status == 1) {
            //已预约
            return R.string.appointed;
        } else if (status == 2) {
            //已完成
            return R.string.complete;
        } else if (status == 4) {
            //已取消
        	return R.string.canceled;
        } else if (status == 3) {
            //超期
            return R.string.dated;
        } else if (status == 5) {
            //未支付
            return R.string.unpay;
        } else {
            //0未确认
            return R.string.unconfirm;
        }
    }

    public static int getAppointStatusColor(int status) {
        if (status == 0 || status == 5) {
            //未支付和未确认
            return R.color.red;
        } else if (status == 1) {
            //已预约
            return R.color.colorPrimary;
        } else if (status == 2 || status == 4 || status == 3) {
            //已完成和已取消和超期
            return R.color.gray_text;
        } else {
            // Unknown codes get the same red as 0 and 5.
            return R.color.red;
        }
    }

    /**
     * True for codes 0, 1 and 2 only; 3, 4, 5 and any other code give false.
     */
    public static boolean isActiveStatus(int status) {
        return status == 0 || status == 1
                || status == 2;
    }

    public static boolean isUnconfirmedStatus(int status) {
        return status == 0;
    }

    public static boolean isAppointedStatus(int status) {
        return status == 1;
    }

    public static boolean isCompletedStatus(int status) {
        return status == 2;
    }
}
