/*
 * Search key given at construction; page number and size stay 0 until set.
 */
package com.valdeza.ehealth.model.param;

/**
 * 搜索请求
 */
public class SearchRequest {
    public String key;
    public int pageNum;
    public int pageSize;

    public SearchRequest(String key) {
        this.key = key;
    }
}
