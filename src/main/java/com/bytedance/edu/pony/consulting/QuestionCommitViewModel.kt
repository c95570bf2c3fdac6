/*
 * Backs the question-submission screen: it loads the create-page data and the subject list, tracks
 * which server subjects are unselected, submits a question, compresses and uploads picked images,
 * and checks camera permission. getCreateInfo fills createInfo and subjectData through filter,
 * which also refills unSelectSubjectList, and canOperation compares the two, so it only means
 * something after that load. Network work runs inside viewModelApiCall blocks whose withCall and
 * withFailureCallback report results through caller-supplied callbacks. onUploadImage shares
 * mImageXToken, uploadImageLength and compressImageList with its compress listener. Each method
 * first offers its arguments to PatchProxy and returns early when the proxy reports isSupported.
 */
package com.bytedance.edu.pony.consulting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.consulting.utils.ImageInfo
import com.bytedance.edu.pony.consulting.utils.UploadImgTask
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskResponse
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageInfo
import com.bytedance.pony.xspace.network.rpc.student.QaQuestionType
import com.bytedance.pony.xspace.network.rpc.student.QaSourceType
import com.bytedance.pony.xspace.network.rpc.student.QaSubject
import com.bytedance.pony.xspace.network.rpc.student.QaTaskCreatePageResponse

import java.io.File
import java.util.UUID

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class QuestionCommitViewModel : ViewModel() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the last create-page response, posted from getCreateInfo; the custom setter replaces
     * the LiveData object itself, not its value.
     */
    var createInfo = MutableLiveData<QaTaskCreatePageResponse>()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 1097).isSupported) {
                return
            }
            field = value
        }

    /**
     * Filled either with a fixed list by getSubjectArray or with the server's subjects by
     * getCreateInfo.
     */
    var subjectData = MutableLiveData<List<Subject>>()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 1105).isSupported) {
                return
            }
            field = value
        }

    /**
     * Maps Subject.value to a display name; any subject without an entry is dropped by
     * subjectsToStringArray.
     */
    private val mSubjectMap = mapOf(
        Subject.Math.value to "数学",
        Subject.Physical.value to "物理",
        Subject.Chemical.value to "化学",
        Subject.Chinese.value to "语文",
        Subject.English.value to "英语",
        Subject.Biology.value to "生物"
    )

    /**
     * Indices into the server's qaSubjects list, not into subjectData, of subjects marked not
     * selected.
     */
    var unSelectSubjectList = mutableSetOf<Int>()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 1093).isSupported) {
                return
            }
            field = value
        }

    /**
     * Posts a fixed five-subject list without a network call; postValue lets this run from any
     * thread, and observers receive the value later on the main thread.
     */
    fun getSubjectArray() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                1095
            ).isSupported
        ) {
            return
        }
        val subjects = listOf(
            Subject.English,
            Subject.Chinese,
            Subject.Math,
            Subject.Physical,
            Subject.Biology
        )
        subjectData.postValue(subjects.toList())
    }

    /**
     * Keeps input order but skips unmapped subjects, so names line up with the input only when
     * every subject has an entry in mSubjectMap.
     */
    fun subjectsToStringArray(subjects: List<Subject>): List<String> {
        val proxyResult = PatchProxy.proxy(
            arrayOf(subjects),
            this,
            changeQuickRedirect,
            false,
            1098
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as List<String>
        }
        val result = mutableListOf<String>()
        for (subject in subjects) {
            mSubjectMap[subject.value]?.let { result.add(it) }
        }
        return result
    }

    fun getCreateInfo(callback: (Boolean, String) -> Unit) {
        if (PatchProxy.proxy(
                arrayOf<Any>(callback),
                this,
                changeQuickRedirect,
                false,
                1103
            ).isSupported
        ) {
            return
        }
        // Cleared before the request because filter only appends; if qaSubjects comes back null,
        // the set stays empty.
        unSelectSubjectList.clear()
        viewModelApiCall(this) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(this),
                    this@viewModelApiCall,
                    changeQuickRedirect,
                    false,
                    1082
                ).isSupported
            ) {
                return@viewModelApiCall
            }
            withCall {
                val info = IRpcNetAPI.api.qaTaskCreatePage(QaSourceType.App.value)
                createInfo.postValue(info)
                // When qaSubjects is null, subjectData keeps its previous value, yet the callback
                // below still reports success.
                info.qaSubjects?.let {
                    subjectData.postValue(filter(it))
                }
                callback(true, "")
            }
            withFailureCallback { code, msg ->
                if (code == 1) {
                    callback(false, "网络连接异常，请稍后重试")
                } else {
                    callback(false, msg)
                }
            }
        }
    }

    /**
     * Drops entries whose subject is null but records unselected indices against the original
     * list, e.g. [Math selected, null, English unselected] returns [Math, English] and adds index
     * 2 to unSelectSubjectList.
     */
    private fun filter(qaSubject: List<QaSubject>): List<Subject> {
        val proxyResult = PatchProxy.proxy(
            arrayOf(qaSubject),
            this,
            changeQuickRedirect,
            false,
            1100
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as List<Subject>
        }
        val result = mutableListOf<Subject>()
        if (qaSubject.isEmpty()) {
            return result
        }
        for (index in qaSubject.indices) {
            qaSubject[index].let {
                val subject = it.subject
                if (subject != null) {
                    if (!it.isSelect) {
                        unSelectSubjectList.add(index)
                    }
                    result.add(subject)
                }
            }
        }
        return result
    }

    /**
     * True only when subjectData holds a list whose size equals the number of unselected indices,
     * e.g. three subjects all marked unselected; with no list loaded it is false, and an empty
     * list with an empty set gives true.
     */
    fun canOperation(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1096)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return subjectData.value != null && subjectData.value?.size == unSelectSubjectList.size
    }

    /**
     * Sends one CreateQaTaskRequest tagged with the App source and this instance's uuid; the
     * callback receives the response on success and null on failure.
     */
    fun commitQuestion(
        question_type: QaQuestionType,
        subject: Subject,
        contentList: List<QaContentMessageInfo>,
        callback: (Boolean, String, CreateQaTaskResponse?) -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(question_type, subject, contentList, callback),
                this,
                changeQuickRedirect,
                false,
                1102
            ).isSupported
        ) {
            return
        }
        viewModelApiCall(this) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(this),
                    this@viewModelApiCall,
                    changeQuickRedirect,
                    false,
                    1075
                ).isSupported
            ) {
                return@viewModelApiCall
            }
            withCall {
                val request = CreateQaTaskRequest(
                    question_type,
                    subject,
                    contentList,
                    QaSourceType.App,
                    uuid
                )
                val taskResponse = IRpcNetAPI.api.createQaTask(request)

                callback(true, "", taskResponse)
            }
            withFailureCallback { code, msg ->
                if (code == 1) {
                    callback(false, "网络连接异常，请稍后重试", null)
                } else {
                    callback(false, msg, null)
                }
            }
        }
    }

    /**
     * Generated once per ViewModel and never reassigned, so every commitQuestion from the same
     * instance sends the same id.
     */
    private var uuid = UUID.randomUUID().toString()

    // imageX token
    private var mImageXToken = ""
    /**
     * Number of images still expected to finish compressing; starts at the input count and drops
     * by one per compression error.
     */
    private var uploadImageLength = 0
    /**
     * Paths of compressed files collected by onSuccess; the upload starts when its size equals
     * uploadImageLength.
     */
    private var compressImageList = mutableListOf<String>()
    /**
     * Fails at once with an empty list when no network is available; otherwise it gets a token if
     * none is cached, starts Luban on all paths, and lets the listener decide when to upload.
     */
    fun onUploadImage(
        context: Context,
        uploadImages: Array<String>,
        uploadCallback: (Boolean, List<ImageInfo>) -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf(context, uploadImages, uploadCallback),
                this,
                changeQuickRedirect,
                false,
                1099
            ).isSupported
        ) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(context)){
            uploadCallback(false, listOf())
            return
        }
        // Reset before launching so counts from an earlier upload do not carry over into this one.
        uploadImageLength = uploadImages.size
        compressImageList.clear()
        viewModelApiCall(this) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(this),
                    this@viewModelApiCall,
                    changeQuickRedirect,
                    false,
                    1092
                ).isSupported
            ) {
                return@viewModelApiCall
            }
            withCall {
                // The token is requested only while none is cached, then reused by later uploads
                // from this instance.
                if (mImageXToken.isEmpty()) {
                    val tokenResponse = IRpcNetAPI.api.getImageXUploadTokenResponse()
                    mImageXToken = tokenResponse.token
                }
                // Files under the ignoreBy size threshold are left uncompressed, output goes to
                // the app's external "temp" folder, and GifFilterPredicate keeps GIF paths out of
                // compression.
                Luban.with(context)
                    .load(uploadImages.toList())                                   //传人要压缩的图片列表
                    .ignoreBy(100)
                    .setTargetDir(context.getExternalFilesDir("temp")?.absolutePath)
                    .filter(GifFilterPredicate)
                    .setCompressListener(object :
                        OnCompressListener {
                        override fun onStart() {
                        }
                        override fun onSuccess(file: File?) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any?>(file),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    1085
                                ).isSupported
                            ) {
                                return;
                            }
                            compressImageList.add(file.toString())
                            // Example: three images that all succeed; the third call sees size 3
                            // equal to 3 and starts UploadImgTask with all three paths.
                            if (compressImageList.size == uploadImageLength) {
                                UploadImgTask(compressImageList.toTypedArray(), uploadCallback)
                                    .start(mImageXToken)
                            }
                        }

                        override fun onError(e: Throwable?) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any?>(e),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    1084
                                ).isSupported
                            ) {
                                return;
                            }
                            Logger.i("Upload", "onError:${e?.toString()}")
                            // Example: three images, one error and two successes; the length drops
                            // to 2, and whichever callback comes last sees size 2 equal to 2 and
                            // starts the upload. If every image fails, the length reaches 0 and
                            // the callback reports failure.
                            uploadImageLength -= 1
                            if (uploadImageLength == 0) {
                                uploadCallback(false, listOf())
                            } else if (compressImageList.size == uploadImageLength) {
                                UploadImgTask(compressImageList.toTypedArray(), uploadCallback)
                                    .start(mImageXToken)
                            }
                        }
                    }).launch()
            }
            // A failed token request or setup reports false with an empty image list.
            withFailureCallback { _, _ ->
                uploadCallback(false, listOf())
            }
        }
    }

    /**
     * Asks only for camera permission, and only when it is not yet granted; the answer arrives in
     * the Activity's onRequestPermissionsResult with request code 10001.
     */
    fun requestPermissions(context: Activity) {
        if (PatchProxy.proxy(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                1094
            ).isSupported
        ) {
            return
        }
        val permission = arrayOf("android.permission.CAMERA")

        if (isPermissionsGranted(context))
            return

        ActivityCompat.requestPermissions(
            context,
            permission,
            10001
        )
    }

    /**
     * Checks CAMERA alone; requestPermissions uses it to skip a request that is not needed.
     */
    fun isPermissionsGranted(context: Activity): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(context),
            this,
            changeQuickRedirect,
            false,
            1101
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }
}
