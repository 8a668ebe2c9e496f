/*
 * Warning handling body filled only through setters: the warning details id, the handling result
 * text and a list of image ids, with no getters.
 */
package com.valdeza.ehealth.model.param;

import java.util.List;

/**
 * 预警处理请求
 */
public class WarningHandleRequest {
    private long warningDetailsId;
    private String handleResult;
    private List<String> imageIdList;

    public void setWarningDetailsId(long warningDetailsId) {
        this.warningDetailsId = warningDetailsId;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public void setImageIdList(List<String> imageIdList) {
        this.imageIdList = imageIdList;
    }
}
