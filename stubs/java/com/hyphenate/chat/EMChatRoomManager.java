// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMChatRoomManager): in-memory, no chat server.
package com.hyphenate.chat;

/** Chat rooms come from the chat server; with none, a lookup finds none. */
public class EMChatRoomManager {
    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }
}
