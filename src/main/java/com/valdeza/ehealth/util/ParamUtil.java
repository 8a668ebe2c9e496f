/*
 * Supplies the title, image and links that shared web pages use, with every link built on
 * WebUtils.getPromotionUrl: by organisation for recruiting, plus service ids for packages, and by
 * the logged-in user's id for the lottery.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;

/**
 * 网页中分享（推广招募、服务套餐、抽奖）的标题、图片和链接
 */
public class ParamUtil {

    /** 分享图片：应用图标 */
    public static int getImageUrl() {
        return DoctorIconHelper.getDoctorIconResId();
    }

    /** 推广招募 */
    public static String buildShareUrl(Long orgId) {
        return WebUtils.getPromotionUrl(orgId);
    }

    /** 服务套餐 */
    public static String buildShareUrl(Long orgId, Object serviceCompanyId, Object packDetailsId) {
        // The two ids are appended as query parameters through string concatenation.
        return buildShareUrl(orgId) + "&serviceCompanyId=" + serviceCompanyId + "&packDetailsId=" + packDetailsId;
    }

    public static String getTitle(boolean withAppName) {
        return withAppName ? ISATApplication.getInstance().getString(R.string.app_name) : "";
    }

    public static String getDescription() {
        return "";
    }

    /** 抽奖分享：当前用户的推广页 */
    public static String getUrl() {
        return WebUtils.getPromotionUrl(ISATApplication.getLoginUserId());
    }
}
