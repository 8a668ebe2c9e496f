/*
 * Carries one patient message event: a send flag, an int action code and the related consultation
 * order details. The block comment above the fields shows the expected keys with sample values.
 * Every field is read and written only through plain accessors.
 */
package com.valdeza.ehealth.model.entity.im;

import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;

public class PatientMessageItem {

    /**
     * send : true （ 发送人 true 接受人 false）
     * userAction : 0
     * otherInfo :
     */

    private boolean send;//是谁发的
    /**
     * A raw int code with no validation here. The sample above gives 0.
     */
    private int userAction;//是哪个监听
    private OrderConsultDetail otherInfo;

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public OrderConsultDetail getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(OrderConsultDetail otherInfo) {
        this.otherInfo = otherInfo;
    }
}
