/*
 * Sends the support flag for con_id, along with the acting userid and groupid.
 */
package com.valdeza.ehealth.model.param;

/**
 * 点赞
 *
 */
public class WorkStatusLuckRequest {

    public long con_id;
    public boolean support;
    public long userid;
    public long groupid;
}
