// Stand-in for the Hyphenate chat SDK (com.hyphenate.EMClientListener): in-memory, no chat server.
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
