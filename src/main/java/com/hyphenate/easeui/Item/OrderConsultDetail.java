package com.hyphenate.easeui.Item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds one consultation order. The parcel stream is positional: 23 scalar fields, then otherInfo,
 * then appointDetailsList. The Parcel constructor must read them in the same order and with the
 * same widths (int, double, String).
 */
public class OrderConsultDetail implements Parcelable {

        private String orderId;
        private String drId;
        private String drName;
        private String certification;
        private String deptName;
        private String titlesName;
        private String orgId;
        private String orgName;
        private int staffCall;
        private String userId;
        private String photoUrl;
        private String userUrl;
        private String timeCreate;
        private int orderStatus;
        private String orderStatusName;
        private String appointTime;
        private String askWayName;
        private int payWay;
        private String payWayName;
        private double moneyOrder;
        private double moneyPay;
        private String conditionDesp;
        private int orderType;
        private OtherInfoBean otherInfo;
        private List<AppointDetailsListBean> appointDetailsList;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getDrId() {
            return drId;
        }

        public void setDrId(String drId) {
            this.drId = drId;
        }

        public String getDrName() {
            return drName;
        }

        public void setDrName(String drName) {
            this.drName = drName;
        }

        public String getCertification() {
            return certification;
        }

        public void setCertification(String certification) {
            this.certification = certification;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getTitlesName() {
            return titlesName;
        }

        public void setTitlesName(String titlesName) {
            this.titlesName = titlesName;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public int getStaffCall() {
            return staffCall;
        }

        public void setStaffCall(int staffCall) {
            this.staffCall = staffCall;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }

        public String getTimeCreate() {
            return timeCreate;
        }

        public void setTimeCreate(String timeCreate) {
            this.timeCreate = timeCreate;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public void setOrderStatusName(String orderStatusName) {
            this.orderStatusName = orderStatusName;
        }

        public String getAppointTime() {
            return appointTime;
        }

        public void setAppointTime(String appointTime) {
            this.appointTime = appointTime;
        }

        public String getAskWayName() {
            return askWayName;
        }

        public void setAskWayName(String askWayName) {
            this.askWayName = askWayName;
        }

        public int getPayWay() {
            return payWay;
        }

        public void setPayWay(int payWay) {
            this.payWay = payWay;
        }

        public String getPayWayName() {
            return payWayName;
        }

        public void setPayWayName(String payWayName) {
            this.payWayName = payWayName;
        }

        public double getMoneyOrder() {
            return moneyOrder;
        }

        public void setMoneyOrder(double moneyOrder) {
            this.moneyOrder = moneyOrder;
        }

        public double getMoneyPay() {
            return moneyPay;
        }

        public void setMoneyPay(double moneyPay) {
            this.moneyPay = moneyPay;
        }

        public String getConditionDesp() {
            return conditionDesp;
        }

        public void setConditionDesp(String conditionDesp) {
            this.conditionDesp = conditionDesp;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public OtherInfoBean getOtherInfo() {
            return otherInfo;
        }

        public void setOtherInfo(OtherInfoBean otherInfo) {
            this.otherInfo = otherInfo;
        }

        public List<AppointDetailsListBean> getAppointDetailsList() {
            return appointDetailsList;
        }

        public void setAppointDetailsList(List<AppointDetailsListBean> appointDetailsList) {
            this.appointDetailsList = appointDetailsList;
        }

        public OrderConsultDetail() {
        }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added at the same position here and in the Parcel constructor. A
        // mismatch does not fail; it silently misreads every later field.
        dest.writeString(this.orderId);
        dest.writeString(this.drId);
        dest.writeString(this.drName);
        dest.writeString(this.certification);
        dest.writeString(this.deptName);
        dest.writeString(this.titlesName);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeInt(this.staffCall);
        dest.writeString(this.userId);
        dest.writeString(this.photoUrl);
        dest.writeString(this.userUrl);
        dest.writeString(this.timeCreate);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderStatusName);
        dest.writeString(this.appointTime);
        dest.writeString(this.askWayName);
        dest.writeInt(this.payWay);
        dest.writeString(this.payWayName);
        // Both amounts are doubles of 8 bytes each. Changing either to int or String must be
        // mirrored on the read side.
        dest.writeDouble(this.moneyOrder);
        dest.writeDouble(this.moneyPay);
        dest.writeString(this.conditionDesp);
        dest.writeInt(this.orderType);
        // writeParcelable stores the class name before the data, so a null otherInfo is allowed
        // and reads back as null.
        dest.writeParcelable(this.otherInfo, flags);
        // Only element data is written, with no class names. A null list is encoded as length -1.
        dest.writeTypedList(this.appointDetailsList);
    }

    protected OrderConsultDetail(Parcel in) {
        this.orderId = in.readString();
        this.drId = in.readString();
        this.drName = in.readString();
        this.certification = in.readString();
        this.deptName = in.readString();
        this.titlesName = in.readString();
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.staffCall = in.readInt();
        this.userId = in.readString();
        this.photoUrl = in.readString();
        this.userUrl = in.readString();
        this.timeCreate = in.readString();
        this.orderStatus = in.readInt();
        this.orderStatusName = in.readString();
        this.appointTime = in.readString();
        this.askWayName = in.readString();
        this.payWay = in.readInt();
        this.payWayName = in.readString();
        this.moneyOrder = in.readDouble();
        this.moneyPay = in.readDouble();
        this.conditionDesp = in.readString();
        this.orderType = in.readInt();
        // OtherInfoBean's class loader resolves the class name stored by writeParcelable, which
        // locates its CREATOR.
        this.otherInfo = in.readParcelable(OtherInfoBean.class.getClassLoader());
        // Each element is rebuilt with AppointDetailsListBean.CREATOR. A null list written by the
        // other side comes back as null, not as an empty list.
        this.appointDetailsList = in.createTypedArrayList(AppointDetailsListBean.CREATOR);
    }

    /**
     * Required by Parcelable. The framework looks this field up by name when unparcelling.
     */
    public static final Creator<OrderConsultDetail> CREATOR = new Creator<OrderConsultDetail>() {
        @Override
        public OrderConsultDetail createFromParcel(Parcel source) {
            return new OrderConsultDetail(source);
        }

        @Override
        public OrderConsultDetail[] newArray(int size) {
            return new OrderConsultDetail[size];
        }
    };
}
