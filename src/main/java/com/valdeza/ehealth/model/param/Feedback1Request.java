package com.valdeza.ehealth.model.param;

/**
 * 发表回复
 *
 */
public class Feedback1Request {

    /**
     * Note the con_id spelling, unlike conId in Feedback2Request.
     */
    public long con_id;
    public long userid;
    public String descdata;
    public long groupid;
}
