/*
 * Carries one visit record, with doctor, descriptions, result, images, hospital, times, patient
 * details and a list of detection items, and lets Android pass it between components as a Parcel.
 * writeToParcel and the Parcel constructor handle the same fifteen fields in the same order. A
 * field added to one must go at the same position in the other, or every later value is read into
 * the wrong field.
 */
package com.valdeza.ehealth.model.entity.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PatientRecord  implements Parcelable{

    /**
     * 就诊记录ID
     */
    public long recordsid;
    /**
     * 就诊医生
     */
    public String docName;
    /**
     * 就诊病情描述
     */
    public String userDescribe;
    /**
     * 就诊结果
     */
    public String result;
    /**
     * 就诊医生描述
     */
    public String docDescribe;
    /**
     * 就诊项目图片
     */
    public List<String> imgList;
    /**
     * 所在医院
     */
    public String hospital;
    /**
     * 就诊时间
     */
    public String time;
    /**
     * 就诊人
     */
    public String create_id;
    /**
     * 姓名
     */
    public String userName;
    /**
     * 年龄
     */
    public String age;
    /**
     * 性别
     */
    public int gender;
    /**
     * 就诊项目列表
     */
    public ArrayList<DetectionIndex> recordsData;
    /**
     * 就诊人Id
     */
    public long userid;
    /**
     * 挂号时间
     */
    public String time_create;



    /**
     * Leaves every reference field null and every numeric field zero.
     */
    public PatientRecord() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened, so the content mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.recordsid);
        dest.writeString(this.docName);
        dest.writeString(this.userDescribe);
        dest.writeString(this.result);
        dest.writeString(this.docDescribe);
        // For a null list writeStringList writes only a marker, and createStringArrayList then
        // yields null rather than an empty list.
        dest.writeStringList(this.imgList);
        dest.writeString(this.hospital);
        dest.writeString(this.time);
        dest.writeString(this.create_id);
        dest.writeString(this.userName);
        dest.writeString(this.age);
        dest.writeInt(this.gender);
        // Each DetectionIndex is written by its own writeToParcel, so the reader must rebuild them
        // with DetectionIndex.CREATOR.
        dest.writeTypedList(this.recordsData);
        dest.writeLong(this.userid);
        dest.writeString(this.time_create);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Reading one out of turn
     * shifts every value after it.
     */
    protected PatientRecord(Parcel in) {
        this.recordsid = in.readLong();
        this.docName = in.readString();
        this.userDescribe = in.readString();
        this.result = in.readString();
        this.docDescribe = in.readString();
        this.imgList = in.createStringArrayList();
        this.hospital = in.readString();
        this.time = in.readString();
        this.create_id = in.readString();
        this.userName = in.readString();
        this.age = in.readString();
        this.gender = in.readInt();
        this.recordsData = in.createTypedArrayList(DetectionIndex.CREATOR);
        this.userid = in.readLong();
        this.time_create = in.readString();
    }

    /**
     * The Parcel runtime looks up this static CREATOR field to rebuild PatientRecord instances and
     * arrays.
     */
    public static final Creator<PatientRecord> CREATOR = new Creator<PatientRecord>() {
        @Override
        public PatientRecord createFromParcel(Parcel source) {
            return new PatientRecord(source);
        }

        @Override
        public PatientRecord[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new PatientRecord[size];
        }
    };
}
