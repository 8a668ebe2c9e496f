package com.valdeza.ehealth.model.entity.news;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * News tab, with its order and whether it is followed.
 */
@Table(name = "TabInfo")
public class TabInfo {

    @Column(name = "tabId", isId = true, autoGen = false)
    public long tabId;
    @Column(name = "sort")
    public int sort;
    @Column(name = "focus")
    public int focus;
}
