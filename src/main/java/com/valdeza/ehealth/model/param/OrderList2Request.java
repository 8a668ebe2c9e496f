package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.ISATApplication;

public class OrderList2Request extends PageRequest {

    public long orgId;
    public long goodsType;
    public String status;
    /**
     * Like OrderList1Request without customerId; both ids default to getUserId().
     */
    public long acceptId= ISATApplication.getUserId();
    public long serverId= ISATApplication.getUserId();
    public long servId;

}
