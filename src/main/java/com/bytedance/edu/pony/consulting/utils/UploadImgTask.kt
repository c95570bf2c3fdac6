/*
 * Uploads a fixed array of local image paths and reports a single outcome through the callback.
 * start creates and configures the uploader with the token on first use, then gives it the paths
 * and starts it. The listener adds an ImageInfo to imageResults for each per-image notification. A
 * success is parsed from the metadata JSON, and a failure becomes a placeholder. The all-done
 * message closes the uploader and passes the collected list, while the error message closes it and
 * passes an empty list.
 */
package com.bytedance.edu.pony.consulting.utils

import com.bytedance.common.utility.Logger
import com.bytedance.pony.xspace.env.EnvProvider
import com.google.gson.Gson
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener

class UploadImgTask(private val mImages: Array<String>, private val mOnUploadCallback: (
        success: Boolean,
        images: List<ImageInfo>
) -> Unit) {
    private var mImageLoader: TTImageXUploader? = null
    private val TAG = UploadImgTask::class.java.simpleName
    private val CODE_TOKEN_EXPIRE = 100006.toLong()

    /**
     * Initialization must come first because it attaches the listener and token before the paths
     * are set and the upload starts.
     */
    fun start(token: String) {
        initUploaderIfNeed(token)
        mImageLoader?.run {
            // The count is passed alongside the array, so three paths give setFilePath(3, paths).
            setFilePath(mImages.size, mImages)
            start()
        }
    }

    /**
     * Shared by every listener notification and handed to the callback as this same list on the
     * all-done message.
     */
    private var imageResults: MutableList<ImageInfo> = mutableListOf()

    /**
     * Runs only while no uploader exists; if construction throws, the error is logged and the
     * configuration block below is skipped.
     */
    private fun initUploaderIfNeed(token: String) {
        if (mImageLoader == null) {
            try {
                mImageLoader = TTImageXUploader()
            } catch (e: Exception) {
                Logger.i(TAG, "init imageUploader fail $e")
            }
            mImageLoader?.run {
                setUploadToken(token)
                // Each slice and each file is retried up to two times, over a single socket.
                sliceReTryCount = 2
                fileRetryCount = 2
                socketNum = 1
                sliceTimeout = 30
                // When EnvProvider.isBoe is true, a different upload domain is used with that mode
                // switched on and HTTPS off; otherwise only the domain is set.
                if (EnvProvider.isBoe()) {
                    setImageUploadDomain("staging-openapi-boe.byted.org")
                    setOpenBoe(true)
                    setEnableHttps(0)
                } else {
                    setImageUploadDomain("imagex.bytedanceapi.com")
                }

                // Both terminal cases close the uploader before invoking the callback, so the
                // callback runs at most once per terminal message.
                listener = object : TTImageXUploaderListener {
                    override fun onNotify(
                        msgId: Int,
                        arg: Long,
                        ttImageXInfo: TTImageXInfo?
                    ) {
                        when (msgId) {
                            // upload finished with an error
                            2 -> {
                                ttImageXInfo?.run {
                                    Logger.i(TAG, String.format("[MsgIsAllImageComplete]TTImageInfo:mErrcode:%d\n", mErrcode))
                                }
                                mImageLoader?.close()
                                // An overall error drops any per-image results already collected.
                                mOnUploadCallback(false, emptyList())
                            }
                            // one image uploaded
                            3 -> {
                                ttImageXInfo?.run {
                                    Logger.i(
                                            TAG,
                                            String.format(
                                                    "[MsgIsSingleImageComplete]TTImageInfo:mImageUri:%s\n,mFileIndex:%d\n,mMetaInfo:%s\n",
                                                    mStoreUri,
                                                    mFileIndex,
                                                    mMediaInfo
                                            )
                                    )
                                    // mMediaInfo must be JSON whose keys match ImageInfo's
                                    // SerializedName names; uploadStatus is set to 1 only after
                                    // parsing.
                                    var image = Gson().fromJson(mMediaInfo, ImageInfo::class.java)
                                    image.uploadStatus = 1
                                    imageResults.add(image)
                                }
                            }
                            // one image failed
                            4 -> {
                                ttImageXInfo?.run {
                                    Logger.i(TAG, String.format("[MsgIsSingleImageComplete]TTImageInfo:mErrcode:%d\n", mErrcode))
                                    // A failed image still adds an entry with empty strings, zero
                                    // size and status 2.
                                    imageResults.add(ImageInfo().apply { uploadStatus = 2 })
                                }
                            }
                            // all images done
                            0 -> {
                                Logger.i(TAG, String.format("[MsgIsAllImageComplete]\n"))
                                mImageLoader?.close()
                                // Success is reported with the accumulated list, which may include
                                // failed entries marked with status 2.
                                mOnUploadCallback(true, imageResults)
                            }
                            // progress update
                            1 -> {
                                Logger.d(TAG, String.format("[MsgIsUpdateProgress]:%d", arg))
                            }
                        }
                    }
                }
            }
        }
    }
}
