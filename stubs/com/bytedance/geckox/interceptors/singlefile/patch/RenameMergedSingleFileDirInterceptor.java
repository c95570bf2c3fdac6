// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.singlefile.patch.RenameMergedSingleFileDirInterceptor): brings the merged file's folder into place as the channel's <version>.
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

public class RenameMergedSingleFileDirInterceptor extends PackageStep<Pair<File, UpdatePackage>, File> {
    @Override
    public Object intercept(Chain<File> chain, Pair<File, UpdatePackage> input) throws Throwable {
        UpdatePackage updatePackage = input.second;
        return chain.proceed(Packages.activate(channelDir(updatePackage), input.first.getParentFile(), updatePackage, mListener));
    }
}
