// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.singlefile.full.DownloadFullSingleFileCombineInterceptor): the single-file download of a combined (loop) check; it works as DownloadFullSingleFileInterceptor does.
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

public class DownloadFullSingleFileCombineInterceptor extends DownloadFullSingleFileInterceptor {
}
