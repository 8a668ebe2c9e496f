package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.SignItemListEvent;
import com.valdeza.ehealth.model.entity.sign.DateSignItem;
import com.valdeza.ehealth.model.entity.sign.SignItemInfo;
import com.valdeza.ehealth.model.param.SignItemRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约服务计划/执行记录，按日期分组
 */
public class SignItemPresenter extends BasePresenter {

    private List<String> dateList = new ArrayList<>();
    private List<List<SignItemInfo>> itemList = new ArrayList<>();

    public void loadSignItems(int type, long signId) {
        SignItemRequest request = new SignItemRequest();
        request.type = type;
        request.signId = signId;
        subscriptions.add(getApi().subscribeSk("signItemList.mo", request, SignItemListEvent.class, this));
    }

    public List<String> getDateList() {
        return dateList;
    }

    public List<List<SignItemInfo>> getItemList() {
        return itemList;
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof SignItemListEvent) {
            dateList.clear();
            itemList.clear();
            List<DateSignItem> dataList = ((SignItemListEvent) event).dataList;
            if (dataList != null) {
                for (DateSignItem item : dataList) {
                    dateList.add(item.date);
                    itemList.add(item.itemList);
                }
            }
        }
        super.onEvent(event);
    }
}
