/*
 * Event carrying a list of OrderConsultDetail in data plus an end flag; the result code goes to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;

import java.util.List;

/**
 * 开始服务
 */
public class StartServiceEvent extends BaseEvent {

    public StartServiceEvent() {
    }

    public StartServiceEvent(@Result int result) {
        super(result);
    }

    public List<OrderConsultDetail>  data;
    public boolean end;
}
