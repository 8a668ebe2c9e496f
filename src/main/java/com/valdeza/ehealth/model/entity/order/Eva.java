/*
 * Score for one evaluation type. The constructor sets the type and score and leaves evaTypeName
 * null.
 */
package com.valdeza.ehealth.model.entity.order;

/**
 * Score of one evaluation type.
 */
public class Eva {
    public long evaType;
    public long score;
    public String evaTypeName;

    public Eva(long evaType, long score) {
        this.evaType = evaType;
        this.score = score;
    }
}
