/*
 * Paged sign list filter extending PageRequest. The constructor requires userId, and every other
 * filter stays at its Java default, null or 0, until assigned.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

public class SignListRequest extends PageRequest {

    public long userId;
    public String timeStart;
    public String timeEnd;
    public String key;
    public String clientIdCard;
    public int type;
    public List<Long> teamIdList;
    public List<Long> ptIdList;
    public long status;

    public SignListRequest(long userId) {
        this.userId = userId;
    }
}
