/*
 * Connects the statistics listeners to the update pipeline by registering one listener for each
 * interceptor class through ListenerProvider. The calls cover init, file-type branching and four
 * branches: patch single file, full single file, patch zip and full zip. Each branch runs
 * download, MD5 check and, for patches, merge and merged-MD5 steps. Only the init listener
 * receives both the Context and the Common, and the branching listener receives only the Common.
 * The download listeners receive only the Context.
 */
package com.bytedance.geckox.statistic;

import android.content.Context;

import com.bytedance.geckox.interceptors.FileTypeBranchInterceptor;
import com.bytedance.geckox.interceptors.InitInterceptor;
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
import com.bytedance.geckox.listener.ListenerProvider;
import com.bytedance.geckox.model.Common;

public class StatisticHelper {
    /**
     * Interceptors that run before this call have no listener to report to, so it has to be called
     * before any update passes through them.
     */
    public static void addStatisticEventListener(Context context, Common common) {
        // Listeners are keyed by interceptor class, so each step reports to its own listener
        // rather than through a shared callback.
        ListenerProvider.registerEventListener(InitInterceptor.class, UpdateListeners.uploadStatisticListener(context, common));
        // Registered on the branching interceptor, which sees every update before it is sent to
        // the single-file or zip path.
        ListenerProvider.registerEventListener(FileTypeBranchInterceptor.class, UpdateListeners.channelUploadListener(common));
        // patch single file
        ListenerProvider.registerEventListener(DownloadPatchSingleFileInterceptor.class, UpdateListeners.patchDownloadListener(context));
        // The combined download variant gets the same kind of listener as the plain download, so
        // both report as a patch download.
        ListenerProvider.registerEventListener(DownloadPatchSingleFileCombineInterceptor.class, UpdateListeners.patchDownloadListener(context));
        ListenerProvider.registerEventListener(CheckPatchSingleFileMD5Interceptor.class, UpdateListeners.patchMd5CheckListener());
        ListenerProvider.registerEventListener(MergePatchSingleFileInterceptor.class, UpdateListeners.patchMergeListener());
        ListenerProvider.registerEventListener(CheckMergedSingleFileMD5Interceptor.class, UpdateListeners.patchMergedCheckListener());
        // For single files the last patch step is a directory rename, not an unzip, yet it reports
        // through the merged-unzip listener. The zip branch instead uses the result variant of
        // that listener.
        ListenerProvider.registerEventListener(RenameMergedSingleFileDirInterceptor.class, UpdateListeners.patchMergedUnZipListener());
        // full single file
        ListenerProvider.registerEventListener(DownloadFullSingleFileInterceptor.class, UpdateListeners.fullDownloadListener(context));
        ListenerProvider.registerEventListener(DownloadFullSingleFileCombineInterceptor.class, UpdateListeners.fullDownloadListener(context));
        ListenerProvider.registerEventListener(CheckFullSingleFileMD5Interceptor.class, UpdateListeners.fullMd5CheckListener());
        // As in the patch branch, the rename that ends the full single-file path reports through
        // fullUnZipListener.
        ListenerProvider.registerEventListener(RenameFullSingleFileChannelInterceptor.class, UpdateListeners.fullUnZipListener());
        // patch zip
        ListenerProvider.registerEventListener(DownloadPatchZipInterceptor.class, UpdateListeners.patchDownloadListener(context));
        // The zip branches reuse the same listener factories as the single-file branches for
        // downloads and checks, so the two file types report under the same kinds of event.
        ListenerProvider.registerEventListener(DownloadPatchZipCombineInterceptor.class, UpdateListeners.patchDownloadListener(context));
        ListenerProvider.registerEventListener(CheckPatchZipMD5Interceptor.class, UpdateListeners.patchMd5CheckListener());
        ListenerProvider.registerEventListener(MergePatchZipInterceptor.class, UpdateListeners.patchMergeListener());
        ListenerProvider.registerEventListener(CheckMergedZipMD5Interceptor.class, UpdateListeners.patchMergedCheckListener());
        // The zip path actually unzips the merged archive, so it registers
        // patchMergedUnZipResultListener, while the single-file rename uses
        // patchMergedUnZipListener.
        ListenerProvider.registerEventListener(UnZipMergedZipInterceptor.class, UpdateListeners.patchMergedUnZipResultListener());
        // full zip
        ListenerProvider.registerEventListener(DownloadFullZipInterceptor.class, UpdateListeners.fullDownloadListener(context));
        ListenerProvider.registerEventListener(DownloadFullZipCombineInterceptor.class, UpdateListeners.fullDownloadListener(context));
        ListenerProvider.registerEventListener(CheckFullZipMD5Interceptor.class, UpdateListeners.fullMd5CheckListener());
        // The full zip branch has no merge step, so after the MD5 check it ends at the unzip,
        // which reports through the result variant of the full unzip listener.
        ListenerProvider.registerEventListener(UnzipFullZipInterceptor.class, UpdateListeners.fullUnZipResultListener());
    }
}
