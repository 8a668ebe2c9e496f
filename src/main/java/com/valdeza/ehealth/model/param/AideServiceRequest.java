package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.ISATApplication;

public class AideServiceRequest {

    public long opstatus;
    /**
     * Filled from ISATApplication.getLoginUserId() once, when the object is built, not when it is used.
     */
    public long docId = ISATApplication.getLoginUserId();

}
