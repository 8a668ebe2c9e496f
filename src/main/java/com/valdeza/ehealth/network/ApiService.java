/*
 * Declares the Retrofit POST endpoints reached through ApiClient's proxies. Each one sends its
 * body as JSON via the Gson converter and emits the reply as a raw JsonElement for
 * EventServiceImpl to map. The server is fixed by the base URL of the proxy a call is made on, so
 * pairs with identical annotations, such as postSk and postSkAlt, differ only in the client
 * EventServiceImpl picks. postUpload's hasFile header makes ApiClient's interceptor skip signing
 * and then strip the header.
 */
package com.valdeza.ehealth.network;

import com.google.gson.JsonElement;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

public interface ApiService {

    /**
     * A relative template, resolved under the base URL's own path.
     */
    @POST("sk/{method}")
    Observable<JsonElement> postSk(@Path("method") String method, @Body Object body);


    /**
     * A leading slash replaces the base URL's path, keeping only its scheme, host and port.
     */
    @POST("/marketing/promoterRecruit/api/{method}")
    Observable<JsonElement> postMarketingRecruit(@Path("method") String method, @Body Object body);


    @POST("/medical/packages/api/{method}")
    Observable<JsonElement> postMedicalPackages(@Path("method") String method, @Body Object body);

    @POST("/referral/in/{method}")
    Observable<JsonElement> postReferralIn(@Path("method") String method, @Body Object body);

    @POST("/referral/{method}")
    Observable<JsonElement> postReferral(@Path("method") String method, @Body Object body);

    /**
     * encoded = true inserts method verbatim, so a caller can pass several path segments with
     * their slashes kept.
     */
    @POST("{method}")
    Observable<JsonElement> postRaw(@Path(value = "method", encoded = true) String method, @Body Object body);

    @POST("{method}")
    Observable<JsonElement> postRawAlt(@Path(value = "method", encoded = true) String method, @Body Object body);

    @POST("community/api/app/{method}")
    Observable<JsonElement> postCommunityApp(@Path("method") String method, @Body Object body);

    @POST("sk/{method}")
    Observable<JsonElement> postSkAlt(@Path("method") String method, @Body Object body);

    @POST("community/api/wx/{method}")
    Observable<JsonElement> postCommunityWx(@Path("method") String method, @Body Object body);

    //预约订单
    @POST("/appoint/dr/order/{method}")
    Observable<JsonElement> postAppointOrder(@Path(value = "method", encoded = true) String method, @Body Object body);

    //速问速答
    @POST("/speedInquiry/{method}")
    Observable<JsonElement> postSpeedInquiry(@Path(value = "method", encoded = true) String method, @Body Object body);

    //上传文件（不签名）
    @Multipart
    @Headers("hasFile: 1")
    @POST("{method}")
    Observable<JsonElement> postUpload(@Path(value = "method", encoded = true) String method, @Part List<MultipartBody.Part> files);
}
