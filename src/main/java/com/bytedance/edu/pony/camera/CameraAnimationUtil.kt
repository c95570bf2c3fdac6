/*
 * Stateless view animations for the camera screen: press and release scaling for a touched view,
 * rotation plus rescaling of the crop image, a shrink-and-slide when crop mode opens, and alpha
 * cross-fades that swap the surrounding controls between normal and crop states. Each public
 * method first calls PatchProxy.proxy and returns at once when it reports isSupported. Otherwise
 * it builds ObjectAnimators on View properties by name and starts them without returning a handle,
 * so callers cannot cancel them. The two crop-state methods mirror each other: one shows
 * img_rotate and sets the back icon, the other hides it and restores the album icon.
 */
package com.bytedance.edu.pony.camera

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.welsato.android.photocrop.GestureCropImageView

/**
 * 相机的一些动画管理
 */
object CameraAnimationUtil {
    /**
     * Mutable and shared by the six public methods here, each of which passes it to
     * PatchProxy.proxy before doing any animation work.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun photoButtonAnimation(currentTouchView: View, touchDown: Boolean) {
        // touchDown is boxed as a Byte, 1 or 0, in the argument array; when the proxy reports
        // isSupported no animation runs.
        if (PatchProxy.proxy(
                arrayOf<Any>(currentTouchView, (if (touchDown) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                914
            ).isSupported
        ) {
            return
        }

        val photoAnimatorSet = AnimatorSet()
        val xAnimation: ObjectAnimator
        val yAnimation: ObjectAnimator
        // Start values are explicit, so each call restarts from 1 or 0.9 rather than from the
        // view's current scale. No duration is set, so the animator default applies, shaped by
        // SpringInterpolator(4f).
        if (touchDown) {
            xAnimation = ObjectAnimator.ofFloat(currentTouchView, "scaleX", 1f, 0.9f)//多了个1，startValue
            xAnimation.setInterpolator(SpringInterpolator(4f))

            yAnimation = ObjectAnimator.ofFloat(currentTouchView, "scaleY", 1f, 0.9f)
            yAnimation.setInterpolator(SpringInterpolator(4f))
        } else {
            xAnimation = ObjectAnimator.ofFloat(currentTouchView, "scaleX", 0.9f, 1f)
            xAnimation.setInterpolator(SpringInterpolator(4f))

            yAnimation = ObjectAnimator.ofFloat(currentTouchView, "scaleY", 0.9f, 1f)
            yAnimation.setInterpolator(SpringInterpolator(4f))
        }
        // Both axes play together, so the view scales uniformly.
        photoAnimatorSet.play(xAnimation).with(yAnimation)
        photoAnimatorSet.start()
    }

    /**
     * 裁剪模式下旋转图片的动画
     */
    fun rotateCropImage(cropView: GestureCropImageView, startDegree: Float, rotateDegree: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(cropView, startDegree, rotateDegree),
                this,
                changeQuickRedirect,
                false,
                915
            ).isSupported
        ) {
            return
        }
        // rotateDegree is an absolute target angle, not a delta: startDegree 90 with rotateDegree
        // 180 turns the view a further 90° over 300 ms at a constant rate.
        val oa =
            ObjectAnimator.ofFloat(cropView, "rotation", startDegree, rotateDegree.toFloat())
        oa.setInterpolator(LinearInterpolator())
        oa.setDuration(300)
        oa.start()

        //变矮
        val yAnimation: ObjectAnimator
        val xAnimation: ObjectAnimator
        // Only exactly 90 or 270 takes the shrinking branch, 0.9 to 0.53. Any other value,
        // including -90 or 450, takes the growing branch, 0.53 to 0.9; for example, 360 grows.
        if (rotateDegree == 90 || rotateDegree == 270) {
            xAnimation = ObjectAnimator.ofFloat(cropView, "scaleX", 0.9f, 0.53f)
            xAnimation.setInterpolator(LinearInterpolator())
            xAnimation.duration = 100

            yAnimation = ObjectAnimator.ofFloat(cropView, "scaleY", 0.9f, 0.53f)
            yAnimation.setInterpolator(LinearInterpolator())
            yAnimation.duration = 100
        } else {//变高
            xAnimation = ObjectAnimator.ofFloat(cropView, "scaleX", 0.53f, 0.9f)
            xAnimation.setInterpolator(LinearInterpolator())
            xAnimation.duration = 100

            yAnimation = ObjectAnimator.ofFloat(cropView, "scaleY", 0.53f, 0.9f)
            yAnimation.setInterpolator(LinearInterpolator())
            yAnimation.duration = 100
        }
        val scaleSet = AnimatorSet()
        // after(200) delays the 100 ms scale so it runs from 200 to 300 ms and ends together with
        // the rotation started above. The two are separate animators, not one set.
        scaleSet.play(xAnimation).with(yAnimation).after(200)

        scaleSet.start()
    }

    /**
     * 进入裁剪模式的动画，裁剪视图缩小并下移
     */
    fun cropAnimation(cropView: GestureCropImageView) {
        if (PatchProxy.proxy(arrayOf<Any>(cropView), this, changeQuickRedirect, false, 917).isSupported) {
            return
        }
        val animatorSet = AnimatorSet()
        // The offset is 5% of the current height, so a height of 2000 px moves the view down 100
        // px. Before layout, height is 0 and the view only scales.
        val translateY = (0.05 * cropView.height).toFloat()
        val xAnimation = ObjectAnimator.ofFloat(cropView, "scaleX", 1f, 0.9f)//多了个1，startValue
        xAnimation.setInterpolator(LinearInterpolator())

        val yAnimation = ObjectAnimator.ofFloat(cropView, "scaleY", 1f, 0.9f)
        yAnimation.setInterpolator(LinearInterpolator())

        val ymAnimation =
            ObjectAnimator.ofFloat(cropView, "translationY", 0f, translateY)
        ymAnimation.setInterpolator(LinearInterpolator())

        animatorSet.play(xAnimation).with(yAnimation).with(ymAnimation)
        // Duration on the set overrides each child, so scale and slide all finish in 50 ms. The
        // ending scale 0.9 matches the value at which rotateCropImage's scale animations start or
        // end.
        animatorSet.duration = 50
        animatorSet.start()
    }

    /**
     * 从裁剪模式过渡为通常模式
     */
    fun cropStateToDefaultAnimation(
        gridLine: View,
        rl_top: View,
        tv_bottom_tip: View,
        img_left: ImageView,
        img_rotate: View,
        img_photo: View
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(gridLine, rl_top, tv_bottom_tip, img_left, img_rotate, img_photo),
                this,
                changeQuickRedirect,
                false,
                918
            ).isSupported
        ) {
            return
        }
        val gridLineAnim = ObjectAnimator.ofFloat(gridLine, "alpha", 0f, 1f)
        gridLineAnim.setInterpolator(LinearInterpolator())
        gridLineAnim.duration = 50
        // The 100 ms delay plus the 50 ms duration makes the grid line fade in between 100 and 150
        // ms.
        gridLineAnim.startDelay = 100
        gridLineAnim.start()

        val bottomTwoViewAnimatorSet = AnimatorSet()
        val rlTopAnim = ObjectAnimator.ofFloat(rl_top, "alpha", 0f, 1f)
        rlTopAnim.setInterpolator(LinearInterpolator())
        rlTopAnim.duration = 100

        val tvBottomTipAnim = ObjectAnimator.ofFloat(tv_bottom_tip, "alpha", 0f, 1f)
        tvBottomTipAnim.setInterpolator(LinearInterpolator())
        tvBottomTipAnim.duration = 100

        // after(150) starts both fades at 150 ms, so they run from 150 to 250 ms, once the grid
        // line is fully shown.
        bottomTwoViewAnimatorSet.play(rlTopAnim).with(tvBottomTipAnim).after(150)
        bottomTwoViewAnimatorSet.start()


        val photoAnimatorSet = AnimatorSet()
        // Targets img_photo and fades it out in step with imgLeftAnim4 over the first 100 ms.
        val imgLeftAnim2 = ObjectAnimator.ofFloat(img_photo, "alpha", 1f, 0f)
        imgLeftAnim2.setInterpolator(LinearInterpolator())
        imgLeftAnim2.duration = 100

        // Built here but started only from the end listener below, so img_left fades back in after
        // its icon is swapped.
        val imgLeftAnim3 = ObjectAnimator.ofFloat(img_left, "alpha", 0f, 1f)
        imgLeftAnim3.setInterpolator(LinearInterpolator())
        imgLeftAnim3.duration = 100

        val imgLeftAnim4 = ObjectAnimator.ofFloat(img_left, "alpha", 1f, 0f)
        imgLeftAnim4.setInterpolator(LinearInterpolator())
        imgLeftAnim4.duration = 100

        val imgRotateAnim4 = ObjectAnimator.ofFloat(img_rotate, "alpha", 1f, 0f)
        imgRotateAnim4.setInterpolator(LinearInterpolator())
        imgRotateAnim4.duration = 100

        // The listener sits on imgLeftAnim4 only. The icon becomes camera_ic_album while img_left
        // is at alpha 0, so the change is not seen. img_rotate is set GONE before its fade-out
        // starts and ends at alpha 0.
        imgLeftAnim4.addListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animator?) {
                // When the proxy reports isSupported here, the icon swap and both follow-up fades
                // are skipped.
                if (PatchProxy.proxy(
                        arrayOf<Any?>(animation),
                        this,
                        changeQuickRedirect,
                        false,
                        912
                    ).isSupported
                ) {
                    return
                }
                super.onAnimationEnd(animation)
                img_left.setImageResource(R.drawable.camera_ic_album)
                imgLeftAnim3.start()

                img_rotate.visibility = View.GONE
                imgRotateAnim4.start()
            }
        })
        photoAnimatorSet.play(imgLeftAnim4).with(imgLeftAnim2)
        photoAnimatorSet.start()

    }

    /**
     * 从通常模式过渡为裁剪生成模式
     */
    fun cropStateAnimation(
        gridLine: View,
        rl_top: View,
        tv_bottom_tip: View,
        img_left: ImageView,
        img_rotate: View
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(gridLine, rl_top, tv_bottom_tip, img_left, img_rotate),
                this,
                changeQuickRedirect,
                false,
                913
            ).isSupported
        ) {
            return
        }
        val topAnimatorSet = AnimatorSet()
        val gridLineAnim2 = ObjectAnimator.ofFloat(gridLine, "alpha", 1f, 0f)
        gridLineAnim2.setInterpolator(LinearInterpolator())
        gridLineAnim2.duration = 50

        val rlTopAnim2 = ObjectAnimator.ofFloat(rl_top, "alpha", 1f, 0f)
        rlTopAnim2.setInterpolator(LinearInterpolator())
        rlTopAnim2.duration = 100

        val tvBottomTipAnim2 = ObjectAnimator.ofFloat(tv_bottom_tip, "alpha", 1f, 0f)
        tvBottomTipAnim2.setInterpolator(LinearInterpolator())
        tvBottomTipAnim2.duration = 100

        // All three controls fade out at once: the grid line in 50 ms, rl_top and tv_bottom_tip in
        // 100 ms.
        topAnimatorSet.play(gridLineAnim2).with(rlTopAnim2).with(tvBottomTipAnim2)
        topAnimatorSet.start()

        val imgLeftAnim2 = ObjectAnimator.ofFloat(img_left, "alpha", 1f, 0f)
        imgLeftAnim2.setInterpolator(LinearInterpolator())
        imgLeftAnim2.duration = 100

        val imgLeftAnim3 = ObjectAnimator.ofFloat(img_left, "alpha", 0f, 1f)
        imgLeftAnim3.setInterpolator(LinearInterpolator())
        imgLeftAnim3.duration = 100

        val imgRotateAnim3 = ObjectAnimator.ofFloat(img_rotate, "alpha", 0f, 1f)
        imgRotateAnim3.setInterpolator(LinearInterpolator())
        imgRotateAnim3.duration = 100

        // At alpha 0, img_left switches to camera_ic_back and fades back in. img_rotate is made
        // VISIBLE and faded from 0 to 1, which undoes the GONE state and zero alpha that
        // cropStateToDefaultAnimation leaves.
        imgLeftAnim2.addListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(animation),
                        this,
                        changeQuickRedirect,
                        false,
                        911
                    ).isSupported
                ) {
                    return
                }
                super.onAnimationEnd(animation)
                img_left.setImageResource(R.drawable.camera_ic_back)
                imgLeftAnim3.start()

                img_rotate.visibility = View.VISIBLE
                imgRotateAnim3.start()
            }
        })
        // Started alone; the second half waits for its end callback, so the whole icon swap takes
        // about 200 ms.
        imgLeftAnim2.start()
    }

    /**
     * 通常状态相机之间的切换
     */
    fun commonStateAnimation(tv_bottom_tip: View) {
        // Fades tv_bottom_tip out over 120 ms, then back in over 300 ms.
        if (PatchProxy.proxy(arrayOf<Any>(tv_bottom_tip), this, changeQuickRedirect, false, 916).isSupported) {
            return
        }
        val tvBottomTipAnimatorSet = AnimatorSet()
        val tvBottomTipAnim1 = ObjectAnimator.ofFloat(tv_bottom_tip, "alpha", 1f, 0f)
        tvBottomTipAnim1.setInterpolator(LinearInterpolator())
        tvBottomTipAnim1.duration = 120

        val tvBottomTipAnim2 = ObjectAnimator.ofFloat(tv_bottom_tip, "alpha", 0f, 1f)
        tvBottomTipAnim2.setInterpolator(LinearInterpolator())
        tvBottomTipAnim2.duration = 300

        // before() chains the two, so the fade-in starts at 120 ms and the whole blink lasts 420
        // ms.
        tvBottomTipAnimatorSet.play(tvBottomTipAnim1).before(tvBottomTipAnim2)
        tvBottomTipAnimatorSet.start()
    }
}
