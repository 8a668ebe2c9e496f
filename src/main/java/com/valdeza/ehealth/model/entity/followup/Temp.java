/*
 * Follow-up template holding its title, key result and a UserInfo; no behaviour.
 */
package com.valdeza.ehealth.model.entity.followup;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * Follow-up template.
 */
public class Temp {
    public int tempUpId;
    public int numChoose;
    public String title;
    public String keyResult;
    public UserInfo userObj;
}
