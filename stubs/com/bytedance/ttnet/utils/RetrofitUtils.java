// Stand-in for the TTNet RetrofitUtils (vendor SDK not available): builds the Retrofit instances
// that send through SsRetrofitClient (OkHttp), with interceptors shared by all of them.
package com.bytedance.ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.retrofit.SsInterceptor;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RetrofitUtils {
    private static final List<Interceptor> sInterceptors = new CopyOnWriteArrayList<>();
    private static final Map<String, Retrofit> sRetrofits = new ConcurrentHashMap<>();
    private static final Client.Provider CLIENT_PROVIDER = new Client.Provider() {
        private final Client client = new SsRetrofitClient();

        @Override
        public Client get() {
            return client;
        }
    };

    private RetrofitUtils() {
    }

    /** Adds an interceptor to every Retrofit made here, also those made before; once per instance. */
    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !sInterceptors.contains(interceptor)) {
            sInterceptors.add(interceptor);
        }
    }

    public static void removeInterceptor(Interceptor interceptor) {
        sInterceptors.remove(interceptor);
    }

    public static Retrofit createSsRetrofit(String baseUrl, List<Interceptor> interceptors,
                                            Converter.Factory converterFactory,
                                            CallAdapter.Factory callAdapterFactory) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT_PROVIDER)
                .sharedInterceptors(sInterceptors);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) builder.addInterceptor(interceptor);
            }
        }
        if (converterFactory != null) builder.addConverterFactory(converterFactory);
        if (callAdapterFactory != null) builder.addCallAdapterFactory(callAdapterFactory);
        return builder.build();
    }

    /** A Retrofit for the base URL with the SsInterceptor and Gson, made once per base URL. */
    public static Retrofit getSsRetrofit(String baseUrl) {
        Retrofit retrofit = sRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT_PROVIDER)
                    .sharedInterceptors(sInterceptors)
                    .addInterceptor(new SsInterceptor())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            sRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static <S> S createSsService(String baseUrl, Class<S> service) {
        return getSsRetrofit(baseUrl).create(service);
    }
}
