/*
 * Body for answering an earlier reply. Its fields are public and also exposed through getters and
 * setters, so both routes reach the same values. Here conId is camelCase, unlike con_id in
 * Feedback1Request.
 */
package com.valdeza.ehealth.model.param;

/**
 * 回复他人回复
 *
 */
public class Feedback2Request {

    public long conId;
    public String descdata;
    public long userid;
    /**
     * parentId names the earlier reply; as a long it defaults to 0 when never set.
     */
    public long parentId;

    public long getConId() {
        return conId;
    }

    public void setConId(long conId) {
        this.conId = conId;
    }

    public String getDescdata() {
        return descdata;
    }

    public void setDescdata(String descdata) {
        this.descdata = descdata;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
