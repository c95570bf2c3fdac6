// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.zip.full.DownloadFullZipInterceptor): downloads a package's full zip from the url handed on, beside the channel's versions as <version>.zip (kept as the base of later patches).
package com.bytedance.geckox.interceptors.zip.full;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.interceptors.BsPatch;
import com.bytedance.geckox.interceptors.PackageStep;
import com.bytedance.geckox.interceptors.Packages;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.utils.FileUtils;
import com.bytedance.pipeline.Chain;

import java.io.File;

public class DownloadFullZipInterceptor extends PackageStep<Pair<Uri, UpdatePackage>, Pair<File, UpdatePackage>> {
    @Override
    public Object intercept(Chain<Pair<File, UpdatePackage>> chain, Pair<Uri, UpdatePackage> input) throws Throwable {
        UpdatePackage updatePackage = input.second;
        File file = Packages.keptZip(channelDir(updatePackage), updatePackage.getVersion());
        try {
            Packages.download(mConfig, input.first.toString(), updatePackage.getFullPackage().getLength(), file);
        } catch (Exception e) {
            FileUtils.delete(file);
            Packages.downloadFail(mListener, updatePackage, e);
            throw e;
        }
        Packages.downloadSuccess(mListener, updatePackage);
        return chain.proceed(new Pair<>(file, updatePackage));
    }
}
