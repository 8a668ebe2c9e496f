package com.valdeza.ehealth.model.entity;

import android.support.annotation.NonNull;

/**
 * Section of the home screen; sections sort by type.
 */
public class HomeItem implements Comparable<HomeItem> {
    public int type;

    public HomeItem(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(@NonNull HomeItem o) {
        return type - o.type;
    }
}
