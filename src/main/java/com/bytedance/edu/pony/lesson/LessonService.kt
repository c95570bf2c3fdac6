/*
 * Opens a lesson screen and handles lesson setup. gotoLesson loads config and drops calls that
 * come within 1.5 s of the last accepted one. It then picks the native route "//lesson" or the
 * "//course_video" route from the lesson's version, checking it against per-x entries from
 * settings data, or from supportVersions when settings have none. Lessons listed as H5 in
 * LessonConfig or in settings always take "//course_video". The inner gotoActivity builds the URL
 * and parameters, logs an enter_lesson event and opens the route.
 */
package com.bytedance.edu.pony.lesson

import android.content.Context
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerService
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerV2Service
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.env.UrlBuilder
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.network.rpc.common.LessonVersion
import com.bytedance.pony.xspace.network.rpc.common.toLessonVersion
import com.bytedance.pony.xspace.update.UpdateProvider
import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import java.io.Serializable
import org.json.JSONObject

class LessonService : ILessonService {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Time in ms of the last accepted gotoLesson call; it starts at 0, so the first call gets
   * through.
   */
  private var gotoLessonTime = 0L

  override fun loadConfig() {
    // When PatchProxy reports the call as handled, the method returns without running its own
    // body; every method here starts with this check.
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4688).isSupported) {
      return
    }
    LessonConfig.loadConfig()
  }

  override fun finishLessonDevice() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4686).isSupported) {
      return
    }
    // Tells both player services, ILessonPlayerService then ILessonPlayerV2Service, to finish
    // their player device.
    ServiceManager.getService(ILessonPlayerService::class.java).finishPlayerDevice()
    ServiceManager.getService(ILessonPlayerV2Service::class.java).finishPlayerDevice()
  }

  override fun gotoLesson(context: Context, param: LessonParam) {
    if (PatchProxy.proxy(arrayOf(context, param), this, changeQuickRedirect, false, 4687)
            .isSupported) {
      return
    }
    // Runs even for calls that the debounce below drops, and before getH5Lessons is read.
    LessonConfig.loadConfig()
    // Ignore repeated requests within 1.5 seconds
    if (System.currentTimeMillis() - gotoLessonTime < 1500) {
      return
    }
    // Only accepted calls move the stamp: with calls at relative times 0, 1000 and 1600 ms, the
    // ones at 0 and 1600 open, and the call at 1000 is dropped without resetting the window.
    gotoLessonTime = System.currentTimeMillis()

    // Opens "//lesson" when isNewPlayer is true, otherwise "//course_video", and returns the
    // opened SmartRoute, or the PatchProxy result when that reports the call as handled.
    val gotoActivity = fun(isNewPlayer: Boolean): SmartRoute? {
      val proxyResult = PatchProxy.proxy(
          arrayOf<Any>((if (isNewPlayer) 1 else 0).toByte()), this, changeQuickRedirect, false, 4685)
      if (proxyResult.isSupported) {
        return proxyResult.result as SmartRoute?
      }
      // A Home entry is tagged homepage_learning, and any other source course_map.
      val url = UrlBuilder()
          .enterFrom(
              if (param.enterFrom == LessonFrom.Home)
                "homepage_learning"
              else
                "course_map"
          )
          .courseId(param.courseId)
          .courseUuid(param.courseUUID)
          .courseName(param.courseName)
          .lessonId(param.lessonId)
          .moduleId(param.moduleId)
          .packageId(param.packageId)
          .buildOpenVideoUrl()

      // The monitor event records type "1" for the native route and "0" otherwise, together with
      // the lesson id.
      MonitorWrapper.monitorEvent(
          "enter_lesson",
          JSONObject(hashMapOf(
              "type" to if (isNewPlayer) "1" else "0",
              "lesson_id" to param.lessonId)),
          null,
          null
      )

      val smartRoute = SmartRouter.buildRoute(context, if (isNewPlayer) "//lesson" else "//course_video")
          .withParam("url", url)
          .withParam("data_format_version", param.version)
          .withParam(
              "lesson_from", when (param.enterFrom) {
            // Unlike enterFrom in the URL, each source gets its own label here.
            LessonFrom.Home -> "homepage_learning"
            LessonFrom.List -> "lesson_list"
            LessonFrom.Diagnosis -> "diagnosis_settlement"
            LessonFrom.NOTE -> "note_list"
          }
          )
          .withParam("course_id", param.courseId)
          .withParam("course_uuid", param.courseUUID)
          .withParam("course_name", param.courseName)
          .withParam("lesson_group_id", param.lessonGroupId)
          .withParam("lesson_id", param.lessonId)
          .withParam("module_id", param.moduleId)
          .withParam("teacher_id", param.teacherId as Serializable?)
          .withParam("lesson_enter_from", param.lessonEnterFrom)
          .withParam("advisor_type", param.advisorType)
          .withParam("is_audit", param.isAudit)
          .withParam("lesson_note_id", param.lessonNoteId)
          .withParam("first_lesson", param.isFirstLesson)
          .withParam("has_schedule", param.hasSchedule)
          .withParam("homework_route_uri", param.homeworkRouteUri)
          .withParam("homework_id", param.homeworkId)

      // Opens with requestCode when one is set, otherwise without one.
      param.requestCode?.let {
        smartRoute.open(it)
      } ?: smartRoute.open()

      return smartRoute
    }

    val lessonVersion = param.version.toLessonVersion()
    val lessonSettingsData = com.bytedance.pony.xspace.settings.getLessonSettingsData()
    val h5Lessons = lessonSettingsData?.h5Lessons
    // A version string that does not parse, or a lesson listed as H5 in LessonConfig or in
    // settings, goes straight to "//course_video".
    if (lessonVersion == null ||
        LessonConfig.getH5Lessons().contains(param.lessonId) ||
        (lessonSettingsData != null && h5Lessons != null && h5Lessons.contains(param.lessonId))) {
      gotoActivity(false)
      return
    }

    if (lessonVersion.isLightning) {
      // Uses the settings' nativeSupportVersions when present; otherwise the local supportVersions
      // list is used.
      val nativeSupportVersions = lessonSettingsData
                                      ?.nativeSupportVersions
                                      ?: supportVersions
      // Unparsable entries are skipped, and the first entry with the same x as the lesson is
      // taken.
      val minLesson = nativeSupportVersions.mapNotNull {
        it.toLessonVersion()
      }.firstOrNull {
        it.x == lessonVersion.x
      }
      // Lightning lessons open natively only when their y is at most the matching entry's y.
      // Otherwise, including when no entry matches, an upgrade dialog is shown whose cancel button
      // opens nothing.
      if (minLesson != null && lessonVersion.y <= minLesson.y) {
        gotoActivity(true)
      } else {
        AlertDialog(
            context,
            "有新版",
            "升级到最新版",
            "去升级" to {
              UpdateProvider.lessonShowDialog(context)
            }, "取消" to {
        }
        ).show()
      }
    } else {
      val nativeSupportVersions = lessonSettingsData
                                      ?.nativeSupportVersions
                                      ?: supportVersions

      val minSupportLesson = nativeSupportVersions.mapNotNull {
        it.toLessonVersion()
      }.firstOrNull {
        it.x == lessonVersion.x
      }

      // The upper bound comes only from settings; with no settings data or no matching entry, a
      // lesson above the minimum opens "//course_video".
      val maxSupportLesson = lessonSettingsData
          ?.nativeMaxSupportVersions
          ?.mapNotNull { it.toLessonVersion() }
          ?.firstOrNull {
            it.x == lessonVersion.x
          }

      // Example: with a matching minimum y of 3 and maximum y of 5, y 3 opens natively, y 4 takes
      // the update branch, and y 6 opens "//course_video".
      if (minSupportLesson == null) {
        gotoActivity(false)
      } else if (lessonVersion.y <= minSupportLesson.y) {
        gotoActivity(true)
      } else if (lessonSettingsData != null && maxSupportLesson != null &&
          lessonVersion.y <= maxSupportLesson.y) {
        // Update type 2 skips the dialog and opens "//course_video" directly.
        if (lessonSettingsData.nativeUpdateType == 2) {
          gotoActivity(false)
        } else {
          // Title and message fall back to fixed defaults when settings leave them null.
          AlertDialog(
              context,
              title = lessonSettingsData.nativeUpdateTitle ?: "有新版",
              message = lessonSettingsData.nativeUpdateMsg ?: "升级到最新版",
              ok = "去升级" to {
                UpdateProvider.lessonShowDialog(context)
              },
              cancel = "取消" to {
                // Cancel opens "//course_video" unless the update type is exactly 1, in which case
                // nothing opens.
                val nativeUpdateType = lessonSettingsData.nativeUpdateType

                if (nativeUpdateType == null || nativeUpdateType != 1) {
                  gotoActivity(false)
                }
              }
          ).show()
        }
      } else {
        gotoActivity(false)
      }
    }
  }
}
