/*
 * Family doctor team with its organisation and members; selected is a UI flag. Only getOrgLogo
 * changes a value, through ISATApplication.orEmpty, and the other getters return fields raw.
 */
package com.valdeza.ehealth.model.entity.sign;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.model.entity.user.UserInfo;

import java.util.List;

/**
 * Family doctor team.
 */
public class TeamInfo {
    public long teamId;
    public long orgId;
    public int numSign;
    public String teamName;
    public String desp;
    public String orgNames;
    public String orgLogo;
    public String orgTel;
    public boolean selected;
    /**
     * No getter here returns the members; callers read this public field directly and may find it
     * null.
     */
    public List<UserInfo> userList;

    public String getOrgLogo() {
        return ISATApplication.orEmpty(orgLogo);
    }

    public long getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getDesp() {
        return desp;
    }

    public int getNumSign() {
        return numSign;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getOrgNames() {
        return orgNames;
    }
}
