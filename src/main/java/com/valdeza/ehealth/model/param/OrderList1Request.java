package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.ISATApplication;

public class OrderList1Request extends PageRequest{

    public long orgId;
    public long goodsType;
    public long customerId;
    public String status;
    /**
     * acceptId and serverId both start as the same ISATApplication.getLoginUserId() value.
     */
    public long acceptId= ISATApplication.getLoginUserId();
    public long serverId= ISATApplication.getLoginUserId();
    public long servId;


}
