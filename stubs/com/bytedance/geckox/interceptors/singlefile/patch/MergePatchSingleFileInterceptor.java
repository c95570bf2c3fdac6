// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.singlefile.patch.MergePatchSingleFileInterceptor): applies the patch (bsdiff) to the local version's file, giving the new file in the "<version>--updating" folder.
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

public class MergePatchSingleFileInterceptor extends PackageStep<Pair<File, UpdatePackage>, Pair<File, UpdatePackage>> {
    @Override
    public Object intercept(Chain<Pair<File, UpdatePackage>> chain, Pair<File, UpdatePackage> input) throws Throwable {
        UpdatePackage updatePackage = input.second;
        File channelDir = channelDir(updatePackage);
        String name = singleFileName(updatePackage);
        File old = new File(new File(channelDir, String.valueOf(updatePackage.getLocalVersion())), name);
        File updating = Packages.updatingDir(channelDir, updatePackage);
        FileUtils.delete(updating);
        File merged = new File(updating, name);
        try {
            BsPatch.apply(old, input.first, merged);
        } catch (Exception e) {
            FileUtils.delete(updating);
            throw e;
        } finally {
            FileUtils.delete(input.first);
        }
        return chain.proceed(new Pair<>(merged, updatePackage));
    }
}
