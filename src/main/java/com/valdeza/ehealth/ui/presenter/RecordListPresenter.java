/*
 * Loads a user's records page by page for one trade type and keeps every loaded page in the public
 * records list. loadRecords sends the request and remembers whether it was a refresh.
 * handleRecords runs from onEvent before the event is passed on, and uses that flag to restart or
 * extend the list and to set event.end.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.RecordListEvent;
import com.valdeza.ehealth.model.entity.order.Record;
import com.valdeza.ehealth.model.param.RecordRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RecordListPresenter extends BasePresenter {


    boolean refresh;
    private int pageNum = 1;

    public List<Record> records = new ArrayList<>();

    public void loadRecords(boolean refresh, int tradeType){
        this.refresh=refresh;

        RecordRequest request = new RecordRequest();
        request.tradeType=tradeType;
        request.pageNum=pageNum;

        if(refresh) {
            request.pageNum=1;
        }
        Subscription subscription = getApi().subscribeSk("userRecord.mo", request, RecordListEvent.class,this,true);
        subscriptions.add(subscription);
    }

    @Override
    public void onEvent(BaseEvent event) {

        handleRecords((RecordListEvent)event);
        super.onEvent(event);

    }

    private void handleRecords(RecordListEvent event){
        List<Record> records = event.records;
        if(refresh){
            this.records.clear();
            this.pageNum=1;
        }
        // Example: a refresh sends page 1, the reply resets pageNum to 1, and this line makes it
        // 2, so the next non-refresh load asks for page 2.
        pageNum ++;
        if(records!=null && records.size()>0) {
            this.records.addAll(records);
            // only a full page of 10 means more records may follow
            event.end = records.size() == 10 ? false : true;
        }else{
            event.end=true;
        }
    }

}
