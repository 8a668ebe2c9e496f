/*
 * Holds orgId and prodId privately, reachable only through getters and setters; both default to 0
 * until set.
 */
package com.valdeza.ehealth.model.param;

public class StaticsReceiverRequest {

    private long orgId;
    private long prodId;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }
}
