// Stand-in for the outside HTTP DNS library's DnsRecord (com.bytedance.common.httpdns): the
// addresses of one host and how long they hold, read from the endpoint's JSON answer
// ({"host": ..., "ips": [...], "ttl": seconds}).
package com.bytedance.common.httpdns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DnsRecord {
    final String host;
    final List<String> ips;
    final long ttl;
    final long createdAt;

    DnsRecord(String body, long createdAt) throws JSONException {
        JSONObject json = new JSONObject(body);
        this.host = json.getString("host");
        this.ttl = json.optLong("ttl", 60);
        List<String> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("ips");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        this.ips = Collections.unmodifiableList(list);
        this.createdAt = createdAt;
    }

    /** A record without addresses, held for ttl seconds. */
    DnsRecord(String host, long ttl, long createdAt) {
        this.host = host;
        this.ips = Collections.emptyList();
        this.ttl = ttl;
        this.createdAt = createdAt;
    }

    boolean isExpired(long now) {
        return now - createdAt >= ttl * 1000L;
    }
}
