/*
 * Uploads one image file and reports the outcome once through a callback. start lazily builds and
 * configures the uploader with the first token it receives, then hands it the file path. The
 * listener turns a completion message into an ImageInfo by parsing the media info JSON with Gson.
 * It passes null on failure and closes the uploader after either outcome.
 */
package com.bytedance.pony.xspace.imageload

import com.bytedance.common.utility.Logger
import com.bytedance.pony.xspace.env.EnvProvider
import com.google.gson.Gson
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import java.io.File

/**
 * When the file is null, start uploads nothing and the callback is never invoked.
 */
class UploadSingleImage(private val mAnswerImage: File?, private val mOnUploadCallback:(ImageInfo?) -> Unit) {
    /**
     * Stays null if construction throws, and every later call through it is then skipped.
     */
    private var mImageLoader: TTImageXUploader? = null
    private val TAG = UploadSingleImage::class.java.simpleName

    fun start(token: String) {
        // The token is applied only when the uploader is first created, so tokens passed to later
        // start calls are ignored.
        initUploaderIfNeed(token)

        mAnswerImage?.let {
            mImageLoader?.setFilePath(1, arrayOf(it.absolutePath))
            mImageLoader?.start()
        }

    }

    private fun initUploaderIfNeed(uploadToken: String) {
        if (mImageLoader == null){
            try {
                mImageLoader = TTImageXUploader()
            }catch (e:Exception){
                Logger.i(TAG,"init imageUploader fail "+e)
            }
            // Retry counts, socket count and slice timeout are set before the listener, all ahead
            // of the first start call.
            mImageLoader?.apply {
                setUploadToken(uploadToken)
                setSliceReTryCount(1) //分片重试次数
                setFileRetryCount(1) //文件重试次数
                setSocketNum(1)
                setSliceTimeout(50)
                // When EnvProvider.isBoe() is true, the uploader uses a separate domain with its
                // own mode enabled and HTTPS turned off.
                if(EnvProvider.isBoe()){
                    setImageUploadDomain("staging-upload-api.example")
                    setOpenBoe(true)
                    setEnableHttps(0)
                }else{
                    setImageUploadDomain("imagex.bytedanceapi.com")
                }
                setListener(object : TTImageXUploaderListener {
                    override fun onNotify(msgType: Int, value: Long, ttImageInfo: TTImageXInfo?) {
                        // Message types other than the three handled here are ignored.
                        when (msgType) {
                            // upload progress
                            1 -> Logger.d(
                                TAG,
                                String.format("[MsgIsUpdateProgress]:%d", value)
                            )
                            // single image finished
                            3 -> {
                                ttImageInfo?.let {
                                    Logger.i(
                                        TAG,
                                        String.format(
                                            "[MsgIsSingleImageComplete]TTImageInfo:mImageUri:%s\n" + ",mFileIndex:%d\n" + ",mMetaInfo:%s\n",
                                            it.mStoreUri,
                                            it.mFileIndex,
                                            it.mMediaInfo
                                        )
                                    )
                                }
                                // A null ttImageInfo, or a null mMediaInfo, gives a null
                                // ImageInfo. The callback then cannot tell this case apart from a
                                // failure.
                                val imageInfo: ImageInfo? = ttImageInfo?.let {
                                    Gson().fromJson(
                                        it.mMediaInfo,
                                        ImageInfo::class.java
                                    )
                                }
                                mOnUploadCallback(imageInfo)
                                // The uploader is closed after the callback has returned, and the
                                // field still holds the closed instance.
                                mImageLoader?.close()
                            }
                            // upload failed
                            4 -> {
                                ttImageInfo?.let {
                                    Logger.i(
                                        TAG,
                                        String.format(
                                            "[MsgIsSingleImageComplete]TTImageInfo:mErrcode:%d\n",
                                            it.mErrcode
                                        )
                                    )
                                }
                                // Failure always reports null, even when no error info is
                                // attached.
                                mOnUploadCallback(null)
                                mImageLoader?.close()
                            }
                        }
                    }

                })
            }
        }
    }
}
