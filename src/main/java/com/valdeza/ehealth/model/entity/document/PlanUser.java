package com.valdeza.ehealth.model.entity.document;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * Patient following a health plan.
 */
public class PlanUser {
    public String planName;
    public UserInfo basUserObj;
}
