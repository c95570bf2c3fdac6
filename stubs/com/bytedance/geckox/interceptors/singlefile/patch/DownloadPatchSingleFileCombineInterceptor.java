// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.singlefile.patch.DownloadPatchSingleFileCombineInterceptor): the single-file patch download of a combined (loop) check; it works as DownloadPatchSingleFileInterceptor does.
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

public class DownloadPatchSingleFileCombineInterceptor extends DownloadPatchSingleFileInterceptor {
}
