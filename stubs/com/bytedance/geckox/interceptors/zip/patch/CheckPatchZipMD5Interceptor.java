// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.zip.patch.CheckPatchZipMD5Interceptor): checks the downloaded patch against the md5 the server gave; a wrong one is deleted.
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

public class CheckPatchZipMD5Interceptor extends PackageStep<Pair<File, UpdatePackage>, Pair<File, UpdatePackage>> {
    @Override
    public Object intercept(Chain<Pair<File, UpdatePackage>> chain, Pair<File, UpdatePackage> input) throws Throwable {
        try {
            FileUtils.checkMd5(input.first, input.second.getPatch().getMd5());
        } catch (Exception e) {
            FileUtils.delete(input.first);
            throw e;
        }
        return chain.proceed(input);
    }
}
