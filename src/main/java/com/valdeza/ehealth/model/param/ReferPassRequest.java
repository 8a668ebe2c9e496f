/*
 * Request for one refId with operationUserType, inOrgId, an optional inDeptId and receiveDoctorId,
 * each with a getter and setter. The types differ by field: inDeptId is a boxed Long and
 * receiveDoctorId is a String.
 */
package com.valdeza.ehealth.model.param;

public class ReferPassRequest {

    public long refId;
    public long operationUserType;
    public long inOrgId;
    /**
     * Boxed, so unlike the other ids it can stay null; assigning it to a long while it is null
     * throws NullPointerException.
     */
    public Long inDeptId;
    public String receiveDoctorId;

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public long getOperationUserType() {
        return operationUserType;
    }

    public void setOperationUserType(long operationUserType) {
        this.operationUserType = operationUserType;
    }

    public long getInOrgId() {
        return inOrgId;
    }

    public void setInOrgId(long inOrgId) {
        this.inOrgId = inOrgId;
    }

    public Long getInDeptId() {
        return inDeptId;
    }

    public void setInDeptId(Long inDeptId) {
        this.inDeptId = inDeptId;
    }

    public String getReceiveDoctorId() {
        return receiveDoctorId;
    }

    public void setReceiveDoctorId(String receiveDoctorId) {
        this.receiveDoctorId = receiveDoctorId;
    }
}
