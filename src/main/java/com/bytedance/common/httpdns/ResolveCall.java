/*
 * Resolves one host through an HTTPS DNS endpoint as a Callable that yields a DnsRecord. call()
 * builds a query URL from the endpoint domain, host and app id, reads the whole body of a 200
 * response and turns it into a record. On another status or any caught exception it builds a
 * fallback record from the host name and ttl instead. It then caches the record in the shared
 * HostManager while fewer than 100 hosts are held, and reports to it that the host's lookup ended.
 */
package com.bytedance.common.httpdns;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

class ResolveCall implements Callable<DnsRecord> {
    private final int mAppId;
    private final Context mContext;
    private final String mHost;
    private final HostManager hostManager;
    private final long ttl;
    private final String mTTHttpdnsDomain;

    /**
     * ttl only feeds the fallback record; ttHttpdnsDomain is the server host placed in the query
     * URL.
     */
    ResolveCall(String host, Context context, int appId, HostManager hostManager, long ttl, String ttHttpdnsDomain) {
        this.mHost = host;
        this.mContext = context;
        this.mAppId = appId;
        this.hostManager = hostManager;
        this.ttl = ttl;
        this.mTTHttpdnsDomain = ttHttpdnsDomain;
    }

    @Override
    public DnsRecord call() {
        InputStream stream = null;
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        DnsRecord record = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Tags this thread's socket traffic for Android network statistics; the call
                // exists only from API 14.
                TrafficStats.setThreadStatsTag(40965);
            }

            String url = "https://" + this.mTTHttpdnsDomain + "/q?host=" + this.mHost + "&aid=" + this.mAppId + "&p=android" + "&tt-httpdns=1";
            if (LogUtil.isDebug()) {
                LogUtil.logDebug(url);
            }

            connection = (HttpURLConnection) (new URL(url)).openConnection();
            // Connect and read each wait at most 15 seconds; a timeout is caught below and leads
            // to the fallback record.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request; any status but 200 leaves record null.
            if (connection.getResponseCode() != 200) {
                LogUtil.logWarning("response code is " + connection.getResponseCode() + " expect 200");
            } else {
                stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                StringBuilder builder = new StringBuilder();

                // Lines are joined without separators, so the body reaches DnsRecord as one string
                // with its line breaks removed.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    builder.append(line);
                }

                LogUtil.logDebug("resolve host: " + this.mHost + ", return: " + builder.toString());
                record = new DnsRecord(builder.toString(), this.hostManager.getRecordContext());
            }
        } catch (Exception e) {
            LogUtil.logDebug("resolve fail: " + e);
        } finally {
            // Cleanup runs on success and on failure; a failed close is only logged.
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (stream != null) {
                    stream.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtil.logException(e);
            }
        }

        // a failed lookup still yields a record for the host with the default ttl
        if (record == null) {
            record = new DnsRecord(this.mHost, this.ttl, this.hostManager.getRecordContext());
        }

        // Caps the shared store: once 100 hosts are held, the record is still returned but not
        // cached.
        if (this.hostManager.getHostCount() < 100) {
            this.hostManager.putRecord(this.mHost, record);
        } else {
            LogUtil.logDebug("the total number of hosts is exceed 100");
        }

        // Comes after caching, so the record is already stored when the HostManager is told this
        // lookup ended.
        this.hostManager.onResolveFinished(this.mHost);
        return record;
    }
}
