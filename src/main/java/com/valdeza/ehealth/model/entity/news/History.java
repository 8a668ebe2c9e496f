/*
 * Search history row in the xUtils History table; type separates the search kinds.
 */
package com.valdeza.ehealth.model.entity.news;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Search history entry of one search type.
 */
@Table(name = "History")
public class History {

    /**
     * Table key; unlike in News, autoGen is not set to false.
     */
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "history")
    public String history;
    @Column(name = "type")
    public int type;

    public History() {
    }
}
