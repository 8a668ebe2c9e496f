package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.ISATApplication;

/**
 * 团队请求参数
 *
 */
public class TeamListRequest extends PageRequest {

    public String key;
    public long type;
    public long orgId;
    /**
     * userId is fixed from ISATApplication.getLoginUserId() when the object is constructed.
     */
    public long userId = ISATApplication.getLoginUserId();
}
