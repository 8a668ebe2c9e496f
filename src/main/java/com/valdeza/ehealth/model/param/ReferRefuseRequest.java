/*
 * Referral refusal body; refId and operationUserType are set straight on their public fields,
 * while the remark and photo ids also have setters.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * 转诊拒绝请求
 */
public class ReferRefuseRequest {
    public long refId;
    public long operationUserType;
    public String operationRemark;
    public List<String> photoIds;

    public void setOperationRemark(String operationRemark) {
        this.operationRemark = operationRemark;
    }

    public void setPhotoIds(List<String> photoIds) {
        this.photoIds = photoIds;
    }
}
