/*
 * Keeps a lesson's answer results per component and slice, seeding them from server results in
 * init and updating them in set, and sends each one to the server in the background. All maps
 * share the key elementKeyId(componentId, sliceId). resultStatusMap moves each answer through
 * Part, Local, Reporting and Remote, and a second pair of maps tracks screenshot uploads the same
 * way. set stores the answer, saves any screenshot under the cache folder and calls report, which
 * launches coroutines in viewModelScope. mustReport then waits on the element held in
 * lastMainElementData.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.common.components.TinderResult
import com.bytedance.edu.pony.lesson.common.utils.uploadImg
import com.bytedance.em.lib.common.utils.BitmapUtil
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.mvvm.tryDo
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.TinderQABean
import com.bytedance.pony.xspace.network.rpc.common.elementKeyId
import com.bytedance.pony.xspace.network.rpc.common.isMainQA
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportV2Request
import com.bytedance.pony.xspace.network.rpc.student.ComponentScreenshotUpdateV2Request
import com.bytedance.pony.xspace.network.rpc.student.InteractionResult
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlin.properties.Delegates
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LessonResultVM(application: Application) : AndroidViewModel(application), InitLessonResult {
    companion object {
        private const val TAG = "LESSON"
    }

    /**
     * Set by init for a partly answered TinderQA result and by set for each accepted main-question
     * submission; mustReport only reports and waits on this element.
     */
    private var lastMainElementData: MainElementData? = null
    /**
     * Element lookup handed in by init; it must be assigned before set handles a main question.
     */
    private lateinit var mGetMainElementData: (id: String) -> MainElementData?

    private var lessonId by Delegates.notNull<Long>()

    //key == elementKeyId(componentId, sliceId)
    private val resultStatusMap = HashMap<String, ResultStatus>()

    //key == elementKeyId(componentId, sliceId)
    private val resultHashMap = HashMap<String, ComponentReportV2Request>()

    //key == elementKeyId(componentId, sliceId)
    private val resultSnapshotStatusMap = HashMap<String, ResultStatus>()
    /**
     * Pending screenshot updates; an entry is replaced by a copy holding the uploaded url, and
     * report compares entries by identity to spot a newer request.
     */
    private val resultSnapshotMap = HashMap<String, ComponentScreenshotUpdateV2Request>()

    /**
     * Becomes false only when init gets a non-null result list, even an empty one; set never
     * changes it.
     */
    override var isEmpty = true
        private set

    /**
     * Folder for the per-element screenshot files, wiped and recreated by init.
     */
    private val dirPath = application.applicationContext.cacheDir.absolutePath + "/lesson/result/"

    override fun init(
        getMainElementData: (id: String) -> MainElementData?,
        lessonId: Long,
        onlineResults: List<InteractionResult>?
    ) {
        // Any error while clearing the folder is ignored and init carries on.
        try {
            File(dirPath).apply {
                deleteRecursively()
                mkdirs()
            }

        } catch (e: Throwable) {
        }
        this.mGetMainElementData = getMainElementData
        this.lessonId = lessonId
        // With a null list, the existing maps, statuses and isEmpty are kept; only the lookup and
        // lessonId change.
        if (onlineResults == null) return
        resultStatusMap.clear()
        resultHashMap.clear()
        resultSnapshotStatusMap.clear()
        resultSnapshotMap.clear()
        lastMainElementData = null
        onlineResults.forEach {
            val id = it.componentId.elementKeyId(it.sliceId)
            // Results the server marks Unknown are not stored, so they count as unanswered.
            if (it.stuResult == ComponentResult.Unknown) return@forEach
            resultHashMap[id] = ComponentReportV2Request(
                it.lessonId,
                it.sliceId,
                it.componentId,
                it.componentType,
                stuAnswer = it.stuAnswer,
                stuResult = it.stuResult,
                usedTips = 0,
                usedTime = it.usedTime,
                snapshotUrl = it.snapshotUrl,
                addTimeCnt = 0
            )
            // A TinderQA result is Remote only when its saved answer covers every question. For
            // example, 3 saved keys against 5 questions gives Part and makes this element the one
            // mustReport waits on. If the bean is not a TinderQABean, no status is stored at all.
            if (it.componentType == ComponentType.TinderQA) {
                val elementData = getMainElementData(id)
                val componentBean = elementData?.componentBean
                if (componentBean is TinderQABean) {
                    // Reuses get to parse the just-stored stuAnswer JSON, then compares its
                    // tinderKeys.
                    val size = get(it.sliceId, it.componentId)?.tinderKeys?.size
                    if (size == componentBean.questions?.size) {
                        resultStatusMap[id] = ResultStatus.Remote
                    } else {
                        lastMainElementData = elementData
                        resultStatusMap[id] = ResultStatus.Part
                    }
                }
            } else {
                resultStatusMap[id] = ResultStatus.Remote
            }
        }
        isEmpty = false
    }

    override fun getReport(sliceId: Long, componentId: String): ComponentReportV2Request? {
        return resultHashMap[componentId.elementKeyId(sliceId)]
    }

    /**
     * Rebuilds a SubmitResult from the stored report. stuAnswer is parsed as a TinderResult list
     * for TinderQA and as a String list otherwise, and a null parse gives an empty list. A missing
     * result becomes Unknown, a missing time becomes 0, and shotView is always null.
     */
    override operator fun get(sliceId: Long, componentId: String): SubmitResult? {
        return resultHashMap[componentId.elementKeyId(sliceId)]
            ?.let {
                SubmitResult(
                    JsonUtils.parse(
                        it.stuAnswer ?: "",
                        if (it.componentType == ComponentType.TinderQA) {
                            object :
                                TypeToken<List<TinderResult>>() {}.type
                        } else {
                            object :
                                TypeToken<List<String>>() {}.type
                        }
                    ) ?: emptyList(),
                    result = it.stuResult ?: ComponentResult.Unknown,
                    usedTime = it.usedTime ?: 0,
                    shotView = null,
                    shotUrl = it.snapshotUrl
                )
            }
    }

    /**
     * Records a submission and reports it at once, dropping Unknown results. A main question is
     * accepted only while it has no status or is Part; once it is Local, Reporting or Remote,
     * later submissions are ignored. Other components always become Local, replacing any earlier
     * answer.
     */
    override operator fun set(
        sliceId: Long,
        componentId: String,
        componentType: ComponentType,
        result: SubmitResult
    ) {
        val uID = componentId.elementKeyId(sliceId)
        Logger.e(TAG, "setResult $uID")
        if (result.result == ComponentResult.Unknown) return
        if (componentType.isMainQA()) {
            when (resultStatusMap[uID]) {
                null, ResultStatus.Part -> {
                    lastMainElementData = mGetMainElementData.invoke(uID)
                    when (val componentBean = lastMainElementData?.componentBean) {
                        is TinderQABean -> {
                            // With 5 questions, 5 tinder keys becomes Local and 4 keys stays Part;
                            // report still sends a Part answer but never marks it done.
                            if (result.tinderKeys.size == componentBean.questions?.size) {
                                resultStatusMap[uID] = ResultStatus.Local
                            } else {
                                resultStatusMap[uID] = ResultStatus.Part
                            }
                        }
                        else -> {
                            resultStatusMap[uID] = ResultStatus.Local
                        }
                    }
                }
                else -> return
            }
        } else {
            resultStatusMap[uID] = ResultStatus.Local
        }
        // The local file path is stored as snapshotUrl even when no screenshot is taken. report
        // blanks it before sending the answer and reads it as the upload source.
        val snapshotUrl = dirPath + uID + ".png"
        resultHashMap[uID] = ComponentReportV2Request(
            lessonId,
            sliceId,
            componentId,
            componentType = componentType,
            stuAnswer = JsonUtils.toJson(result.optionKeys),
            stuResult = result.result,
            usedTips = result.usedTips,
            usedTime = result.usedTime,
            snapshotUrl = snapshotUrl,
            addTimeCnt = 0
        )
        // Only main questions with a captured view get a screenshot request. Its empty screenshot
        // field tells report to upload the file first.
        if (componentType.isMainQA() && result.shotView != null) {
            resultSnapshotStatusMap[uID] = ResultStatus.Local
            resultSnapshotMap[uID] = ComponentScreenshotUpdateV2Request(
                lessonId,
                sliceId,
                componentId,
                ""
            )
            // The file is written before report runs, so the upload finds it.
            BitmapUtil.scaleBitmap(result.shotView, 480f, 270f)!!
                .let { BitmapUtil.saveBitmap(it, snapshotUrl, 80) }
        }
        report(uID)
        Logger.i(TAG, "resultId:$uID")
    }

    /**
     * Sends the answer and then the screenshot for one key. Throws EAIException(106) when the key
     * has no stored answer or status.
     */
    private fun report(uID: String) {
        Logger.e(TAG, "reportResult $uID")
        val resultData = (resultHashMap[uID] ?: throw EAIException(106))
        (resultStatusMap[uID] ?: throw EAIException(106)).run {
            // Local moves to Reporting and is settled by the coroutine, while Part is sent but
            // keeps its status. Reporting and Remote skip the answer upload but still fall through
            // to the screenshot step.
            val needRemove = when (this) {
                ResultStatus.Local -> {
                    resultStatusMap[uID] = ResultStatus.Reporting
                    true
                }
                ResultStatus.Part -> {
                    false
                }
                else -> return@run
            }
            viewModelScope.launch {
                try {
                    // The copy that is sent has its local file path cleared.
                    tryDo(3) {
                        IRpcNetAPI.api.componentReportV2(
                            resultData.copy(
                                snapshotUrl = ""
                            )
                        )
                    }
                    if (needRemove) {
                        resultStatusMap[uID] = ResultStatus.Remote
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "reportResultError ${e.message}")
                    // A failed Local report goes back to Local, so a later report can retry, and
                    // mustReport throws 107 on seeing it.
                    if (needRemove) {
                        resultStatusMap[uID] = ResultStatus.Local
                    }
                }
            }
        }
        // The screenshot step runs only when its status is Local, and it marks the status
        // Reporting so a second call does not start another upload.
        resultSnapshotMap[uID]?.run request@{
            resultSnapshotStatusMap[uID]?.run {
                when (this) {
                    ResultStatus.Local -> {
                        resultSnapshotStatusMap[uID] = ResultStatus.Reporting
                    }
                    else -> return@run
                }
                viewModelScope.launch {
                    var current = this@request
                    try {
                        // Upload the local screenshot first when no remote url is known yet
                        if (screenshot.isEmpty()) {
                            val uploadToken = tryDo(3) {
                                IRpcNetAPI.api.getImageXUploadTokenResponse().token
                            }
                            val url = tryDo(3) {
                                uploadImg(
                                    uploadToken,
                                    resultData.snapshotUrl ?: ""
                                )
                            }
                            current = this@request.copy(screenshot = url)
                            // The url is stored only if no newer request replaced this one during
                            // the upload, so a retry can skip the upload.
                            if (resultSnapshotMap[uID] === this@request) {
                                resultSnapshotMap[uID] = current
                            }
                        }
                        tryDo(3) {
                            IRpcNetAPI.api.componentScreenshotUpdateV2(
                                current
                            )
                        }
                        // Marks Remote only if the map still holds the request just sent; a newer
                        // request is left for its own report.
                        if (resultSnapshotMap[uID] === current) {
                            resultSnapshotStatusMap[uID] = ResultStatus.Remote
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "reportResultShot ${e.message}")
                        // On failure the status goes back to Local so a later report retries; a
                        // newer request's status is left alone.
                        if (resultSnapshotMap[uID] === this@request || resultSnapshotMap[uID] === current) {
                            resultSnapshotStatusMap[uID] = ResultStatus.Local
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for Remote; Part, Local and Reporting all count as not reported.
     */
    override fun isReport(sliceId: Long, componentId: String): Boolean {
        val uID = componentId.elementKeyId(sliceId)
        return resultStatusMap[uID] == ResultStatus.Remote
    }

    /**
     * Reports the held element and polls every 250 ms until the report settles. Local after a
     * failed attempt throws EAIException(107), Part or Remote ends the wait at once, and a missing
     * status returns. Does nothing when no element is held.
     */
    override suspend fun mustReport() {
        val elementData = lastMainElementData ?: return
        val uID = elementData.componentId.elementKeyId(elementData.sliceId)
        report(uID)
        while (true) {
            when (resultStatusMap[uID] ?: return) {
                ResultStatus.Local -> throw EAIException(107)
                ResultStatus.Reporting -> delay(250)
                else -> break
            }
        }
    }

    override fun getAnsweredQANum(): Int {
        // Counts stored QAV2 answers, whatever their report status.
        return resultHashMap.count { it.value.componentType == ComponentType.QAV2 }
    }

    /**
     * Returns the backing map itself, so readers see later changes.
     */
    override val resultMap: Map<String, ComponentReportV2Request> get() = resultHashMap

}
