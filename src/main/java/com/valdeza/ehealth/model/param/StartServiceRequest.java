/*
 * Carries only detailsId, here a long rather than the String used elsewhere.
 */
package com.valdeza.ehealth.model.param;

public class StartServiceRequest {

    public long detailsId;
}
