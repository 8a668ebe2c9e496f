/*
 * Holds one page of community members as a public list, read through getList.
 */
package com.valdeza.ehealth.model.entity.work;

import java.util.List;

/**
 * Page of community members.
 */
public class DataBean {
    public List<TeamWorkList> list;

    public List<TeamWorkList> getList() {
        return list;
    }
}
