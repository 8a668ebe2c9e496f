/*
 * Portrait tag record. The constructor fills the five ids, and drawTypeName and num come from
 * elsewhere.
 */
package com.valdeza.ehealth.model.entity.order;

/**
 * Portrait tag a patient gives a doctor.
 */
public class Draw {
    public long userTo;
    public long drawType;
    public long busiId;
    public long busiType;
    public long busiCate;
    public String drawTypeName;
    public int num;

    /**
     * Only the ids are set here: drawTypeName stays null and num stays 0 until they are filled.
     */
    public Draw(long userTo, long drawType, long busiId, long busiType, long busiCate) {
        this.userTo = userTo;
        this.drawType = drawType;
        this.busiId = busiId;
        this.busiType = busiType;
        this.busiCate = busiCate;
    }
}
