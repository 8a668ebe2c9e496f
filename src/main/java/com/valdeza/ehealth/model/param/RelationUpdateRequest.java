/*
 * Relation update fields: sortTop for pinning, relId, type, and the remark, nickname and two
 * mobile numbers.
 */
package com.valdeza.ehealth.model.param;

/**
 * 更新关系（置顶等）
 */
public class RelationUpdateRequest {
    public long sortTop;
    public long relId;
    public long type;
    public String remark;
    public String nick;
    public String mobile;
    public String mobileUrgent;
}
