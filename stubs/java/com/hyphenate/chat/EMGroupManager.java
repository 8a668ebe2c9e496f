// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMGroupManager): in-memory, no chat server.
package com.hyphenate.chat;

/** Groups come from the chat server; with none, no group is loaded and a lookup finds none. */
public class EMGroupManager {
    public EMGroup getGroup(String groupId) {
        return null;
    }

    public void loadAllGroups() {
    }
}
