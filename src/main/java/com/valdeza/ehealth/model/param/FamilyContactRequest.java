/*
 * Carries the address book phone numbers to be matched against users and their family.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * 通讯录号码中哪些是用户及其家人
 */
public class FamilyContactRequest {
    public List<String> phones;
}
