/*
 * Join request pairing the applicant and the auditor, each a UserInfo with its own phone and
 * description, plus an audit status.
 */
package com.valdeza.ehealth.model.entity.family;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * Request to join a family, and its audit.
 */
public class ApplyInfo {
    public long applyType;
    public long auditStatus;
    public String applyDesp;
    public String applyPhone;
    public String auditDesp;
    public String auditPhone;
    public String familyRelationName;
    public UserInfo applyUser;
    public UserInfo auditUser;
}
