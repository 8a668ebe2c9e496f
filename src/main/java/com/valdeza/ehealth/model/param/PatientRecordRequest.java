/*
 * Paged query by userid, with isopen as an int flag.
 */
package com.valdeza.ehealth.model.param;

public class PatientRecordRequest extends PageRequest {

    public long userid;
    public int isopen;
}
