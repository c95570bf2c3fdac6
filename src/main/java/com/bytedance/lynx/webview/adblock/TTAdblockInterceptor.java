/*
 * Singleton holding up to five rule engines. Three are built from setting strings at construction,
 * one JS-rules engine exists only when a boolean setting is on, and one comes from a rules file
 * passed later to setRustRulesPath. shouldBlockUrl first classifies the request by its URL path
 * extension. It then asks the whitelist, where a match means allow, and then each block engine in
 * turn, where the first match blocks. An engine left null is skipped.
 */
package com.bytedance.lynx.webview.adblock;

import android.net.Uri;

import com.bytedance.lynx.webview.internal.EventStatistics;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.Setting;
import com.bytedance.lynx.webview.util.Log;

public class TTAdblockInterceptor {
    public static final String SCC_ADBLOCK_JS = "scc_adblock_js_2";
    public static final String SCC_BLACKLIST_BLOCK_IMPLICIT = "scc_block_rules_implicit";
    public static final String SCC_BLACKLIST_MALWARE_PAGE = "scc_block_rules_explicit";
    public static final String SCC_WHITELIST_RULES = "scc_whitelist_rules";
    private final static String ENABLE_SCC_ADBLOCK_JS = "sdk_enable_scc_adblock_js";
    /**
     * Replaced on every setRustRulesPath call with valid arrays; a null result from the factory is
     * treated as a parse failure.
     */
    volatile TTAdblockEngineFactory.AdblockEngineInterface rulesFileEngine;

    volatile TTAdblockEngineFactory.AdblockEngineInterface jsEngine;
    volatile TTAdblockEngineFactory.AdblockEngineInterface implicitBlockEngine;
    volatile TTAdblockEngineFactory.AdblockEngineInterface explicitBlockEngine;
    volatile TTAdblockEngineFactory.AdblockEngineInterface whitelistEngine;

    private static class LazyHolder {
        private static final TTAdblockInterceptor sInstance = new TTAdblockInterceptor();
    }

    public static TTAdblockInterceptor getInstance() {
        return LazyHolder.sInstance;
    }

    private TTAdblockInterceptor() {
        Log.i("TTAdblockInterceptor");
        init();
    }

    public void init() {
        implicitBlockEngine = TTAdblockEngineFactory.getInstance().createAdBlockClientWithRules(
                Setting.getInstance().getStringByKey(SCC_BLACKLIST_BLOCK_IMPLICIT));
        explicitBlockEngine = TTAdblockEngineFactory.getInstance().createAdBlockClientWithRules(
                Setting.getInstance().getStringByKey(SCC_BLACKLIST_MALWARE_PAGE));
        whitelistEngine = TTAdblockEngineFactory.getInstance().createAdBlockClientWithRules(
                Setting.getInstance().getStringByKey(SCC_WHITELIST_RULES));

        // When the setting is off, jsEngine stays null and scc_parse_setting_rules reports false.
        boolean enableJsAdblock = Setting.getInstance().getBooleanByKey(ENABLE_SCC_ADBLOCK_JS);
        if (enableJsAdblock) {
            jsEngine = TTAdblockEngineFactory.getInstance().createAdBlockClientWithRules(
                    Setting.getInstance().getStringByKey(SCC_ADBLOCK_JS));
            EventStatistics.sendCategoryEvent(EventType.ADBLOCK_PARSE_RULES_FROM_SETTING, (jsEngine != null));
        }
        EventStatistics.addBaseDataReport("scc_adblock_js_switch", enableJsAdblock);
        EventStatistics.addBaseDataReport("scc_parse_setting_rules", jsEngine != null);
    }

    public boolean setRustRulesPath(String[] path, String[] md5) {
        boolean result = false;
        // Only the first path and md5 are used; null or empty arrays return false and leave the
        // current rulesFileEngine in place.
        if (path != null && md5 != null && path.length > 0 && md5.length > 0) {
            final long start_time = System.currentTimeMillis();
            rulesFileEngine = TTAdblockEngineFactory.getInstance().createAdBlockClientWithRulesFile(path[0], md5[0]);
            EventStatistics.sendCategoryEvent(EventType.ADBLOCK_PARSE_RUST_RULES_FILES, System.currentTimeMillis() - start_time);
            result = (rulesFileEngine != null);
            if (result) {
                EventStatistics.addBaseDataReport("scc_rust_rule_md5", md5[0]);
            } else {
                // On failure the md5 is reported as an empty string, so the reported md5 follows
                // the latest attempt.
                EventStatistics.addBaseDataReport("scc_rust_rule_md5", "");
            }
            EventStatistics.sendCategoryEvent(EventType.ADBLOCK_PARSE_RUST_RULES, result);
        }
        return result;
    }

    /**
     * Whitelist is checked first, so a whitelisted URL is allowed even if a block engine would
     * match it; after that, the rules file, JS, implicit and explicit engines are tried in that
     * order.
     */
    public synchronized boolean shouldBlockUrl(Uri url, String main_url) {
        final String urlStr = url.toString();
        TTAdblockEngineFactory.ResourceType type = getUrlRequestType(url, main_url);
        // Check whitelist first.
        if (whitelistEngine != null && whitelistEngine.checkUrlMatch(urlStr, main_url, type)) {
            return false;
        }
        // Check the rules file.
        if (rulesFileEngine != null && rulesFileEngine.checkUrlMatch(urlStr, main_url, type)) {
            return true;
        }
        // Then check the adblock js based block rules.
        if (jsEngine != null && jsEngine.checkUrlMatch(urlStr, main_url, type)) {
            return true;
        }
        if (implicitBlockEngine != null && implicitBlockEngine.checkUrlMatch(urlStr, main_url, type)) {
            return true;
        }
        if (explicitBlockEngine != null && explicitBlockEngine.checkUrlMatch(urlStr, main_url, type)) {
            return true;
        }
        return false;
    }

    private static TTAdblockEngineFactory.ResourceType getUrlRequestType(Uri url, String main_url) {
        TTAdblockEngineFactory.ResourceType type = TTAdblockEngineFactory.ResourceType.kSubResource;
        if (main_url == null || main_url.equals(url.toString())) {
            type = TTAdblockEngineFactory.ResourceType.kMainFrame;
        } else {
            final String path = url.getPath();
            if (path != null) {
                final String lowCasePath = path.toLowerCase();
                if (lowCasePath.endsWith(".gif")) {
                    type = TTAdblockEngineFactory.ResourceType.kImage;
                } else if (lowCasePath.endsWith(".js") || lowCasePath.endsWith(".php") || lowCasePath.endsWith(".jss")) {
                    type = TTAdblockEngineFactory.ResourceType.kScript;
                } else if (lowCasePath.endsWith(".css")) {
                    type = TTAdblockEngineFactory.ResourceType.kStylesheet;
                } else if (lowCasePath.endsWith(".html")) {
                    if (main_url.equals(url.toString())) {
                        type = TTAdblockEngineFactory.ResourceType.kMainFrame;
                    } else {
                        type = TTAdblockEngineFactory.ResourceType.kSubFrame;
                    }
                } else if (lowCasePath.endsWith(".jpg") || lowCasePath.endsWith(".png") || lowCasePath.endsWith(".jpeg") || lowCasePath.endsWith(".bmp")) {
                    type = TTAdblockEngineFactory.ResourceType.kImage;
                }
            }
        }
        return type;
    }

}
