// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.zip.patch.MergePatchZipInterceptor): applies the patch (bsdiff) to the local version's kept zip, giving the new version's zip.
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

public class MergePatchZipInterceptor extends PackageStep<Pair<File, UpdatePackage>, Pair<File, UpdatePackage>> {
    @Override
    public Object intercept(Chain<Pair<File, UpdatePackage>> chain, Pair<File, UpdatePackage> input) throws Throwable {
        UpdatePackage updatePackage = input.second;
        File channelDir = channelDir(updatePackage);
        File merged = Packages.keptZip(channelDir, updatePackage.getVersion());
        try {
            BsPatch.apply(Packages.keptZip(channelDir, updatePackage.getLocalVersion()), input.first, merged);
        } catch (Exception e) {
            FileUtils.delete(merged);
            throw e;
        } finally {
            FileUtils.delete(input.first);
        }
        return chain.proceed(new Pair<>(merged, updatePackage));
    }
}
