// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMContactManager): in-memory, no chat server.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

/** Takes the contact listener; with no server no contact event ever comes for it. */
public class EMContactManager {
    public void setContactListener(EMContactListener listener) {
    }
}
