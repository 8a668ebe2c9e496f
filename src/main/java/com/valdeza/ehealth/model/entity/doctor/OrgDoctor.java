/*
 * Groups a department name with its doctors, each a UserInfo; no behaviour.
 */
package com.valdeza.ehealth.model.entity.doctor;

import com.valdeza.ehealth.model.entity.user.UserInfo;

import java.util.List;

/**
 * Doctors of one department.
 */
public class OrgDoctor {
    public String departmentName;
    public List<UserInfo> doctorList;
}
