/*
 * Holds a service listing as plain fields: ids, names, a type code and name, an image, two prices,
 * a description, tags, two int counters, a creation time, an embedded user object and a team
 * image. Unlike ServiceItem, which declares the same fields, it has no Parcelable support. Its
 * nested BasUserObjBean is a separate type from ServiceItem.BasUserObjBean, so moving data between
 * the two means copying it field by field.
 */
package com.valdeza.ehealth.model.entity.im;

public class ServInfoItem {

    /**
     * servId and acceptId are longs, while the nested userId is an int, so an id that fits here
     * may not fit there.
     */
    private long servId;
    private long acceptId;
    private String acceptName;
    private String servName;
    /**
     * servType is a raw int code kept next to its display text servTypeName; this class does not
     * keep the two consistent.
     */
    private int servType;
    private String servTypeName;
    private String servImgUrl;
    /**
     * Both prices are Strings, so any comparison or arithmetic needs parsing first. Nothing here
     * checks that the text is numeric.
     */
    private String priceOri;
    private String price;
    private String desp;
    /**
     * tags is a single String, not a list; splitting it is left to the caller.
     */
    private String tags;
    /**
     * days and dealUser are ints with no range checks, so the setters accept negative values.
     */
    private int days;
    private int dealUser;
    /**
     * timeCreate is kept as text; no date parsing or validation happens here.
     */
    private String timeCreate;
    /**
     * Null until set. On a fresh instance every reference field is null and every number is 0.
     */
    private BasUserObjBean basUserObj;
    private String teamImg;//成长团队 LOGO


    public long getServId() {
        return servId;
    }

    public void setServId(long servId) {
        this.servId = servId;
    }

    public long getAcceptId() {
        return acceptId;
    }

    public void setAcceptId(long acceptId) {
        this.acceptId = acceptId;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getServName() {
        return servName;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

    public int getServType() {
        return servType;
    }

    public void setServType(int servType) {
        this.servType = servType;
    }

    public String getServTypeName() {
        return servTypeName;
    }

    public void setServTypeName(String servTypeName) {
        this.servTypeName = servTypeName;
    }

    public String getServImgUrl() {
        return servImgUrl;
    }

    public void setServImgUrl(String servImgUrl) {
        this.servImgUrl = servImgUrl;
    }

    public String getPriceOri() {
        return priceOri;
    }

    public void setPriceOri(String priceOri) {
        this.priceOri = priceOri;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDealUser() {
        return dealUser;
    }

    public void setDealUser(int dealUser) {
        this.dealUser = dealUser;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public BasUserObjBean getBasUserObj() {
        return basUserObj;
    }

    public void setBasUserObj(BasUserObjBean basUserObj) {
        this.basUserObj = basUserObj;
    }

    public String getTeamImg() {
        return teamImg;
    }

    public void setTeamImg(String teamImg) {
        this.teamImg = teamImg;
    }

    /**
     * A static nested class, so instances exist independently of any ServInfoItem.
     */
    public static class BasUserObjBean {

        /**
         * userId and sysType are ints here, while Relation and ChildItem expose sysType as a long.
         * Widening to long loses nothing, but narrowing from those types can overflow.
         */
        private int userId;
        private String userName;
        private String nickName;
        /**
         * gender is stored as given; this class applies no mapping to it.
         */
        private int gender;
        private String photoUrl;
        private String titlesName;
        private String officeTypeName;
        private String departmentName;
        private String orgNames;
        /**
         * teamUserType is a raw int code with no validation.
         */
        private int teamUserType;
        private int sysType;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getTitlesName() {
            return titlesName;
        }

        public void setTitlesName(String titlesName) {
            this.titlesName = titlesName;
        }

        public String getOfficeTypeName() {
            return officeTypeName;
        }

        public void setOfficeTypeName(String officeTypeName) {
            this.officeTypeName = officeTypeName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getOrgNames() {
            return orgNames;
        }

        public void setOrgNames(String orgNames) {
            this.orgNames = orgNames;
        }

        public int getTeamUserType() {
            return teamUserType;
        }

        public void setTeamUserType(int teamUserType) {
            this.teamUserType = teamUserType;
        }

        public int getSysType() {
            return sysType;
        }

        public void setSysType(int sysType) {
            this.sysType = sysType;
        }
    }
}
