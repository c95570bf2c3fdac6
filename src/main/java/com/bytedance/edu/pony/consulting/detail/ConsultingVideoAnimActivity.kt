/*
 * Plays a cover-image transition around opening the consulting video page. onCreate loads the
 * "cover_url" extra into the ImageView and measures its screen Y against the "distance" extra.
 * After a 100 ms delay it rotates, scales and fades the image in. When that ends it opens the
 * "//consulting_video" route with the same extras under REQUEST_CODE. A result with that code
 * plays the reverse animation, which also slides the image up by the measured distance, then
 * finishes. onRestoreInstanceState and onStop pass through companion wrappers that call the
 * superclass through twin methods. onDestroy drops the pending start and the forward animation.
 */
package com.bytedance.edu.pony.consulting.detail

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.router.SmartRouter
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class ConsultingVideoAnimActivity : BaseActivity() {

    companion object {
        /**
         * Read at the top of every method: when PatchProxy reports the call as supported, the
         * method returns at once and its body does not run.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        private val TAG: String = this::class.java.simpleName
        //动画时长
        private val DURATION = 528L

        /**
         * Fixed scaleY target, while the scaleX target comes from the screen's height-to-width
         * ratio; resetAnimation starts from these same two values, so both animations must change
         * together.
         */
        private val RATIO = 1.7f

        /**
         * Passed to the router's open() and matched in onActivityResult; only a result carrying
         * this code triggers the reverse animation.
         */
        private val REQUEST_CODE = 18

        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_edu_pony_consulting_detail_ConsultingVideoAnimActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: ConsultingVideoAnimActivity,
            savedInstanceState: Bundle
        ) {
            if (PatchProxy.proxy(arrayOf(activity, savedInstanceState), null, changeQuickRedirect,true,1236).isSupported){

                return
            }
            try {
                // restore the view hierarchy state with the app class loader
                val viewHierarchyState = savedInstanceState.getBundle("android:viewHierarchyState")
                // If the optimizer has no context, or the saved state has no view-hierarchy
                // bundle, the class loader is left unchanged and restoring still goes ahead.
                val context = BadParcelableCrashOptimizer.getContext()
                if (viewHierarchyState != null && context != null) {
                    viewHierarchyState.classLoader = context.classLoader
                }
                // The twin method calls super.onRestoreInstanceState. Any Exception or Error is
                // logged and swallowed, so a failed restore leaves the activity running with its
                // views unrestored.
                activity.`ConsultingVideoAnimActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @JvmStatic
        fun com_bytedance_edu_pony_consulting_detail_ConsultingVideoAnimActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(
            activity: ConsultingVideoAnimActivity
        ) {
            if (PatchProxy.proxy(arrayOf(activity), null, changeQuickRedirect,true,1241).isSupported){

                return
            }
            // The superclass onStop runs first. The pre-draw dispatch follows only when the
            // optimizer holds a context and on API 21 or higher. Any throwable from it is ignored.
            activity.`ConsultingVideoAnimActivity__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // dispatch pending pre-draw callbacks
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Set in the post callback in onCreate as the cover's screen Y minus the "distance" extra.
     * Example: cover top at y=600 and extra 200 give 400, and the reverse animation then moves the
     * image up to y=200. A missing extra counts as 0.
     */
    private var distance: Float = 0f
    /**
     * Runs the delayed start of transformAnim. onDestroy clears it, so a start still pending is
     * dropped.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Missing extras become empty strings, and both values are forwarded unchanged to the video
     * route.
     */
    private var videoModel: String = ""
    private var coverUrl: String = ""
    /**
     * Only the forward set is kept. onDestroy uses it to stop its end listener from opening the
     * route after destroy. The reverse set is never stored.
     */
    private var transformAnimatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect,false,1233).isSupported){
            
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consulting_video_anim)
        // Portrait is forced on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        videoModel = intent.getStringExtra("video_model") ?: ""
        coverUrl = intent.getStringExtra("cover_url") ?: ""
        ImageLoadUtil.loadNetImage(
            findViewById(R.id.cover_img_anim),
            coverUrl,
            errorImg = UiUtil.getDrawable(
                this@ConsultingVideoAnimActivity,
                R.drawable.ic_network_error
            )
        )

        // post() defers measuring until the view is laid out, so getLocationOnScreen returns real
        // coordinates; location[1] is the screen Y.
        findViewById<ImageView>(R.id.cover_img_anim).post {
            val location = IntArray(2)
            findViewById<ImageView>(R.id.cover_img_anim).getLocationOnScreen(location)
            distance = (location[1] - intent.getIntExtra("distance", 0)).toFloat()
            handler.postDelayed({
                // 执行动画
                transformAnim()
            }, 100)
        }
    }

    private fun transformAnim() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,false,1243).isSupported){
            
            return
        }
        // 初始化一个AnimatorSet对象
        val animatorSet = AnimatorSet()

        // 图片旋转
        val rotate = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cover_img_anim), "rotation", 0f, 90f)
        // Multiplying by 1.0f avoids integer division. For example, a 2400-high by 1080-wide
        // screen gives about 2.22 as the scaleX end value.
        val ratio = UiUtil.getScreenHeight(this) * 1.0f / UiUtil.getScreenWidth(this)
        val scaleXAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cover_img_anim), "scaleX", 1f, ratio)
        val scaleYAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cover_img_anim), "scaleY", 1f, RATIO)
        val alphaAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cover_img_anim), "alpha", 0f, 1f)

        // All four animators start together and share the interpolator and duration set below.
        // Alpha starts at 0, so the image fades in while it turns 90°.
        animatorSet.play(rotate).with(scaleXAnim).with(scaleYAnim).with(alphaAnim)
        transformAnimatorSet = animatorSet

        animatorSet.interpolator = SpringInterpolator(4f)
        animatorSet.duration = DURATION

        animatorSet.start()

        // The listener is added after start(). With a 528 ms duration the end still arrives on a
        // later frame, so it is received.
        animatorSet.addListener(object :EmptyAnimationListener(){
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect,false,1230).isSupported){
                    
                    return
                }
                super.onAnimationEnd(animation)

                SmartRouter.buildRoute(this@ConsultingVideoAnimActivity, "//consulting_video")
                    .withParam("video_model", videoModel)
                    .withParam("cover_url", coverUrl)
                    .open(REQUEST_CODE)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf(requestCode, resultCode, data), this@ConsultingVideoAnimActivity, changeQuickRedirect,false,1238).isSupported){
            
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are ignored, and the activity stays on screen.
        if (requestCode == REQUEST_CODE) {
            resetAnimation()
        }
    }

    /**
     * 复原
     */
    private fun resetAnimation() {
        if (PatchProxy.proxy(arrayOf(), this@ConsultingVideoAnimActivity, changeQuickRedirect,false,1234).isSupported){
            
            return
        }
        // 初始化一个AnimatorSet对象
        val animatorSet = AnimatorSet()

        // 图片旋转
        val rotate = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cover_img_anim), "rotation", 90f, 0f)
        // Recomputed from the screen size, so it matches the forward end value as long as the
        // screen dimensions have not changed.
        val ratio = UiUtil.getScreenHeight(this@ConsultingVideoAnimActivity) * 1.0f / UiUtil.getScreenWidth(this@ConsultingVideoAnimActivity)
        val scaleXAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cover_img_anim), "scaleX", ratio, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cover_img_anim), "scaleY", RATIO, 1f)
        val alphaAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cover_img_anim), "alpha", 1f, 0f)
        // The forward animation has no translation, so this one runs from 0 to -distance, moving
        // the image up by the measured offset.
        val translation = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cover_img_anim), "translationY", 0f, -distance)



        animatorSet.play(rotate).with(scaleXAnim).with(scaleYAnim).with(alphaAnim).with(translation)
        animatorSet.interpolator = SpringInterpolator(4f)
        animatorSet.duration = DURATION

        animatorSet.start()

        animatorSet.addListener(object : EmptyAnimationListener(){
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect,false,1229).isSupported){
                    
                    return
                }
                super.onAnimationEnd(animation)
                // The image faded to 0 during the reverse animation; opacity is restored before
                // finishAfterTransition runs.
                findViewById<ImageView>(R.id.cover_img_anim).alpha = 1f
                finishAfterTransition()
            }
        })
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,false,1239).isSupported){
            
            return
        }
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Listeners are removed before cancel() because cancelling an AnimatorSet delivers
        // onAnimationEnd, which would otherwise open the video route during destroy.
        transformAnimatorSet?.removeAllListeners()
        transformAnimatorSet?.cancel()
    }
    
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(arrayOf(
                    savedInstanceState), this, changeQuickRedirect,false,1240).isSupported){
            
            return
        }
        // Delegates to the companion wrapper, which resets the class loader and then reaches the
        // superclass through the twin method.
        com_bytedance_edu_pony_consulting_detail_ConsultingVideoAnimActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,false,1231).isSupported){

            return
        }
        com_bytedance_edu_pony_consulting_detail_ConsultingVideoAnimActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    /**
     * Called only from the companion wrapper. It exists so that static code can reach
     * super.onRestoreInstanceState, which the companion cannot call directly.
     */
    fun `ConsultingVideoAnimActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        if (PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect,false,1235).isSupported){

            return
        }
        super.onRestoreInstanceState(bundle)
    }

    /**
     * Called only from the companion onStop wrapper, which then does its pre-draw work after
     * super.onStop returns.
     */
    fun `ConsultingVideoAnimActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,false,1242).isSupported){

            return
        }
        super.onStop()
    }
}
