/*
 * Holds one row of identifiers, a creation time, two int flags and a nested SysUserVOInfo as a
 * plain bean without parcel support.
 */
package com.valdeza.ehealth.model.entity.work;

public class TeamWorkList {
    /**
     * groupid, userid and isdoc are strings here, while CommentList and TeamWork1Info hold their
     * ids as longs. Matching ids across these classes therefore needs a parse or a toString before
     * comparing.
     */
    private String groupid;
    private String userid;
    private String isdoc;
    private String timeCreate;
    /**
     * An unset int reads as 0, so a 0 cannot be told apart from a value that was never supplied.
     */
    private int managerType;
    private int ifBlacklist;
    private SysUserVOInfo sysUserVO;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsdoc() {
        return isdoc;
    }

    public void setIsdoc(String isdoc) {
        this.isdoc = isdoc;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public int getManagerType() {
        return managerType;
    }

    public void setManagerType(int managerType) {
        this.managerType = managerType;
    }

    public int getIfBlacklist() {
        return ifBlacklist;
    }

    public void setIfBlacklist(int ifBlacklist) {
        this.ifBlacklist = ifBlacklist;
    }

    public SysUserVOInfo getSysUserVO() {
        return sysUserVO;
    }

    public void setSysUserVO(SysUserVOInfo sysUserVO) {
        this.sysUserVO = sysUserVO;
    }
}
