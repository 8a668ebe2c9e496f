/*
 * Feature-range query built through setters from a warning details id and the person's drId, age,
 * gender and idCard. drId is a nullable Long, while age and gender are ints that stay 0 unless
 * set.
 */
package com.valdeza.ehealth.model.param;

/**
 * 特征范围查询请求
 */
public class WarningQueryRequest {
    private long warningDetailsId;
    private Long drId;
    private int age;
    private int gender;
    private String idCard;

    public void setWarningDetailsId(long warningDetailsId) {
        this.warningDetailsId = warningDetailsId;
    }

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
}
