/*
 * Routes request results to the UI. Each request uses the presenter as its callback. Successes
 * pass through onEvent, where subclasses can act first, while failures go straight to postEvent.
 * postEvent stamps the presenter on the event and posts it on the default EventBus, so fragments
 * can compare event.presenter with their own.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.network.EventService;
import com.valdeza.ehealth.network.EventServiceFactory;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * 所有Presenter的基类：请求结果（1000成功 / 1001失败）标记来源后经EventBus发出。
 */
public class BasePresenter implements EventCallback {

    /**
     * Holds the request subscriptions so that onDestroy can cancel them all together.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public EventService getApi() {
        return EventServiceFactory.create();
    }

    @Override
    public void onSuccess(BaseEvent event) {
        onEvent(event);
    }

    @Override
    public void onFailure(BaseEvent event) {
        postEvent(event);
    }

    /** 成功结果；子类处理后调用super发出 */
    public void onEvent(BaseEvent event) {
        postEvent(event);
    }

    public void postEvent(BaseEvent event) {
        event.presenter = this;
        EventBus.getDefault().post(event);
    }

    /** 页面销毁时取消未完成的请求 */
    public void onDestroy() {
        subscriptions.clear();
    }
}
