/*
 * Declares the event-level calls the app makes. Each observe method returns a cold Observable that
 * posts when subscribed and emits the reply parsed into the given BaseEvent subclass. Each
 * subscribe method starts such a request and routes the outcome to an EventCallback. method names
 * the endpoint within the group the method refers to, body is the payload, and rtnType is the
 * class the reply is parsed into.
 */
package com.valdeza.ehealth.network;

import com.valdeza.ehealth.event.BaseEvent;

import rx.Observable;
import rx.Subscription;

public interface EventService {

    <T extends BaseEvent> Observable<T> observeSk(String method, Object body, Class<T> rtnType, boolean useAlt);

    /**
     * Same as the five-argument form with useAlt false.
     */
    Subscription subscribeSk(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeSk(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt);


    Subscription subscribeMarketingRecruit(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeMedicalPackages(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeReferralIn(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeReferral(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeRaw(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeRawAlt(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeCommunityApp(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeSkAlt(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeCommunityWx(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeAppointOrder(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    Subscription subscribeSpeedInquiry(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);

    <T extends BaseEvent> Observable<T> observeUpload(String method, Object body, Class<T> rtnType);

    /**
     * body must be an UpdateFileRequest listing the file paths to send, as
     * EventServiceImpl.observeUpload casts it.
     */
    Subscription subscribeUpload(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback);
}
