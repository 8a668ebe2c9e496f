/*
 * Consultation settings for one drId: welcome text, chat time, price and an open flag. Fields are
 * public and mirrored by getters and setters. chatPrice is a double, so amounts carry binary
 * floating-point rounding; for example, 0.1 is not stored exactly.
 */
package com.valdeza.ehealth.model.param;

/**
 * 设置问诊信息
 */

public class LookInfoRequest {

    public long drId;
    public String firstWelcome;
    public int chatTime;
    public double chatPrice;

    /**
     * openChat is an int rather than a boolean, so any int value passes through unchecked.
     */
    public int openChat;

    public int getOpenChat() {
        return openChat;
    }

    public void setOpenChat(int openChat) {
        this.openChat = openChat;
    }

    public double getChatPrice() {
        return chatPrice;
    }

    public void setChatPrice(double chatPrice) {
        this.chatPrice = chatPrice;
    }

    public int getChatTime() {
        return chatTime;
    }

    public void setChatTime(int chatTime) {
        this.chatTime = chatTime;
    }

    public long getDrId() {
        return drId;
    }

    public void setDrId(long drId) {
        this.drId = drId;
    }

    public String getFirstWelcome() {
        return firstWelcome;
    }

    public void setFirstWelcome(String firstWelcome) {
        this.firstWelcome = firstWelcome;
    }
}
