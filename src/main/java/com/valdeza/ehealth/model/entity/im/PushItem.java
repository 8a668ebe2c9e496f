/*
 * Wraps a push payload whose only content is a PromoterRecruitBean. getPromoterRecruit returns
 * null until a value has been set.
 */
package com.valdeza.ehealth.model.entity.im;

public class PushItem {

    private PromoterRecruitBean promoterRecruit;

    public PromoterRecruitBean getPromoterRecruit() {
        return promoterRecruit;
    }

    public void setPromoterRecruit(PromoterRecruitBean promoterRecruit) {
        this.promoterRecruit = promoterRecruit;
    }

    /**
     * A static nested class, so it can be created on its own without an enclosing PushItem.
     */
    public static class PromoterRecruitBean {

        private int recruitId;
        /**
         * Held as a String rather than a boolean, so callers compare its text. Nothing here limits
         * which values it may take.
         */
        private String isRecruit;
        private String title;
        private String description;

        public int getRecruitId() {
            return recruitId;
        }

        public void setRecruitId(int recruitId) {
            this.recruitId = recruitId;
        }

        public String getIsRecruit() {
            return isRecruit;
        }

        public void setIsRecruit(String isRecruit) {
            this.isRecruit = isRecruit;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
