/*
 * Carries a single groupid long as the entire request body.
 */
package com.valdeza.ehealth.model.param;

/**
 * 团队里面请求
 *
 */
public class TeamWorkGroupRequest {

    public long groupid;

}
