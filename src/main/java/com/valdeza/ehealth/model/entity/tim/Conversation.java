/*
 * Base for conversation-list entries. Subclasses supply the identity, type, unread count and
 * navigation, and compareTo sorts entries by sortTop in descending order.
 */
package com.valdeza.ehealth.model.entity.tim;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.TIMConversationType;

/**
 * Conversation of the conversation list; pinned ones first.
 */
public abstract class Conversation implements Comparable<Conversation> {
    public long sortTop;

    public abstract String getIdentify();

    public abstract TIMConversationType getType();

    public abstract long getUnreadNum();

    public abstract void navToDetail(Context context);

    @Override
    public int compareTo(@NonNull Conversation o) {
        // The operands are swapped to give descending order: an entry with sortTop 5 sorts before
        // one with 2.
        return Long.compare(o.sortTop, sortTop);
    }
}
