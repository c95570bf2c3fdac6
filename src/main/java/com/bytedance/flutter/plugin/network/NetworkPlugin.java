/*
 * Serves Dart calls on the tt_network method channel by forwarding them to a NetworkProtocol
 * obtained from ProtocolProvider under the key protocol_network. If none is registered, a call
 * tries once to load a default factory by reflection and register it, guarded by a double-checked
 * volatile flag. Without a protocol, every call replies notImplemented. Each supported method
 * checks its required arguments, builds a NetworkParam and hands it to the protocol with an
 * ExecutionResult that returns the protocol's result map to Dart as a success.
 */
package com.bytedance.flutter.plugin.network;

import android.content.Context;
import android.text.TextUtils;

import com.valneren.flutter.commonprotocol.ExecutionResult;
import com.valneren.flutter.em.ProtocolFactory;
import com.valneren.flutter.em.ProtocolProvider;
import com.valneren.flutter.networkprotocol.NetworkParam;
import com.valneren.flutter.networkprotocol.NetworkProtocol;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个 网络 请求插件，给flutter使用
 */
public class NetworkPlugin implements MethodChannel.MethodCallHandler {

    /**
     * The application context, not the registrar's, is what the default factory's constructor
     * receives.
     */
    private Context mApplicationContext;
    /**
     * Volatile so the unlocked first read sees a write made inside the synchronized block; once
     * true, the default is never tried again.
     */
    private volatile boolean mResolveDefault = false;

    /** Plugin registration. */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Every call Dart sends on the channel named tt_network reaches onMethodCall of this one
        // instance.
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "tt_network");
        channel.setMethodCallHandler(new NetworkPlugin(registrar.context()));
    }

    public NetworkPlugin(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        // Looked up on every call, so a factory the host registers later is picked up.
        NetworkProtocol networkProtocol = (NetworkProtocol) ProtocolProvider
                .getInstance()
                .getProtocol("protocol_network");

        // Unlocked first check; the lock is taken only while no protocol exists and the default
        // has not been tried.
        if (networkProtocol == null && !mResolveDefault) {
            synchronized (this) {
                //double check，避免并发情况引起的反射多次
                if (!mResolveDefault) {
                    // Set before the attempt, so a failed load still counts as tried and later
                    // calls go straight to notImplemented.
                    mResolveDefault = true;
                    try {
                        // Loaded by name, so there is no compile-time dependency on the default
                        // implementation; it must have a public constructor taking a Context.
                        Class<?> factory = Class.forName("com.valneren.flutter.defaultnetwork.DefaultNetworkFactory");
                        ProtocolFactory protocolFactory = (ProtocolFactory) factory.getConstructor(Context.class)
                                .newInstance(mApplicationContext);
                        ProtocolProvider.getInstance().registerProtocolFactory("protocol_network", protocolFactory);
                        networkProtocol = (NetworkProtocol) ProtocolProvider
                                .getInstance()
                                .getProtocol("protocol_network");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Reached when nothing is registered and the default was already tried or could not be
        // loaded.
        if (networkProtocol == null) {
            result.notImplemented();
            return;
        }

        // Requires non-empty method and url; headers and body may be null, and a Dart Uint8List
        // arrives as byte[].
        if (call.method.equals("send")) {
            final String method = (String) call.argument("method");
            final String url = (String) call.argument("url");

            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
                handleError(result, "url or text can not be empty");
                return;
            }

            Map headers = (Map) call.argument("headers");
            byte[] params = call.argument("body");
            networkProtocol.send(NetworkParam.newNetworkParam()
                    .method(method)
                    .url(url)
                    .body(params)
                    .header(headers)
                    .result(new ExecutionResult() {
                        @Override
                        public void onResult(Map resultMap) {
                            // A method call takes a single reply, so the protocol is expected to
                            // call onResult once per request.
                            result.success(resultMap);
                        }
                    })
                    .build()
            );
        } else if (call.method.equals("downloadFile")) {
            // url and fileName are required; path and headers are passed on even when null.
            final String url = (String) call.argument("url");
            String fileName = (String) call.argument("fileName");
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
                handleError(result, "url or fileName can not be empty");
                return;
            }

            Map headers = (Map) call.argument("headers");
            String path = (String) call.argument("path");

            //是否要暴露进度？
            networkProtocol.downloadFile(NetworkParam.newNetworkParam()
                    .result(new ExecutionResult() {
                        @Override
                        public void onResult(Map resultMap) {
                            result.success(resultMap);
                        }
                    })
                    .path(path)
                    .header(headers)
                    .fileName(fileName)
                    .url(url)
                    .build()
            );

        } else if (call.method.equals("getFilePath")) {

            // Both fileName and path are required; no headers or url are sent.
            String path = (String) call.argument("path");
            final String fileName = (String) call.argument("fileName");
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(path)) {
                handleError(result, "fileName or path can not be empty");
                return;
            }

            networkProtocol.getFilePath(NetworkParam.newNetworkParam()
                    .fileName(fileName)
                    .path(path)
                    .result(new ExecutionResult() {
                        @Override
                        public void onResult(Map resultMap) {
                            result.success(resultMap);
                        }
                    })
                    .build()
            );

        } else if (call.method.equals("postMultiPart")) {
            // Only url is required; every other argument may be null.
            String url = (String) call.argument("url");
            if (TextUtils.isEmpty(url)) {
                handleError(result, "url can not be empty");
                return;
            }

            Map queryMap = (Map) call.argument("queryMap");
            Map headers = (Map) call.argument("headers");
            // Dart must send timeout as a double or null; an integer arrives as Integer and this
            // cast throws ClassCastException.
            Double timeout = (Double) call.argument("timeout");
            List stringParts = (List) call.argument("stringParts");
            List binaryParts = (List) call.argument("binaryParts");
            List fileParts = (List) call.argument("fileParts");

            networkProtocol.postMultiPart(NetworkParam.newNetworkParam()
                    .result(new ExecutionResult() {
                        @Override
                        public void onResult(Map resultMap) {
                            result.success(resultMap);
                        }
                    })
                    .url(url)
                    .timeout(timeout)
                    .header(headers)
                    .queryMap(queryMap)
                    .stringParts(stringParts)
                    .binaryParts(binaryParts)
                    .fileParts(fileParts)
                    .build()
            );

        } else if (call.method.equals("getCommonParams")) {

            // Takes no arguments from the call; only the callback is set.
            networkProtocol.getCommonParams(NetworkParam.newNetworkParam()
                    .result(new ExecutionResult() {
                        @Override
                        public void onResult(Map resultMap) {
                            result.success(resultMap);
                        }
                    })
                    .build()
            );

        } else {
            // Any other method name is reported as not implemented.
            result.notImplemented();
        }
    }

    /**
     * Validation failures reply through success, not error, as a map with code -1 and errMsg, so
     * Dart receives them as ordinary results and must check code.
     */
    private void handleError(MethodChannel.Result result, String message) {
        Map map = new HashMap();
        map.put("code", -1);
        map.put("errMsg", message);
        result.success(map);
    }
}
