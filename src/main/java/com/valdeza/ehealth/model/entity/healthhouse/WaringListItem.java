/*
 * Page of warnings in which the outer class only holds the list, while each HandleListBean entry
 * is Parcelable through JsonCreator so that a single warning can be handed to another component.
 * The outer class itself is not Parcelable.
 */
package com.valdeza.ehealth.model.entity.healthhouse;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

import java.util.List;

/**
 * Page of health-house warnings.
 */
public class WaringListItem {
    /**
     * Starts null; getHandleList returns this same list, not a copy.
     */
    public List<HandleListBean> handleList;

    public List<HandleListBean> getHandleList() {
        return handleList;
    }

    /**
     * One warning of a patient.
     */
    public static class HandleListBean implements Parcelable {
        public long warningDetailsId;
        /**
         * gender, level and status arrive as strings, not numeric codes.
         */
        public String userName, userImage, gender, level, status, createTime;
        public int age;

        /**
         * Read side, paired with JsonCreator.write below.
         */
        public static final Creator<HandleListBean> CREATOR = new JsonCreator<>(HandleListBean.class);

        public long getWarningDetailsId() {
            return warningDetailsId;
        }

        /**
         * The only setter; other fields change only through direct assignment.
         */
        public void setWarningDetailsId(long warningDetailsId) {
            this.warningDetailsId = warningDetailsId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getLevel() {
            return level;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            JsonCreator.write(dest, this);
        }
    }
}
