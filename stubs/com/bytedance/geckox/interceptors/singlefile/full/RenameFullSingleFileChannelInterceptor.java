// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.singlefile.full.RenameFullSingleFileChannelInterceptor): brings the checked file's folder into place as the channel's <version>.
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

public class RenameFullSingleFileChannelInterceptor extends PackageStep<Pair<File, UpdatePackage>, File> {
    @Override
    public Object intercept(Chain<File> chain, Pair<File, UpdatePackage> input) throws Throwable {
        UpdatePackage updatePackage = input.second;
        return chain.proceed(Packages.activate(channelDir(updatePackage), input.first.getParentFile(), updatePackage, mListener));
    }
}
