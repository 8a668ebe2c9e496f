// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMNormalFileMessageBody): in-memory, no chat server.
package com.hyphenate.chat;

import java.io.File;

/** A file message body: only the local path is kept, nothing is uploaded. */
public class EMNormalFileMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMNormalFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getFileName() {
        return new File(localUrl).getName();
    }
}
