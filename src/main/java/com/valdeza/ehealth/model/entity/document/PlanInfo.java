/*
 * Health plan record; isOk, planStatus and status are separate int codes, and imgList starts null.
 */
package com.valdeza.ehealth.model.entity.document;

import java.util.List;

/**
 * Health plan.
 */
public class PlanInfo {
    public long planId;
    public String planName;
    public String planDesp;
    public String orgNames;
    public int isOk;
    public int planStatus;
    public int status;
    public List<String> imgList;
}
