// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.singlefile.patch.DownloadPatchSingleFileInterceptor): downloads a single file's patch (from the local version) as <version>.patch.
package com.bytedance.geckox.interceptors.singlefile.patch;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.interceptors.BsPatch;
import com.bytedance.geckox.interceptors.PackageStep;
import com.bytedance.geckox.interceptors.Packages;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.utils.FileUtils;
import com.bytedance.pipeline.Chain;

import java.io.File;

public class DownloadPatchSingleFileInterceptor extends PackageStep<Pair<Uri, UpdatePackage>, Pair<File, UpdatePackage>> {
    @Override
    public Object intercept(Chain<Pair<File, UpdatePackage>> chain, Pair<Uri, UpdatePackage> input) throws Throwable {
        UpdatePackage updatePackage = input.second;
        File file = new File(channelDir(updatePackage), updatePackage.getVersion() + ".patch");
        try {
            Packages.download(mConfig, input.first.toString(), updatePackage.getPatch().getLength(), file);
        } catch (Exception e) {
            FileUtils.delete(file);
            Packages.downloadFail(mListener, updatePackage, e);
            throw e;
        }
        Packages.downloadSuccess(mListener, updatePackage);
        return chain.proceed(new Pair<>(file, updatePackage));
    }
}
