// Stand-in for the Hyphenate chat SDK (com.hyphenate.EMConnectionListener): in-memory, no chat server.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
