/*
 * Uploads one local image file with TTImageXUploader and suspends the caller until the upload
 * ends, returning the store URI the uploader reports. The uploader is built and configured inside
 * suspendCancellableCoroutine, and its listener resumes the continuation on the success or failure
 * code and then closes the uploader. When PatchProxy reports a supported proxy, its result is
 * returned as the String and no upload runs.
 */
package com.bytedance.edu.pony.lesson.common.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.env.EnvProvider
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private val changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * 上传图片
 *
 * @param uploadToken uploadToken
 * @param filePath filePath
 * @return result
 * @throws Exception
 */
suspend fun uploadImg(uploadToken: String, filePath: String): String {
    var proxy = PatchProxy.proxy(arrayOf(uploadToken, filePath), null, changeQuickRedirect, true, 5355)
    return if (proxy.isSupported) {
        proxy.result as String
    } else suspendCancellableCoroutine {
        try {
            val uploader = TTImageXUploader()
            @Suppress("WrongThread")
            uploader.setUploadToken(uploadToken)
            // Slice retries, file retries and sockets are each set to one for this upload.
            uploader.setSliceReTryCount(1)
            uploader.setFileRetryCount(1)
            uploader.socketNum = 1
            uploader.setSliceTimeout(50)
            // Only the isBoe branch changes more than the domain: it also calls setOpenBoe(true)
            // and passes 0 to setEnableHttps.
            if (EnvProvider.isBoe()) {
                uploader.imageUploadDomain = "staging-openapi-boe.byted.org"
                uploader.setOpenBoe(true)
                uploader.setEnableHttps(0)
            } else {
                uploader.imageUploadDomain = "imagex.bytedanceapi.com"
            }
            uploader.setListener(object : TTImageXUploaderListener {
                val changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onNotify(what: Int, parameter: Long, info: TTImageXInfo) {
                    val proxy = PatchProxy.proxy(
                        arrayOf(what, parameter, info), this, changeQuickRedirect, false, 5354
                    )
                    if (proxy.isSupported) {
                        return
                    }
                    // 3 上传成功，4 上传失败
                    when (what) {
                        // Codes 0 to 2 and any code other than 3 or 4 do nothing, so the coroutine
                        // stays suspended until a 3 or 4 arrives.
                        0,
                        1,
                        2 -> {}
                        3 -> {
                            val mStoreUri = info.mStoreUri
                            // Resuming here makes mStoreUri the return value of uploadImg; the
                            // uploader is closed after the continuation is resumed.
                            it.resume(mStoreUri)
                            uploader.close()
                        }
                        4 -> {
                            // Failure carries no detail, so the caller gets a bare
                            // RuntimeException, and the uploader is then closed as on success.
                            it.resumeWithException(RuntimeException())
                            uploader.close()
                        }
                        else -> {}
                    }

                }
            })
            // The listener is attached before start(), so notifications from this upload reach the
            // continuation.
            uploader.setFilePath(1, arrayOf(filePath))
            @Suppress("WrongThread")
            uploader.start()
        } catch (e: Exception) {
            // Any exception while configuring or starting the uploader resumes the coroutine with
            // it, so uploadImg throws that exception to its caller.
            it.resumeWithException(e)
        }

    }

}
