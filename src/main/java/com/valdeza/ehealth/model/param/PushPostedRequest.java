/*
 * Post body: descdata text, groupid, author userid and a list of image strings.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * 发表文章
 *
 */
public class PushPostedRequest {

    public String descdata;
    public long groupid;
    public long userid;
    public List<String> imgList;
}
