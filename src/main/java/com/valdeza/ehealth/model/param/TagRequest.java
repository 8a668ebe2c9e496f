/*
 * Tag id, tag name and member account list carried in one body.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * 标签新建、改名、删除及成员增删
 */
public class TagRequest {
    public long tagId;
    public String tagName;
    public List<String> accounts;
}
