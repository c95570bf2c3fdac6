// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors): the last step of a zip
// update: the unpacked "<version>--updating" folder comes into place as the channel's <version>.
package com.bytedance.geckox.interceptors;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;

import java.io.File;

public class ActivateChannelInterceptor extends PackageStep<Pair<File, UpdatePackage>, File> {
    @Override
    public Object intercept(Chain<File> chain, Pair<File, UpdatePackage> input) throws Throwable {
        UpdatePackage updatePackage = input.second;
        return chain.proceed(Packages.activate(channelDir(updatePackage), input.first, updatePackage, mListener));
    }
}
