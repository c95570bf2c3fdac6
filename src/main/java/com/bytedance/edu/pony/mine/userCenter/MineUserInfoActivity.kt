/*
 * Hosts the user-info screen: onCreate sets the layout, and initView configures the title bar and
 * places a UserInfoFragment, which receives that title bar, into rv_container. Permission results
 * for the camera and album request codes either show a dialog that leads to the app's system
 * settings page or open the camera route (request 0) or the album route (request 17). Those
 * results come back to onActivityResult: a camera photo goes on to cropping (request 18), and a
 * crop or album result updates the fragment's avatar. Back presses are offered to the hosted
 * fragment first. onRestoreInstanceState and onStop hand off to companion hooks, which then call
 * the ___twin___ methods to reach the superclass behavior.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.settings.UserAvatarData
import com.bytedance.edu.pony.mine.userCenter.avatar.EditAvatarActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.PonyDialog
import com.bytedance.pony.guix.widgets.ICommonTitleBar
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.router.SmartRouter
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import kotlinx.android.synthetic.main.activity_mine_user_info.*

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class MineUserInfoActivity : BaseActivity() {

    /**
     * Holds changeQuickRedirect, which is shared by every instance, and the static hooks that the
     * onRestoreInstanceState and onStop overrides delegate to.
     */
    companion object {
        /**
         * Every PatchProxy check in this class reads this field first; while it is null, the
         * checks short-circuit and the normal body runs.
         */
        @JvmField
        var changeQuickRedirect :ChangeQuickRedirect? = null

        // Restores the view hierarchy state with the app class loader and swallows restore failures
        @JvmStatic
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        fun com_bytedance_edu_pony_mine_userCenter_MineUserInfoActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: MineUserInfoActivity, savedInstanceState: Bundle){
            // Returning early here skips both the class loader change and the superclass restore.
            if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(activity, savedInstanceState), null, changeQuickRedirect, true,
                    10914).isSupported) return
            try {
                // The class loader is set on the nested view-hierarchy bundle before the
                // superclass reads it. Nothing is set when either that bundle or the optimizer
                // context is null.
                savedInstanceState.getBundle("android:viewHierarchyState")?.let { bundle -> BadParcelableCrashOptimizer.getContext()?.let { bundle.classLoader = it.classLoader } };
                // The twin method is what reaches Activity.onRestoreInstanceState. Any Exception
                // or Error it throws is logged and dropped, so the view state may simply stay
                // unrestored.
                activity.`MineUserInfoActivity__onRestoreInstanceState$___twin___`(savedInstanceState);
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (error: Error) {
                Logger.e("onRestoreInstanceState","error:$error")
            }
        }

        // Forces a pre-draw dispatch after onStop so a pending enter transition cannot crash
        @JvmStatic
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @Insert(value = "onStop", mayCreateSuper = true)
        fun com_bytedance_edu_pony_mine_userCenter_MineUserInfoActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: MineUserInfoActivity){
            if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(activity), null, changeQuickRedirect, true,
                    10908).isSupported) return
            // The superclass onStop runs first, through the twin method, so the pre-draw dispatch
            // below always happens after it.
            activity.`MineUserInfoActivity__onStop$___twin___`();
            // The dispatch happens only when the optimizer has a context and the API level is
            // LOLLIPOP or higher. Any throwable from it is ignored.
            if(EnterTransitionCrashOptimizer.getContext()!=null){
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.window?.decorView?.viewTreeObserver?.dispatchOnPreDraw();
                    }
                } catch (throwable: Throwable) {
                }
            }
        }
    }

    /**
     * Sent to the album route as max_selected_num. Nothing in this class changes it.
     */
    private var maxSelectNum = 1 // 头像默认单选

    override fun onCreate(savedInstanceState: Bundle?) {
        // Start and end traces bracket onCreate on both the early-return path and the normal path,
        // so each start has a matching end.
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.MineUserInfoActivity", "onCreate", true)
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 10907).isSupported) {
            ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.MineUserInfoActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which reads rv_title_bar and uses rv_container
        // from it.
        setContentView(R.layout.activity_mine_user_info)
        initView()
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.MineUserInfoActivity", "onCreate", false)
    }

    private fun initView() {
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                10904).isSupported) return
        rv_title_bar.adjustStatusBar()
        rv_title_bar.setTitleTextSize(16f)
        rv_title_bar.setTitleStyle(1)
        // Only the back text is handled. It calls this activity's onBackPressed, so the fragment
        // decides first whether the press closes the screen.
        rv_title_bar.setListener(object : ICommonTitleBar {
            override fun onBackTextClick() {
                if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10901).isSupported)
                    return
                onBackPressed()
            }

            override fun onRightTextClick() {

            }

            override fun onTitleClick() {

            }
        })
        // commitNowAllowingStateLoss runs the replace synchronously, so the fragment is already in
        // rv_container when onCreate returns and later findFragmentById lookups find it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.rv_container, UserInfoFragment(rv_title_bar))
            .commitNowAllowingStateLoss()
    }

    override fun providePageName(): String {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10917)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }
        }
        // The name depends on the first fragment in the manager: "user_info" for a
        // UserInfoFragment, otherwise an empty string.
        return when (supportFragmentManager.fragments.first()) {
            is UserInfoFragment -> "user_info"
            else -> ""
        }
    }

    override fun onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                10912).isSupported) return

        // The fragment in rv_container is treated as a BaseFragment. A true return means it
        // handled the press; only false finishes the activity.
        val isHide = (supportFragmentManager.findFragmentById(R.id.rv_container) as BaseFragment).onBackPressed()
        if (!isHide) {
            this.finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(requestCode, permissions, grantResults), this, changeQuickRedirect, false,
                10909).isSupported) return

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera branch. After a denial the dialog offers the settings page. Otherwise the camera
        // route opens with request code 0, which onActivityResult picks up.
        if (requestCode == UserInfoViewModel.PERMISSION_REQUEST_CODE) {
            // A single denial is enough to show the dialog; an empty result array (an interrupted
            // request) counts as not granted.
            val noPermission = grantResults.isEmpty() || grantResults.asList().any { it == PackageManager.PERMISSION_DENIED }
            if (noPermission) {
                PonyDialog(
                    this,"无法拍照","AI课不能使用照片建议前往系统设置\n",
                    "取消" to {},
                    "去设置" to {
                    if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                            10902
                        ).isSupported
                    ) return@to
                    Intent().run {
                        // Opens this app's own details page in system settings, built from its
                        // package name.
                        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        data = Uri.parse("package:$packageName")
                        startActivity(this)
                    }
                }, {}).show()
            } else {
                SmartRouter.buildRoute(this, "//avatar/camera")
                    .open(0)
            }
        }

        // The album branch applies the same denial and empty-array rule as the camera branch.
        if (requestCode == UserInfoViewModel.PERMISSION_ALBUM_CODE) {
            val noPermission = grantResults.isEmpty() || grantResults.asList().any { it == PackageManager.PERMISSION_DENIED }
            if (noPermission) {
                PonyDialog(
                    this,"无法使用相册","AI课不能使用照片建议前往系统设置\n",
                    "取消" to {},
                    "去设置" to {
                    if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                            10903
                        ).isSupported
                    ) return@to
                    Intent().run {
                        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        data = Uri.parse("package:$packageName")
                        startActivity(this)
                    }
                }, {}).show()
            } else {
                // Opens the picker with request code 17. onActivityResult handles that code
                // together with the crop code 18.
                SmartRouter.buildRoute(this, "//album")
                    .withParam("max_selected_num", maxSelectNum)
                    .withParam("mine_center_image_pick", true)
                    .open(17)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(requestCode, resultCode, data), this, changeQuickRedirect, false,
                10913).isSupported) return
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return
        when(requestCode) {
            0 -> {
                // Only the first path is used. A null intent, a missing list or a blank first path
                // means no crop is started.
                val photoList = data?.getStringArrayListExtra("com.bytedance.edu.pony.image_picker:extra_image_filepath")
                if (photoList?.get(0)?.isNotBlank() == true) {
                    // Crops as an oval with a 1:1 rect and a 20dp margin converted to pixels, with
                    // upload enabled. The result returns as request code 18.
                    EditAvatarActivity.gotoCrop(
                        this,
                        photoList[0],
                        isOval = true,
                        rectRatio = 1f,
                        rectMargin = UIUtils.dip2Px(this, 20f).toInt(),
                        needUpload = true,
                        requestCode = 18
                    )
                }
            }
            // Crop results (18) and album results (17) both carry a UserAvatarData under
            // "param_avatar".
            18,
            17 -> {
                val userAvatarData = data?.getParcelableExtra<UserAvatarData>("param_avatar")
                // Stops when there is no avatar data, no avatarUri, or a null or empty path.
                if (userAvatarData?.avatarUri == null || userAvatarData.avatarUri.path.isNullOrEmpty()) {
                    return
                }
                (supportFragmentManager.findFragmentById(R.id.rv_container) as? UserInfoFragment)
                    ?.updateAvatar(userAvatarData!!.avatar?.uri ?: "")
            }
        }

    }

    /**
     * Called only from the companion hook. Within this class, it is the only path that reaches the
     * superclass onRestoreInstanceState.
     */
    fun `MineUserInfoActivity__onRestoreInstanceState$___twin___`(bundle: Bundle){
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false,
                10910).isSupported) return
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Delegates to the companion hook, which sets the class loader, calls the twin method and
     * catches failures.
     */
    override fun onRestoreInstanceState(bundle: Bundle) {
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false,
                10916).isSupported) return
        com_bytedance_edu_pony_mine_userCenter_MineUserInfoActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, bundle)
    }


    /**
     * Traces bracket the superclass onResume.
     */
    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.MineUserInfoActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.MineUserInfoActivity", "onResume", false)
    }

    /**
     * Traces bracket the superclass onStart.
     */
    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.MineUserInfoActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.MineUserInfoActivity", "onStart", false)
    }

    /**
     * Called only from the companion onStop hook, and it is the path here to the superclass
     * onStop.
     */
    fun `MineUserInfoActivity__onStop$___twin___`(){
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                10915).isSupported) return
        super.onStop()
    }

    /**
     * Delegates to the companion hook, which stops the activity through the twin method and then
     * may dispatch a pre-draw.
     */
    override fun onStop() {
        if (changeQuickRedirect != null && PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                10905).isSupported) return
        com_bytedance_edu_pony_mine_userCenter_MineUserInfoActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    /**
     * Records a start trace before the superclass call.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.mine.userCenter.MineUserInfoActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
