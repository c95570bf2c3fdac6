// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.zip.patch.UnZipMergedZipInterceptor): unpacks the merged zip into the channel's "<version>--updating" folder.
package com.bytedance.geckox.interceptors.zip.patch;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.interceptors.BsPatch;
import com.bytedance.geckox.interceptors.PackageStep;
import com.bytedance.geckox.interceptors.Packages;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.utils.FileUtils;
import com.bytedance.pipeline.Chain;

import java.io.File;

public class UnZipMergedZipInterceptor extends PackageStep<Pair<File, UpdatePackage>, Pair<File, UpdatePackage>> {
    @Override
    public Object intercept(Chain<Pair<File, UpdatePackage>> chain, Pair<File, UpdatePackage> input) throws Throwable {
        UpdatePackage updatePackage = input.second;
        File updating = Packages.updatingDir(channelDir(updatePackage), updatePackage);
        FileUtils.delete(updating);
        try {
            FileUtils.unzip(input.first, updating);
        } catch (Exception e) {
            FileUtils.delete(updating);
            throw e;
        }
        return chain.proceed(new Pair<>(updating, updatePackage));
    }
}
