package com.valdeza.ehealth.model.entity.im;

/**
 * Follow-up visit shared in a chat.
 */
public class VisitItem {
    public String visitId;
    public String visitName;

    public String getVisitId() {
        return visitId;
    }

    public String getVisitName() {
        return visitName;
    }
}
