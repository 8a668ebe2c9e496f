// Stand-in for the EaseUI kit (com.hyphenate.easeui.domain.EaseUser), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.domain;

/** A chat user: account name with the nickname and avatar shown for it. */
public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
