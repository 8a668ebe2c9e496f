// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMClient): in-memory, no chat server.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMultiDeviceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client: signs in without a server and hands out the managers, which keep everything in this
 * process. Client and multi-device listeners are taken, but no server event ever comes for them;
 * connection listeners hear each login as connected, and the disconnections a run reports with
 * reportDisconnected.
 */
public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    /** No server checks the password: the user is signed in at once and the callback told so. */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addClientListener(EMClientListener listener) {
    }

    public void removeClientListener(EMClientListener listener) {
    }

    public void addMultiDeviceListener(EMMultiDeviceListener listener) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The connection is lost with the given EMError code (reported by the run; there is no server). */
    public void reportDisconnected(int error) {
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }
}
