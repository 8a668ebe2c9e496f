package com.valdeza.ehealth.model.entity.doctor;

import com.valdeza.ehealth.model.entity.user.UserInfo;

/**
 * Doctor available for inquiry, with its status.
 */
public class InquiryDoctor {
    public int status;
    public UserInfo userObj;
}
