/*
 * Builds Retrofit ApiService proxies for a few base URLs and caches one ApiClient per URL, after
 * optionally rewriting the URL's scheme, host and port to a user-configured server. Every proxy
 * shares one static OkHttpClient, built on the first construction. Its interceptor checks
 * connectivity, refuses non-login calls while a session-expired flag is set, signs JSON bodies
 * with a timestamp, and adds version, app and user headers. A response code of 900 or above sets
 * that flag, clears the stored user and posts an ApiException on the EventBus. Unless the request
 * carried net_check, it also throws that exception; any lower code clears the flag.
 */
package com.valdeza.ehealth.network;

import android.text.TextUtils;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.valdeza.ehealth.ApiException;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.util.AppUtil;
import com.valdeza.ehealth.util.DateUtil2;
import com.valdeza.ehealth.util.SignatureUtils;
import com.valdeza.lib.util.EncodingUtils;
import com.valdeza.lib.util.NetworkUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按服务地址创建并缓存Retrofit接口。
 */
class ApiClient {

    /**
     * key为url，value为对应的ApiClient实例
     */
    private static Map<String, ApiClient> serviceCache = new HashMap<>();

    /**
     * Retrofit proxy bound to this instance's base URL; the static getters below return it.
     */
    private ApiService service;

    /** 保存对httpClient的引用 */
    private static volatile OkHttpClient httpClient;

    /**
     * Touched only by the interceptor: set by a 900+ response, cleared by any other response.
     */
    private boolean sessionExpired = false;

    /**
     * Instance field initializers, including interceptor, run before this body, so the interceptor
     * already exists when initHttpClient passes it to the builder.
     */
    private ApiClient(String url) {
        initHttpClient();
        service = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(ApiService.class);
    }

    /**
     * The cache key is the rewritten URL, so switching the custom server on or off yields a
     * different ApiClient rather than reusing the old one; both still share the single
     * OkHttpClient.
     */
    public static ApiClient forUrl(String url) {
        url = customServer(url);
        ApiClient client = serviceCache.get(url);
        if (client == null) {
            client = new ApiClient(url);
            serviceCache.put(url, client);
        }
        return client;
    }

    /**
     * 开启自定义服务器（SettingsStore）时，把 url 的 scheme、host 和 port 换成该服务器的
     */
    static String customServer(String url) {
        SettingsStore settings = SettingsStore.getInstance();
        // A custom server counts only when it is enabled and non-empty; otherwise the URL passes
        // through unchanged.
        String server = settings.isCustomServerEnabled() ? settings.getRestServer() : null;
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        okhttp3.HttpUrl target = okhttp3.HttpUrl.get(server.contains("://") ? server : "http://" + server);
        return okhttp3.HttpUrl.get(url).newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * Rewrites each entry in order, so the interceptor's URL lists still match requests sent to a
     * custom server.
     */
    static String[] customServer(String[] urls) {
        String[] result = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            result[i] = customServer(urls[i]);
        }
        return result;
    }

    /**
     * Routed through forUrl so the custom server and the cache apply to the default client too.
     */
    public static ApiClient getDefault() {
         return forUrl("http://manager.example/");
    }

    /**
     * The unsynchronized test skips the lock once the client exists; the second test stops two
     * threads that both passed the first from building two clients.
     */
    private void initHttpClient() {
        if (httpClient == null) {
            synchronized (ApiClient.class) {
                if (httpClient == null) {
                    okhttp3.logging.HttpLoggingInterceptor logInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
                    // Level NONE makes this interceptor pass requests through without logging
                    // anything.
                    logInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
                    httpClient = new OkHttpClient.Builder()
                            .addInterceptor(interceptor)
                            .addInterceptor(logInterceptor)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(25L, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    public static ApiService getDefaultApi() {
        return getDefault().service;
    }

    /**
     * Each getter resolves through forUrl, so repeated calls return the same proxy while the
     * server setting is unchanged.
     */
    public static ApiService getApi8020() { return forUrl("http://203.0.113.10:8020/").service; }

    public static ApiService getApi8011() { return forUrl("http://203.0.113.10:8011/").service; }

    public static ApiService getApiRoot() { return forUrl("http://203.0.113.10/").service; }

    public static ApiService getApi8088() { return forUrl("http://203.0.113.10:8088/").service; }

    static ApiService getYlbApi() { return forUrl("http://portal.example/").service; }

    private Interceptor interceptor = new Interceptor(){

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            String netCheck = originalRequest.header("net_check");
            String hasFile = originalRequest.header("hasFile");
            String tid = ISATApplication.getTid();
            String urlBefore = originalRequest.url().toString();

            // Exact string match of the full request URL, query included, against the login-type
            // URLs rewritten for any custom server. Matching URLs skip the session check and the
            // userId/orgId headers.
            boolean isUrlOfNoCheck = Arrays.asList(customServer(primaryUrls)).contains(urlBefore);

            Request request;
            // Without net_check, the device must be online or the call fails with code -200 before
            // reaching the network. With net_check, the header is only stripped so the server
            // never sees it.
            if (netCheck == null) {
                if (NetworkUtils.isConnected(ISATApplication.getInstance())) {
                    request = originalRequest;
                } else {
                    throw new ApiException(-200, ISATApplication.getInstance().getString(R.string.no_net));
                }
            } else {
                request = originalRequest.newBuilder().removeHeader("net_check").build();
            }

            // Once a 900+ response has set the flag, every other URL fails here until a login-type
            // call gets a lower code and clears it.
            if (!isUrlOfNoCheck) {
                if (sessionExpired) {
                    throw new ApiException("登录标识已失效");
                }
            }

            boolean isUrlOfNoHeadCheck = Arrays.asList(customServer(doctorAuthUrls)).contains(urlBefore);

            String verDate = DateUtil2.getVerDate();
            long ts = new Date().getTime();
            String signData = "";
            // Signs the body text plus the millisecond timestamp, which also goes out as seqId.
            // Multipart calls carry hasFile instead and only lose that header, so their bodies are
            // never read here. URLs in doctorAuthUrls are neither signed nor changed.
            if(hasFile == null && !isUrlOfNoHeadCheck){
                // sign the request body together with the timestamp
                String reqBodyJson = requestBodyToString(request.body()) ;
                byte[] encodeData = SignatureUtils.sign("SIGN_KEY_PLACEHOLDER".getBytes(), reqBodyJson + ts);
                signData = EncodingUtils.encode(encodeData);
            }else if(hasFile != null){
                request = request.newBuilder().removeHeader("hasFile").build();
            }

            Request autoFilledRequest = request.newBuilder()
                    .addHeader("ver", verDate)
                    .addHeader("appType", String.valueOf(1007110L))
                    .addHeader("seqId", String.valueOf(ts))
                    .addHeader("appVer", AppUtil.getVersionName(ISATApplication.getInstance()))
                    .build();

            // userId and orgId go only on non-login URLs, and only when the app has a tid.
            if (tid != null && !isUrlOfNoCheck) {
                autoFilledRequest = autoFilledRequest.newBuilder()
                        .addHeader("userId",  SettingsStore.getInstance().getUserId())
                        .addHeader("orgId",  String.valueOf(SettingsStore.getInstance().getOrgId()))
                        .build();
            }
            // String.valueOf never returns null, so only the stored user id decides whether tid is
            // added.
            if(SettingsStore.getInstance().getUserId() != null
                    && String.valueOf(SettingsStore.getInstance().getOrgId()) != null){
                autoFilledRequest = autoFilledRequest.newBuilder().addHeader("tid", tid).build();
            }
           if(!TextUtils.isEmpty(signData)){
               autoFilledRequest = autoFilledRequest.newBuilder().addHeader("signData", signData).build();
           }
            request = autoFilledRequest;

            Response response = chain.proceed(request);

            if (response != null) {
                // Codes of 900 or more mean an expired session: the flag blocks later non-login
                // calls, the stored user is cleared, the URL is reported to analytics and the
                // exception is broadcast on the EventBus.
                if (response.code() >= 900) {
                    sessionExpired = true;
                    ISATApplication.getInstance().setUserInfo((UserInfo) null);
                    ApiException ae;
                    String msg = "900错误了:" + request.url().toString();
                    com.umeng.analytics.MobclickAgent.reportError(ISATApplication.getInstance(), msg);
                    ae = new ApiException(900, "服务器连接超时");
                    org.greenrobot.eventbus.EventBus.getDefault().post(ae);
                    // Only requests without net_check fail here, and the body is closed first to
                    // release the connection. With net_check the 900 response is returned to the
                    // caller.
                    if(netCheck == null){
                        response.body().close();
                        throw ae;
                    }
                } else {
                    sessionExpired = false;
                }
            }
            return response;
        }
    };

    private String[] doctorAuthUrls = {
            "http://manager.example/sk/doctorInfoAuth.mo",
            "http://manager.example/sk/docInfoAuth.mo",
    };

    /**
     * Login, registration and code-sending URLs: allowed while the session flag is set, and sent
     * without userId and orgId.
     */
    private String[] primaryUrls = {
            "http://manager.example/sk/userLogin.mo",
            "http://manager.example/sk/userRegist.mo",
            "http://manager.example/sk/verifyCodeSend.mo",
    };

    /**
     * Writes the body into a buffer and reads it back as UTF-8. A null body or an IOException
     * gives an empty string, which is then signed with the timestamp like any other body.
     */
    private static String requestBodyToString(RequestBody request) {
        try {
            final RequestBody copy = request;
            final okio.Buffer buffer = new okio.Buffer();
            if (copy != null) {
                copy.writeTo(buffer);
            }else{
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }


}
