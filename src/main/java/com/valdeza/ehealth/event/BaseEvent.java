/*
 * Base of every event here. eventType holds the result code; rtnCode, rtnMsg and total hold the
 * server reply; the transient presenter and throwable stay out of JSON. The no-argument
 * constructor leaves eventType at 0.
 */
package com.valdeza.ehealth.event;

import com.valdeza.ehealth.ui.presenter.BasePresenter;

/**
 * 事件基类：eventType 1000成功、1001失败、1002刷新
 */
public class BaseEvent {

    /**
     * 事件结果类型
     */
    public @interface Result {
    }

    public BaseEvent() {
    }

    public BaseEvent(@Result int result) {
        eventType = result;
    }

    public int eventType;
    /** 发出事件的Presenter（不参与JSON解析） */
    public transient BasePresenter presenter;
    /** 失败原因（不参与JSON解析） */
    public transient Throwable throwable;
    public long tabId;

    public int rtnCode;
    public String rtnMsg;
    public long total;
}
