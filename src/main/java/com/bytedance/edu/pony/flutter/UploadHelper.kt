/*
 * Uploads local images and reports their store URIs on the main thread. uploadImages first fetches
 * an upload token, then runs compressAndUploadImage for each path at the same time. That method
 * turns Luban's compression listener into a suspending call and passes the compressed file to
 * uploadImg, whose uploader listener reports a URI or a blank string. Blank or failed results are
 * dropped, so the callback list can be shorter than the input, or empty.
 */
package com.bytedance.edu.pony.flutter

import android.content.Context
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.mvvm.tryDo
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object UploadHelper {
    fun uploadImages(rawPathList: List<String>, imageUploadCallback: (List<String>) -> Unit) {
        // The work runs in GlobalScope, so it is not tied to any screen's lifecycle, and every
        // exit path invokes the callback on Main.
        GlobalScope.launch(Dispatchers.IO) {
            val application = AppUtilsCenter.getApplication()
            val token = try {
                tryDo(3) {
                    IRpcNetAPI.api.getImageXUploadTokenResponse("e-ai-image")
                }.token
            } catch (e: Throwable) {
                // Without a token no image can upload, so the callback gets an empty list.
                withContext(Dispatchers.Main) {
                    imageUploadCallback.invoke(emptyList())
                }
                return@launch
            }

            val results = mutableListOf<Deferred<String>>()
            val imgUrlList = mutableListOf<String>()
            rawPathList.forEach {
                // Each path gets its own async, so the uploads run concurrently. Awaiting them in
                // list order keeps the URIs in input order; for example, with three paths where
                // the second fails, the callback gets the first and third URIs.
                results.add(async {
                    // A path that still fails after the retries gives a blank result.
                    runCatching {
                        tryDo(3) {
                            compressAndUploadImage(application, token, it)
                        }
                    }.getOrDefault("")
                })
            }
            results.forEach {
                val uri = it.await()
                if (uri.isNotBlank()) imgUrlList.add(uri)
            }

            withContext(Dispatchers.Main) {
                imageUploadCallback.invoke(imgUrlList)
            }
        }
    }

    /**
     * Suspends until the Luban listener resumes it. A null file, a blank URI or a compression
     * error resume with an exception, and the caller's runCatching turns that exception into a
     * blank result.
     */
    suspend fun compressAndUploadImage(context: Context, token: String, rawPath: String): String =
        suspendCancellableCoroutine { con ->
            Luban.with(context)
                .load(File(rawPath))
                .setTargetDir(context.getExternalFilesDir("temp")?.absolutePath)
                .filter(CompressPredicate)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}

                    override fun onSuccess(compressedFile: File?) {
                        if (compressedFile == null) {
                            con.resumeWithException(RuntimeException())
                            return
                        }
                        // The continuation resumes only from this callback, which uploadImg
                        // invokes on finish, on failure or from its catch block.
                        uploadImg(token, compressedFile.absolutePath) {
                            if (it.isNotBlank()) con.resume(it) else con.resumeWithException(RuntimeException())
                        }
                    }

                    override fun onError(e: Throwable) {
                        con.resumeWithException(e)
                    }
                }).launch()
        }

    /**
     * 上传图片
     */
    private fun uploadImg(token: String, path: String, uploadCallback: (String) -> Unit) {
        // Any exception while configuring or starting the uploader is reported as a blank result,
        // so the waiting coroutine still resumes.
        try {
            TTImageXUploader().apply {
                setUploadToken(token)
                setSliceReTryCount(1)
                setFileRetryCount(1)
                setSocketNum(1)
                setSliceTimeout(50)

                // In the BOE environment the upload goes to the staging domain with HTTPS turned
                // off.
                if (EnvProvider.isBoe()) {
                    setImageUploadDomain("staging-upload.example")
                    setOpenBoe(true)
                    setEnableHttps(0)
                } else {
                    setImageUploadDomain("imagex.bytedanceapi.com")
                }

                setListener(object : TTImageXUploaderListener {
                    override fun onNotify(code: Int, arg: Long, info: TTImageXInfo) {
                        when (code) {
                            // upload finished
                            3 -> {
                                val privateUri = info.mStoreUri
                                uploadCallback.invoke(privateUri)
                                // The uploader is closed only after the result has been handed on.
                                close()
                            }
                            // upload failed
                            4 -> {
                                uploadCallback.invoke("")
                                close()
                            }
                        }
                    }
                })
                // 1: image file type
                setFilePath(1, arrayOf(path))
            }.start()
        } catch (e: Exception) {
            uploadCallback.invoke("")
        }
    }
}
