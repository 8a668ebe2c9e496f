// Stand-in for the EaseUI kit (com.hyphenate.easeui.domain.EaseEmojicon), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.domain;

/** One emoji: its image and the text it stands for in a message. */
public class EaseEmojicon {
    private final int icon;
    private final String emojiText;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
