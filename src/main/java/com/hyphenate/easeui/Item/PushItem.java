package com.hyphenate.easeui.Item;

/**
 * A plain holder that, unlike the other items in this package, is not Parcelable. It cannot go
 * into a Bundle or Intent as a Parcelable.
 */
public class PushItem {

    private PromoterRecruitBean promoterRecruit;

    public PromoterRecruitBean getPromoterRecruit() {
        return promoterRecruit;
    }

    public void setPromoterRecruit(PromoterRecruitBean promoterRecruit) {
        this.promoterRecruit = promoterRecruit;
    }

    /**
     * Static nested class, so it can be created without a PushItem instance.
     */
    public static class PromoterRecruitBean {

        private int recruitId;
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
