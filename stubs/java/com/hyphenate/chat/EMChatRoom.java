// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMChatRoom): in-memory, no chat server.
package com.hyphenate.chat;

public class EMChatRoom {
    private final String id;
    private final String name;

    public EMChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
