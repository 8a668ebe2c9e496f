/*
 * Result event carrying administrative department groups as a list of lists, where each inner list
 * holds the ImDocBookItem entries of one group.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.user.ImDocBookItem;

import java.util.List;

/**
 * 行政科室分组
 */
public class AdministrativeEvent extends BaseEvent {

    public AdministrativeEvent() {
    }

    public AdministrativeEvent(@Result int result) {
        super(result);
    }

    public List<List<ImDocBookItem>> groupList;
}
