package com.valdeza.ehealth.model.entity.org;

import android.os.Parcel;

/**
 * Value-added service, read back from a Parcel written by SpecialService1.
 */
public class SpecialService extends SpecialService1 {

    public SpecialService() {
    }

    protected SpecialService(Parcel in) {
        super(in);
    }
}
