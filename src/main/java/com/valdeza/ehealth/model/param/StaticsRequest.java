/*
 * Wraps one groupid string, which is public yet also exposed through a getter and setter.
 */
package com.valdeza.ehealth.model.param;

public class StaticsRequest {

    public String groupid;
    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
