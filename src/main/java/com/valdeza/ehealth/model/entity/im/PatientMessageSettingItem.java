/*
 * Pairs consultation order details with an int action code and a text value. All three are plain
 * fields reached through accessors, and they default to null, 0 and null until set.
 */
package com.valdeza.ehealth.model.entity.im;

import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;

public class PatientMessageSettingItem {

    /**
     * otherInfo :
     * userAction : 0
     * text :
     */

    private OrderConsultDetail otherInfo;
    private int userAction;
    private String text;

    public OrderConsultDetail getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(OrderConsultDetail otherInfo) {
        this.otherInfo = otherInfo;
    }

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
