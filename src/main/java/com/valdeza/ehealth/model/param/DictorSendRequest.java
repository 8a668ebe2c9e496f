/*
 * Groups target accounts, sendList, opType, the sending userid and groupId for one send.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * 医生推荐名片请求
 */

public class DictorSendRequest {

    public List<String> accounts;
    public long opType;
    public List<Long> sendList;
    public long userid;
    public String groupId;
}
