/*
 * Implements EventService on top of the ApiService proxies from ApiClient. Every observe method
 * posts to one endpoint group on one server and maps the JSON reply with Gson into the requested
 * BaseEvent subclass, turning any rtnCode other than 1 into an ApiException. All of them except
 * observeUpload substitute an empty object for a null body. Each subscribe method wraps the
 * matching observe method so the request runs on the io scheduler and the actions EventActions
 * builds from the callback run on the Android main thread. Uploads instead turn file paths into
 * multipart parts and skip the body signing applied in ApiClient.
 */
package com.valdeza.ehealth.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.valdeza.ehealth.ApiException;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.model.param.UpdateFileRequest;
import com.valdeza.ehealth.util.EventActions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.xutils.common.util.LogUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class EventServiceImpl implements EventService {

    /**
     * Proxies are fetched once when this service is built. ApiClient caches them per rewritten
     * URL, so instances share them, but a custom server setting changed later does not reach an
     * EventServiceImpl that already exists.
     */
    private ApiService defaultApi = ApiClient.getDefaultApi();
    /**
     * Used by observeSk when useAlt is true.
     */
    private ApiService ylbApi = ApiClient.getYlbApi();

    /**
     * Used by the marketing recruit, medical packages and alternate raw calls.
     */
    private ApiService api8020 = ApiClient.getApi8020();
    /**
     * Used by the referral, raw, appointment order and speed inquiry calls, and by every upload.
     */
    private ApiService api8011 = ApiClient.getApi8011();
    /**
     * Used by both community groups.
     */
    private ApiService apiRoot = ApiClient.getApiRoot();
    /**
     * Used only by observeSkAlt.
     */
    private ApiService api8088 = ApiClient.getApi8088();
    /**
     * Passes useAlt false, which for this group selects the default client.
     */
    @Override
    public Subscription subscribeSk(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeSk(method, body, rtnType, callback, false);
    }

    /**
     * Each four-argument overload from here on passes useAlt false to its five-argument
     * counterpart.
     */
    @Override
    public Subscription subscribeMarketingRecruit(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeMarketingRecruit(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeMedicalPackages(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeMedicalPackages(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeReferralIn(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeReferralIn(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeReferral(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeReferral(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeRaw(String method, Object body,  Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeRaw(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeRawAlt(String method, Object body,  Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeRawAlt(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeCommunityApp(String method, Object body,  Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeCommunityApp(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeSkAlt(String method, Object body,  Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeSkAlt(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeCommunityWx(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeCommunityWx(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeAppointOrder(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeAppointOrder(method, body, rtnType, callback, false);
    }

    @Override
    public Subscription subscribeSpeedInquiry(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback) {
        return subscribeSpeedInquiry(method, body, rtnType, callback, false);
    }

    /**
     * subscribeOn(io) moves the POST, and with it ApiClient's interceptor, off the caller's
     * thread. observeOn(mainThread) delivers results to the actions on the Android main thread,
     * and unsubscribeOn(io) also runs cancellation of the in-flight call on io. Unsubscribing the
     * returned Subscription drops a pending result.
     */
    @Override
    public Subscription subscribeSk(String method, Object body,  Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeSk(method, body, rtnType, useAlt).onBackpressureBuffer()
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    /**
     * Not declared in EventService, so callers holding the interface reach it only through the
     * four-argument form.
     */
    public Subscription subscribeMarketingRecruit(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt){
        return observeMarketingRecruit(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    public Subscription subscribeMedicalPackages(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt){
        return observeMedicalPackages(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }


    public Subscription subscribeReferralIn(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeReferralIn(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    public Subscription subscribeReferral(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeReferral(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    public Subscription subscribeRaw(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeRaw(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    public Subscription subscribeRawAlt(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeRawAlt(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    public Subscription subscribeCommunityApp(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeCommunityApp(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    public Subscription subscribeSkAlt(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeSkAlt(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    public Subscription subscribeCommunityWx(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeCommunityWx(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    public Subscription subscribeAppointOrder(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeAppointOrder(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    public Subscription subscribeSpeedInquiry(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback, boolean useAlt) {
        return observeSpeedInquiry(method, body, rtnType, useAlt).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    @Override
    public Subscription subscribeUpload(String method, Object body, Class<? extends BaseEvent> rtnType, EventCallback callback) {
        // Scheduling matches the other subscribe methods, but the file parts are built inside
        // observeUpload on the calling thread before the chain starts.
        return observeUpload(method, body, rtnType).onBackpressureBuffer().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EventActions.createSuccessAction(callback), EventActions.createErrorActionForClass(callback, rtnType));
    }

    @Override
    public <T extends BaseEvent> Observable<T> observeSk(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        // useAlt picks the client from getYlbApi instead of the default one.
        ApiService service = useAlt ? ylbApi : defaultApi;
        Object b = body;
        // An empty Object is written by Gson as {}, so the server always receives a JSON object,
        // and {} is what ApiClient signs with the timestamp.
        if (b == null) {
            b = new Object();
        }
        Log.e("service",service+"");
        return service.postSk(method, b)
                .map(new Func1<JsonElement, T>() {
                    // Parses the whole reply into rtnType. A reply with rtnCode 1 passes on, and
                    // any other code becomes an ApiException carrying rtnMsg. Example:
                    // {"rtnCode":0,"rtnMsg":"x"} makes the Observable fail with message x instead
                    // of emitting.
                    public T convert(JsonElement element) {
                        Gson gson = new Gson();
                        T res = gson.fromJson(element, rtnType);
                        // For a JSON null reply Gson returns null, so this line throws before the
                        // code check and the stream fails with that exception.
                        Log.e("event1",res.rtnMsg+"");
                        LogUtil.e(res.getClass().getName());
                        if (res.rtnCode != 1) {
                            // Thrown inside map, the exception is caught by RxJava and delivered
                            // as onError, so it reaches the error action rather than the
                            // subscribing thread.
                            throw new ApiException(res.rtnMsg);
                        }
                        return res;
                    }

                    @Override
                    public T call(JsonElement jsonElement) {
                        return convert(jsonElement);
                    }
                });
    }


    /**
     * Reply handling matches observeSk; requests go to api8020 under the marketing recruit path.
     */
    public <T extends BaseEvent> Observable<T> observeMarketingRecruit(String method, Object body, final Class<T> rtnType, boolean useAlt){
        ApiService service = useAlt ? api8020 : api8020;
        Object b = body;
        if(b == null){
            b = new Object();
        }
        return service.postMarketingRecruit(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if(res.rtnCode != 1){
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }

    /**
     * Reply handling matches observeSk; requests go to api8020 under the medical packages path.
     */
    public <T extends BaseEvent> Observable<T> observeMedicalPackages(String method, Object body, final Class<T> rtnType, boolean useAlt){
        ApiService service = useAlt ? api8020 : api8020;
        Object b = body;
        if(b == null){
            b = new Object();
        }
        return service.postMedicalPackages(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if(res.rtnCode != 1){
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }


    /**
     * Uses api8011 with a leading-slash path, so the base URL's own path is dropped and only its
     * host and port are kept.
     */
    public <T extends BaseEvent> Observable<T> observeReferralIn(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        ApiService service = useAlt ? api8011 : api8011;
        Object b = body;
        if (b == null) {
            b = new Object();
        }
        return service.postReferralIn(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }


    /**
     * Same server as observeReferralIn, one path level higher.
     */
    public <T extends BaseEvent> Observable<T> observeReferral(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        ApiService service = useAlt ? api8011 : api8011;
        Object b = body;
        if (b == null) {
            b = new Object();
        }
        return service.postReferral(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }


    /**
     * method is inserted unencoded at the base path of api8011, so callers pass the full relative
     * path themselves.
     */
    public <T extends BaseEvent> Observable<T> observeRaw(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        ApiService service = useAlt ? api8011 : api8011;
        Object b = body;
        if (b == null) {
            b = new Object();
        }
        return service.postRaw(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }

    /**
     * Same template as observeRaw, but sent to api8020.
     */
    public <T extends BaseEvent> Observable<T> observeRawAlt(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        ApiService service = useAlt ? api8020 : api8020;
        Object b = body;
        if (b == null) {
            b = new Object();
        }
        return service.postRawAlt(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }


    /**
     * Community app calls go to apiRoot under a relative community path.
     */
    public <T extends BaseEvent> Observable<T> observeCommunityApp(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        ApiService service = useAlt ? apiRoot : apiRoot;
        Object b = body;
        if (b == null) {
            b = new Object();
        }
        return service.postCommunityApp(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }

    /**
     * Uses the same sk template as observeSk but on api8088, so only the server differs.
     */
    public <T extends BaseEvent> Observable<T> observeSkAlt(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        ApiService service = useAlt ? api8088: api8088;
        Object b = body;
        if (b == null) {
            b = new Object();
        }
        return service.postSkAlt(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }

    /**
     * Same server as observeCommunityApp, under the wx community path.
     */
    public <T extends BaseEvent> Observable<T> observeCommunityWx(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        ApiService service = useAlt ? apiRoot : apiRoot;
        Object b = body;
        if (b == null) {
            b = new Object();
        }
        return service.postCommunityWx(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }

    /**
     * Appointment orders go to api8011, with method inserted as an encoded path.
     */
    public <T extends BaseEvent> Observable<T> observeAppointOrder(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        ApiService service = useAlt ? api8011 : api8011;
        Object b = body;
        if (b == null) {
            b = new Object();
        }
        return service.postAppointOrder(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }

    /**
     * Speed inquiry calls also go to api8011, with method inserted as an encoded path.
     */
    public <T extends BaseEvent> Observable<T> observeSpeedInquiry(String method, Object body, final Class<T> rtnType, boolean useAlt) {
        ApiService service = useAlt ?  api8011: api8011;
        Object b = body;
        if (b == null) {
            b = new Object();
        }
        return service.postSpeedInquiry(method, b).map(new Func1<JsonElement, T>() {
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }

    /**
     * body 为 UpdateFileRequest：imgBaseCodes 中每个文件路径作为一个 file 部分上传
     */
    @Override
    public <T extends BaseEvent> Observable<T> observeUpload(String method, Object body, final Class<T> rtnType) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The cast runs when this method is called, before any Observable exists. A body of
        // another type throws ClassCastException, and a null body throws NullPointerException,
        // straight to the caller of subscribeUpload rather than to the error action.
        for (String path : ((UpdateFileRequest) body).imgBaseCodes) {
            File file = new File(path);
            // Every part is named file, carries the file's own name and is labelled image/jpeg
            // whatever its content. The file is read only when OkHttp writes the body, so a
            // missing path fails at send time and reaches the error action.
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)));
        }
        // Always api8011. postUpload's hasFile header makes ApiClient skip signing, so the
        // interceptor never reads these file bodies.
        return api8011.postUpload(method, parts).map(new Func1<JsonElement, T>() {
            // Same reply check as the JSON calls: rtnCode 1 emits the event, and any other code
            // fails with rtnMsg.
            public T convert(JsonElement element) {
                Gson gson = new Gson();
                T res = gson.fromJson(element, rtnType);
                LogUtil.e(res.getClass().getName());
                if (res.rtnCode != 1) {
                    throw new ApiException(res.rtnMsg);
                }
                return res;
            }

            @Override
            public T call(JsonElement jsonElement) {
                return convert(jsonElement);
            }
        });
    }
}
