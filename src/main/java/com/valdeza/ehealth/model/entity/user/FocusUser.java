/*
 * Holds a followed user's profile; the getters give a display name and a photo URL passed through
 * ISATApplication.orEmpty.
 */
package com.valdeza.ehealth.model.entity.user;

import android.text.TextUtils;

import com.valdeza.ehealth.ISATApplication;

/**
 * 关注用户信息
 */

public class FocusUser {
    //用户id
    public long userId;
    //关注时间
    public String gzTime;
    public boolean isreport;
    //用户名
    public String userName;
    //出生日期
    public String birth;
    //性别
    public String gender;
    //昵称
    public String nickName;
    //手机
    public String phoneAccount;
    //照片
    private String photoUrl;
    //心智状态
    public int mindStatus;

    public String getPhotoUrl() {
        return ISATApplication.orEmpty(photoUrl);
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Prefers a non-empty nickName, then a non-empty userName, else "", so the result is never
     * null; with nickName "" and userName "Li" it returns "Li".
     */
    public String getName() {

        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        } else if (!TextUtils.isEmpty(userName)) {
            return userName;
        } else {
            return "";
        }

    }
}
