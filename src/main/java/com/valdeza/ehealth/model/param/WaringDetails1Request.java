/*
 * Wraps the id inside a nested WarningDetailsBean, so warningDetailsId sits one level down, under
 * warningDetails, instead of at the top level. The wrapper stays null until setWarningDetails is
 * called.
 */
package com.valdeza.ehealth.model.param;

/**
 * 预警详情请求参数
 *
 */
public class WaringDetails1Request {

    private WarningDetailsBean warningDetails;

    public WarningDetailsBean getWarningDetails() {
        return warningDetails;
    }

    public void setWarningDetails(WarningDetailsBean warningDetails) {
        this.warningDetails = warningDetails;
    }

    public static class WarningDetailsBean {

        private long warningDetailsId;

        public long getWarningDetailsId() {
            return warningDetailsId;
        }

        public void setWarningDetailsId(long warningDetailsId) {
            this.warningDetailsId = warningDetailsId;
        }
    }
}
