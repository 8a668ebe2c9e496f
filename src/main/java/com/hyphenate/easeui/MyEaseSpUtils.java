package com.hyphenate.easeui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseUser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MyEaseSpUtils {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor edit;

    /**
     * Must run before any other static method here, because they use preferences without a null
     * check. Later calls keep the preferences from the first context.
     */
    public static void init(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static void CommitString(String key, String value) {
        edit = preferences.edit();
        edit.putString(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }


    private Map<String, EaseUser> contactList;

    public void setContactList(Map<String, EaseUser> contactList) {
        // A null argument empties the map held so far, in place, instead of dropping it. Whoever
        // else holds that map sees it emptied too.
        if (contactList == null) {
            if (this.contactList != null) {
                this.contactList.clear();
            }
            return;
        }
        this.contactList = contactList;
    }


    /**
     * 将Map保存到本地
     */
    public static <K, T> void setMap(String key, Map<K, T> map) {
        // Null or empty maps write nothing, so any value already stored under the key stays.
        if (map == null || map.isEmpty() || map.size() < 1) {
            return;
        }
        Gson gson = new Gson();
        String value = gson.toJson(map);//将map转化为字符串
        edit = preferences.edit();
        edit.remove(key);
        edit.putString(key, value);
        edit.commit();
    }


    /** mapType gives the map's real key and value types, so values don't come back as Gson's generic maps. */
    public static <K, T> Map<K, T> getMap(String key, Type mapType) {
        Map<K, T> map = new HashMap<K, T>();
        String value = preferences.getString(key, null);
        // An absent key yields a new empty map, never null.
        if (value == null) {
            return map;
        }
        Gson gson = new Gson();
        map = gson.fromJson(value, mapType);
        return map;
    }
}
