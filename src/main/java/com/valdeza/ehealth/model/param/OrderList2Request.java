package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.ISATApplication;

public class OrderList2Request extends PageRequest {

    public long orgId;
    public long goodsType;
    public String status;
    /**
     * Like OrderList1Request without customerId; both ids default to ISATApplication.getLoginUserId().
     */
    public long acceptId= ISATApplication.getLoginUserId();
    public long serverId= ISATApplication.getLoginUserId();
    public long servId;

}
