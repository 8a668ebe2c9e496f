/*
 * One step of a referral's history: the operation type, who did it, when, a remark and photos.
 * Getters return fields as they are, except getPhotoUrl.
 */
package com.valdeza.ehealth.model.entity.refer;

import com.valdeza.ehealth.ISATApplication;

import java.util.List;

/**
 * Step of a referral.
 */
public class ReferFlowItem {
    public int operationType;
    public String operationTypeName;
    public String operationUserName;
    public String operationUserTypeName;
    public String operationTime;
    public String operationRemark;
    /**
     * A single photo kept beside the photoUrls list; each is read through its own getter.
     */
    public String photoUrl;
    public List<String> photoUrls;

    public int getOperationType() {
        return operationType;
    }

    public String getOperationTypeName() {
        return operationTypeName;
    }

    public String getOperationUserName() {
        return operationUserName;
    }

    public String getOperationUserTypeName() {
        return operationUserTypeName;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getOperationRemark() {
        return operationRemark;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    /**
     * The single photoUrl goes through ISATApplication.orEmpty, while the photoUrls list is
     * returned raw and may be null.
     */
    public String getPhotoUrl() {
        return ISATApplication.orEmpty(photoUrl);
    }
}
