package com.hyphenate.easeui.Item;

/**
 * Service card carried as JSON in the "servInfoObj" attribute of a chat message, read by
 * EaseChatGroupRow1. servType 2009101 is a personal, 2009102 a team service.
 */
public class SpecialService {
    public String acceptName;
    public String servName;
    public long servType;
    public String servImgUrl;
    public String price;
    public String priceOri;
    public String desp;
}
