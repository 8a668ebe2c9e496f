/*
 * Turns a signing's status and isEnd flag into its label, colour and which action buttons show,
 * and writes the result of a confirm or cancel back into the signing. Leader-only actions compare
 * leaderId with the id ISATApplication reports for the logged-in user. The file also labels home
 * or hospital service and makes the MD5 hex form of a password.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.model.param.SignOpRequest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 家庭医生签约状态。status：1 待支付，2 待确认，3 已签约，4 已完成；isEnd 非 0 为已结束。
 */
public class HomeServiceUtil {

    public static CharSequence getStatusText(long status, long isEnd) {
        int res;
        // The ended variants apply only to statuses 1 and 2; for 3 and 4 isEnd changes nothing,
        // and any other status returns an empty string without loading a resource.
        if (status == 1) {
            res = isEnd != 0 ? R.string.complete_unpay : R.string.unpay;
        } else if (status == 2) {
            res = isEnd != 0 ? R.string.complete_unAccept : R.string.unconfirm;
        } else if (status == 3) {
            res = R.string.sign_success;
        } else if (status == 4) {
            res = R.string.server_completed;
        } else {
            return "";
        }
        return ISATApplication.getInstance().getString(res);
    }

    public static String getStatusName(long status, long isEnd) {
        return getStatusText(status, isEnd).toString();
    }

    public static int getStatusColor(long status, long isEnd) {
        // Ended and completed signings are grey before status is looked at; otherwise 3 is green
        // and every other value, unknown ones included, is yellow, e.g. status 2 with isEnd 0
        // gives yellow.
        if (isEnd != 0 || status == 4) {
            return R.color.gray_text;
        }
        return status == 3 ? R.color.green : R.color.yellow;
    }

    static boolean isLeader(long leaderId) {
        return leaderId == ISATApplication.getLoginUserId();
    }

    /** 团队长可取消待支付、待确认的签约 */
    public static boolean showLeftButton(long status, long isEnd, long leaderId) {
        return isEnd == 0 && (status == 1 || status == 2) && isLeader(leaderId);
    }

    /** 待确认时团队长确认；已签约时联系患者 */
    public static boolean showRightButton(long status, long isEnd, long userId, long leaderId) {
        // Confirming needs the leader, but contacting the patient at status 3 needs only a
        // non-zero userId.
        return isEnd == 0 && ((status == 2 && isLeader(leaderId)) || (status == 3 && userId != 0));
    }

    public static CharSequence getLeftButtonText(long status, long isEnd) {
        return ISATApplication.getInstance().getString(R.string.cancel);
    }

    public static CharSequence getRightButtonText(long status, long isEnd) {
        if (status == 2) {
            return ISATApplication.getInstance().getString(R.string.affirm);
        }
        return status == 3 ? ISATApplication.getInstance().getString(R.string.contact_patient) : "";
    }

    public static boolean canOperate(long status, long isEnd, long leaderId) {
        return status >= 1 && status <= 4 && isLeader(leaderId);
    }

    /** 操作结果写回签约：status 1 为确认，-1 为取消 */
    public static void applyOperation(SignInfo signInfo, SignOpRequest request) {
        // A cancel keeps status and sets isEnd, so a signing at status 2 then reads as
        // complete_unAccept; other request values leave it untouched.
        if (request.status == 1) {
            signInfo.status = 3;
        } else if (request.status == -1) {
            signInfo.isEnd = 1;
        }
    }

    /** 上门服务 */
    public static String getHomeServiceText(long isHome) {
        return isHome == 1 ? "上门服务" : "到院服务";
    }

    /** 密码MD5（32位小写） */
    public static String encode(String pwd) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(pwd.getBytes());
            // Signum 1 keeps the number positive and %032x pads with leading zeros, so a digest
            // starting with a zero byte still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            return pwd;
        }
    }
}
