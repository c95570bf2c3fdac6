/*
 * Plain holder for one network request's debug data: a type label, start and end times, the
 * response or exception text, the url, its key-value params and a JSON body, all set by the
 * constructor.
 */
package com.bytedance.geckox.debugtool.data;

import android.util.Pair;

import com.bytedance.geckox.net.Response;

import java.util.List;

public class NetData {

    public String type;
    public Long start;
    public Long end;
    public Response response;
    public String exception;
    public String url;
    public List<Pair<String, String>> params;
    public String json;

    public NetData(String type, Long start, Long end, Response response, String exception, String url, List<Pair<String, String>> params, String json) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.response = response;
        this.exception = exception;
        this.url = url;
        this.params = params;
        this.json = json;
    }
}
