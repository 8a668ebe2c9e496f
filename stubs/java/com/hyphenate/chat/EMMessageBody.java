// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMMessageBody): in-memory, no chat server.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
