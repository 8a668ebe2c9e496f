/*
 * Display holder for a thanks note; its one method trims the commit time for lists.
 */
package com.valdeza.ehealth.model.entity;

/**
 * Thanks note a patient sent to a doctor.
 */
public class PerMindInfo {
    public String nickName;
    public String userPhotoUrl;
    public String mindDesp;
    public String mindTypeName;
    public String orgNames;
    public String timeCommit;
    public int mindType;

    /**
     * Returns the first 10 characters, so a 19-character timeCommit yields its first 10, while
     * null or a shorter value comes back as is.
     */
    public String getShortTime() {
        return timeCommit == null || timeCommit.length() < 10 ? timeCommit : timeCommit.substring(0, 10);
    }
}
