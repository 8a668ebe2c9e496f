/*
 * Event holding a list of ReferFlowItem in data, with an optional result code forwarded to
 * BaseEvent.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.refer.ReferFlowItem;

import java.util.List;

public class ReferFlowsEvent extends BaseEvent {


    public ReferFlowsEvent() {
    }

    public ReferFlowsEvent(@Result int result) {
        super(result);
    }

    public List<ReferFlowItem> data;
}
