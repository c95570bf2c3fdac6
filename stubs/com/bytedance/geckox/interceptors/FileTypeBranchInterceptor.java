// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.FileTypeBranchInterceptor):
// picks how one package is updated: a zip or a single file, by a patch from the local version when
// the server sent one and the local base is there, else by the full package; a failed patch falls
// back to the full package.
package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.interceptors.singlefile.full.CheckFullSingleFileMD5Interceptor;
import com.bytedance.geckox.interceptors.singlefile.full.DownloadFullSingleFileCombineInterceptor;
import com.bytedance.geckox.interceptors.singlefile.full.DownloadFullSingleFileInterceptor;
import com.bytedance.geckox.interceptors.singlefile.full.RenameFullSingleFileChannelInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.CheckMergedSingleFileMD5Interceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.CheckPatchSingleFileMD5Interceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.DownloadPatchSingleFileCombineInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.DownloadPatchSingleFileInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.MergePatchSingleFileInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.RenameMergedSingleFileDirInterceptor;
import com.bytedance.geckox.interceptors.zip.full.CheckFullZipMD5Interceptor;
import com.bytedance.geckox.interceptors.zip.full.DownloadFullZipCombineInterceptor;
import com.bytedance.geckox.interceptors.zip.full.DownloadFullZipInterceptor;
import com.bytedance.geckox.interceptors.zip.full.UnzipFullZipInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.CheckMergedZipMD5Interceptor;
import com.bytedance.geckox.interceptors.zip.patch.CheckPatchZipMD5Interceptor;
import com.bytedance.geckox.interceptors.zip.patch.DownloadPatchZipCombineInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.DownloadPatchZipInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.MergePatchZipInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.UnZipMergedZipInterceptor;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Pipe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileTypeBranchInterceptor extends PackageStep<UpdatePackage, Object> {
    private boolean mCombine;

    @Override
    protected void a(Object... extras) {
        super.a(extras);
        mCombine = extras.length > 3 && Boolean.TRUE.equals(extras[3]);
    }

    @Override
    public Object intercept(Chain<Object> chain, UpdatePackage updatePackage) throws Throwable {
        boolean zip = updatePackage.getPackageType() != UpdatePackage.FILE_TYPE_SINGLE_FILE;
        Object result = null;
        boolean done = false;
        if (canPatch(updatePackage, zip)) {
            try {
                result = chain.branch(zip ? patchZip() : patchSingleFile()).proceed(updatePackage);
                done = true;
            } catch (Exception e) {
                GeckoLogger.w("gecko-debug-tag", "patch update failed, full update instead:", updatePackage, e);
            }
        }
        if (!done) {
            if (updatePackage.getFullPackage() == null) {
                throw new IllegalArgumentException("no full package: " + updatePackage);
            }
            result = chain.branch(zip ? fullZip() : fullSingleFile()).proceed(updatePackage);
        }
        return chain.proceed(result);
    }

    private boolean canPatch(UpdatePackage updatePackage, boolean zip) throws Exception {
        if (updatePackage.getPatch() == null || updatePackage.getFullPackage() == null || updatePackage.getLocalVersion() <= 0) {
            return false;
        }
        File channelDir = channelDir(updatePackage);
        if (zip) {
            return Packages.keptZip(channelDir, updatePackage.getLocalVersion()).isFile();
        }
        return new File(new File(channelDir, String.valueOf(updatePackage.getLocalVersion())), singleFileName(updatePackage)).isFile();
    }

    private List<Pipe> fullZip() {
        List<Pipe> pipes = new ArrayList<>();
        pipes.add(step(RetryFullDownloadInterceptor.class));
        pipes.add(step(mCombine ? DownloadFullZipCombineInterceptor.class : DownloadFullZipInterceptor.class));
        pipes.add(step(CheckFullZipMD5Interceptor.class));
        pipes.add(step(UnzipFullZipInterceptor.class));
        pipes.add(step(ActivateChannelInterceptor.class));
        return pipes;
    }

    private List<Pipe> patchZip() {
        List<Pipe> pipes = new ArrayList<>();
        pipes.add(step(RetryPatchDownloadInterceptor.class));
        pipes.add(step(mCombine ? DownloadPatchZipCombineInterceptor.class : DownloadPatchZipInterceptor.class));
        pipes.add(step(CheckPatchZipMD5Interceptor.class));
        pipes.add(step(MergePatchZipInterceptor.class));
        pipes.add(step(CheckMergedZipMD5Interceptor.class));
        pipes.add(step(UnZipMergedZipInterceptor.class));
        pipes.add(step(ActivateChannelInterceptor.class));
        return pipes;
    }

    private List<Pipe> fullSingleFile() {
        List<Pipe> pipes = new ArrayList<>();
        pipes.add(step(RetryFullDownloadInterceptor.class));
        pipes.add(step(mCombine ? DownloadFullSingleFileCombineInterceptor.class : DownloadFullSingleFileInterceptor.class));
        pipes.add(step(CheckFullSingleFileMD5Interceptor.class));
        pipes.add(step(RenameFullSingleFileChannelInterceptor.class));
        return pipes;
    }

    private List<Pipe> patchSingleFile() {
        List<Pipe> pipes = new ArrayList<>();
        pipes.add(step(RetryPatchDownloadInterceptor.class));
        pipes.add(step(mCombine ? DownloadPatchSingleFileCombineInterceptor.class : DownloadPatchSingleFileInterceptor.class));
        pipes.add(step(CheckPatchSingleFileMD5Interceptor.class));
        pipes.add(step(MergePatchSingleFileInterceptor.class));
        pipes.add(step(CheckMergedSingleFileMD5Interceptor.class));
        pipes.add(step(RenameMergedSingleFileDirInterceptor.class));
        return pipes;
    }

    private Pipe step(Class<? extends com.bytedance.pipeline.Interceptor> type) {
        return Pipe.of(type, mConfig, mRootDirs, mListener);
    }
}
