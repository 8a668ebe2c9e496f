/*
 * Looks up stored UserInfo rows by userId through an xUtils DbManager built from DatabaseHelper's
 * config with the flag true, reached through a lazily created shared instance.
 */
package com.valdeza.ehealth.model.db;

import com.valdeza.ehealth.model.entity.user.UserInfo;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class UserDao2 {

    private DbManager db;

    /**
     * Created on the first getInstance call and reused after that; the constructor is public, so
     * other instances can still be made.
     */
    private static UserDao2 instance;

    public UserDao2() {
        try {
            db = DatabaseHelper.getConfig(true).build();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static UserDao2 getInstance() {
        if (instance == null) {
            instance = new UserDao2();
        }
        return instance;
    }

    public UserInfo getUser(long uid) {
        try {
            // Rebuilds the manager when the constructor's build failed and left db null. Returns
            // null when no user matches or on DbException.
            if (db == null) {
                db = DatabaseHelper.getConfig(true).build();
            }
            UserInfo userInfo = db.selector(UserInfo.class)
                    .where("userId", "=", uid).findFirst();
            return userInfo;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
