/*
 * Feature-range submission built through setters: drId, age, gender, idCard and govId describe the
 * person, and charaProjectList carries the WarningQueryItem entries. drId is a nullable Long; age
 * and gender stay 0 unless set.
 */
package com.valdeza.ehealth.model.param;

import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryItem;

import java.util.List;

/**
 * 特征范围提交请求
 */
public class WarningSubmitRequest {
    private Long drId;
    private int age;
    private int gender;
    private String idCard;
    private String govId;
    private List<WarningQueryItem> charaProjectList;

    public void setDrId(Long drId) {
        this.drId = drId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setGovId(String govId) {
        this.govId = govId;
    }

    public void setCharaProjectList(List<WarningQueryItem> charaProjectList) {
        this.charaProjectList = charaProjectList;
    }
}
