package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Nested inside OrderConsultDetail's parcel. The layout is psyerId, five ints, name, mobile, age
 * and gender as ints, nine strings, then formData and contactsInfo. writeToParcel and the Parcel
 * constructor both depend on this order.
 */
public class OtherInfoBean implements Parcelable {

    private String psyerId;
    private int askWay;
    private int hourPrice;
    private int chatNum;
    private int minuteOfHour;
    /**
     * The prices here are ints, unlike the double amounts in OrderConsultDetail, and they travel
     * through writeInt and readInt.
     */
    private int totalPrice;
    private String name;
    private String mobile;
    private int age;
    private int gender;
    private String direction;
    private String brief;
    private String emMobile;
    private String emName;
    private String emRelation;
    private String speedInquiryId;
    /**
     * contactsId is stored apart from contactsInfo, and nothing in this class keeps the two in
     * step.
     */
    private String contactsId;
    private String ifDiagnose;
    private String diagnoseInfo;
    private List<OrderFromDataInfo> formData;
    private ContactsInfo contactsInfo;

    public String getPsyerId() {
        return psyerId;
    }

    public void setPsyerId(String psyerId) {
        this.psyerId = psyerId;
    }

    public int getAskWay() {
        return askWay;
    }

    public void setAskWay(int askWay) {
        this.askWay = askWay;
    }

    public int getHourPrice() {
        return hourPrice;
    }

    public void setHourPrice(int hourPrice) {
        this.hourPrice = hourPrice;
    }

    public int getChatNum() {
        return chatNum;
    }

    public void setChatNum(int chatNum) {
        this.chatNum = chatNum;
    }

    public int getMinuteOfHour() {
        return minuteOfHour;
    }

    public void setMinuteOfHour(int minuteOfHour) {
        this.minuteOfHour = minuteOfHour;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getEmMobile() {
        return emMobile;
    }

    public void setEmMobile(String emMobile) {
        this.emMobile = emMobile;
    }

    public String getEmName() {
        return emName;
    }

    public void setEmName(String emName) {
        this.emName = emName;
    }

    public String getEmRelation() {
        return emRelation;
    }

    public void setEmRelation(String emRelation) {
        this.emRelation = emRelation;
    }

    public String getSpeedInquiryId() {
        return speedInquiryId;
    }

    public void setSpeedInquiryId(String speedInquiryId) {
        this.speedInquiryId = speedInquiryId;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getIfDiagnose() {
        return ifDiagnose;
    }

    public void setIfDiagnose(String ifDiagnose) {
        this.ifDiagnose = ifDiagnose;
    }

    public String getDiagnoseInfo() {
        return diagnoseInfo;
    }

    public void setDiagnoseInfo(String diagnoseInfo) {
        this.diagnoseInfo = diagnoseInfo;
    }

    public List<OrderFromDataInfo> getFormData() {
        return formData;
    }

    public void setFormData(List<OrderFromDataInfo> formData) {
        this.formData = formData;
    }

    public ContactsInfo getContactsInfo() {
        return contactsInfo;
    }

    public void setContactsInfo(ContactsInfo contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.psyerId);
        dest.writeInt(this.askWay);
        dest.writeInt(this.hourPrice);
        dest.writeInt(this.chatNum);
        dest.writeInt(this.minuteOfHour);
        dest.writeInt(this.totalPrice);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeInt(this.age);
        dest.writeInt(this.gender);
        dest.writeString(this.direction);
        dest.writeString(this.brief);
        dest.writeString(this.emMobile);
        dest.writeString(this.emName);
        dest.writeString(this.emRelation);
        dest.writeString(this.speedInquiryId);
        dest.writeString(this.contactsId);
        dest.writeString(this.ifDiagnose);
        dest.writeString(this.diagnoseInfo);
        // Elements are written without class names, so the reader rebuilds each one with
        // OrderFromDataInfo.CREATOR. A subclass element comes back as the base type, and a null
        // list comes back as null.
        dest.writeTypedList(this.formData);
        // Written last. The class name precedes the data, and a null contactsInfo reads back as
        // null.
        dest.writeParcelable(this.contactsInfo, flags);
    }

    /**
     * Leaves strings null and ints 0, and both survive a parcel round trip unchanged.
     */
    public OtherInfoBean() {
    }

    protected OtherInfoBean(Parcel in) {
        this.psyerId = in.readString();
        this.askWay = in.readInt();
        this.hourPrice = in.readInt();
        this.chatNum = in.readInt();
        this.minuteOfHour = in.readInt();
        this.totalPrice = in.readInt();
        this.name = in.readString();
        this.mobile = in.readString();
        this.age = in.readInt();
        this.gender = in.readInt();
        this.direction = in.readString();
        this.brief = in.readString();
        this.emMobile = in.readString();
        this.emName = in.readString();
        this.emRelation = in.readString();
        this.speedInquiryId = in.readString();
        this.contactsId = in.readString();
        this.ifDiagnose = in.readString();
        this.diagnoseInfo = in.readString();
        // Must come after diagnoseInfo and before contactsInfo, matching writeToParcel.
        this.formData = in.createTypedArrayList(OrderFromDataInfo.CREATOR);
        // ContactsInfo's class loader resolves the class name that writeParcelable stored.
        this.contactsInfo = in.readParcelable(ContactsInfo.class.getClassLoader());
    }

    public static final Creator<OtherInfoBean> CREATOR = new Creator<OtherInfoBean>() {
        @Override
        public OtherInfoBean createFromParcel(Parcel source) {
            return new OtherInfoBean(source);
        }

        @Override
        public OtherInfoBean[] newArray(int size) {
            return new OtherInfoBean[size];
        }
    };

}
