/*
 * Request parameter carrying one numeric type value as its whole body.
 */
package com.valdeza.ehealth.model.param;

public class AdministrativeRequest {

    public long type;

}
