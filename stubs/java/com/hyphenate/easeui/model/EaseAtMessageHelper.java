// Stand-in for the EaseUI kit (com.hyphenate.easeui.model.EaseAtMessageHelper), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.model;

/**
 * Groups where someone @-mentioned the current user. Mentions come in from the chat server; with
 * none, no group is ever marked, so there is nothing to remove.
 */
public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public void removeAtMeGroup(String groupId) {
    }
}
