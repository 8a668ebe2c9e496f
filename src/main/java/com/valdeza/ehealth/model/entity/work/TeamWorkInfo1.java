/*
 * Holds two int counts, which default to 0, and a DataBean reference that stays null until setData
 * runs. Unlike TeamWork1Info it has no Parcelable support.
 */
package com.valdeza.ehealth.model.entity.work;

public class TeamWorkInfo1 {

    private int managerNum;
    private int memNum;
    private DataBean data;

    public int getManagerNum() {
        return managerNum;
    }

    public void setManagerNum(int managerNum) {
        this.managerNum = managerNum;
    }

    public int getMemNum() {
        return memNum;
    }

    public void setMemNum(int memNum) {
        this.memNum = memNum;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
