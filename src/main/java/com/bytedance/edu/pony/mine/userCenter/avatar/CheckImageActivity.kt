/*
 * Shows one avatar image at full screen width with a styled title bar. onCreate sets the layout,
 * then initTitleBar and initView. initView reads the "avatar_url" extra and loads it into the
 * PhotoView, and imgListener ends the loading view's state when the load finishes.
 * onRestoreInstanceState and onStop go through static companion functions, which call the twin
 * methods that reach the Activity super calls. Most methods first call PatchProxy.proxy with their
 * own id and return early when the result isSupported; onStart, onResume and onWindowFocusChanged
 * have no such check.
 */
package com.bytedance.edu.pony.mine.userCenter.avatar

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.imageviewer.core.photoView.PhotoView
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class CheckImageActivity : BaseActivity() {

    /**
     * Set only in initView from the intent extra; a missing intent or extra leaves it empty.
     */
    var avatar_url: String = ""
        set(value) {
            // When the proxy result isSupported, the field keeps its previous value.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 11024).isSupported) {
                return
            }

            field = value
        }

    /**
     * Passed to loadNetImage in initView. Both callbacks look up loading_view by id, so they rely
     * on setContentView having already run.
     */
    val imgListener = object: IImageLoadListener{
        override fun onLoadSuccess(bitmap: Bitmap?, w: Int?, h: Int?) {
            if (PatchProxy.proxy(arrayOf<Any?>(bitmap, w, h), this, changeQuickRedirect, false, 11014).isSupported) {
                return
            }
            // Ends the loading state that initView started just before the load.
            findViewById<LoadingView>(R.id.loading_view).finishLoad()
        }

        override fun onLoadFailed() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11013).isSupported) {
                return
            }
            // On failure the loading view switches to its network-error state.
            findViewById<LoadingView>(R.id.loading_view).setNetError ({

            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Entry is traced with true and exit with false; the early-return path also records the
        // false call, so every entry trace is paired with an exit.
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.avatar.CheckImageActivity", "onCreate", true);
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11021).isSupported) {
            ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.avatar.CheckImageActivity", "onCreate", false);

            return
        }
        super.onCreate(savedInstanceState)
        // Must come before initTitleBar and initView, because both find their views in this
        // layout.
        setContentView(R.layout.mine_center_check)
        initTitleBar()
        initView()
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.avatar.CheckImageActivity", "onCreate", false);

    }

    fun initView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11016).isSupported) {
            return 
        }
        // Makes the loading view a square as wide as the screen, so a 1080-pixel-wide screen gives
        // 1080 by 1080. The layout params are changed in place during onCreate.
        findViewById<LoadingView>(R.id.loading_view).apply {
            val lp= layoutParams
            lp.width = UiUtil.getScreenWidth(this@CheckImageActivity)
            lp.height = lp.width
        }
        findViewById<LoadingView>(R.id.loading_view).startLoad()
        // The URL is read before the load starts, so the setter runs before loadNetImage.
        avatar_url = intent?.getStringExtra("avatar_url") ?: ""
        ImageLoadUtil.loadNetImage(findViewById<PhotoView>(R.id.avatarView), avatar_url, imageLoadListener = imgListener)
    }


    fun initTitleBar() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11026).isSupported) {
            return 
        }
            // Each call finds the title bar again by id; all of them apply to the same view.
            findViewById<CommonTitleBar>(R.id.titlebar).setTitle(UiUtil.getString(this,R.string.mine_center_avatar))
            findViewById<CommonTitleBar>(R.id.titlebar).adjustStatusBar()
            findViewById<CommonTitleBar>(R.id.titlebar).setTitleTextColor(UiUtil.getColor(this,R.color.white))
            findViewById<CommonTitleBar>(R.id.titlebar).setBackDrawable(R.drawable.icon_back_white)
            findViewById<CommonTitleBar>(R.id.titlebar).setBackgroundColorInt(R.color.black)
        // The back button in the title bar behaves like the system back action.
        findViewById<CommonTitleBar>(R.id.titlebar).setBackClickListener {
            onBackPressed()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 11027).isSupported) {
            return
        }
        // The companion function sets the class loader on the saved view state, then calls the
        // twin method that runs super.onRestoreInstanceState.
        com_bytedance_edu_pony_mine_userCenter_avatar_CheckImageActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.avatar.CheckImageActivity", "onResume", true);
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.avatar.CheckImageActivity", "onResume", false);

    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.avatar.CheckImageActivity", "onStart", true);
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.avatar.CheckImageActivity", "onStart", false);

    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11018).isSupported) {
            return 
        }
        // The companion function runs super.onStop through the twin method, then may dispatch a
        // pre-draw pass.
        com_bytedance_edu_pony_mine_userCenter_avatar_CheckImageActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only the entry trace is recorded for this callback.
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.avatar.CheckImageActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Gives the static companion function a way to call Activity's super.onRestoreInstanceState on
     * this instance.
     */
    fun `CheckImageActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 11017).isSupported) {
            return
        }
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Gives the static companion function a way to call Activity's super.onStop on this instance.
     */
    fun `CheckImageActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11025).isSupported) {
            return
        }
        super.onStop()
    }

    companion object {
        /**
         * Shared by every PatchProxy.proxy call in this class, including the static ones.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_edu_pony_mine_userCenter_avatar_CheckImageActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: CheckImageActivity, savedInstanceState: Bundle) {
            if (PatchProxy.proxy(arrayOf<Any?>(activity, savedInstanceState), null, changeQuickRedirect, true, 11022).isSupported) {
                return 
            }
            try {
                // Before the framework restores views, the view-hierarchy bundle gets the app
                // context's class loader, so Parcelables stored in it can be unmarshalled. This is
                // skipped when the bundle or the context is null.
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                viewState?.also { bundle ->
                    if (context != null) bundle.classLoader = context.classLoader
                }
                // Any Exception or Error from the restore is logged and swallowed, so the activity
                // keeps running without the restored view state.
                activity.`CheckImageActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (exception: Exception) {
                Logger.e("onRestoreInstanceState", "exception:"+exception)
            } catch (error: Error) {
                Logger.e("onRestoreInstanceState", "error:"+error)
            }
        }


        @JvmStatic
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_edu_pony_mine_userCenter_avatar_CheckImageActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: CheckImageActivity) {
            // The static guard passes a null receiver and true for the static flag, unlike the
            // instance methods.
            if (PatchProxy.proxy(arrayOf<Any?>(activity), null, changeQuickRedirect, true, 11020).isSupported) {
                return
            }
            // super.onStop always runs before the extra pre-draw step.
            activity.`CheckImageActivity__onStop$___twin___`()
            // The pre-draw step runs only when the optimizer has a context and the API level is at
            // least 21. dispatchOnPreDraw fires the decor view's pre-draw listeners by hand, and
            // any Throwable it raises is ignored.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        val view = activity.window.decorView
                        val observer = view.viewTreeObserver
                        observer.dispatchOnPreDraw()
                    } catch (throwable: Throwable) {
                    }
                }
            }
        }
    }
}
