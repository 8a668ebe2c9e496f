/*
 * Sends two doctor service-setting requests, one to read and one to write, each built on a
 * LookInfoRequest for the given doctor id. Replies come back to this presenter as LookInfoEvent or
 * LookInfoChangeEvent, and each Subscription is added to the inherited subscriptions collection.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.LookInfoChangeEvent;
import com.valdeza.ehealth.event.LookInfoEvent;
import com.valdeza.ehealth.model.param.LookInfoRequest;

import rx.Subscription;

/**
 * Uses subscribeRawAlt with URL paths rather than the .mo endpoints the other presenters use.
 */
public class DoctorInfoPresenter extends BasePresenter {

    /*获取医生服务标准接口
    * LookInfoEvent*/
    public void loadDoctorInfo(long drId){
        LookInfoRequest request = new LookInfoRequest();
        request.drId = drId;
        Subscription subscription = getApi().subscribeRawAlt("/doctor/info", request, LookInfoEvent.class, this);
        subscriptions.add(subscription);
    }
    /*设置医生服务标准接口
    * LookInfoChangeEvent*/
    public void updateDoctorInfo(long drId,String opleaseInput,boolean isChatAble,String chatItem,String chatPrice){
         LookInfoRequest request = new LookInfoRequest();
         request.drId = drId;
        request.setFirstWelcome(opleaseInput);
        // The chat switch is sent as 1 when on and 0 when off.
        if(isChatAble){
            request.setOpenChat(1);
        }else{
            request.setOpenChat(0);
        }
        // Both conversions run before the request is sent. A chatItem that is not a decimal
        // integer, or a non-numeric chatPrice, throws and nothing is sent. For example "30"
        // becomes 30 and "12.5" becomes 12.5.
        request.setChatTime(Integer.valueOf(chatItem));
        request.setChatPrice(Double.valueOf(chatPrice));

        Subscription subscription = getApi().subscribeRawAlt("/doctor/updateInfo", request, LookInfoChangeEvent.class, this);
        subscriptions.add(subscription);
    }

}
