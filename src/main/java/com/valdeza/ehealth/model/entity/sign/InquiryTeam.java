package com.valdeza.ehealth.model.entity.sign;

/**
 * Team available for inquiry, with its status.
 */
public class InquiryTeam {
    public int status;
    public TeamInfo teamObj;
}
