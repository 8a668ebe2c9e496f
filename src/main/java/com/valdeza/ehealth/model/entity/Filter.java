package com.valdeza.ehealth.model.entity;

/**
 * Entry of a filter list with an id and a name.
 */
public abstract class Filter {

    public abstract long getId();

    public abstract String getName();
}
