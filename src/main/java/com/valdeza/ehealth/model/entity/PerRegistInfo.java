/*
 * Pre-registration record with no behaviour; status and auditStatus are kept as separate long
 * codes.
 */
package com.valdeza.ehealth.model.entity;

import java.util.List;

/**
 * Pre-registration with its patient, doctor and audit state.
 */
public class PerRegistInfo {
    public long perId;
    public long userId;
    public long drId;
    public long evaId;
    public long status;
    public long auditStatus;
    public String drName;
    public String serverName;
    public String serverPhone;
    public String serverTime;
    public String diseaseName;
    public String desp;
    public String auditDesp;
    public String userPhotoUrl;
    /**
     * Starts as null; nothing here replaces a missing list with an empty one.
     */
    public List<String> imgList;
}
