/*
 * Exercise record holding just one name string, with no behaviour.
 */
package com.valdeza.ehealth.model.entity.document;

/**
 * Exercise record.
 */
public class MotionInfo {
    public String tempName;
}
