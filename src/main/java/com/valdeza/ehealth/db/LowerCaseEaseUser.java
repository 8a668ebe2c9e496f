package com.valdeza.ehealth.db;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Chat contact whose user name is kept in lower case.
 */
public class LowerCaseEaseUser extends EaseUser {

    public LowerCaseEaseUser(String username) {
        super(username.toLowerCase());
    }
}
