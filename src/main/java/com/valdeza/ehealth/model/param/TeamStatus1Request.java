/*
 * Query holding groupid, memberId, conId and answerType as private strings, plus pageNum and
 * pageSize for paging. The strings are reachable only through their getters and setters. The
 * paging fields are public and also have accessors. Ids are strings here, although other requests
 * keep conId as a long.
 */
package com.valdeza.ehealth.model.param;

/**
 * 团队信息请求
 *
 */
public class TeamStatus1Request {

    private String groupid;
    private String memberId;
    private String conId;
    private String answerType;
    /**
     * Both paging values are longs that stay 0 unless assigned directly or through their setters.
     */
    public long pageNum;
    public long pageSize;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getConId() {
        return conId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public long getPageNum() {
        return pageNum;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
