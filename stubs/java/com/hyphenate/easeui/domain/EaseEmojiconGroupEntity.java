// Stand-in for the EaseUI kit (com.hyphenate.easeui.domain.EaseEmojiconGroupEntity), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.domain;

import java.util.List;

/** A group of emojis for the emoji menu, with the icon of its tab. */
public class EaseEmojiconGroupEntity {
    private final int icon;
    private final List<EaseEmojicon> emojiconList;

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}
