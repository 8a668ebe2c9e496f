package com.valdeza.ehealth.model.entity;

/**
 * Pre-registration list entry.
 */
public class PreRegistBase {
    public long perId;
    public String name;
    // read straight into Uri.parse by PreRegistAdapter; "" stays when the reply has no photoUrl
    public String photoUrl = "";
    public String titlesName;
    public String desp;
    public String timeCreate;
    public int gender;
    public int status;
    public int auditStatus;

    public String getShortTime() {
        return timeCreate == null || timeCreate.length() < 10 ? timeCreate : timeCreate.substring(0, 10);
    }

    public String getShowContent() {
        return desp;
    }
}
