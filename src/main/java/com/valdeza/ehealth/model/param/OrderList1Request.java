package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.ISATApplication;

public class OrderList1Request extends PageRequest{

    public long orgId;
    public long goodsType;
    public long customerId;
    public String status;
    /**
     * acceptId and serverId both start as the same ISATApplication.getUserId() value.
     */
    public long acceptId= ISATApplication.getUserId();
    public long serverId= ISATApplication.getUserId();
    public long servId;


}
