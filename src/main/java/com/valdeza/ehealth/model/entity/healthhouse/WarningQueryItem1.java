/*
 * Range for one characteristic; only its bounds have setters, so they are what editing changes.
 */
package com.valdeza.ehealth.model.entity.healthhouse;

/**
 * Warning range of one characteristic.
 */
public class WarningQueryItem1 {
    public String metaName;
    public String unit;
    /**
     * Boxed Double, so null can mean no bound; unboxing a null into a double throws
     * NullPointerException.
     */
    public Double minScope;
    public Double maxScope;

    public String getMetaName() {
        return metaName;
    }

    public String getUnit() {
        return unit;
    }

    public Double getMinScope() {
        return minScope;
    }

    public Double getMaxScope() {
        return maxScope;
    }

    public void setMinScope(Double minScope) {
        this.minScope = minScope;
    }

    public void setMaxScope(Double maxScope) {
        this.maxScope = maxScope;
    }
}
