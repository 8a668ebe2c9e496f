package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.model.entity.contact.TagInfo;

import java.util.List;

/**
 * 添加标签 (请注意 合并请求集合 以及 标签请求体删选)
 *
 */

public class TagAddRequest {

    public String account;
    /**
     * tagList stays null until assigned; no empty list is created.
     */
    public List<TagInfo> tagList;
}
