// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.weboffline): one channel of the web
// offline config.
package com.android.ttcjpaysdk.base.weboffline;

import java.util.ArrayList;
import java.util.List;

public class CJPayOffline {
    public String channel;
    public String url;
    public String version;
    public List<String> host = new ArrayList<>();
    public String asset_path;
    public List<String> ajax_path = new ArrayList<>();
    public String html_path;
    public String html_file;
    public List<HtmlFile> html_files = new ArrayList<>();

    public static class HtmlFile {
        public String path;
        public String file;
    }
}
