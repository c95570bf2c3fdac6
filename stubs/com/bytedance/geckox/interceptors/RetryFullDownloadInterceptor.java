// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.RetryFullDownloadInterceptor):
// tries the full package's urls in turn: hands (url, package) on to the download and the steps
// after it, and on a failure tries the next url; when every url failed, the last failure stands.
package com.bytedance.geckox.interceptors;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;

import java.io.IOException;
import java.util.List;

public class RetryFullDownloadInterceptor extends PackageStep<UpdatePackage, Pair<Uri, UpdatePackage>> {
    @Override
    public Object intercept(Chain<Pair<Uri, UpdatePackage>> chain, UpdatePackage updatePackage) throws Throwable {
        UpdatePackage.Package file = updatePackage.getFullPackage();
        List<String> urls = file == null ? null : file.getUrlList();
        if (urls == null || urls.isEmpty()) {
            throw new IOException("no full package url: " + updatePackage.getChannel());
        }
        Exception last = null;
        for (String url : urls) {
            try {
                return chain.proceed(new Pair<>(Uri.parse(url), updatePackage));
            } catch (Exception e) {
                GeckoLogger.w("gecko-debug-tag", "full package failed from", url, e);
                last = e;
            }
        }
        throw last;
    }
}
