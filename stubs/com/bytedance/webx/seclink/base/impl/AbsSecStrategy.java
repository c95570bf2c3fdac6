// Stand-in for the safe-link SDK (com.bytedance.webx.seclink): base of the safe-link strategies,
// with the checks they share.
package com.bytedance.webx.seclink.base.impl;

import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.bytedance.webx.seclink.SecLinkFacade;
import com.bytedance.webx.seclink.base.ISecLinkStrategy;
import com.bytedance.webx.seclink.util.SecLinkHelper;

public abstract class AbsSecStrategy implements ISecLinkStrategy {

    /** Whether the URL needs a check: a valid web URL, off the allow list, with the SDK set up. */
    protected boolean a(String url) {
        return SecLinkFacade.isInit() && SecLinkHelper.isValid(url) && !SecLinkFacade.isInAllowList(url)
                && !SecLinkHelper.isSecLinkPage(url);
    }

    /**
     * With canGoBack true: whether back is possible, skipping a check page right behind the
     * current one. With false: whether the entry behind is a check page that back must skip.
     */
    protected boolean a(WebView webView, boolean canGoBack) {
        if (webView == null) {
            return false;
        }
        WebBackForwardList list = webView.copyBackForwardList();
        int index = list.getCurrentIndex();
        boolean previousIsCheckPage = index >= 1 && list.getItemAtIndex(index - 1) != null
                && SecLinkHelper.isSecLinkPage(list.getItemAtIndex(index - 1).getUrl());
        if (canGoBack) {
            return previousIsCheckPage ? index >= 2 : index >= 1;
        }
        return previousIsCheckPage && index >= 2;
    }
}
