/*
 * Keeps two lazily created xUtils database helpers, one per database name, each wrapping a
 * DbManager opened from getConfig. getInstance is synchronized, so concurrent first calls build
 * each helper only once, and later calls return the cached one.
 */
package com.valdeza.ehealth.model.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 本地数据库：用户库（登录用户、联系人）和资讯库（栏目、资讯、字典）。
 */
public class DatabaseHelper {

    private static DatabaseHelper userDb;
    private static DatabaseHelper contentDb;

    private final DbManager manager;

    private DatabaseHelper(boolean user) {
        manager = x.getDb(getConfig(user));
    }

    /**
     * @param user true 为用户库，false 为资讯库
     */
    public static Config getConfig(boolean user) {
        Config config = new Config();
        // Both databases use version 1, and no upgrade listener is set here.
        config.setDbName(user ? "user.db" : "content.db").setDbVersion(1);
        return config;
    }

    public static synchronized DatabaseHelper getInstance(boolean user) {
        if (user) {
            if (userDb == null) {
                userDb = new DatabaseHelper(true);
            }
            return userDb;
        }
        if (contentDb == null) {
            contentDb = new DatabaseHelper(false);
        }
        return contentDb;
    }

    public DbManager getManager() {
        return manager;
    }

    /** 可直接打开数据库的配置 */
    public static class Config extends DbManager.DaoConfig {

        /**
         * Opens through the same x.getDb call the constructor uses, for callers that hold a Config
         * directly.
         */
        public DbManager build() throws DbException {
            return x.getDb(this);
        }
    }
}
