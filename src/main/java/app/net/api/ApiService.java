/*
 * Declares the Retrofit endpoints, each returning an RxJava Observable that emits the parsed
 * response. Every method except the last two POSTs its argument as a JSON body to a path under
 * v10, and the caller builds that RequestBody. The last endpoint carries a url_name header, which
 * UrlNameInterceptor strips and uses to switch the host.
 */
package app.net.api;

import com.evmetec.wxhfds.VOModel.VOAdResponse;
import com.evmetec.wxhfds.VOModel.VOFeedbackResponse;
import com.evmetec.wxhfds.VOModel.VOGoodsResponse;
import com.evmetec.wxhfds.VOModel.VOMobileResponse;
import com.evmetec.wxhfds.VOModel.VOOrderResponse;
import com.evmetec.wxhfds.VOModel.VOPayResponse;
import com.evmetec.wxhfds.VOModel.VOReplyResponse;
import com.evmetec.wxhfds.VOModel.VOUserResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    @Headers("Content-Type: application/json")
    @POST("v10/user/get-user-info")
    Observable<VOUserResponse> getUserInfo(@Body RequestBody postData);

    @Headers("Content-Type: application/json")
    @POST("v10/api/bind-mobile")
    Observable<VOMobileResponse> bindMobile(@Body RequestBody postData);

    @Headers("Content-Type: application/json")
    @POST("v10/api/get-worker-list")
    Observable<VOReplyResponse> getWorkerList(@Body RequestBody postData);

    @Headers("Content-Type: application/json")
    @POST("v10/goods/get-goods-list")
    Observable<VOGoodsResponse> getGoodsList(@Body RequestBody postData);

    @Headers("Content-Type: application/json")
    @POST("v10/api/get-notice-list")
    Observable<VOAdResponse> getNoticeList(@Body RequestBody postData);

    @Headers("Content-Type: application/json")
    @POST("v10/api/get-order-list")
    Observable<VOOrderResponse> getOrderList(@Body RequestBody postData);

    @Headers("Content-Type: application/json")
    @POST("v10/pay/pay")
    Observable<VOPayResponse> pay(@Body RequestBody postData);

    @Headers("Content-Type: application/json")
    @POST("v10/api/get-mobile-code")
    Observable<VOMobileResponse> sendMobileCode(@Body RequestBody postData);

    @Headers("Content-Type: application/json")
    @POST("v10/api/add-worker-order")
    Observable<VOFeedbackResponse> addWorkerOrder(@Body RequestBody postData);

    /**
     * Returns the same response type as getUserInfo, so both are parsed by one model.
     */
    @Headers("Content-Type: application/json")
    @POST("v10/user/get-token")
    Observable<VOUserResponse> getToken(@Body RequestBody requestBody);

    /**
     * This is the only GET in the interface and the only call that takes no request body.
     */
    @Headers("Content-Type: application/json")
    @GET("v10/api/statisticsstart")
    Observable<VOUserResponse> getStatistics();

    /**
     * The leading slash makes the path absolute, so it replaces any path in the base URL instead
     * of appending to it. The header value picks the host that the interceptor swaps in.
     */
    @POST("/api/callback-func2")
    @Headers({"url_name:baidu"})
    Observable<VOUserResponse> reportCallback(@Body RequestBody body);
}
