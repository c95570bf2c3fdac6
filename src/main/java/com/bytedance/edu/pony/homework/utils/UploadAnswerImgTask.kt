/*
 * Uploads one AnswerImage's local file through a TTImageXUploader and reports the result through
 * the constructor's callback. The uploader is created lazily on the first start call with the
 * given token, and is fully configured before start gives it the file path and begins. The
 * listener set during setup writes the store URI or a failure status into the same AnswerImage. It
 * then invokes the callback with that image and closes the uploader.
 */
package com.bytedance.edu.pony.homework.utils

import android.util.Log
import com.bytedance.common.utility.Logger
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.env.EnvProvider
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener

public class UploadAnswerImgTask(private val mAnswerImage: AnswerImage, private val mOnUploadCallback: (AnswerImage) -> Unit) {
    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * Created only on the first start call. If the constructor throws, it stays null and every
     * uploader call in start does nothing.
     */
    private var mImageLoader: TTImageXUploader? = null
    private val TAG: String = UploadAnswerImgTask::class.java.simpleName
    private val CODE_TOKEN_EXPIRE = 100006L

    /**
     * upload image
     * token： 上传的token
     */
    fun start(token: String) {
        // The token is applied only when the uploader is first created. A later start with a
        // different token reuses the existing uploader and its original token.
        initUploaderIfNeed(token)
        // When imgFile is null, nothing is uploaded and the callback is never called.
        mAnswerImage.imgFile?.let {
            mImageLoader?.setFilePath(1, arrayOf(it.absolutePath))
            mImageLoader?.start()
        }
    }

    // 初始化
    private fun initUploaderIfNeed(token: String) {
        if (mImageLoader == null) {
            try {
                mImageLoader = TTImageXUploader()
            } catch (e: Exception) {
                Logger.i(TAG, "init imageUploader fail $e")
            }
            // Skipped when construction failed. Every setting, including the listener, is applied
            // here because start only sets the path and begins the upload.
            mImageLoader?.run {
                setUploadToken(token)
                setSliceReTryCount(1)
                setFileRetryCount(1)
                setSocketNum(1)
                setSliceTimeout(50)

                // In the staging environment a separate upload domain is used, with the staging
                // flag on and HTTPS set to 0. Otherwise a fixed default domain is used.
                if (EnvProvider.isBoe()) {
                    setImageUploadDomain("upload-staging.example")
                    setOpenBoe(true)
                    setEnableHttps(0)
                } else {
                    setImageUploadDomain("imagex.bytedanceapi.com")
                }
                setListener(object : TTImageXUploaderListener {
                    override fun onNotify(info_type: Int, status: Long, info: TTImageXInfo?) {
                        // Only types 1, 3 and 4 are handled. Any other notification is ignored.
                        when (info_type){
                            // progress update
                            1 -> Log.d(
                                TAG,
                                String.format("[MsgIsUpdateProgress]:%d", status)
                            )
                            // single image complete
                            3 -> {
                                // The image key is taken from the store URI the uploader reports,
                                // and uploadStatus becomes 1. If info is null, the image reaches
                                // the callback unchanged.
                                if(info != null){
                                    mAnswerImage.imageKey = info!!.mStoreUri
                                    mAnswerImage.uploadStatus = 1
                                    Logger.i(
                                        TAG,
                                        String.format(
                                            "[MsgIsSingleImageComplete]TTImageInfo:mImageUri:%s\n,mFileIndex:%d\n,mMetaInfo:%s\n",
                                            info!!.mStoreUri,
                                            info!!.mFileIndex,
                                            info!!.mMediaInfo
                                        )
                                    )
                                }

                                // Both outcome branches call back before closing, so the callback
                                // always receives the AnswerImage after this branch has updated
                                // it.
                                mOnUploadCallback(mAnswerImage)
                                mImageLoader?.close()
                            }
                            // upload error
                            4 -> {
                                // uploadStatus becomes 2 and only the error code is logged.
                                // imageKey keeps whatever value it had.
                                if(info != null){
                                    mAnswerImage.uploadStatus = 2
                                    Logger.i(
                                        TAG,
                                        String.format(
                                            "[MsgIsSingleImageComplete]TTImageInfo:mErrcode:%d\n",
                                            info!!.mErrcode
                                        )
                                    )
                                }
                                mOnUploadCallback(mAnswerImage)
                                mImageLoader?.close()
                            }

                        }
                    }
                })

            }
        }
    }
}
