/*
 * Paged order query extending PageRequest. acceptId and serverId are both read from
 * ISATApplication.getLoginUserId() once, when the object is built.
 */
package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.ISATApplication;

public class OrderListRequest extends PageRequest{

    public long orgId;
    public long goodsType;
    public long customerId;
    public String status;
    public long acceptId= ISATApplication.getLoginUserId();
    public long serverId= ISATApplication.getLoginUserId();
    public long statusType;
    public long servId;
}
