// Stand-in for the TTNet Retrofit (vendor SDK not available): turns an annotated interface into
// HTTP calls through java.lang.reflect.Proxy. Requests go through the interceptors to a Client
// (OkHttp in com.bytedance.ttnet.retrofit.SsRetrofitClient); bodies are converted by the converter
// factories, Gson when none applies. Kotlin suspend methods are resumed when the call completes.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.coroutines.Continuation;

public final class Retrofit {
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "retrofit-call");
        thread.setDaemon(true);
        return thread;
    });

    private final String baseUrl;
    private final Client.Provider clientProvider;
    private final List<Interceptor> sharedInterceptors;
    private final List<Interceptor> interceptors;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    private final Executor httpExecutor;
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    private Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.clientProvider = builder.clientProvider;
        this.sharedInterceptors = builder.sharedInterceptors;
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        this.callAdapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.callAdapterFactories));
        this.httpExecutor = builder.httpExecutor != null ? builder.httpExecutor : DEFAULT_EXECUTOR;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Client.Provider clientProvider() {
        return clientProvider;
    }

    /** The interceptors a call goes through: the shared ones first, then this Retrofit's own. */
    public List<Interceptor> interceptors() {
        List<Interceptor> all = new ArrayList<>();
        if (sharedInterceptors != null) all.addAll(sharedInterceptors);
        all.addAll(interceptors);
        return all;
    }

    public List<Converter.Factory> converterFactories() {
        return converterFactories;
    }

    public List<CallAdapter.Factory> callAdapterFactories() {
        return callAdapterFactories;
    }

    Executor httpExecutor() {
        return httpExecutor;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        Object[] arguments = args != null ? args : new Object[0];
                        ServiceMethod serviceMethod = loadServiceMethod(method);
                        if (serviceMethod.isSuspend) {
                            Continuation<Object> continuation =
                                    (Continuation<Object>) arguments[arguments.length - 1];
                            Object[] callArgs = Arrays.copyOf(arguments, arguments.length - 1);
                            return KotlinExtensions.await(new SsHttpCall<>(serviceMethod, callArgs), continuation);
                        }
                        SsHttpCall<Object> call = new SsHttpCall<>(serviceMethod, arguments);
                        if (serviceMethod.callAdapter == null) {
                            return call;
                        }
                        return ((CallAdapter<Object, Object>) serviceMethod.callAdapter).adapt(call);
                    }
                });
    }

    ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod result = serviceMethods.get(method);
        if (result == null) {
            result = new ServiceMethod(this, method);
            serviceMethods.put(method, result);
        }
        return result;
    }

    /** The first adapter a factory gives for this return type. */
    public CallAdapter<?, ?> callAdapter(Type returnType, Annotation[] annotations) {
        for (CallAdapter.Factory factory : callAdapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
    }

    /** The first request body converter a factory gives, or null if none does. */
    public Converter<?, TypedOutput> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, TypedOutput> converter =
                    factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return converter;
            }
        }
        return null;
    }

    /** The first response body converter a factory gives, or null if none does. */
    public Converter<TypedInput, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<TypedInput, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        return null;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.baseUrl = baseUrl;
        builder.clientProvider = clientProvider;
        builder.sharedInterceptors = sharedInterceptors;
        builder.interceptors.addAll(interceptors);
        builder.converterFactories.addAll(converterFactories);
        builder.callAdapterFactories.addAll(callAdapterFactories);
        builder.httpExecutor = httpExecutor;
        return builder;
    }

    public static final class Builder {
        private String baseUrl;
        private Client.Provider clientProvider;
        private List<Interceptor> sharedInterceptors;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private Executor httpExecutor;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder client(Client.Provider clientProvider) {
            this.clientProvider = clientProvider;
            return this;
        }

        /** A list read at every call, so interceptors added to it later still apply. */
        public Builder sharedInterceptors(List<Interceptor> sharedInterceptors) {
            this.sharedInterceptors = sharedInterceptors;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor == null) throw new NullPointerException("interceptor == null");
            interceptors.add(interceptor);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            if (factory == null) throw new NullPointerException("factory == null");
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            if (factory == null) throw new NullPointerException("factory == null");
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder httpExecutor(Executor executor) {
            this.httpExecutor = executor;
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) throw new IllegalStateException("Base URL required.");
            if (clientProvider == null) throw new IllegalStateException("Client provider required.");
            return new Retrofit(this);
        }
    }
}
