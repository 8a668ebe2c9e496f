/*
 * Pairs orgId with deptId; the only constructor requires both values.
 */
package com.valdeza.ehealth.model.param;

public class DoctorRequest {

    public DoctorRequest(long orgId, long deptId) {
        this.orgId=orgId;
        this.deptId=deptId;
    }

    public long orgId;
    public long deptId;

}
