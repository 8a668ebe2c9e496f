/*
 * Health plan shared in chat, filled through setters; only planId has a getter.
 */
package com.valdeza.ehealth.model.entity.im;

/**
 * Health plan shared in a chat.
 */
public class PlanItem {
    public String planId;
    public String title;
    /**
     * Read through the field, since there is no getter.
     */
    public String htmlContent;

    public PlanItem() {
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }
}
