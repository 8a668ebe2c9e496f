/*
 * Page number and size, both 0 until set; VisitRequest extends this class.
 */
package com.valdeza.ehealth.model.param;

/**
 * 分页请求
 */
public class PageRequest {
    public int pageNum;
    public int pageSize;

    public PageRequest() {
    }
}
