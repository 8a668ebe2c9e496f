/*
 * Holds one order's details as plain public fields and lets Android pass the whole object between
 * components as a Parcel. writeToParcel flattens the fields in a fixed sequence, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in exactly that sequence. A Parcel
 * carries values by position, not by name, so those two lists are the whole contract between
 * sender and receiver. The two UserInfo objects and the GoodsSnapInfo travel as their own
 * Parcelables, and recList travels as a string list. Getters and setters only read or replace the
 * fields, with no checks or conversion.
 */
package com.valdeza.ehealth.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.user.UserInfo;

import java.util.List;

public class Order1Detail implements Parcelable {
    /**
     * statusType is declared ahead of the others but is written and read last, after recList, so
     * its place in the parcel is at the end, not here.
     */
    public long statusType;

    public long getStatusType() {
        return statusType;
    }

    public void setStatusType(long statusType) {
        this.statusType = statusType;
    }

    public long getServId() {
        return servId;
    }

    public void setServId(long servId) {
        this.servId = servId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getShowDynamic() {
        return showDynamic;
    }

    public void setShowDynamic(int showDynamic) {
        this.showDynamic = showDynamic;
    }

    public int getShowDiary() {
        return showDiary;
    }

    public void setShowDiary(int showDiary) {
        this.showDiary = showDiary;
    }

    public String getServName() {
        return servName;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

    public String getServPhoneA() {
        return servPhoneA;
    }

    public void setServPhoneA(String servPhoneA) {
        this.servPhoneA = servPhoneA;
    }

    public String getServPhoneB() {
        return servPhoneB;
    }

    public void setServPhoneB(String servPhoneB) {
        this.servPhoneB = servPhoneB;
    }

    public String getDespIllness() {
        return despIllness;
    }

    public void setDespIllness(String despIllness) {
        this.despIllness = despIllness;
    }

    public String getDespQuestion() {
        return despQuestion;
    }

    public void setDespQuestion(String despQuestion) {
        this.despQuestion = despQuestion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPayDeadline() {
        return payDeadline;
    }

    public void setPayDeadline(String payDeadline) {
        this.payDeadline = payDeadline;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayCoupon() {
        return payCoupon;
    }

    public void setPayCoupon(String payCoupon) {
        this.payCoupon = payCoupon;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getAcceptDeadline() {
        return acceptDeadline;
    }

    public void setAcceptDeadline(String acceptDeadline) {
        this.acceptDeadline = acceptDeadline;
    }

    public int getAcceptStatus() {
        return acceptStatus;
    }

    public void setAcceptStatus(int acceptStatus) {
        this.acceptStatus = acceptStatus;
    }

    public String getAcceptType() {
        return acceptType;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getAcceptDesp() {
        return acceptDesp;
    }

    public void setAcceptDesp(String acceptDesp) {
        this.acceptDesp = acceptDesp;
    }

    public UserInfo getAcceptUserObj() {
        return acceptUserObj;
    }

    public void setAcceptUserObj(UserInfo acceptUserObj) {
        this.acceptUserObj = acceptUserObj;
    }

    public String getServerDeadline() {
        return serverDeadline;
    }

    public void setServerDeadline(String serverDeadline) {
        this.serverDeadline = serverDeadline;
    }

    public int getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(int serverStatus) {
        this.serverStatus = serverStatus;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getServerDesp() {
        return serverDesp;
    }

    public void setServerDesp(String serverDesp) {
        this.serverDesp = serverDesp;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getCancelType() {
        return cancelType;
    }

    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getCancelDesp() {
        return cancelDesp;
    }

    public void setCancelDesp(String cancelDesp) {
        this.cancelDesp = cancelDesp;
    }

    public String getEvaDeadline() {
        return evaDeadline;
    }

    public void setEvaDeadline(String evaDeadline) {
        this.evaDeadline = evaDeadline;
    }

    public long getEvaId() {
        return evaId;
    }

    public void setEvaId(long evaId) {
        this.evaId = evaId;
    }

    public long getCptId() {
        return cptId;
    }

    public void setCptId(long cptId) {
        this.cptId = cptId;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public UserInfo getClientUserObj() {
        return clientUserObj;
    }

    public void setClientUserObj(UserInfo clientUserObj) {
        this.clientUserObj = clientUserObj;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public GoodsSnapInfo getGoodsSnapObj() {
        return goodsSnapObj;
    }

    public void setGoodsSnapObj(GoodsSnapInfo goodsSnapObj) {
        this.goodsSnapObj = goodsSnapObj;
    }

    public List<String> getRecList() {
        return recList;
    }

    public void setRecList(List<String> recList) {
        this.recList = recList;
    }

    /**
     * From servId down to recList the declaration order matches the parcel order exactly, which
     * makes this block the easiest reference when checking writeToParcel against the Parcel
     * constructor; a new field must be kept in step in all three places.
     */
    public long servId;
    public long orgId;
    public int showDynamic;
    public int showDiary;
    public String servName;
    public String servPhoneA;
    public String servPhoneB;
    public String despIllness;
    public String despQuestion;
    public int status;
    public String payDeadline;
    /**
     * Money amounts are kept as strings and passed through untouched; no parsing, arithmetic or
     * rounding is done on them in this class.
     */
    public String payMoney;
    public String payCoupon;
    public String payTime;
    public int payStatus;
    public String acceptDeadline;
    public int acceptStatus;
    public String acceptType;
    public String acceptTime;
    public String acceptDesp;
    public UserInfo acceptUserObj;
    public String serverDeadline;
    public int serverStatus;
    public String serverType;
    public String serverTime;
    public String serverDesp;
    public int cancelStatus;
    public String cancelType;
    public String cancelTime;
    public String cancelDesp;
    public String evaDeadline;
    public long evaId;
    public long cptId;
    public String refundMoney;
    public String refundTime;
    public int isEnd;
    public UserInfo clientUserObj;
    public String createTime;
    /**
     * goodsSnapObj is flattened by GoodsSnapInfo's own writeToParcel and rebuilt through its class
     * loader, so GoodsSnapInfo has to stay a Parcelable with a CREATOR for this class to
     * round-trip.
     */
    public GoodsSnapInfo goodsSnapObj;
    public List<String> recList;

    /**
     * Leaves every long and int at 0 and every reference, including both user objects, the goods
     * snapshot and recList, at null until callers set them through setters or the public fields.
     */
    public Order1Detail() {
    }

    /**
     * Writes each field in a fixed sequence that the Parcel constructor must mirror call for call
     * and type for type. Swapping two lines, or writing an int where a long is read, shifts every
     * later read: for example, exchanging the servId and orgId writes would silently swap their
     * values, and dropping one writeString would offset every string after it. flags is passed on
     * to the nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.servId);
        dest.writeLong(this.orgId);
        dest.writeInt(this.showDynamic);
        dest.writeInt(this.showDiary);
        dest.writeString(this.servName);
        dest.writeString(this.servPhoneA);
        dest.writeString(this.servPhoneB);
        dest.writeString(this.despIllness);
        dest.writeString(this.despQuestion);
        dest.writeInt(this.status);
        dest.writeString(this.payDeadline);
        dest.writeString(this.payMoney);
        dest.writeString(this.payCoupon);
        dest.writeString(this.payTime);
        dest.writeInt(this.payStatus);
        dest.writeString(this.acceptDeadline);
        dest.writeInt(this.acceptStatus);
        dest.writeString(this.acceptType);
        dest.writeString(this.acceptTime);
        dest.writeString(this.acceptDesp);
        // A null acceptUserObj is allowed: writeParcelable records a null marker, and
        // readParcelable then yields null on the receiving side; clientUserObj and goodsSnapObj
        // behave the same way.
        dest.writeParcelable(this.acceptUserObj, flags);
        dest.writeString(this.serverDeadline);
        dest.writeInt(this.serverStatus);
        dest.writeString(this.serverType);
        dest.writeString(this.serverTime);
        dest.writeString(this.serverDesp);
        dest.writeInt(this.cancelStatus);
        dest.writeString(this.cancelType);
        dest.writeString(this.cancelTime);
        dest.writeString(this.cancelDesp);
        dest.writeString(this.evaDeadline);
        dest.writeLong(this.evaId);
        dest.writeLong(this.cptId);
        dest.writeString(this.refundMoney);
        dest.writeString(this.refundTime);
        dest.writeInt(this.isEnd);
        dest.writeParcelable(this.clientUserObj, flags);
        dest.writeString(this.createTime);
        dest.writeParcelable(this.goodsSnapObj, flags);
        // A null recList survives the trip as null, because writeStringList writes a -1 length
        // that createStringArrayList turns back into null; an empty list comes back as an empty
        // ArrayList.
        dest.writeStringList(this.recList);
        // statusType is written last and read last; moving only one of the two lines would make
        // the reader take list data as statusType, or the reverse.
        dest.writeLong(this.statusType);

    }

    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel wrote them, one
     * read per write and of the same type; it is reached through CREATOR.createFromParcel.
     */
    protected Order1Detail(Parcel in) {
        this.servId = in.readLong();
        this.orgId = in.readLong();
        this.showDynamic = in.readInt();
        this.showDiary = in.readInt();
        // readString returns null for any string that was written as null, so null and empty
        // strings stay distinct after the trip.
        this.servName = in.readString();
        this.servPhoneA = in.readString();
        this.servPhoneB = in.readString();
        this.despIllness = in.readString();
        this.despQuestion = in.readString();
        this.status = in.readInt();
        this.payDeadline = in.readString();
        this.payMoney = in.readString();
        this.payCoupon = in.readString();
        this.payTime = in.readString();
        this.payStatus = in.readInt();
        this.acceptDeadline = in.readString();
        this.acceptStatus = in.readInt();
        this.acceptType = in.readString();
        this.acceptTime = in.readString();
        this.acceptDesp = in.readString();
        // Each nested object is read with its own class's loader so the framework can resolve the
        // concrete Parcelable type and its CREATOR while unmarshalling.
        this.acceptUserObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.serverDeadline = in.readString();
        this.serverStatus = in.readInt();
        this.serverType = in.readString();
        this.serverTime = in.readString();
        this.serverDesp = in.readString();
        this.cancelStatus = in.readInt();
        this.cancelType = in.readString();
        this.cancelTime = in.readString();
        this.cancelDesp = in.readString();
        this.evaDeadline = in.readString();
        this.evaId = in.readLong();
        this.cptId = in.readLong();
        this.refundMoney = in.readString();
        this.refundTime = in.readString();
        this.isEnd = in.readInt();
        this.clientUserObj = in.readParcelable(UserInfo.class.getClassLoader());
        this.createTime = in.readString();
        this.goodsSnapObj = in.readParcelable(GoodsSnapInfo.class.getClassLoader());
        // createStringArrayList reads the length written by writeStringList and returns a new
        // ArrayList of that many strings, or null for a null list.
        this.recList = in.createStringArrayList();
        // Last read, matching the last write; any new field must be appended after this line and
        // after the matching write, never inserted on one side only.
        this.statusType = in.readLong();

    }

    /**
     * Returns 0, declaring that this object's parcel form holds no special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework looks up this exact static field name to recreate Order1Detail from a
     * Parcel. createFromParcel delegates to the protected constructor, and newArray allocates an
     * array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<Order1Detail> CREATOR = new Parcelable.Creator<Order1Detail>() {
        @Override
        public Order1Detail createFromParcel(Parcel source) {
            return new Order1Detail(source);
        }

        @Override
        public Order1Detail[] newArray(int size) {
            return new Order1Detail[size];
        }
    };
}
