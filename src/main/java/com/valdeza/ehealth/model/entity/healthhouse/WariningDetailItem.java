/*
 * Parcelable wrapper around one WarningDetailsBean holding a patient's warning and how it was
 * handled. The wrapper parcels itself through JsonCreator, while the nested bean is a plain class
 * with getters only.
 */
package com.valdeza.ehealth.model.entity.healthhouse;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.JsonCreator;

import java.util.List;

/**
 * Warning detail of a patient.
 */
public class WariningDetailItem implements Parcelable {
    public WarningDetailsBean warningDetails;

    public WarningDetailsBean getWarningDetails() {
        return warningDetails;
    }

    /**
     * The warning, its patient and how it was handled.
     */
    public static class WarningDetailsBean {
        public long warningDetailsId;
        /**
         * All of these are strings, including gender, level and status, so any comparison is a
         * string comparison.
         */
        public String userName, gender, phone, idCard, level, status, warningContent, suggest, createTime, handleResult;
        /**
         * An int, so it reads 0 until assigned.
         */
        public int age;
        public List<String> imageList;

        public long getWarningDetailsId() {
            return warningDetailsId;
        }

        public String getUserName() {
            return userName;
        }

        public String getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getLevel() {
            return level;
        }

        public String getStatus() {
            return status;
        }

        public String getWarningContent() {
            return warningContent;
        }

        public String getSuggest() {
            return suggest;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHandleResult() {
            return handleResult;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show up here;
         * it is null until set.
         */
        public List<String> getImageList() {
            return imageList;
        }
    }

    /**
     * Read side, paired with JsonCreator.write in writeToParcel.
     */
    public static final Creator<WariningDetailItem> CREATOR = new JsonCreator<>(WariningDetailItem.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonCreator.write(dest, this);
    }
}
