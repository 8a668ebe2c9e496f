// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.EaseChatInputMenu), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

/**
 * The chat input: the input line, the extend menu ("more" shows and hides it) and the emoji menu.
 * Send hands a non-empty text to the listener and clears the field.
 */
public class EaseChatInputMenu extends LinearLayout {
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private final EaseChatPrimaryMenu primaryMenu;
    private final EaseChatExtendMenu extendMenu;
    private final EaseEmojiconMenu emojiconMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primaryMenu = new EaseChatPrimaryMenu(context);
        extendMenu = new EaseChatExtendMenu(context);
        emojiconMenu = new EaseEmojiconMenu(context, null);
        extendMenu.setVisibility(GONE);
        // Nothing here ever makes the emoji menu visible, unlike EaseUI, whose face button on the
        // input line toggles it.
        emojiconMenu.setVisibility(GONE);
        addView(primaryMenu);
        addView(extendMenu);
        addView(emojiconMenu);
        primaryMenu.moreButton.setOnClickListener(v -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        primaryMenu.sendButton.setOnClickListener(v -> {
            String content = primaryMenu.editText.getText().toString();
            if (content.length() > 0 && listener != null) {
                primaryMenu.editText.getText().clear();
                listener.onSendMessage(content);
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }
}
