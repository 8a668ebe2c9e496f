/*
 * Result event carrying dictionary entries as an ArrayList of Dict.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.model.entity.Dict;

import java.util.ArrayList;

/**
 * 字典列表
 */
public class DictListEvent extends BaseEvent {

    public DictListEvent() {
    }

    public DictListEvent(@Result int result) {
        super(result);
    }

    public ArrayList<Dict> dictList;
}
