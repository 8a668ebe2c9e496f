/*
 * Describes one category entry and passes it between Android components as a Parcelable. An entry
 * has a name, a type string and a fragment name, plus an optional id, key, group data, account or
 * doctor. The public createCategory overloads fill in defaults and funnel into three full
 * factories: isSort defaults to 1, id to -1, and key and account to null. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order.
 */
package com.valdeza.ehealth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;

public class Category implements Parcelable {
    public static final String FOCUS = "focus";
    private String cateName;
    private String cateType;
    private String fragmentName;
    public long id;
    public long groupid;
    public int num;
    public String key;
    public int isSort = 1;// 是否对Category排序
    public String account;
    public DoctorDetail doctorDetail;
    public Category() {
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cate) {
        this.cateName = cate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Replaces a null type with an empty string and keeps it, so callers never get null here;
     * toString reads the field directly and can still print null.
     */
    public String getCateType() {
        if (cateType == null) {
            cateType = "";
        }
        return cateType;
    }

    public void setCateType(String cateType) {
        this.cateType = cateType;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragment) {
        this.fragmentName = fragment;
    }

    /**
     * Example: createCategory("A", "t", "F") gives isSort 1, id -1, key null and account null.
     */
    public static Category createCategory(String cateName, String cateType, String fragment) {
        return createCategory(1, cateName, cateType, -1, null, fragment, null);
    }

    public static Category createCategory(String cateName, String cateType, String fragment, long id) {
        return createCategory(1, cateName, cateType, id, null, fragment, null);
    }

    public static Category createCategory(String cateName, String cateType, String fragment, long id, String account) {
        return createCategory(1, cateName, cateType, id, null, fragment, account);
    }

    public static Category createCategory(String cateName, String cateType, String fragment, String account) {
        return createCategory(1, cateName, cateType, -1, null, fragment, account);
    }

    public static Category createCategory(int isSort, String cateName, String cateType, long id, String key, String fragment) {
        return createCategory(isSort, cateName, cateType, id, key, fragment, null);
    }

    /**
     * Only this overload sets groupid and num; it delegates to the eight-argument factory with
     * isSort 1 and account null.
     */
    public static Category createCategory(String cateName, String cateType, String fragment, long id, long groupid, int num) {
        return createCategory(1, cateName, cateType, id, groupid, num, fragment, null);
    }


    /**
     * Sets every field except groupid, num and doctorDetail, which keep their defaults of 0, 0 and
     * null.
     */
    public static Category createCategory(int isSort, String cateName, String cateType, long id, String key, String fragment, String account) {
        Category category = new Category();
        category.setCateName(cateName);
        category.setCateType(cateType);
        category.setFragmentName(fragment);
        category.id = id;
        category.key = key;
        category.isSort = isSort;
        category.account = account;
        return category;
    }

    public static Category createCategory(int isSort, String cateName, String cateType, long id, long groupid, int num, String fragment, String account) {
        Category category = new Category();
        category.setCateName(cateName);
        category.setCateType(cateType);
        category.setFragmentName(fragment);
        category.id = id;
        category.groupid = groupid;
        category.num = num;
        category.isSort = isSort;
        category.account = account;
        return category;
    }

    /**
     * Unlike the other factories, id is left at 0 rather than -1, and isSort keeps its field
     * default of 1.
     */
    public static Category createCategory(String cateName, String cateType, DoctorDetail doctorDetail, String fragment) {
        Category category = new Category();
        category.setCateName(cateName);
        category.setCateType(cateType);
        category.setFragmentName(fragment);
        category.doctorDetail = doctorDetail;
        return category;
    }

    @Override
    public String toString() {
        return "Category{" +
                "cateName='" + cateName + '\'' +
                ", cateType='" + cateType + '\'' +
                ", fragmentName='" + fragmentName + '\'' +
                ", id=" + id +
                ", key='" + key + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * groupid and num are not written, so a Category read back from a Parcel has both at 0. The
     * Parcel constructor mirrors this order field for field; changing one without the other
     * misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cateName);
        dest.writeString(this.cateType);
        dest.writeString(this.fragmentName);
        dest.writeLong(this.id);
        dest.writeString(this.key);
        dest.writeParcelable(this.doctorDetail, flags);
        dest.writeInt(this.isSort);
        dest.writeString(this.account);
    }

    protected Category(Parcel in) {
        this.cateName = in.readString();
        this.cateType = in.readString();
        this.fragmentName = in.readString();
        this.id = in.readLong();
        this.key = in.readString();
        // Reads doctorDetail with DoctorDetail's class loader to match writeParcelable above; a
        // null written there reads back as null.
        this.doctorDetail = in.readParcelable(DoctorDetail.class.getClassLoader());
        this.isSort = in.readInt();
        this.account = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
