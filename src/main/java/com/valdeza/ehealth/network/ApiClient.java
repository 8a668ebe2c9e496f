package com.valdeza.ehealth.network;

import android.text.TextUtils;

import c.aa;
import c.ab;
import c.t;
import c.w;
import c.z;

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

    private ApiService service;

    /** 保存对httpClient的引用 */
    private static volatile w httpClient;

    private boolean sessionExpired = false;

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

    public static ApiClient forUrl(String url) {
        ApiClient client = serviceCache.get(url);
        if (client == null) {
            client = new ApiClient(url);
            serviceCache.put(url, client);
        }
        return client;
    }

    public static ApiClient getDefault() {
         return forUrl("http://manager.example/");
    }

    private void initHttpClient() {
        if (httpClient == null) {
            synchronized (ApiClient.class) {
                if (httpClient == null) {
                    c.b.a_2 logInterceptor = new c.b.a_2();
                    logInterceptor.a(c.b.a_2.a_3.NONE);
                    httpClient = new w.a_2()
                            .a(interceptor)
                            .a(logInterceptor)
                            .b(true)
                            .a(25L, TimeUnit.SECONDS)
                            .b();
                }
            }
        }
    }

    public static ApiService getDefaultApi() {
        return getDefault().service;
    }

    public static ApiService getApi8020() { return forUrl("http://203.0.113.10:8020/").service; }

    public static ApiService getApi8011() { return forUrl("http://203.0.113.10:8011/").service; }

    public static ApiService getApiRoot() { return forUrl("http://203.0.113.10/").service; }

    public static ApiService getApi8088() { return forUrl("http://203.0.113.10:8088/").service; }

    static ApiService getYlbApi() { return forUrl("http://portal.example/").service; }

    private t interceptor = new t(){

        @Override
        public ab a(t.a_2 chain) throws IOException {
            z originalRequest = chain.a();
            String netCheck = originalRequest.a("net_check");
            String hasFile = originalRequest.a("hasFile");
            String tid = ISATApplication.getTid();
            String urlBefore = originalRequest.a().toString();

            boolean isUrlOfNoCheck = Arrays.asList(primaryUrls).contains(urlBefore);

            z request;
            if (netCheck == null) {
                if (NetworkUtils.isConnected(ISATApplication.getInstance())) {
                    request = originalRequest;
                } else {
                    throw new ApiException(-200, ISATApplication.getInstance().getString(R.string.no_net));
                }
            } else {
                request = originalRequest.e().b("net_check").c();
            }

            if (!isUrlOfNoCheck) {
                if (sessionExpired) {
                    throw new ApiException("登录标识已失效");
                }
            }

            boolean isUrlOfNoHeadCheck = Arrays.asList(doctorAuthUrls).contains(urlBefore);

            String verDate = DateUtil2.getVerDate();
            long ts = new Date().getTime();
            String signData = "";
            if(hasFile == null && !isUrlOfNoHeadCheck){
                // sign the request body together with the timestamp
                String reqBodyJson = requestBodyToString(request.d()) ;
                byte[] encodeData = SignatureUtils.sign("SIGN_KEY_PLACEHOLDER".getBytes(), reqBodyJson + ts);
                signData = EncodingUtils.encode(encodeData);
            }else if(hasFile != null){
                request = request.e().b("hasFile").c();
            }

            z autoFilledRequest = request.e()
                    .b("ver", verDate)
                    .b("appType", String.valueOf(1007110L))
                    .b("seqId", String.valueOf(ts))
                    .b("appVer", AppUtil.getVersionName(ISATApplication.getInstance()))
                    .c();

            if (tid != null && !isUrlOfNoCheck) {
                autoFilledRequest = autoFilledRequest.e()
                        .b("userId",  SettingsStore.getInstance().getUserId())
                        .b("orgId",  String.valueOf(SettingsStore.getInstance().getOrgId()))
                        .c();
            }
            if(SettingsStore.getInstance().getUserId() != null
                    && String.valueOf(SettingsStore.getInstance().getOrgId()) != null){
                autoFilledRequest = autoFilledRequest.e().b("tid", tid).c();
            }
           if(!TextUtils.isEmpty(signData)){
               autoFilledRequest = autoFilledRequest.e().b("signData", signData).c();
           }
            request = autoFilledRequest;

            ab response = chain.a(request);

            if (response != null) {
                if (response.b() >= 900) {
                    sessionExpired = true;
                    ISATApplication.getInstance().setUserInfo((UserInfo) null);
                    ApiException ae;
                    String msg = "900错误了:" + request.a().toString();
                    com.umeng.analytics.b_2.a(ISATApplication.getInstance(), msg);
                    ae = new ApiException(900, "服务器连接超时");
                    org.greenrobot.eventbus.c_2.a().d(ae);
                    if(netCheck == null){
                        throw ae;
                    }
                }
            }
            sessionExpired = false;
            return response;
        }
    };

    private String[] doctorAuthUrls = {
            "http://manager.example/sk/doctorInfoAuth.mo",
            "http://manager.example/sk/docInfoAuth.mo",
    };

    private String[] primaryUrls = {
            "http://manager.example/sk/userLogin.mo",
            "http://manager.example/sk/userRegist.mo",
            "http://manager.example/sk/verifyCodeSend.mo",
    };

    private static String requestBodyToString(aa request) {
        try {
            final aa copy = request;
            final d.c_2 buffer = new d.c_2();
            if (copy != null) {
                copy.writeTo(buffer);
            }else{
                return "";
            }
            return buffer.p();
        } catch (IOException e) {
            return "";
        }
    }


}
