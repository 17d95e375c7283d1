/*
 * Holds one shared OkHttpClient with 30-second connect, read and write timeouts and two
 * interceptors, and caches one Retrofit per base URL built on that client. Callers get the single
 * instance through getInstanse, then either make raw OkHttp calls with getClient or create service
 * interfaces from getRetrofit. Either way, every request shares the same connection pool and
 * interceptors.
 */
package net.cylalix.app.eyu.recast.http;

import net.cylalix.app.eyu.recast.module.api.converter.HeaderInterceptor;
import net.cylalix.app.eyu.utils.BackendHost;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口服务的客户端：OkHttp 上加平台标识和令牌（HeaderInterceptor）及后台地址的设置；
 * 每个服务地址一个 Retrofit（Gson 解析回复，RxJava2 的 Flowable）。
 */
public class RetrofitClient {

    private static RetrofitClient instance;
    private final OkHttpClient client;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private RetrofitClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new BackendHost())
                .build();
    }

    /**
     * synchronized stops two threads from each building a client on first use.
     */
    public static synchronized RetrofitClient getInstanse() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** 服务地址 baseUrl（以 / 结尾）上的 Retrofit */
    public synchronized Retrofit getRetrofit(String baseUrl) {
        // The lookup matches the exact string, so base URLs that differ only by a trailing slash
        // get separate Retrofits. Retrofit.Builder.baseUrl throws if the URL's path does not end
        // with /.
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
