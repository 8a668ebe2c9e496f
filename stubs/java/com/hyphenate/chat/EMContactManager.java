// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMContactManager): in-memory, no chat server.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

/** Keeps the contact listener; with no server no contact event ever reaches it. */
public class EMContactManager {
    private EMContactListener contactListener;

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    public void removeContactListener(EMContactListener listener) {
        if (contactListener == listener) contactListener = null;
    }
}
