/*
 * Shows the strings passed in the NOTES_TO_PDF intent extra as a vertical list and, when the title
 * bar's share button is tapped, turns the same list into a watermarked PDF and opens it. onCreate
 * fills mNotesUrlList before calling initView, and both the list adapter and generatePdf read that
 * one list. onRestoreInstanceState and onStop each pass through a companion helper, which calls a
 * twin method that in turn calls super, adding error handling or an extra step around it. Most
 * methods first call PatchProxy.proxy and skip their whole body when the result reports
 * isSupported.
 */
package com.bytedance.edu.pony.notes

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.notes.itembinder.NotePdfItemBinder
import com.bytedance.edu.pony.notes.util.PDFUtil
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.PermissionUtils
import com.bytedance.edu.pony.utils.WRITE_EXTERNAL_STORAGE_REQUEST_CODE
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.toast.PhotoType
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.xspace.imageload.FileUtil
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class NotePdfBrowseActivity : BaseActivity() {

    /**
     * Assigned only in onCreate, and only when its body runs, before initView; initView and
     * generatePdf both read it, so neither may run before that assignment.
     */
    private lateinit var mNotesUrlList: List<String>

    companion object {

        // Passed to every PatchProxy.proxy call in this class; the call result's isSupported flag
        // decides whether each method body is skipped.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Restore path: the override calls this, this calls the twin method, and the twin calls
        // super.onRestoreInstanceState.
        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        public fun com_bytedance_edu_pony_notes_NotePdfBrowseActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: NotePdfBrowseActivity, savedInstanceState: Bundle){
        if (PatchProxy.proxy(arrayOf<Any?>(activity, savedInstanceState), null, changeQuickRedirect, true, 11272).isSupported) {
            return
        }
        try {
            savedInstanceState.let {
                // Gets the nested bundle stored under the framework's view hierarchy key; it is
                // null when no views saved state, and the safe call then skips the class loader
                // step.
                val bundleKey = "android:viewHierarchyState"
                val bundle = it.getBundle(bundleKey)
                // Setting the app context's class loader on that bundle lets custom Parcelable
                // view states inside it be unparceled; this is skipped when the optimizer has no
                // context.
                BadParcelableCrashOptimizer.getContext()?.let { context -> bundle?.classLoader = context.classLoader }
                activity.`NotePdfBrowseActivity__onRestoreInstanceState$___twin___`(it)
            }
        } catch (exception: Exception) {
            Logger.e("onRestoreInstanceState", "exception:${exception}")
        } catch (error: Error) {
            Logger.e("onRestoreInstanceState", "error:${error}")
        }
        }

        // Stop path: super.onStop runs first through the twin method, and only afterwards is a
        // pre-draw pass forced on the decor view.
        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        public fun com_bytedance_edu_pony_notes_NotePdfBrowseActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: NotePdfBrowseActivity){

        if (PatchProxy.proxy(arrayOf<Any?>(activity), null, changeQuickRedirect, true, 11273).isSupported) {
            return
        }
        activity.`NotePdfBrowseActivity__onStop$___twin___`()
        // With no optimizer context, the stop ends after super.onStop and nothing more is done.
        if (EnterTransitionCrashOptimizer.getContext() == null)
        {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try
            {
                // Runs the pre-draw listeners of the decor view's tree observer right away; any
                // Throwable from them is ignored so stopping never fails here.
                activity.window?.decorView?.viewTreeObserver?.dispatchOnPreDraw()
            }
            catch (ignored:Throwable)
            {

            }
        }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin and end traces bracket onCreate even when the proxy result causes the body to
        // be skipped.
        ActivityAgent.onTrace("com.bytedance.edu.pony.notes.NotePdfBrowseActivity", "onCreate", true)
        if (!PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11267).isSupported) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_note_pdf_browse)
            // A missing extra becomes an empty list, so the screen shows no items and a share
            // would pass an empty list to PDFUtil.
            mNotesUrlList = intent.getStringArrayExtra(NOTES_TO_PDF)?.toList() ?: listOf()
            initView()
        }
        ActivityAgent.onTrace("com.bytedance.edu.pony.notes.NotePdfBrowseActivity", "onCreate", false)
    }

    private fun initView() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11263).isSupported) {
            ImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(this)
            // findViewById with a safe call skips the whole title bar setup if the layout has no
            // such view.
            findViewById<CommonTitleBar>(R.id.pdf_browse_title)?.run {
                adjustStatusBar()
                setTitleTextSize(16f)
                setTitleStyle(1)
                setBackClickListener {
                    // Inside run, this is the title bar, so this proxy call gets the title bar as
                    // its receiver, while the share click below passes the activity.
                    if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11259).isSupported) {
                        onBackPressed()
                    }
                }
                setTitle(UiUtil.getString(this@NotePdfBrowseActivity, R.string.note))
                setBackgroundColor(UiUtil.getColor(this@NotePdfBrowseActivity, R.color.W))

                generateRightButton(-1, R.drawable.notes_ic_share, null, View.OnClickListener {
                    if (!PatchProxy.proxy(arrayOf<Any?>(it), this@NotePdfBrowseActivity, changeQuickRedirect, false, 11260).isSupported) {
                        generatePdf()
                    }
                }, 20)
            }

            findViewById<RecyclerView>(R.id.rc_pdf_notes)?.run {
                this.initRecyclerView {
                    if (!PatchProxy.proxy(arrayOf<Any?>(this), this@NotePdfBrowseActivity, changeQuickRedirect, false, 11262).isSupported) {
                        // 设置线性布局
                        withLinearLayout()
                        // The list shown is the same one later sent to PDFUtil.imageToPdf, so the
                        // on-screen items match the PDF content in order.
                        withDataSet(mNotesUrlList)
                        withAdapter {
                            MultiTypeAdapter().apply {
                                // 将ItemBinder和类型进行注册
                                register(String::class.java, NotePdfItemBinder())
                            }
                        }
                    }
                }
            }
        }
    }

    private fun generatePdf() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11270).isSupported) {
            // Without the write-storage permission, the tap only requests it and returns, so a PDF
            // is made only on a tap while the permission is held.
            if (!PermissionUtils.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
                PermissionUtils.requestPermissions(
                    this, WRITE_EXTERNAL_STORAGE_REQUEST_CODE,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            else {
                // The Lottie toast stays up until a callback below cancels it.
                PonyToast.showToast("加载中", type = PhotoType.Lottie)
                // The watermark drawable is drawn into a bitmap sized 375 by 127 dp, converted to
                // pixels.
                val watermark = UiUtil.getDrawable(this, R.drawable.watermark).toBitmap(
                    UiUtil.dp2px(375f),
                    UiUtil.dp2px(127f)
                )
                // The file name is a timed name plus ".pdf", so repeated shares write separate
                // files.
                val filePath = PDFUtil.getDestPdfPath(this, FileUtil.getTimedFileName() + ".pdf")
                if (filePath.isNullOrEmpty()) {
                    PonyToast.showToast("打开失败")
                } else {
                    // The first lambda gets the created result and opens it; the second handles
                    // failure. Both use runOnUiThread so the toast and the open run on the main
                    // thread whatever thread calls them.
                    PDFUtil.imageToPdf(mNotesUrlList, watermark,
                        filePath, "课堂笔记", {
                            runOnUiThread {
                                PonyToast.cancelToast()
                                PDFUtil.openPdfFromFile(this,it)
                            }
                        }, {
                            runOnUiThread {
                                PonyToast.cancelToast()
                                PonyToast.showToast("打开失败")
                            }
                        })
                }
            }
        }
    }

    fun `NotePdfBrowseActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        if (!PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11266).isSupported) {
            // This is the only place super.onRestoreInstanceState is called.
            super.onRestoreInstanceState(savedInstanceState)
        }
    }

    fun `NotePdfBrowseActivity__onStop$___twin___`() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11269).isSupported) {
            // This is the only place super.onStop is called.
            super.onStop()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (!PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11271).isSupported) {
            // Routing through the helper wraps the super call in its try/catch.
            com_bytedance_edu_pony_notes_NotePdfBrowseActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
                this,
                savedInstanceState
            )
        }
    }

    override fun onResume() {
        // Unlike the overrides above, onResume and onStart have no proxy check and always call
        // super between the two traces.
        ActivityAgent.onTrace("com.bytedance.edu.pony.notes.NotePdfBrowseActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.bytedance.edu.pony.notes.NotePdfBrowseActivity", "onResume", false);
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.notes.NotePdfBrowseActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.bytedance.edu.pony.notes.NotePdfBrowseActivity", "onStart", false);
    }

    override fun onStop() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11264).isSupported) {
            // super.onStop is reached only through this helper, and only when this method's own
            // proxy check doesn't skip it.
            com_bytedance_edu_pony_notes_NotePdfBrowseActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.notes.NotePdfBrowseActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
