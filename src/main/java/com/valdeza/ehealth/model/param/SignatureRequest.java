/*
 * Sends the signImg and clientIdCard strings for the record given by signId.
 */
package com.valdeza.ehealth.model.param;

/**
 * 签约信息 签名
 *
 */
public class SignatureRequest {

    public String signImg;
    public String clientIdCard;

    public long signId;
}
