/*
 * Builds the Retrofit proxy for ApiService and keeps one shared instance of it. createService
 * assembles an OkHttpClient with 60-second timeouts, body logging, a TLS configuration from
 * SslHelper and two app interceptors. It then binds Retrofit to the calendar host, which hostUrl
 * can redirect through a system property. getApiService builds the proxy on its first call and
 * reuses it afterwards.
 */
package app.network;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.http.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.interceptor.ApiInterceptor;
import app.log.LogUtil;

public class ApiClient {
    public static ApiClient instance = null;
    public ApiService apiService;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Swaps the url's scheme://host for the system property "app.host." + host when that is set.
     */
    public static String hostUrl(String url) {
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        if (end < 0) {
            end = url.length();
        }
        String base = System.getProperty("app.host." + url.substring(start, end));
        return base == null ? url : base + url.substring(end);
    }

    public ApiService getApiService() {
        if (apiService == null) {
            apiService = createService(ApiService.class);
        }
        return apiService;
    }


    public final <T> T createService(Class<? extends T> cls) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        // Lines starting with { are taken as JSON bodies and logged under HttpBody; other
        // non-empty lines go under Http, and empty lines are dropped.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.startsWith("{")) {
                        LogUtil.INSTANCE.debugWithTag("HttpBody", s);
                    } else {
                        LogUtil.INSTANCE.debugWithTag("Http", s);
                    }
                }
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Added before ApiInterceptor and RequestInterceptor, so it runs outermost and logs each
        // request before those two act on it.
        builder.addInterceptor(loggingInterceptor);
        try {
            SslHelper.SslConfig sslConfig = SslHelper.createDefault();
            builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.addInterceptor(new ApiInterceptor());
        builder.addInterceptor(new RequestInterceptor());
        OkHttpClient okHttpClient = builder.build();
        Gson gson = new Gson();

        return new Retrofit.Builder()
                .baseUrl(hostUrl("https://calendar-api.example"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(cls);
    }

}
