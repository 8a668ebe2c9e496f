/*
 * Holds the IM group id, name, long type, Base64 avatar image and notice text.
 */
package com.valdeza.ehealth.model.param;

/**
 * IM群：新建、修改、详情、删除；img为头像的Base64
 */
public class ImGroupRequest {
    public String groupId;
    public String groupName;
    public long groupType;
    public String img;
    public String notice;
}
