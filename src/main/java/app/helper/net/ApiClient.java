/*
 * Lazily builds and caches the single Retrofit that every screen takes its service interfaces
 * from. Requests go through an OkHttp client carrying UrlNameInterceptor, replies are parsed with
 * Gson, and calls come back as RxJava2 types.
 */
package app.helper.net;

import com.evmetec.wxhfds.R;
import com.zhaisoft.lib.wechat.Base.MultiApplication;

import app.net.api.UrlNameInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Its base URL is the api_base_url setting in res/values.
 */
public class ApiClient {
    public static Retrofit retrofit;

    /**
     * Synchronized so that two first callers cannot both build a client. The base URL is read from
     * MultiApplication.context, which must be set before the first call.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new UrlNameInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(MultiApplication.context.getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
