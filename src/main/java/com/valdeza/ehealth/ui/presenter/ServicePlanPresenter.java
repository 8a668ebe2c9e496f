/*
 * Manages the plan items of a service order: lists, adds and deletes plans, records their
 * execution, and computes the share already executed. executePlan may first upload local media on
 * an RxJava io thread, and only then submits the execution with the uploaded keys. The other calls
 * go straight to subscribeSk. Every subscription, including the upload chain, is added to the
 * inherited subscriptions collection.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.event.ServicePlanDelEvent;
import com.valdeza.ehealth.event.ServicePlanListEvent;
import com.valdeza.ehealth.event.ServiePlanEvent;
import com.valdeza.ehealth.model.entity.order.ServicePlanInfo;
import com.valdeza.ehealth.model.param.ServiceOrderOpRequest;
import com.valdeza.ehealth.util.DateUtil2;
import com.valdeza.ehealth.util.FileUploadUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ServicePlanPresenter extends BasePresenter {


    public void loadPlans(long orderId){
        ServiceOrderOpRequest request = new ServiceOrderOpRequest();
        request.orderId = orderId;
        Subscription s = getApi().subscribeSk("servPlanList.mo",request, ServicePlanListEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * planUser is always the logged-in user from ISATApplication, and the date string is sent as
     * given.
     */
    public void addPlan(String desp, long orderId, String date, long planId){
        ServicePlanInfo info=new ServicePlanInfo();
        info.orderId = orderId;
        info.planId = planId;
        info.planTime = date;
        info.planDesp = desp;
        info.planUser = ISATApplication.getLoginUserId();
        Subscription s = getApi().subscribeSk("servPlanAdd.mo",info, ServiePlanEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * medias must not be null. The execution time is the moment of this call, formatted by
     * DateUtil2, not the moment the upload finishes.
     */
    public void executePlan(long planId,String desp, List<LocalMedia> medias){
        ServicePlanInfo info=new ServicePlanInfo();

        info.planId = planId;
        String currentTime = DateUtil2.formatTime(new Date().getTime());
        info.exeTime = currentTime;
        info.exeDesp = desp;
        info.exeUser = ISATApplication.getLoginUserId();

        if(medias.size()>0) {

            // upload the media files off the main thread before submitting
            subscriptions.add(Observable.create(new Observable.OnSubscribe<List<String>>() {

                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    // Files are uploaded one after another, and their keys are kept in media
                    // order. No observeOn is applied, so the success callback and submitExecution
                    // also run on the io thread.
                    List<String> idList = new ArrayList<>();
                    for(LocalMedia media:medias){
                        String path = media.getPath();
                        String key = FileUploadUtil.upload(path);
                        idList.add(key);
                    }
                    subscriber.onNext(idList);
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> list) {
                            info.exeRecList = list;
                            submitExecution(info);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An upload failure posts a ServiePlanEvent with eventType 1001, and
                            // no execution request is sent.
                            ServiePlanEvent serviePlanEvent = new ServiePlanEvent();
                            serviePlanEvent.eventType = 1001;
                            postEvent(serviePlanEvent);
                        }
                    }));



        }else{
            submitExecution(info);
        }
    }

    private void submitExecution(ServicePlanInfo info){
        Subscription s = getApi().subscribeSk("servPlanExe.mo",info, ServiePlanEvent.class, this);
        subscriptions.add(s);
    }

    public void deletePlan(long planId){
        ServicePlanInfo info=new ServicePlanInfo();
        info.planId = planId;
        Subscription s = getApi().subscribeSk("servPlanDel.mo",info, ServicePlanDelEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * A null or empty list counts as fully done. A plan counts as executed when exeUser is
     * non-zero. Example: 1 of 3 gives 33.33, rounded to "33%", and 2 of 3 gives 66.67, rounded to
     * "67%".
     */
    public String computeCompletionRate(List<ServicePlanInfo> planList){
        if(planList == null || planList.size() == 0){
            return "100%";
        }

        float size = 0;
        for(ServicePlanInfo info : planList){
            if(info.exeUser != 0){
                size += 1;
            }
        }
        return Math.round(size/planList.size()*100) + "%";
    }
}
