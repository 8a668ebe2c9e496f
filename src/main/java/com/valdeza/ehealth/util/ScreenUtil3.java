/*
 * Image sizes, all derived from the screen width read through the application instance, with
 * integer division truncating each step.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.ISATApplication;

/**
 * 资讯图片尺寸：宽为屏幕宽度的三分之一，高宽比 3:4
 */
public class ScreenUtil3 {

    public static int dp(int dp) {
        return DensityUtil.dp2px(ISATApplication.getInstance(), dp);
    }

    public static int getImageWidth() {
        return ScreenUtil2.getScreenWidth(ISATApplication.getInstance()) / 3;
    }

    public static int getImageHeight() {
        return getImageWidth() * 3 / 4;
    }

    /** 整屏宽图片的高度 */
    public static int getImageHeight(int margin) {
        // E.g. width 1080 with dp(margin) 48 gives (1080 - 96) * 3 / 4 = 738.
        return (ScreenUtil2.getScreenWidth(ISATApplication.getInstance()) - dp(margin) * 2) * 3 / 4;
    }
}
