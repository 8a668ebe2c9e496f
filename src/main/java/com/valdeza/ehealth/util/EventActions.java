/*
 * Builds RxJava Action1 handlers that mark a BaseEvent with an outcome code and pass it to an
 * EventCallback, for use as the success and error consumers of a subscription. Success handlers
 * set eventType to 1000 on the emitted event. Error handlers set 1001 and attach the throwable,
 * either to an event supplied up front or to one created by reflection. The tab variants also copy
 * a tabId so that one callback can tell apart results from several tabs. The event is changed
 * before the null-callback check, so a null callback still leaves the event marked.
 */
package com.valdeza.ehealth.util;

import android.util.Log;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.network.EventCallback;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

/**
 * 事件通用处理
 */
public class EventActions {

    /**
     * 创建订阅成功响应
     */
    public static Action1<BaseEvent> createSuccessAction(final EventCallback callback) {
        return new Action1<BaseEvent>() {
            @Override
            public void call(BaseEvent baseEvent) {
                handle(baseEvent);
            }

            public void handle(BaseEvent baseEvent) {
                baseEvent.eventType = 1000;
                if (callback == null) {
                    return;
                }
                callback.onSuccess(baseEvent);
            }
        };
    }

    /**
     * 创建订阅成功响应（带tabId）
     */
    public static Action1<BaseEvent> createTabSuccessAction(final long tabId, final EventCallback callback) {
        return new Action1<BaseEvent>() {
            @Override
            public void call(BaseEvent baseEvent) {
                handle(baseEvent);
            }

            public void handle(BaseEvent baseEvent) {
                baseEvent.eventType = 1000;
                baseEvent.tabId = tabId;
                if (callback == null) {
                    return;
                }
                callback.onSuccess(baseEvent);
            }
        };
    }

    /**
     * 创建订阅错误响应
     */
    public static Action1<Throwable> createErrorAction(final BaseEvent baseEvent, final EventCallback callback) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // The same captured baseEvent instance is reused for every error this action
                // receives, so each call overwrites its code and throwable.
                baseEvent.eventType = 1001;
                baseEvent.throwable = throwable;
                if (callback == null) {
                    return;
                }
                callback.onFailure(baseEvent);
                // The stack trace is logged only after onFailure returns and only when a callback
                // exists; with a null callback nothing is logged.
                LogUtil.e(Log.getStackTraceString(throwable));
            }
        };
    }

    /**
     * 创建订阅错误响应（带tabId）
     */
    public static Action1<Throwable> createTabErrorAction(final BaseEvent baseEvent, final long tabId,
                                                          final EventCallback callback) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                baseEvent.eventType = 1001;
                baseEvent.throwable = throwable;
                // tabId is written before the null check, so the shared event carries it even when
                // no callback is given.
                baseEvent.tabId = tabId;
                if (callback == null) {
                    return;
                }
                callback.onFailure(baseEvent);
                LogUtil.e(Log.getStackTraceString(throwable));
            }
        };
    }

    /**
     * 返回错误，通过Class类型反射创建Event
     */
    public static Action1<Throwable> createErrorActionForClass(final EventCallback callback,
                                                               final Class<? extends BaseEvent> clazz) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                handleError(t);
            }

            public void handleError(Throwable t) {
                try {
                    // newInstance needs an accessible no-argument constructor on clazz. If it
                    // fails, or onFailure itself throws, the exception is only printed and the
                    // callback receives nothing.
                    BaseEvent failureEvent = clazz.newInstance();
                    failureEvent.eventType = 1001;
                    failureEvent.throwable = t;
                    if (callback == null) {
                        return;
                    }
                    callback.onFailure(failureEvent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
