/*
 * Reply body: target con_id, author userid, text, groupid and uploaded image ids as strings.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * 发表回复
 *
 */
public class Feedback1Request {

    public long con_id;
    public long userid;
    public String descdata;
    public long groupid;
    /** 上传图片返回的id */
    public List<String> imageIdList;
}
