/*
 * Stores the dictionary list as plain rows in the content database and reads it back. Both public
 * methods go through getDb, which creates the table when needed. They are synchronized on the
 * singleton, so reads and replaces made through this cache run one at a time. setDictList deletes
 * and inserts inside one transaction, so a failure partway through keeps the old rows.
 */
package com.valdeza.ehealth.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdeza.ehealth.model.entity.Dict;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典缓存，存于资讯库的 dict_cache 表
 */
public class DictCache {

    private static final DictCache instance = new DictCache();

    public static DictCache getInstance() {
        return instance;
    }

    private SQLiteDatabase getDb() {
        SQLiteDatabase db = DatabaseHelper.getInstance(false).getManager().getDatabase();
        // Runs on every access, and IF NOT EXISTS makes repeats harmless. The table has no key, so
        // duplicate dictIds are stored as given.
        db.execSQL("CREATE TABLE IF NOT EXISTS dict_cache (dictId INTEGER, upId INTEGER, dictName TEXT, remark TEXT)");
        return db;
    }

    /** 无缓存时为空列表 */
    public synchronized ArrayList<Dict> getDictList() {
        ArrayList<Dict> list = new ArrayList<>();
        Cursor cursor = getDb().rawQuery("SELECT dictId, upId, dictName, remark FROM dict_cache", null);
        try {
            while (cursor.moveToNext()) {
                Dict dict = new Dict();
                dict.dictId = cursor.getLong(0);
                dict.upId = cursor.getLong(1);
                dict.dictName = cursor.getString(2);
                dict.remark = cursor.getString(3);
                list.add(dict);
            }
        } finally {
            // Closed in finally, so a failing column read still releases the cursor.
            cursor.close();
        }
        return list;
    }

    /** 整表替换 */
    public synchronized void setDictList(List<Dict> dictList) {
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            db.delete("dict_cache", null, null);
            // A null list simply leaves the table empty.
            if (dictList != null) {
                for (Dict dict : dictList) {
                    ContentValues values = new ContentValues();
                    values.put("dictId", dict.dictId);
                    values.put("upId", dict.upId);
                    values.put("dictName", dict.dictName);
                    values.put("remark", dict.remark);
                    db.insert("dict_cache", null, values);
                }
            }
            // Without this mark, endTransaction rolls back and the deleted rows return.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
