// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.zip.full.DownloadFullZipCombineInterceptor): the full zip download of a combined (loop) check; it works as DownloadFullZipInterceptor does.
package com.bytedance.geckox.interceptors.zip.full;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.interceptors.BsPatch;
import com.bytedance.geckox.interceptors.PackageStep;
import com.bytedance.geckox.interceptors.Packages;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.utils.FileUtils;
import com.bytedance.pipeline.Chain;

import java.io.File;

public class DownloadFullZipCombineInterceptor extends DownloadFullZipInterceptor {
}
