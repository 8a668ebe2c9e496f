/*
 * Result event carrying one IM Group in imGroupObj and its Relation entries in dataList, for the
 * group detail view.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.im.Group;
import com.valdeza.ehealth.model.entity.im.Relation;

import java.util.ArrayList;

/**
 * 群组详情
 */
public class GroupDetailEvent extends BaseEvent {

    public GroupDetailEvent() {
    }

    public GroupDetailEvent(@Result int result) {
        super(result);
    }

    public Group imGroupObj;
    public ArrayList<Relation> dataList;
}
