// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

/** The emoji menu of the chat input: takes the groups it is given; the stand-in shows no panel. */
public class EaseEmojiconMenu extends LinearLayout {
    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity group) {
    }
}
