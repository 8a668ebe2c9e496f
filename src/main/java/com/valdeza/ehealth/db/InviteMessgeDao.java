/*
 * Ignores the Context and forwards to ContactStore, which deletes every invite row from that
 * account stored for the current IM user.
 */
package com.valdeza.ehealth.db;

import android.content.Context;

/**
 * 本地好友申请消息表
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    /** 删除来自该账号的申请消息 */
    public void deleteMessage(String from) {
        ContactStore.getInstance().deleteInvite(from);
    }
}
