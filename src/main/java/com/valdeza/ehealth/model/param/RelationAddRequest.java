/*
 * A group id plus the accounts to add to that group.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * 加入群组请求
 */
public class RelationAddRequest {
    public String groupId;
    public List<String> accounts;
}
