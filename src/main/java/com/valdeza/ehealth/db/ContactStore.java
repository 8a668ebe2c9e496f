/*
 * Persists IM contacts and friend-invite rows in two tables of the user database. Every row is
 * tagged with the current IM user as owner, so several accounts can share the tables. getDb
 * creates both tables on first use, and each read, write and delete filters on owner(). reset
 * touches only the in-memory maps in AppContext and leaves stored rows in place.
 */
package com.valdeza.ehealth.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;
import com.valdeza.ehealth.AppContext;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.db.DatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM联系人和好友申请，按当前IM账号存于用户库。
 */
public class ContactStore {

    static final String CONTACT_TABLE = "im_contact";
    static final String INVITE_TABLE = "im_invite_message";

    private static final ContactStore instance = new ContactStore();

    private boolean tablesReady;

    public static ContactStore getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls do not race on table creation; the IF NOT EXISTS
     * clauses make a repeated run harmless.
     */
    synchronized SQLiteDatabase getDb() {
        SQLiteDatabase db = DatabaseHelper.getInstance(true).getManager().getDatabase();
        if (!tablesReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + CONTACT_TABLE
                    + " (owner TEXT, username TEXT, nick TEXT, avatar TEXT, PRIMARY KEY (owner, username))");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + INVITE_TABLE
                    + " (owner TEXT, username TEXT, reason TEXT)");
            tablesReady = true;
        }
        return db;
    }

    /**
     * Read on each call, so after setCurrentUser every later query sees only the new account's
     * rows.
     */
    static String owner() {
        return ISATApplication.orEmpty(AppContext.getInstance().getCurrentUser());
    }

    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<>();
        Cursor cursor = getDb().query(CONTACT_TABLE, new String[]{"username", "nick", "avatar"},
                "owner = ?", new String[]{owner()}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                EaseUser user = new EaseUser(cursor.getString(0));
                user.setNickname(cursor.getString(1));
                user.setAvatar(cursor.getString(2));
                // Keys use the stored user name as it is, without the lower-casing that
                // AppContext.setContactList applies.
                users.put(cursor.getString(0), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /**
     * Deletes the owner's rows and inserts the given list inside one transaction. If any insert
     * throws, setTransactionSuccessful is skipped and endTransaction rolls back, so the old list
     * is kept. An empty list leaves the owner with no contacts, and for a duplicate user name the
     * last entry wins.
     */
    public void saveContactList(List<EaseUser> users) {
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            db.delete(CONTACT_TABLE, "owner = ?", new String[]{owner()});
            for (EaseUser user : users) {
                ContentValues values = new ContentValues();
                values.put("owner", owner());
                values.put("username", user.getUsername());
                values.put("nick", user.getNickname());
                values.put("avatar", user.getAvatar());
                db.replace(CONTACT_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    void clearContacts() {
        getDb().delete(CONTACT_TABLE, "owner = ?", new String[]{owner()});
    }

    void deleteInvite(String username) {
        getDb().delete(INVITE_TABLE, "owner = ? AND username = ?", new String[]{owner(), username});
    }

    /** 切换IM账号前调用：清空内存中的联系人 */
    public void reset() {
        AppContext.getInstance().getContactList().clear();
        AppContext.getInstance().getEaseUsers().clear();
    }
}
