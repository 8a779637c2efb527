/*
 * An OkHttp interceptor that redirects requests tagged with a url_name header. When the header is
 * present, it is removed before sending, and its first value picks the base URL. Only the scheme,
 * host and port are replaced, so the path and query stay as built. Requests without the header
 * pass through unchanged.
 */
package app.net.api;

import com.evmetec.wxhfds.R;
import com.zhaisoft.lib.wechat.Base.MultiApplication;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlNameInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl newBaseUrl = null;

        Request.Builder builder = request.newBuilder();

        List<String> headerValues = request.headers("url_name");
        if (headerValues != null && headerValues.size() > 0) {
            //如果有这个header，先将配置的header删除，因此header仅用作app和okhttp之间使用
            builder.removeHeader("url_name");
            //匹配获得新的baseUrl
            String headerValue = headerValues.get(0);
            // Any other value keeps the request's own scheme, host and port, so only the header is
            // dropped.
            if ("baidu".equals(headerValue)) {
                newBaseUrl = HttpUrl.parse(MultiApplication.context.getString(R.string.baidu_base_url));
            } else {
                newBaseUrl = url;
            }
            HttpUrl newFullUrl = url
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();

            return chain.proceed(builder.url(newFullUrl).build());
        } else {
            return chain.proceed(request);
        }


    }
}
