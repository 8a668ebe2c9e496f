/*
 * Ignores the Context; clearContacts removes only the current IM user's stored contact rows,
 * through ContactStore.
 */
package com.valdeza.ehealth.db;

import android.content.Context;

/**
 * 本地IM联系人表
 */
public class UserDao {

    public UserDao(Context context) {
    }

    public void clearContacts() {
        ContactStore.getInstance().clearContacts();
    }
}
