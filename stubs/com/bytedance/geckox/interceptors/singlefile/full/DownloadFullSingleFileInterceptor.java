// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.singlefile.full.DownloadFullSingleFileInterceptor): downloads a single-file package into the channel's "<version>--updating" folder, under its url's file name.
package com.bytedance.geckox.interceptors.singlefile.full;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.interceptors.BsPatch;
import com.bytedance.geckox.interceptors.PackageStep;
import com.bytedance.geckox.interceptors.Packages;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.utils.FileUtils;
import com.bytedance.pipeline.Chain;

import java.io.File;

public class DownloadFullSingleFileInterceptor extends PackageStep<Pair<Uri, UpdatePackage>, Pair<File, UpdatePackage>> {
    @Override
    public Object intercept(Chain<Pair<File, UpdatePackage>> chain, Pair<Uri, UpdatePackage> input) throws Throwable {
        UpdatePackage updatePackage = input.second;
        File updating = Packages.updatingDir(channelDir(updatePackage), updatePackage);
        FileUtils.delete(updating);
        File file = new File(updating, singleFileName(updatePackage));
        try {
            Packages.download(mConfig, input.first.toString(), updatePackage.getFullPackage().getLength(), file);
        } catch (Exception e) {
            FileUtils.delete(updating);
            Packages.downloadFail(mListener, updatePackage, e);
            throw e;
        }
        Packages.downloadSuccess(mListener, updatePackage);
        return chain.proceed(new Pair<>(file, updatePackage));
    }
}
