/*
 * Holds five string fields for one doctor entry (id, name, department, title, photo URL). The
 * fields are public and also reachable through getters and setters, and nothing is validated,
 * defaulted or made Parcelable.
 */
package com.valdeza.ehealth.model.entity.refer;

/**
 * Setting a field directly and calling its setter have the same effect, since each setter only
 * assigns.
 */
public class Doctor1Item {

    public String drId;
    public String nameCn;
    public String deptName;
    public String titlesName;
    public String photoUrl;

    public String getDrId() {
        return drId;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
