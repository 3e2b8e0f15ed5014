/*
 * Builds one shared Retrofit instance. Its OkHttp client uses 10-second connect and read timeouts,
 * adds country and language headers to every request and logs each call at basic level.
 * initRetrofit fills the static field and createService makes interface implementations from it.
 * initRetrofit must therefore run first for these settings to apply.
 */
package com.quavidex.locksmith.cloudhttp.manager;

import com.quavidex.locksmith.LockSmithApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpReqManager {
    private static Retrofit retrofit;

    /**
     * 初始化Retrofit
     */
    public static void initRetrofit() {
        OkHttpClient originalClient = new OkHttpClient();
        OkHttpClient.Builder builder = originalClient.newBuilder()
                //其他超时
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Interceptors run in the order added, so the logger sees the request after the headers
        // are set; at BASIC it prints only request and response lines, not headers.
        builder.addInterceptor(new RequestInterceptor());
        builder.addInterceptor(httpLoggingInterceptor);
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrls.HOST_URL_BASE)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 根据类，创建服务对象
     */
    public static <T> T createService(Class<T> service) {
        // Before initRetrofit runs, every call builds a fresh Retrofit with a default client, so
        // those services lack the header interceptor, the logging and the timeouts set above.
        if (retrofit != null)
            return retrofit.create(service);
        else {
            Retrofit def = new Retrofit.Builder()
                    .baseUrl(HttpUrls.HOST_URL_BASE)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return def.create(service);
        }
    }


    private static class RequestInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request request = null;
            // isChinese() is read on every request, not once when the client is built; Chinese
            // gives CN/zh, anything else US/en.
            if (LockSmithApplication.getInstance().isChinese()){
                // Rebuilding with the original method and body leaves the two added headers as the
                // only difference from the incoming request.
                request = original.newBuilder()
                        .addHeader("country", "CN")
                        .addHeader("language", "zh")
                        .method(original.method(), original.body())
                        .build();
            }else {
                request = original.newBuilder()
                        .addHeader("country", "US")
                        .addHeader("language", "en")
                        .method(original.method(), original.body())
                        .build();
            }

            return chain.proceed(request);
        }
    }
}
