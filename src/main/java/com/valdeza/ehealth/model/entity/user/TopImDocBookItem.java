/*
 * Wraps a list of contact-book entries; the list stays null until setDataList is called.
 */
package com.valdeza.ehealth.model.entity.user;

import java.util.List;

public class TopImDocBookItem {

    private List<ImDocBookItem>dataList;

    public TopImDocBookItem() {
        super();
    }

    public List<ImDocBookItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<ImDocBookItem> dataList) {
        this.dataList = dataList;
    }
}
