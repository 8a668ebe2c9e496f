/*
 * Warning project holding an id, a name and its per-characteristic ranges, with getters and
 * setters over public fields.
 */
package com.valdeza.ehealth.model.entity.healthhouse;

import java.util.List;

/**
 * Warning project with the ranges of its characteristics.
 */
public class WarningQueryItem {
    /**
     * A String, not a number.
     */
    public String proId;
    public String proName;
    public List<WarningQueryItem1> characterRangeList;

    public WarningQueryItem() {
    }

    public String getProId() {
        return proId;
    }

    public String getProName() {
        return proName;
    }

    public List<WarningQueryItem1> getCharacterRangeList() {
        return characterRangeList;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show up here.
     */
    public void setCharacterRangeList(List<WarningQueryItem1> characterRangeList) {
        this.characterRangeList = characterRangeList;
    }
}
