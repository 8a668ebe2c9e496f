package com.valdeza.ehealth.model.entity.sign;

/**
 * Sign item of a contract.
 */
public class UserSignItemInfo {
    public SignInfo basSignObj;
    public SignItemInfo signItemObj;
}
