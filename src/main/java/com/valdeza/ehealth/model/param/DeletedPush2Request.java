/*
 * Holds cmmentId and userid, both as strings rather than longs, behind plain getters and setters;
 * both stay null until set.
 */
package com.valdeza.ehealth.model.param;

public class DeletedPush2Request {

    private String cmmentId;
    private String userid;

    public String getCmmentId() {
        return cmmentId;
    }

    public void setCmmentId(String cmmentId) {
        this.cmmentId = cmmentId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
