/*
 * Builds the warning list request from two nested parts: a PageParamBean with page number and
 * size, and a WarningDetailsBean with status and processingUserId. All fields are private and have
 * setters only, so a caller fills each part and attaches it through setPageParam and
 * setWarningDetails; a part never attached stays null.
 */
package com.valdeza.ehealth.model.param;

/**
 * 预警列表请求
 */
public class WarningDetailsRequest {

    private PageParamBean pageParam;
    private WarningDetailsBean warningDetails;

    public void setPageParam(PageParamBean pageParam) {
        this.pageParam = pageParam;
    }

    public void setWarningDetails(WarningDetailsBean warningDetails) {
        this.warningDetails = warningDetails;
    }

    public static class PageParamBean {
        private int pageNum;
        private int pageSize;

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class WarningDetailsBean {
        private String status;
        private long processingUserId;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setProcessingUserId(long processingUserId) {
            this.processingUserId = processingUserId;
        }
    }
}
