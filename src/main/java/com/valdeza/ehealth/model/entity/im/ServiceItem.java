/*
 * Holds a service listing with an embedded user object and makes both Parcelable, so they can be
 * passed between Android components. writeToParcel writes sixteen fields, and the Parcel
 * constructor reads them back in the same order and with the same types. The nested BasUserObjBean
 * is written with writeParcelable, which records its class name ahead of its fields. Reading it
 * back therefore needs a class loader that can find BasUserObjBean.
 */
package com.valdeza.ehealth.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceItem implements Parcelable {

    /**
     * servId and acceptId are longs and go through writeLong and readLong. Switching either to an
     * int changes the parcel layout on both sides.
     */
    private long servId;
    private long acceptId;
    private String acceptName;
    private String servName;
    /**
     * servType is an int code parcelled with writeInt. servTypeName holds its text form and is not
     * derived from it.
     */
    private int servType;
    private String servTypeName;
    private String servImgUrl;
    /**
     * Both prices are Strings and are parcelled as text. Any arithmetic needs parsing, and nothing
     * here checks the format.
     */
    private String priceOri;
    private String price;
    private String desp;
    /**
     * tags travels as one String; splitting it is up to the caller.
     */
    private String tags;
    /**
     * days and dealUser are ints with no range checks, so negative values are stored and parcelled
     * as given.
     */
    private int days;
    private int dealUser;
    /**
     * timeCreate is text only; no date handling happens here.
     */
    private String timeCreate;
    /**
     * May be null. writeParcelable writes a null entry for it, and readParcelable returns null.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is two longs, two Strings, an int, six Strings, two ints, a String, the
        // nested bean, then a String. The constructor must match it position for position, or
        // every later field is misread.
        dest.writeLong(this.servId);
        dest.writeLong(this.acceptId);
        dest.writeString(this.acceptName);
        dest.writeString(this.servName);
        dest.writeInt(this.servType);
        dest.writeString(this.servTypeName);
        dest.writeString(this.servImgUrl);
        dest.writeString(this.priceOri);
        dest.writeString(this.price);
        dest.writeString(this.desp);
        dest.writeString(this.tags);
        dest.writeInt(this.days);
        dest.writeInt(this.dealUser);
        dest.writeString(this.timeCreate);
        // The outer flags are passed on to the nested bean. Its writeToParcel ignores flags, so
        // they do not change its layout.
        dest.writeParcelable(this.basUserObj, flags);
        dest.writeString(this.teamImg);
    }

    public ServiceItem() {
    }

    protected ServiceItem(Parcel in) {
        // Reads in exactly the order writeToParcel writes, including the nested bean between
        // timeCreate and teamImg.
        this.servId = in.readLong();
        this.acceptId = in.readLong();
        this.acceptName = in.readString();
        this.servName = in.readString();
        this.servType = in.readInt();
        this.servTypeName = in.readString();
        this.servImgUrl = in.readString();
        this.priceOri = in.readString();
        this.price = in.readString();
        this.desp = in.readString();
        this.tags = in.readString();
        this.days = in.readInt();
        this.dealUser = in.readInt();
        this.timeCreate = in.readString();
        // BasUserObjBean's class loader is supplied so the platform can resolve the class name
        // written by writeParcelable and find that class's CREATOR.
        this.basUserObj = in.readParcelable(BasUserObjBean.class.getClassLoader());
        this.teamImg = in.readString();
    }

    /**
     * The platform looks up this field by name to rebuild a ServiceItem. newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<ServiceItem> CREATOR = new Parcelable.Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel source) {
            return new ServiceItem(source);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };

    /**
     * A static nested Parcelable. It can be parcelled inside ServiceItem or on its own, and it is
     * a separate type from ServInfoItem.BasUserObjBean.
     */
    public static class BasUserObjBean implements Parcelable {

        /**
         * userId, gender, teamUserType and sysType are ints. Their writeInt and readInt calls must
         * stay at matching positions.
         */
        private int userId;
        private String userName;
        private String nickName;
        private int gender;
        private String photoUrl;
        private String titlesName;
        private String officeTypeName;
        private String departmentName;
        private String orgNames;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The layout is an int, two Strings, an int, five Strings, then two ints, eleven
            // fields in all. The Parcel constructor below reads the same sequence.
            dest.writeInt(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.nickName);
            dest.writeInt(this.gender);
            dest.writeString(this.photoUrl);
            dest.writeString(this.titlesName);
            dest.writeString(this.officeTypeName);
            dest.writeString(this.departmentName);
            dest.writeString(this.orgNames);
            dest.writeInt(this.teamUserType);
            dest.writeInt(this.sysType);
        }

        /**
         * Leaves every String null and every int 0, for callers that fill the bean through
         * setters.
         */
        public BasUserObjBean() {
        }

        protected BasUserObjBean(Parcel in) {
            // The read order mirrors writeToParcel. Swapping two String reads would not fail, but
            // it would silently exchange their values.
            this.userId = in.readInt();
            this.userName = in.readString();
            this.nickName = in.readString();
            this.gender = in.readInt();
            this.photoUrl = in.readString();
            this.titlesName = in.readString();
            this.officeTypeName = in.readString();
            this.departmentName = in.readString();
            this.orgNames = in.readString();
            this.teamUserType = in.readInt();
            this.sysType = in.readInt();
        }

        /**
         * readParcelable in ServiceItem relies on this static field to rebuild the bean. newArray
         * only allocates an array of nulls.
         */
        public static final Parcelable.Creator<BasUserObjBean> CREATOR = new Parcelable.Creator<BasUserObjBean>() {
            @Override
            public BasUserObjBean createFromParcel(Parcel source) {
                return new BasUserObjBean(source);
            }

            @Override
            public BasUserObjBean[] newArray(int size) {
                return new BasUserObjBean[size];
            }
        };
    }
}
