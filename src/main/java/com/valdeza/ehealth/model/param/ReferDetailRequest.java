/*
 * Carries one refId, the sole key of this detail request.
 */
package com.valdeza.ehealth.model.param;

public class ReferDetailRequest {

    public long refId;

}
