// Stand-in for the Hyphenate chat SDK (com.hyphenate.EMMultiDeviceListener): in-memory, no chat server.
package com.hyphenate;

import java.util.List;

public interface EMMultiDeviceListener {
    void onContactEvent(int event, String target, String ext);

    void onGroupEvent(int event, String target, List<String> usernames);
}
