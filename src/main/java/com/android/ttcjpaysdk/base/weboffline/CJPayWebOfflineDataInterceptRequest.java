/*
 * Serves WebView requests from offline packages in the app cache, using the match rules that
 * CJPayWebOfflineDataProcess stores in shared preferences. shouldInterceptRequestByUrl tests the
 * URL against three rule maps in a fixed order. Static-resource rules map the URL tail onto a file
 * in the channel directory. Ajax rules end the lookup so the request goes to the network. HTML
 * rules map to one named file. A matched path that passes isInsideDir is opened by
 * loadLocalResponse, with a MIME type from getMimeType, and any null result lets the WebView load
 * the URL normally.
 */
package com.android.ttcjpaysdk.base.weboffline;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CJPayWebOfflineDataInterceptRequest {

    private CJPayWebOfflineDataInterceptRequest(){

    }

    public static CJPayWebOfflineDataInterceptRequest getInstance(){
        return SingleTonHolder.INSTANCE;
    }

    /**
     * The holder's field is created when the holder class is first initialised, which happens on
     * the first getInstance call; JVM class initialisation guarantees that creation runs once.
     */
    private static class SingleTonHolder {
        private static CJPayWebOfflineDataInterceptRequest INSTANCE = new CJPayWebOfflineDataInterceptRequest();
    }

    /**
     * Synchronized on the singleton, so concurrent WebView requests are resolved one at a time.
     * The rule maps are fetched through CJPaySharedPrefUtils on every call, so rules persisted by
     * an update apply to the next request.
     */
    public synchronized WebResourceResponse shouldInterceptRequestByUrl(Context context, String urlString){
        if(TextUtils.isEmpty(urlString) || context == null){
            return null;
        }

        Map<String, String> resourceMatchPattern = CJPaySharedPrefUtils.getMap(CJPayWebOfflineDataProcess.CJ_PAY_WEB_OFFLINE_STATIC_RESOURCE_MATCH_PATTERN);
        Map<String, String> ajaxMatchPattern = CJPaySharedPrefUtils.getMap(CJPayWebOfflineDataProcess.CJ_PAY_WEB_OFFLINE_AJAX_MATCH_PATTERN);
        Map<String, String> htmlMatchPattern = CJPaySharedPrefUtils.getMap(CJPayWebOfflineDataProcess.CJ_PAY_WEB_OFFLINE_HTML_RESOURCE_MATCH_PATTERN);

        WebResourceResponse response;

        // The first static rule whose key occurs in the URL and yields a channel decides the
        // result, and that result is returned even when it is null because the file is missing.
        // When several keys match, the winner depends on the map's iteration order.
        if(resourceMatchPattern != null && resourceMatchPattern.size() > 0){
            for(Map.Entry<String, String> entry: resourceMatchPattern.entrySet()){
                if(urlString.contains(entry.getKey())){
                    String channelPath = CJPayWebOfflineDataProcess.getOfflineChannel(entry.getValue());
                    // The key is used as a regular expression, and the last piece after splitting
                    // becomes the relative file path. Example: with key <host>/static/, a URL
                    // containing <host>/static/js/app.js has js/app.js as its last piece, giving
                    // <cache>/cjpayWebData/<channel>/js/app.js.
                    String[] split = urlString.split(entry.getKey());
                    if(split != null && split.length > 0 && !TextUtils.isEmpty(channelPath) && context != null && context.getCacheDir() != null){
                        String channelDir = context.getCacheDir().getPath() + CJPayWebOfflineDataProcess.CJ_PAY_WEB_OFFLINE_DATA_DIR + channelPath;
                        String path =  channelDir + "/" + split[split.length - 1];
                        // Canonicalising both paths resolves .. segments. A tail such as
                        // ../other/x.js that leaves the channel directory therefore returns null
                        // instead of opening that file.
                        if(!isInsideDir(channelDir, path)){
                            return null;
                        }
                        if(!TextUtils.isEmpty(path)){
                            response = interceptRequest(urlString, path, context);
                            return response;
                        }
                    }
                }
            }
        }

        // Ajax rules are checked after static rules and before HTML rules. A match means the
        // request must not be served locally, so null is returned even when an HTML rule would
        // also match.
        if(ajaxMatchPattern != null && ajaxMatchPattern.size() > 0){
            for(Map.Entry<String, String> entry: ajaxMatchPattern.entrySet()){
                if(urlString.contains(entry.getKey())){
                    return null;
                }
            }
        }

        if(htmlMatchPattern != null && htmlMatchPattern.size() > 0){
            for(Map.Entry<String, String> entry: htmlMatchPattern.entrySet()){
                if(urlString.contains(entry.getKey())){
                    if(context == null || context.getCacheDir() == null){
                        continue;
                    }
                    // HTML rule values have the form channel;file, for example pay;index.html.
                    // Every URL containing the rule's key is answered with that one file, whatever
                    // its own path is.
                    String channelPath = CJPayWebOfflineDataProcess.getOfflineChannel(entry.getValue());
                    String fileName = CJPayWebOfflineDataProcess.getHtmlFileName(entry.getValue());
                    String channelDir = context.getCacheDir().getPath() + CJPayWebOfflineDataProcess.CJ_PAY_WEB_OFFLINE_DATA_DIR + channelPath;
                    String path =  channelDir + "/" + fileName;
                    if(!isInsideDir(channelDir, path)){
                        return null;
                    }
                    if(!TextUtils.isEmpty(path)){
                        response = interceptRequest(urlString, path, context);
                        return response;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Appending the separator stops a sibling such as /cache/payX from passing as inside
     * /cache/pay. A path equal to the base itself also fails, and an IOException during
     * canonicalisation counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The MIME type is taken from the local file path, not from the URL, and the encoding is UTF-8
     * for every type.
     */
    private synchronized WebResourceResponse interceptRequest(String url, String assetsFile, Context context) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(assetsFile)) {
            return null;
        }
        WebResourceResponse response = null;
        String mimeType = getMimeType(assetsFile);
        String encoding = "UTF-8";
        String result = assetsFile;

        response = loadLocalResponse(mimeType, encoding, result, context);

        return response;
    }


    /**
     * Returns null when the file does not exist or opening it throws, which makes the WebView
     * fetch from the network instead. The open FileInputStream is handed to the response for the
     * WebView to read.
     */
    private WebResourceResponse loadLocalResponse(String mimeType, String encoding, String url, Context context) {
        WebResourceResponse response = null;
        File localFile = new File(url);
        if (localFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(localFile);
                Map<String, String> map = new HashMap<>();
                map.put("Access-Control-Allow-Origin", "*");
                map.put("Accept-Ranges", "bytes");
                map.put("Access-Control-Allow-Origin", "*");
                map.put("Connection", "keep-alive");
                map.put("Content-Length", String.valueOf(localFile.length()));
                // When no MIME type is known, the Content-Type header is left out.
                if (mimeType != null) {
                    map.put("Content-Type", mimeType + "; charset=" + encoding);
                }
                map.put("Strict-Transport-Security", "max-age=15552000; includeSubDomains");
                map.put("X-Content-Type-Options", "nosniff");
                map.put("X-DNS-Prefetch-Control", "off");
                map.put("X-Download-Options", "noopen");
                map.put("X-Frame-Options", "SAMEORIGIN");
                map.put("X-XSS-Protection", "1; mode=block");
                // The constructor taking a status and headers exists from API 21. Older versions
                // get only type, encoding and stream, so the headers built above are not sent
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    response = new WebResourceResponse(mimeType, encoding, 200, "7.1", map, fis);
                }else {
                    response = new WebResourceResponse(mimeType, encoding, fis);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return response;
    }

    /**
     * getFileExtensionFromUrl yields the text after the last dot of the file name, for example js
     * for .../js/app.js. Common web types come from the fixed table below, and anything else falls
     * back to the platform MimeTypeMap, which can return null.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            if (extension.equals("js")) {
                return "text/javascript";
            } else if (extension.equals("css")) {
                return "text/css";
            } else if (extension.equals("html")) {
                return "text/html";
            } else if (extension.equals("ico")) {
                return "image/x-icon";
            } else if (extension.equals("jpeg") || extension.equals("jpg")) {
                return "image/jpeg";
            } else if (extension.equals("jepg")) {
                return "image/jepg";
            } else if (extension.equals("png")) {
                return "image/png";
            } else if (extension.equals("gif")) {
                return "image/gif";
            } else if (extension.equals("woff")) {
                return "application/font-woff";
            } else if (extension.equals("woff2")) {
                return "application/font-woff2";
            } else if (extension.equals("ttf")) {
                return "application/x-font-ttf";
            } else if (extension.equals("eot")) {
                return "application/vnd.ms-fontobject";
            } else if (extension.equals("svg")) {
                return "image/svg+xml";
            } else if (extension.equals("json")) {
                return "application/json";
            } else if (extension.equals("otf")) {
                return "application/vnd.ms-opentype";
            }
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

}
