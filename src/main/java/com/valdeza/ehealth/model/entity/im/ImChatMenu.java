package com.valdeza.ehealth.model.entity.im;

/**
 * Entry of the chat menu: icon and title resources.
 */
public class ImChatMenu {
    public int imgRes;
    public int titleRes;
}
