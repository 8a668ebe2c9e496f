/*
 * Singleton access to the logged-in user's data; getOrgId reads SettingsStore on every call, so
 * nothing is cached here.
 */
package com.valdeza.ehealth;

/**
 * 当前登录用户的信息
 */
public class UserInfoManager {

    private static final UserInfoManager instance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return instance;
    }

    /** 当前机构id，0 为未保存 */
    public long getOrgId() {
        return SettingsStore.getInstance().getOrgId();
    }
}
