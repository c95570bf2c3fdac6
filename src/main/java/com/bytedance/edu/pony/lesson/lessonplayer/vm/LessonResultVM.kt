/*
 * Keeps each lesson component's answer in memory, keyed by its component and slice, and sends it
 * to the server. init fills the maps from results already on the server. set records a new local
 * answer and may save a scaled screenshot to the cache folder. report then launches coroutines
 * that send the answer and upload and attach the screenshot. Status maps track each entry through
 * Local, Part, Reporting and Remote, and these maps are shared with the coroutines. init must run
 * before set, since set reads fields only init assigns.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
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
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportRequest
import com.bytedance.pony.xspace.network.rpc.student.ComponentScreenshotUpdateRequest
import com.bytedance.pony.xspace.network.rpc.student.InteractionResult
import com.google.gson.reflect.TypeToken
import com.ss.android.agilelogger.ALog
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

class LessonResultVM(application: Application): AndroidViewModel(application), InitLessonResult {

  companion object {
    private const val TAG = "LESSON"
  }

  /**
   * Main element that mustReport finishes. init sets it for a TinderQA answered only in part, and
   * set sets it for every main QA answer it accepts.
   */
  private var lastMainElementData: MainElementData? = null
  /**
   * lateinit and notNull fields are read in set, so calling set before init throws.
   */
  private lateinit var mGetMainElementData: (String) -> MainElementData?
  private var courseId by Delegates.notNull<Long>()
  private var lessonId by Delegates.notNull<Long>()
  /**
   * Upload state of each answer, keyed like reportMap; resultSnapshotStatusMap does the same for
   * screenshots.
   */
  private val resultStatusMap = HashMap<String, ResultStatus>()
  private val reportMap = HashMap<String, ComponentReportRequest>()
  private val resultSnapshotStatusMap = HashMap<String, ResultStatus>()
  private val resultSnapshotMap = HashMap<String, ComponentScreenshotUpdateRequest>()
  /**
   * Screenshots are written here as the key plus ".png"; init wipes the folder.
   */
  private val dirPath = application.applicationContext.cacheDir.absolutePath + "/lesson/result/"

  /**
   * Becomes false only when init receives a non-null remote list.
   */
  private var emptyState = true
  override val isEmpty: Boolean
    get() = emptyState
  override val resultMap: Map<String, ComponentReportRequest>
    get() = reportMap

  override fun init(
    getMainElementData: (String) -> MainElementData?,
      courseId: Long, lessonId: Long, remoteResultList: List<InteractionResult>?
  ) {
    // Removes screenshots from earlier runs; errors are swallowed so init still goes on.
    try {
      File(dirPath).run {
        deleteRecursively()
        mkdirs()
      }
    } catch (e: Throwable) {
    }

    this.mGetMainElementData = getMainElementData
    this.courseId = courseId
    this.lessonId = lessonId
    // With a null list, earlier maps and lastMainElementData stay as they were and isEmpty is
    // unchanged.
    if (remoteResultList == null) {
      return
    }
    resultStatusMap.clear()
    reportMap.clear()
    resultSnapshotStatusMap.clear()
    resultSnapshotMap.clear()
    lastMainElementData = null
    remoteResultList.forEach { remote ->
      val id = remote.componentId.elementKeyId(remote.sliceId)
      // Unknown remote results are skipped and get neither a report nor a status.
      if (remote.stuResult != ComponentResult.Unknown) {
        reportMap[id] = ComponentReportRequest(
            courseId = remote.courseId,
            lessonId = remote.lessonId,
            sliceId = remote.sliceId,
            componentId = remote.componentId,
            componentType = remote.componentType,
            stuAnswer = remote.stuAnswer,
            stuResult = remote.stuResult,
            usedTips = 0,
            usedTime = remote.usedTime,
            snapshotUrl = remote.snapshotUrl,
        )
        if (remote.componentType == ComponentType.TinderQA) {
          val mainElement = getMainElementData(id)
          mainElement?.componentBean.let { bean ->
            if (bean is TinderQABean) {
              // Reads back the entry just stored in reportMap. With 5 questions and 3 stored keys
              // the status becomes Part and this element becomes lastMainElementData; with 5 keys
              // it becomes Remote. A missing main element leaves bean null, so no status is set.
              val size = get(remote.sliceId, remote.componentId)?.tinderKeys?.size
              if (size == bean.questions?.size) {
                resultStatusMap[id] = ResultStatus.Remote
              } else {
                lastMainElementData = mainElement
                resultStatusMap[id] = ResultStatus.Part
              }
            }
          }
        } else {
          resultStatusMap[id] = ResultStatus.Remote
        }
      }
    }
    emptyState = false
  }

  override fun getReport(
      sliceId: Long,
      componentId: String
  ): ComponentReportRequest? = reportMap[componentId.elementKeyId(sliceId)]

  override fun get(
      sliceId: Long,
      componentId: String
  ): SubmitResult? {
    // The answer JSON is parsed as a TinderResult list for TinderQA and as a string list
    // otherwise; a null parse gives an empty list.
    return reportMap[componentId.elementKeyId(sliceId)]?.let {
      val type = if (it.componentType == ComponentType.TinderQA) {
        object : TypeToken<List<TinderResult>>() {}.type
      } else {
        object : TypeToken<List<String>>() {}.type
      }
      SubmitResult(
          optionKeys = JsonUtils.parse(it.stuAnswer, type) ?: emptyList(),
          result = it.stuResult ?: ComponentResult.Unknown,
          usedTime = it.usedTime,
          shotUrl = it.snapshotUrl,
      )
    }
  }

  override fun set(
    sliceId: Long,
    componentId: String,
    componentType: ComponentType,
    result: SubmitResult,
  ) {
    val id = componentId.elementKeyId(sliceId)
    ALog.e(TAG, "setResult $id")

    // Unknown results are dropped before any state changes.
    if (result.result == ComponentResult.Unknown) {
      return
    }
    // A main QA answer is taken only when it has no status or is Part, so a complete, reporting or
    // remote answer is never replaced.
    if (componentType.isMainQA()) {
      when (resultStatusMap[id]) {
        null, ResultStatus.Part -> { }
        else ->
          return
      }
      lastMainElementData = mGetMainElementData(id)
      // A null element gives a null bean, which falls through to Local.
      lastMainElementData?.componentBean.let { bean ->
        if (bean is TinderQABean) {
          if (result.tinderKeys.size == bean.questions?.size) {
            resultStatusMap[id] = ResultStatus.Local
          } else {
            resultStatusMap[id] = ResultStatus.Part
          }
        } else {
          resultStatusMap[id] = ResultStatus.Local
        }
      }
    } else {
      resultStatusMap[id] = ResultStatus.Local
    }

    // Local file path kept in the report. It is blanked before the answer is sent and is used as
    // the upload source for the screenshot.
    val snapshotUrl = "$dirPath$id.png"
    reportMap[id] = ComponentReportRequest(
      courseId = courseId,
      lessonId = lessonId,
      sliceId = sliceId,
      componentId = componentId,
      componentType = componentType,
      stuAnswer = JsonUtils.toJson(result.optionKeys),
      stuResult = result.result,
      usedTips = result.usedTips,
      usedTime = result.usedTime,
      snapshotUrl = snapshotUrl
    )

    // The empty screenshot field marks that the image is not uploaded yet. The bitmap is scaled to
    // 480 by 270 and saved at quality 80, and the !! throws if scaling returns null.
    if (componentType.isMainQA() && result.shotView != null) {
      resultSnapshotStatusMap[id] = ResultStatus.Local
      resultSnapshotMap[id] = ComponentScreenshotUpdateRequest(
        courseId = courseId,
        lessonId = lessonId,
        sliceId = sliceId,
        componentId = componentId,
        screenshot = ""
      )
      val bitmap = BitmapUtil.scaleBitmap(result.shotView, 480f, 270f)
      BitmapUtil.saveBitmap(bitmap!!, snapshotUrl, 80)
    }

    report(id)
  }

  private fun report(id: String) {
    ALog.e(TAG, "reportResult $id")
    // 106: result is empty
    val report = reportMap[id] ?: throw EAIException(106)
    val status = resultStatusMap[id] ?: throw EAIException(106)
    // Part answers are sent but keep the Part status, so a fuller answer can still be set later.
    // Only whole answers move from Local to Reporting, then to Remote, or back to Local on
    // failure.
    if (status == ResultStatus.Local || status == ResultStatus.Part) {
      val isWhole = status == ResultStatus.Local
      if (isWhole) {
        resultStatusMap[id] = ResultStatus.Reporting
      }
      viewModelScope.launch {
        try {
          tryDo(3) { IRpcNetAPI.api.componentReport(report.copy(snapshotUrl = "")) }
          if (isWhole) {
            resultStatusMap[id] = ResultStatus.Remote
          }
        } catch (e: Exception) {
          ALog.e(TAG, "reportResultError ${e.message}")
          if (isWhole) {
            resultStatusMap[id] = ResultStatus.Local
          }
        }
      }
    }
    // A screenshot is sent only from Local; Reporting and Remote are skipped, so repeated calls
    // never start a second upload.
    resultSnapshotMap[id]?.let { snapshot ->
      val shotStatus = resultSnapshotStatusMap[id]
      if (shotStatus == ResultStatus.Local) {
        resultSnapshotStatusMap[id] = ResultStatus.Reporting
        viewModelScope.launch {
          var current = snapshot
          try {
            // upload image
            var shot = snapshot.screenshot
            // A URL kept from an earlier failed attempt is reused instead of uploading again.
            if (shot.isEmpty()) {
              val token = tryDo(3) { IRpcNetAPI.api.getImageXUploadTokenResponse().token }
              shot = tryDo(3) { uploadImg(token, report.snapshotUrl) }
              current = snapshot.copy(screenshot = shot)
              // Identity checks mean that if set stored a newer entry while this ran, it is not
              // overwritten and not marked Remote.
              if (resultSnapshotMap[id] === snapshot) {
                resultSnapshotMap[id] = current
              }
            }
            // report
            tryDo(3) { IRpcNetAPI.api.componentScreenshotUpdate(current) }
            if (resultSnapshotMap[id] === current) {
              resultSnapshotStatusMap[id] = ResultStatus.Remote
            }
          } catch (e: Exception) {
            ALog.e(TAG, "reportResultShot ${e.message}")
            if (resultSnapshotMap[id] === snapshot || resultSnapshotMap[id] === current) {
              resultSnapshotStatusMap[id] = ResultStatus.Local
            }
          }
        }
      }
    }
  }

  override fun isReport(
      sliceId: Long,
      componentId: String
  ): Boolean {
    val id = componentId.elementKeyId(sliceId)
    // Local, Part, Reporting and missing all give false.
    return resultStatusMap[id] == ResultStatus.Remote
  }

  override suspend fun mustReport() {
    // Returns at once when no main element is pending.
    val id = (lastMainElementData ?: return).run { componentId.elementKeyId(sliceId) }
    // report throws EAIException(106) if the key has no report or status. It turns Local into
    // Reporting before this loop reads the map, so a later Local means the send failed.
    report(id)
    // Polls every 250 ms while Reporting. It ends on Remote, Part or a missing status, and throws
    // EAIException(107) once a failed send returns the status to Local.
    while (true) {
      val status = resultStatusMap[id] ?: break
      val finish = status != ResultStatus.Local
          && status != ResultStatus.Reporting
      if (finish) {
        break
      }
      if (status == ResultStatus.Local) {
        throw EAIException(107)
      }
      delay(250)
    }
  }
}
