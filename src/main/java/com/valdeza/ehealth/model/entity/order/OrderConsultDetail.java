/*
 * Carries the detail of a consultation order between Android components by flattening it into a
 * Parcel. writeToParcel writes the doctor, hospital, user, status, payment and appointment fields
 * in one fixed sequence, and the protected Parcel constructor reads them back in that same
 * sequence, so the two must change together. A nested OtherInfoBean and a list of
 * AppointDetailsListBean travel as Parcelables; every other field is a string, int or double.
 * Getters and setters only read or replace private fields.
 */
package com.valdeza.ehealth.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * description：订单视频，图文详情
 */
public class OrderConsultDetail implements Parcelable {

    private String orderId;//订单id
    private String drId;//医生编码
    private String drName;//医生姓名
    private String certification;//医生所获得资质
    private String deptName;//科室名称
    private String titlesName;//头衔名称
    private String orgId;//医院编码
    private String orgName;//医院名称
    private int staffCall;
    private String userId;//用户唯一标识
    private String photoUrl;
    private String userUrl;
    private String timeCreate;//创建时间
    private int orderStatus;//订单状态
    private String orderStatusName;//订单状态名称
    private String appointTime;//预约时间
    private String askWayName;//名称
    private int payWay; //支付方式
    private String payWayName;//支付名称
    /**
     * Both amounts are doubles and cross the parcel with writeDouble and readDouble, which keep
     * the exact bit pattern, so a value such as 0.1 arrives unchanged; no rounding or currency
     * handling happens here.
     */
    private double moneyOrder;//订单金额
    private double moneyPay;//需要支付的金额
    private String conditionDesp;//病情描述
    private int orderType; //订单类型
    private OtherInfoBean otherInfo;
    /**
     * The list holds typed Parcelables written without per-element class names, which is why
     * reading it back needs AppointDetailsListBean.CREATOR rather than a class loader.
     */
    private List<AppointDetailsListBean> appointDetailsList; //预约订单详情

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

    /**
     * Returns 0, declaring that the parcel form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every write here has a read at the same position in the Parcel constructor. For example,
     * orgId is the seventh write and must stay the seventh read; otherwise orgName and every field
     * after it would be filled from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeDouble(this.moneyOrder);
        dest.writeDouble(this.moneyPay);
        dest.writeString(this.conditionDesp);
        dest.writeInt(this.orderType);
        // A null otherInfo is written as a null marker and read back as null; flags is passed on
        // to the nested object's own writeToParcel.
        dest.writeParcelable(this.otherInfo, flags);
        // writeTypedList writes the size and then each element through its own writeToParcel, or
        // writes -1 for a null list; a null element inside the list is written as a marker and
        // comes back as null.
        dest.writeTypedList(this.appointDetailsList);
    }

    /**
     * Leaves the strings, otherInfo and the list null, and the ints and doubles at zero, until
     * they are set.
     */
    public OrderConsultDetail() {
    }

    /**
     * Reads fields back in the order they were written; the class loader passed for otherInfo lets
     * the framework resolve OtherInfoBean's CREATOR.
     */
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
        this.otherInfo = in.readParcelable(OtherInfoBean.class.getClassLoader());
        // createTypedArrayList reads the count written above and rebuilds each element with
        // AppointDetailsListBean.CREATOR, returning null when the count was -1, so a null list
        // round-trips as null rather than as an empty list.
        this.appointDetailsList = in.createTypedArrayList(AppointDetailsListBean.CREATOR);
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling. createFromParcel hands the
     * Parcel to the protected constructor, and newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<OrderConsultDetail> CREATOR = new Parcelable.Creator<OrderConsultDetail>() {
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
