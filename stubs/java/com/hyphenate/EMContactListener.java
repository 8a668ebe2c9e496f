// Stand-in for the Hyphenate chat SDK (com.hyphenate.EMContactListener): in-memory, no chat server.
package com.hyphenate;

public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
