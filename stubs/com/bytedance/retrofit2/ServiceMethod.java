// Part of the TTNet Retrofit stand-in (vendor SDK not available): what one annotated interface
// method means, read once by reflection; builds its Request and converts its response body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.MimeUtil;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import okhttp3.HttpUrl;

final class ServiceMethod {
    private static final Gson GSON = new Gson();
    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    private enum Kind { BODY, QUERY, QUERY_MAP, FIELD_MAP, HEADER_LIST, URL, EXTRA_INFO, ADD_COMMON_PARAM, MAX_LENGTH, NONE }

    final Retrofit retrofit;
    final Method method;
    final String httpMethod;
    final String relativeUrl;
    final boolean isFormEncoded;
    final boolean isStreaming;
    final boolean isSuspend;
    /** Null when the method returns Call itself (or is a suspend method). */
    final CallAdapter<?, ?> callAdapter;
    final Type responseType;

    private final Kind[] kinds;
    private final Annotation[] paramAnnotations;
    private final Type[] paramTypes;
    private Converter<TypedInput, ?> responseConverter;

    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        String verb = null;
        String path = "";
        boolean form = false;
        boolean streaming = false;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                verb = "GET";
                path = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                verb = "POST";
                path = ((POST) annotation).value();
            } else if (annotation instanceof FormUrlEncoded) {
                form = true;
            } else if (annotation instanceof Streaming) {
                streaming = true;
            }
        }
        if (verb == null) {
            throw error("HTTP method annotation is required (e.g., @GET, @POST).");
        }
        this.httpMethod = verb;
        this.relativeUrl = path;
        this.isFormEncoded = form;
        this.isStreaming = streaming;

        Type[] genericTypes = method.getGenericParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        boolean suspend = genericTypes.length > 0
                && CallAdapter.Types.getRawType(genericTypes[genericTypes.length - 1]) == Continuation.class;
        this.isSuspend = suspend;
        int count = suspend ? genericTypes.length - 1 : genericTypes.length;
        kinds = new Kind[count];
        paramAnnotations = new Annotation[count];
        paramTypes = new Type[count];
        boolean hasUrl = false;
        for (int i = 0; i < count; i++) {
            paramTypes[i] = genericTypes[i];
            kinds[i] = Kind.NONE;
            for (Annotation annotation : annotations[i]) {
                Kind kind = kindOf(annotation);
                if (kind != Kind.NONE) {
                    kinds[i] = kind;
                    paramAnnotations[i] = annotation;
                }
            }
            if (kinds[i] == Kind.NONE) {
                throw error("No Retrofit annotation found. (parameter #" + (i + 1) + ")");
            }
            if (kinds[i] == Kind.URL) hasUrl = true;
        }
        if (!hasUrl && relativeUrl.isEmpty()) {
            throw error("Missing either @" + httpMethod + " URL or @Url parameter.");
        }

        if (suspend) {
            ParameterizedType continuationType = (ParameterizedType) genericTypes[genericTypes.length - 1];
            this.responseType = CallAdapter.Types.getParameterLowerBound(0, continuationType);
            this.callAdapter = null;
        } else {
            Type returnType = method.getGenericReturnType();
            if (CallAdapter.Types.getRawType(returnType) == Call.class) {
                if (!(returnType instanceof ParameterizedType)) {
                    throw error("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
                }
                this.responseType = CallAdapter.Types.getParameterUpperBound(0, (ParameterizedType) returnType);
                this.callAdapter = null;
            } else {
                this.callAdapter = retrofit.callAdapter(returnType, method.getAnnotations());
                this.responseType = callAdapter.responseType();
            }
        }
    }

    private static Kind kindOf(Annotation annotation) {
        if (annotation instanceof Body) return Kind.BODY;
        if (annotation instanceof Query) return Kind.QUERY;
        if (annotation instanceof QueryMap) return Kind.QUERY_MAP;
        if (annotation instanceof FieldMap) return Kind.FIELD_MAP;
        if (annotation instanceof HeaderList) return Kind.HEADER_LIST;
        if (annotation instanceof Url) return Kind.URL;
        if (annotation instanceof ExtraInfo) return Kind.EXTRA_INFO;
        if (annotation instanceof AddCommonParam) return Kind.ADD_COMMON_PARAM;
        if (annotation instanceof MaxLength) return Kind.MAX_LENGTH;
        return Kind.NONE;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    /** The request these arguments describe (the continuation of a suspend method left out). */
    Request toRequest(Object[] args) throws IOException {
        String url = relativeUrl;
        List<Header> headers = new ArrayList<>();
        List<String[]> queries = new ArrayList<>();   // name, value, "1" when already encoded
        StringBuilder form = new StringBuilder();
        TypedOutput body = null;
        Object extraInfo = null;
        boolean addCommonParam = false;
        int maxLength = -1;

        for (int i = 0; i < kinds.length; i++) {
            Object value = args[i];
            switch (kinds[i]) {
                case URL:
                    if (value != null) url = value.toString();
                    break;
                case QUERY: {
                    Query query = (Query) paramAnnotations[i];
                    addQuery(queries, query.value(), value, !query.encode());
                    break;
                }
                case QUERY_MAP:
                    if (value != null) {
                        boolean encoded = !((QueryMap) paramAnnotations[i]).encode();
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            if (entry.getKey() == null) throw error("Query map contained null key.");
                            addQuery(queries, entry.getKey().toString(), entry.getValue(), encoded);
                        }
                    }
                    break;
                case FIELD_MAP:
                    if (value != null) {
                        boolean encode = ((FieldMap) paramAnnotations[i]).encode();
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            if (entry.getKey() == null) throw error("Field map contained null key.");
                            if (entry.getValue() == null) continue;
                            if (form.length() > 0) form.append('&');
                            form.append(encode ? encode(entry.getKey().toString()) : entry.getKey().toString());
                            form.append('=');
                            form.append(encode ? encode(entry.getValue().toString()) : entry.getValue().toString());
                        }
                    }
                    break;
                case HEADER_LIST:
                    if (value != null) {
                        for (Object header : (List<?>) value) {
                            if (header != null) headers.add((Header) header);
                        }
                    }
                    break;
                case BODY:
                    if (value == null) throw error("Body parameter value must not be null.");
                    body = toBody(value, i);
                    break;
                case EXTRA_INFO:
                    extraInfo = value;
                    break;
                case ADD_COMMON_PARAM:
                    addCommonParam = Boolean.TRUE.equals(value);
                    break;
                case MAX_LENGTH:
                    if (value instanceof Number) maxLength = ((Number) value).intValue();
                    break;
                default:
                    break;
            }
        }
        if (isFormEncoded) {
            body = new TypedByteArray(FORM_TYPE, form.toString().getBytes(Charset.forName("UTF-8")));
        }

        HttpUrl base = HttpUrl.parse(retrofit.baseUrl());
        HttpUrl resolved = base != null ? base.resolve(url) : HttpUrl.parse(url);
        if (resolved == null) {
            throw new IOException("Malformed URL. Base: " + retrofit.baseUrl() + ", Relative: " + url);
        }
        HttpUrl.Builder urlBuilder = resolved.newBuilder();
        for (String[] query : queries) {
            if (query[2] != null) {
                urlBuilder.addEncodedQueryParameter(query[0], query[1]);
            } else {
                urlBuilder.addQueryParameter(query[0], query[1]);
            }
        }
        return new Request.Builder()
                .method(httpMethod)
                .url(urlBuilder.build().toString())
                .headers(headers)
                .body(body)
                .extraInfo(extraInfo)
                .addCommonParam(addCommonParam)
                .maxLength(maxLength)
                .streaming(isStreaming)
                .build();
    }

    private static void addQuery(List<String[]> queries, String name, Object value, boolean encoded) {
        if (value == null) return;
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                addQuery(queries, name, item, encoded);
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                addQuery(queries, name, Array.get(value, i), encoded);
            }
        } else {
            queries.add(new String[]{name, value.toString(), encoded ? "1" : null});
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private TypedOutput toBody(Object value, int index) throws IOException {
        if (value instanceof TypedOutput) {
            return (TypedOutput) value;
        }
        Converter<Object, TypedOutput> converter = (Converter<Object, TypedOutput>)
                retrofit.requestBodyConverter(paramTypes[index], method.getParameterAnnotations()[index],
                        method.getAnnotations());
        if (converter != null) {
            return converter.convert(value);
        }
        return new TypedByteArray(JSON_TYPE, GSON.toJson(value).getBytes(Charset.forName("UTF-8")));
    }

    /** The response body as the method's response type: TypedInput, String and Unit built in. */
    Object toResponse(TypedInput body) throws IOException {
        if (responseType == TypedInput.class) {
            return body;
        }
        if (responseType == Unit.class || responseType == Void.class) {
            return responseType == Unit.class ? Unit.INSTANCE : null;
        }
        if (body == null) {
            return null;
        }
        if (responseType == String.class) {
            return readString(body);
        }
        Converter<TypedInput, ?> converter = responseConverter;
        if (converter == null) {
            converter = retrofit.responseBodyConverter(responseType, method.getAnnotations());
            responseConverter = converter;
        }
        if (converter != null) {
            return converter.convert(body);
        }
        try (InputStreamReader reader = new InputStreamReader(body.in(), charsetOf(body))) {
            return GSON.fromJson(reader, responseType);
        }
    }

    static Charset charsetOf(TypedInput body) {
        return Charset.forName(MimeUtil.parseCharset(body.mimeType(), "UTF-8"));
    }

    static String readString(TypedInput body) throws IOException {
        try (InputStream in = body.in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charsetOf(body));
        }
    }
}
