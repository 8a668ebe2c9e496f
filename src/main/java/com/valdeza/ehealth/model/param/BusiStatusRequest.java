/*
 * Holds four long fields, so the set or cancel status travels as 1 or 0, not a boolean.
 */
package com.valdeza.ehealth.model.param;

/**
 * 业务状态（关注、点赞、收藏…）：opType操作类型，busiType业务类型，busiId业务id，status 1设置 0取消
 */
public class BusiStatusRequest {
    public long opType;
    public long busiType;
    public long busiId;
    public long status;
}
