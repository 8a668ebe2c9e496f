/*
 * Receives seven ints from JSON through Gson. Six of the JSON keys begin with a digit and so
 * cannot be Java field names, and @SerializedName maps each of them to a field spelled with the
 * digits last.
 */
package com.valdeza.ehealth.model.entity.work;

import com.google.gson.annotations.SerializedName;

public class Statistics1Info {
    @SerializedName("30add")
    private int add30;
    @SerializedName("07del")
    private int del07;
    @SerializedName("01add")
    private int add01;
    /**
     * No annotation, so Gson matches the JSON key total directly. Any key missing from the JSON
     * leaves its int at 0.
     */
    private int total;
    @SerializedName("30del")
    private int del30;
    @SerializedName("01del")
    private int del01;
    @SerializedName("07add")
    private int add07;

    /**
     * Gson fills the fields by reflection, so these accessor names play no part in the mapping.
     */
    public int get_$30add() {
        return add30;
    }

    public void set_$30add(int add30) {
        this.add30 = add30;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int get_$07add() {
        return add07;
    }

    public void set_$07add(int add07) {
        this.add07 = add07;
    }

    public int get_$01del() {
        return del01;
    }

    public void set_$01del(int del01) {
        this.del01 = del01;
    }

    public int get_$30del() {
        return del30;
    }

    public void set_$30del(int del30) {
        this.del30 = del30;
    }

    public int get_$07del() {
        return del07;
    }

    public void set_$07del(int del07) {
        this.del07 = del07;
    }

    public int get_$01add() {
        return add01;
    }

    public void set_$01add(int add01) {
        this.add01 = add01;
    }
}
