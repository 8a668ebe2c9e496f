// Stand-in for the EaseUI kit (com.hyphenate.easeui.domain.EaseEmojiconGroupEntity), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.domain;

import java.util.List;

/** A group of emojis for the emoji menu, with the icon of its tab; the stand-in menu shows none. */
public class EaseEmojiconGroupEntity {
    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
    }
}
