/*
 * Shows the diagnosis result for one lesson. onCreate reads the course, lesson and lesson group
 * ids from the intent and switches to full screen. It then hands the container FrameLayout to the
 * IDiagnosisResultService, and the activity finishes when the service invokes its callback. Each
 * PatchProxy check passes changeQuickRedirect, and when the result isSupported the method returns
 * early, skipping its normal body. onRestoreInstanceState and onStop go through companion
 * functions that do extra work around the twin methods, which reach the superclass. onCreate,
 * onStart and onResume wrap their work in paired ActivityAgent.onTrace calls.
 */
package com.bytedance.edu.pony.course

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IDiagnosisResultService
import com.bytedance.pony.module.service.LessonBaseV2
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

/**
 * 跳转到诊断结果的界面
 */
class DiagnosisToResultActivity : AppCompatActivity() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Called only from onRestoreInstanceState. It sets a class loader, then lets the
         * superclass restore through the twin method. Any Exception or Error thrown on the way is
         * logged and swallowed, so the activity keeps running with whatever state was restored
         * before the throw.
         */
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
       @JvmStatic fun  com_bytedance_edu_pony_course_DiagnosisToResultActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: DiagnosisToResultActivity,  savedInstanceState: Bundle) {
            if (com.bytedance.hotfix.PatchProxy.proxy(
                    arrayOf(activity,savedInstanceState),
                    null,
                    changeQuickRedirect,
                    true,
                    1782
                ).isSupported
            ) {
                return
            }
            try {
                // 用可用的 ClassLoader 解析视图层级状态，避免反序列化时崩溃
                val viewState: Bundle? = savedInstanceState.getBundle("android:viewHierarchyState")
                // The nested view hierarchy bundle gets this context's class loader. If the bundle
                // or the context is null, the bundle keeps its default loader.
                val context = BadParcelableCrashOptimizer.getContext();
                if (viewState != null && context != null) {
                    viewState.classLoader =  context.getClassLoader();
                }
                // This must come after the loader is set, because the superclass unpacks the
                // nested bundle here.
                activity.`DiagnosisToResultActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                com.bytedance.common.utility.Logger.e(
                    "onRestoreInstanceState",
                    "exception:" + e
                );
            } catch (e: Error) {
                com.bytedance.common.utility.Logger.e("onRestoreInstanceState", "error:$e");
            }
        }
        /**
         * Called only from onStop. The superclass stop always runs first. Then, only when
         * EnterTransitionCrashOptimizer has a context and the device is on Lollipop or later, it
         * runs the decor view's pre-draw listeners by hand.
         */
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
       @JvmStatic fun  com_bytedance_edu_pony_course_DiagnosisToResultActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: DiagnosisToResultActivity) {
            if (com.bytedance.hotfix.PatchProxy.proxy(
                    arrayOf(activity),
                    null,
                    changeQuickRedirect,
                    true,
                    1778
                ).isSupported
            ) {
                return
            }
            activity.`DiagnosisToResultActivity__onStop$___twin___`()
            val context = EnterTransitionCrashOptimizer.getContext()
            if (context != null) {
                val hostActivity = activity as Activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Any Throwable from the listeners is dropped, so onStop cannot fail at
                        // this step.
                        hostActivity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }


    }
    /**
     * All three ids stay 0 when the intent lacks the extra. They are handed on in the order
     * course, lesson, group.
     */
    private var mLessonId: Long = 0
    private var mLessonGroupId: Long = 0
    private var mCourseId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.DiagnosisToResultActivity", "onCreate", true)
        // The trace is ended before the early return, so every start call gets its matching end.
        if (PatchProxy.proxy(arrayOf(savedInstanceState),this,changeQuickRedirect,false,1779).isSupported) {
            ActivityAgent.onTrace("com.bytedance.edu.pony.course.DiagnosisToResultActivity", "onCreate", false)
            return
        }
        // The superclass must be created before setContentView and before findViewById below.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnosis_to_result)
        ImmersedStatusBarUtils.enterFullScreen(this)
        mLessonId = intent.getLongExtra("lesson_id", 0)
        mLessonGroupId = intent.getLongExtra("lesson_group_id", 0)
        mCourseId = intent.getLongExtra("course_id", 0)

        val diagnosisResultService = ServiceManager.getService(
            IDiagnosisResultService::class.java
        )
        // The service renders into the container found in the layout just set. Its callback closes
        // this screen, so the service decides when the activity ends.
        diagnosisResultService.loadDiagnosisResult(
            this,
            findViewById<FrameLayout>(R.id.container),
            true,
            LessonBaseV2(mCourseId, mLessonId, mLessonGroupId),
            {
                finish()
            }
        )
        
    ActivityAgent.onTrace("com.bytedance.edu.pony.course.DiagnosisToResultActivity", "onCreate", false)
}
 /**
  * Gives the companion function a way to call the Activity implementation, since a static function
  * cannot call super itself.
  */
 fun  `DiagnosisToResultActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
            if (PatchProxy.proxy(arrayOf(savedInstanceState),this,changeQuickRedirect,false,1780).isSupported) {
                return
            }
            super.onRestoreInstanceState(savedInstanceState)
        }
 fun  `DiagnosisToResultActivity__onStop$___twin___`() {
            if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,1784).isSupported) {
                return
            }
            super.onStop()
        }
         /**
          * All restore handling, including error swallowing, lives in the companion function; only
          * the PatchProxy check stays here.
          */
         override fun onRestoreInstanceState(savedInstanceState: Bundle) {
            if (PatchProxy.proxy(arrayOf(savedInstanceState),this,changeQuickRedirect,false,1783).isSupported) {
                return
            }
            com_bytedance_edu_pony_course_DiagnosisToResultActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
        } 

        override fun onResume() {
            ActivityAgent.onTrace("com.bytedance.edu.pony.course.DiagnosisToResultActivity", "onResume", true)
            
            super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.DiagnosisToResultActivity", "onResume", false)
    }
        override fun onStart() {
            ActivityAgent.onTrace("com.bytedance.edu.pony.course.DiagnosisToResultActivity", "onStart", true)
            
            super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.DiagnosisToResultActivity", "onStart", false)
    }
         /**
          * The superclass stop and the pre-draw dispatch both happen inside the companion
          * function, in that order.
          */
         override fun onStop() {
            if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,1776).isSupported) {
                return
            }
            com_bytedance_edu_pony_course_DiagnosisToResultActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
        }
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            ActivityAgent.onTrace("com.bytedance.edu.pony.course.DiagnosisToResultActivity", "onWindowFocusChanged", true)
            super.onWindowFocusChanged(hasFocus)
        }
}
