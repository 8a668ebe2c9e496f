/*
 * Each constructor fills only its own field, so the other stays 0 or null.
 */
package com.valdeza.ehealth.model.param;

/**
 * 按id（或一组id）查询、删除
 */
public class IdRequest {
    public long id;
    public long[] ids;

    public IdRequest(long id) {
        this.id = id;
    }

    public IdRequest(long[] ids) {
        this.ids = ids;
    }
}
