package com.valdeza.ehealth.ui.widget.chat;

/**
 * The conversation list as its presenter sees it.
 */
public interface ConversationView {

    void refresh();

    void openSearch();

    boolean isHeaderHidden();
}
