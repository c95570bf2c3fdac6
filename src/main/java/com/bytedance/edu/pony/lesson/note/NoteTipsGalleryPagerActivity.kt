/*
 * Shows the image URIs from the launching intent as a swipeable full-screen gallery with one
 * ImageFragment per page, and keeps a title and an "n/total" counter in step with whichever page
 * is primary. Opening and closing share one ValueAnimator. It runs forward on the entry page and
 * in reverse on dismiss, and on every frame it asks the static TransitionCallback for target
 * bounds, a center and a scale, then maps the photo onto them. The activity and its fragments
 * share state through companion fields: the callback, the photo rect, the base scale and the
 * window rect. onDestroy resets that state. A back press made while the pager is scrolling is held
 * until setPrimaryItem settles the new page, and gestures and page changes are passed to the
 * callback along with the page index.
 */
package com.bytedance.edu.pony.lesson.note

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.framework.BaseActivity
import com.bytedance.edu.pony.framework.EmptyAnimationListener
import com.bytedance.edu.pony.framework.utils.statusbar.ImmersedStatusBarUtils
import com.bytedance.edu.pony.lesson.common.card.addImagePadding
import com.bytedance.edu.pony.lesson.common.card.tryLoadImage
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.widgets.LessonCardLoadingView
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.fragment.BaseVisibilityFragment
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.widget.touchtileimageview.FixScrollJumpViewPager
import com.bytedance.edu.pony.utils.widget.touchtileimageview.PullDownToDismissStyle
import com.bytedance.edu.pony.utils.widget.touchtileimageview.TouchTileImageView
import com.bytedance.edu.pony.utils.widget.touchtileimageview.TouchTileImageViewCallback
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class NoteTipsGalleryPagerActivity : BaseActivity() {

    private lateinit var titleTV: TextView
    private lateinit var indexTV: TextView
    private var imageUriList: ArrayList<Uri>? = null
    private var titleList: ArrayList<String>? = null
    /**
     * Starts as the page requested by the intent; setPrimaryItem then overwrites it with each
     * newly primary page, and getItem compares against it to decide which fragment animates in.
     */
    private var index = 0
    /**
     * Last page reported by onPageSelected, used to work out the swipe direction.
     */
    private var currentPagerIndex = 0
    /**
     * Fragment most recently passed to setPrimaryItem; back presses dismiss through it.
     */
    private var mCurrentFragment: ImageFragment? = null
    lateinit var galleryBgView: View
    lateinit var titleLayout: View
    /**
     * Set by the scroll-change listener and cleared in setPrimaryItem, so it is true while the
     * pager moves between pages.
     */
    private var isScrolling: Boolean = false
    /**
     * Records a back press made during scrolling so it can be replayed once a page settles.
     */
    private var pendingDismiss: Boolean = false


    /**
     * Static state shared by the activity and every ImageFragment; it survives across launches
     * until onDestroy clears it.
     */
    companion object {
        @JvmField
        var sTransitionCallback: TransitionCallback? = null
        /**
         * Tap-toggled flag read by every page's setBrowseMode.
         */
        private var isFullScreenMode = false
        @JvmField
        var viewWidth: Int = 0
        @JvmField
        var viewHeight: Int = 0
        /**
         * The single open/close animator; getValueAnimator reuses it while it exists, and it is
         * reset to null at animation end and in onDestroy.
         */
        private var animatingAnimator: ValueAnimator? = null
        /**
         * Rect handed to onTransition as the photo's frame; each fragment sets it to the middle
         * 80% of the view width, and a pull-down dismiss replaces it with the released rect.
         */
        private val sPhotoViewRect = RectF()
        /**
         * Multiplies every per-frame scale; it stays 1 unless a pull-down dismiss stores the
         * wrapper's scale.
         */
        private var sBaseScale = 1f
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset because the companion flag would otherwise keep the previous launch's value.
        isFullScreenMode = false
        setContentView(R.layout.note_layout_gallery)
        val galleryViewPager = findViewById<FixScrollJumpViewPager>(R.id.galleryViewPager)
        // Tints both over-scroll edges of the pager with one color.
        val color = ResourcesCompat.getColor(resources, R.color.lesson_over_scroll_shadow, null)
        galleryViewPager.mLeftEdge.setColor(color)
        galleryViewPager.mRightEdge.setColor(color)
        ImmersedStatusBarUtils.enterFullScreen(this)
        // titleList is later read by page position with !!, so it needs at least as many entries
        // as imageUriList.
        imageUriList = intent.getParcelableArrayListExtra("data")
        titleList = intent.getStringArrayListExtra("title")
        index = intent.getIntExtra("index", 0)
        // A missing or empty URI list finishes at once, and the return skips all view setup.
        if (imageUriList == null || imageUriList?.size == 0) {
            finish()
            return
        }
        titleLayout = findViewById(R.id.titleLayout)
        galleryBgView = findViewById(R.id.galleryBgView)
        val backIV = findViewById<View>(R.id.backIV)
        backIV.scaleTouchArea(20, 20, 20, 20, 20)
        backIV.setOnClickListener {
            onBackPressed()
        }
        titleTV = findViewById(R.id.titleTV)
        indexTV = findViewById(R.id.indexTV)
        galleryViewPager.setAdapter(
            object : NoteTipsGalleryPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    val fragment = ImageFragment()
                    fragment.imageUri = imageUriList!![position]
                    // Only the page equal to index when the fragment is created plays the open
                    // animation and may report reaching the bottom on load.
                    fragment.animationOpen = index == position
                    fragment.isEnterImage = index == position
                    fragment.index = position
                    return fragment
                }

                override fun getCount(): Int {
                    return imageUriList!!.size
                }

                // Runs when a page becomes primary. It updates the title and counter (position 2
                // of 5 shows "3/5"), ends the scrolling state and then replays any deferred back
                // press.
                override fun setPrimaryItem(
                    container: ViewGroup,
                    position: Int,
                    `object`: Any
                ) {
                    super.setPrimaryItem(container, position, `object`)
                    mCurrentFragment = `object` as ImageFragment
                    if (index != position) {
                        index = position
                    }
                    titleTV.text = titleList!![position]
                    indexTV.text = "${position + 1}/${titleList!!.size}"
                    isScrolling = false
                    if (pendingDismiss) {
                        pendingDismiss = false
                        onBackPressed()
                    }
                }
            }
        )
        galleryViewPager.addOnPageChangeListener(object : FixScrollJumpViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Repeated selections of the same page are ignored. nextItem is true when moving to a
            // higher position, and nothing is reported while the current image is zoomed. The
            // index passed is whatever setPrimaryItem last stored.
            override fun onPageSelected(position: Int) {
                if (position == currentPagerIndex) return
                if (sTransitionCallback != null && mCurrentFragment != null && !mCurrentFragment!!.isImageScaleLarge()) {
                    sTransitionCallback!!.onSlideImageHorizontally(
                        currentPagerIndex < position,
                        index
                    )
                }
                currentPagerIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Opens the pager on the requested page and seeds the direction tracking from it.
        currentPagerIndex = index
        galleryViewPager.setCurrentItem(currentPagerIndex)
        galleryViewPager.setOnScrollChangeListener { _, _, _, _, _ ->
            isScrolling = true
        }
    }

    /**
     * While scrolling, the press is only recorded. Otherwise the current fragment's reverse
     * animation closes the activity when it ends, and the default behaviour runs only when there
     * is no fragment.
     */
    override fun onBackPressed() {
        if (isScrolling) {
            pendingDismiss = true
            return
        }
        val f = mCurrentFragment
        if (f != null) {
            f.startDismissAnimation()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Clears the static state so a later launch does not reuse this one's rect, scale, callback or
     * animator; the pending transition is disabled as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        overridePendingTransition(0, 0)
        sPhotoViewRect.setEmpty()
        sBaseScale = 1f
        sTransitionCallback = null
        animatingAnimator = null
    }

    /**
     * Sets the "android:viewHierarchyState" bundle's class loader to the context from
     * BadParcelableCrashOptimizer before restoring. Any Exception or Error during restore is
     * logged and swallowed, so state may be restored only partly.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            // Restore the view hierarchy state with the application class loader
            val saveFragmentState = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (saveFragmentState != null && context != null) {
                saveFragmentState.classLoader = context.classLoader
            }
            super.onRestoreInstanceState(savedInstanceState)
        } catch (ex: Exception) {
            Logger.e("onRestoreInstanceState", "exception:$ex")
        } catch (er: Error) {
            Logger.e("onRestoreInstanceState", "error:$er")
        }
    }

    /**
     * When EnterTransitionCrashOptimizer has a context and the API level is at least 21, this
     * forces a pre-draw dispatch on the decor view and ignores any Throwable it raises.
     */
    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    class ImageFragment : BaseVisibilityFragment() {

        private lateinit var photoView: TouchTileImageView
        private lateinit var photoViewWrapperWidget: PhotoViewWrapperWidget
        private lateinit var loadingView: LessonCardLoadingView
        lateinit var imageUri: Uri
        var animationOpen = false
        /**
         * Set once by startDismissAnimation; it blocks repeated dismissals and switches the
         * animator listeners to closing behaviour.
         */
        private var isBackPressed = false
        /**
         * Set on a pull-down release; it changes the reference width and adds a translation offset
         * in the animator.
         */
        private var isPullDownDismiss = false
        var index: Int = 0
        /**
         * True once the loaded image fits the rect vertically; it then suppresses gesture-based
         * bottom reports, and visibility changes report the bottom directly instead.
         */
        private var needReportSlideToBottom: Boolean = false
        /**
         * Consumed once in onResourceReady so the entry page reports reaching the bottom only on
         * its first load.
         */
        var isEnterImage: Boolean = false

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflater.inflate(R.layout.note_layout_gallery_item, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Returns before any lateinit view is bound when the fragment has no context.
            if (context == null) {
                return
            }

            photoView = view.findViewById(R.id.photoView)
            photoViewWrapperWidget = view.findViewById(R.id.photoWrapperWidget)
            loadingView = view.findViewById(R.id.loadingView)
            // The loader stays visible until the image load callback hides it.
            loadingView.visibility = View.VISIBLE
            loadingView.startLoading()
            loadingView.updateLoadingText("笔记加载中...")
            initPhotoWrapper()

            photoView.setConfiguration(CustomLongPictureConfiguration())
            photoView.setMultiThreadDecodeEnabled(true)
            photoView.setBounceEdgeEffect(false)
            photoView.setBounceScaleEffect(false)
            photoView.setBounceFlingEffect(false)
            photoView.setPullDownToDismissStyle(PullDownToDismissStyle.None)

            // The entry page starts transparent with the title and background hidden, and the open
            // animation fades them in.
            if (animationOpen) {
                view.alpha = 0f
                setTitleAndBgAlpha(0f)
            } else {
                view.alpha = 1f
            }
            photoView.setCallback(object : TouchTileImageViewCallback {
                override fun onClick(): Boolean {
                    // Toggles the shared full-screen flag, so the choice carries over to other
                    // pages.
                    isFullScreenMode = !isFullScreenMode
                    setBrowseMode(isFullScreenMode)
                    return true
                }

                override fun onLongClick() {}
                override fun onExit(): Boolean {
                    return false
                }

                override fun onAlpha(alpha: Float) {}
                override fun onSlideVertically() {
                    if (sTransitionCallback != null && !photoView.isImageScaleLarge()) {
                        sTransitionCallback!!.onSlideImageVertically(index)
                    }
                }

                override fun onSlideHorizontally(isRight: Boolean) {}
                override fun onSlideToBottom() {
                    if (sTransitionCallback != null && !needReportSlideToBottom && !photoView.isImageScaleLarge()) {
                        sTransitionCallback!!.onSlideToImageBottom(index)
                    }
                }

                override fun onScaleLarge() {
                    if (sTransitionCallback != null) {
                        sTransitionCallback!!.onImageScaleLarge(index)
                    }
                }
            })
            photoView.setScaleToDismissEnabled(false)
            // For example, viewWidth 1080 gives a margin of 108 and a rect from 108 to 972
            // horizontally, spanning 0 to viewHeight. sWindowRect keeps a copy for the pull-down
            // offset.
            sPhotoWidth = viewWidth
            val width = sPhotoWidth * 0.1f
            sPhotoViewRect[width, 0f, sPhotoWidth - width] = viewHeight.toFloat()
            sWindowRect.set(sPhotoViewRect)
            // Only the entry page starts the open animation.
            if (animationOpen) {
                getValueAnimator(view).start()
            }
            tryLoadImage(
                photoView,
                imageUri.toString(),
                UiUtil.getScreenWidth(AppUtilsCenter.getApplication()) / 4,
                false,
                false,
                false
            ) { drawable ->
                loadingView.visibility = View.GONE
                onResourceReady(drawable)
            }
        }

        fun isImageScaleLarge(): Boolean {
            return photoView.isImageScaleLarge()
        }

        /**
         * Pulling down hides the title and background and restoring shows them again. On dismiss,
         * the released rect is narrowed by 10% of its width on each side (500 wide at left 100
         * becomes 150 to 550) and the reverse animation starts.
         */
        private fun initPhotoWrapper() {
            photoViewWrapperWidget.setPullDownListener(object :
                PhotoViewWrapperWidget.OnPullDownListener {
                override fun onPullDownStateChanged(isPullDown: Boolean) {
                    setTitleAndBgAlpha(if (isPullDown) 0f else 1f)
                    if (isPullDown && sTransitionCallback != null) {
                        sTransitionCallback!!.hideItemView(index)
                    }
                }

                override fun onDismiss(endRect: Rect, scale: Float) {
                    isPullDownDismiss = true
                    sBaseScale = scale
                    val offset = endRect.width() * 0.1f
                    sPhotoViewRect[
                            endRect.left + offset,
                            endRect.top.toFloat(),
                            endRect.right - offset] =
                        endRect.bottom.toFloat()
                    startDismissAnimation()
                }
            })
        }

        private fun getHostActivity(): NoteTipsGalleryPagerActivity? {
            val act = activity
            return if (act is NoteTipsGalleryPagerActivity) {
                act
            } else {
                null
            }
        }

        /**
         * Computes the image height at the rect's width. For example, a 1000x800 image in an
         * 864-wide rect is 691.2 high, and if that is no more than the rect height the whole image
         * is visible, so the bottom counts as reached.
         */
        private fun onResourceReady(resource: Drawable) {
            if (sPhotoViewRect.width() * resource.intrinsicHeight / resource.intrinsicWidth <= sPhotoViewRect.height()) {
                needReportSlideToBottom = true
                if (isEnterImage && sTransitionCallback != null) {
                    isEnterImage = false
                    sTransitionCallback!!.onSlideToImageBottom(index)
                }
            }
            // Sets the aspect ratio, then adds the drawable with 10dp of padding.
            photoView.setImageAspectRatio(
                resource.intrinsicWidth.toFloat() / resource.intrinsicHeight.toFloat()
            )
            photoView.addImageDrawable(addImagePadding(resource, UiUtil.dp2px(10f)))
        }

        /**
         * Each time the page becomes visible, it reports the page change, plus reaching the bottom
         * when the image fits.
         */
        override fun onVisibilityChanged(isVisible: Boolean) {
            super.onVisibilityChanged(isVisible)
            if (sTransitionCallback != null && isVisible) {
                sTransitionCallback!!.onImageChanged(index)
                if (needReportSlideToBottom) {
                    sTransitionCallback!!.onSlideToImageBottom(index)
                }
            }
        }

        /**
         * Forward from 0 to 1 opens and reverse from 1 to 0 closes. A frame is skipped when the
         * callback is absent or returns null. Below 0.5 the page is hidden. Above it, scale is
         * bounds width times result.scale over the reference width, times sBaseScale; for example,
         * 432 × 1 / 864 gives 0.5.
         */
        private fun getValueAnimator(view: View): ValueAnimator {
            if (animatingAnimator != null) {
                return animatingAnimator!!
            }
            val animator = ValueAnimator()
            animatingAnimator = animator
            animator.setFloatValues(0f, 1f)
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                val result = sTransitionCallback?.onTransition(value, sPhotoViewRect) ?: return@addUpdateListener
                if (value >= 0.5f) {
                    view.alpha = 1f
                    val width = if (isPullDownDismiss) sPhotoViewRect.width() else sPhotoWidth * 0.8f
                    var scale = result.bounds.width() * result.scale / width
                    scale *= sBaseScale
                    if (!scale.isNaN()) {
                        photoView.scaleX = scale
                        photoView.scaleY = scale
                        loadingView.scaleX = scale
                        loadingView.scaleY = scale
                    }
                    // Moves the rect center onto result.center; after a pull-down, the gap between
                    // the released rect and the original window rect is added as well.
                    var tx = result.center.x - sPhotoViewRect.centerX()
                    var ty = result.center.y - sPhotoViewRect.centerY()
                    if (isPullDownDismiss) {
                        tx += sPhotoViewRect.centerX() - sWindowRect.centerX()
                        ty += sPhotoViewRect.centerY() - sWindowRect.centerY()
                    }
                    photoView.translationX = tx
                    photoView.translationY = ty
                    loadingView.translationX = tx
                    loadingView.translationY = ty
                    // Squaring the progress delays the fade, for example 0.8 gives 0.64 alpha. The
                    // background appears only on the opening page, once the square exceeds 0.7.
                    photoView.alpha = value * value
                    loadingView.alpha = value * value
                    if (animationOpen) {
                        val act = getHostActivity()
                        if (act != null) {
                            if (value * value > 0.7f) {
                                act.galleryBgView.alpha = value * value
                            } else {
                                act.galleryBgView.alpha = 0f
                            }
                        }
                    }
                } else {
                    view.alpha = 0f
                }
                // Keeps the title and background hidden throughout a dismissal.
                if (isBackPressed) {
                    setTitleAndBgAlpha(0f)
                }
            }
            animator.addListener(object : EmptyAnimationListener() {
                override fun onAnimationStart(animation: Animator) {
                    if (isBackPressed) {
                        val activity = getHostActivity()
                        if (activity != null) {
                            activity.galleryBgView.visibility = View.GONE
                            activity.titleLayout.visibility = View.GONE
                        }
                    }
                }

                // Frees the shared animator and notifies the callback. A dismissal then finishes
                // without a transition; after opening, the title is synced to the full-screen
                // flag.
                override fun onAnimationEnd(animation: Animator) {
                    animatingAnimator = null
                    if (sTransitionCallback != null) {
                        sTransitionCallback!!.onTransitionEnd(isBackPressed)
                    }
                    if (isBackPressed) {
                        activity?.finish()
                        activity?.overridePendingTransition(0, 0)
                        return
                    }
                    if (animationOpen) {
                        animationOpen = false
                        setBrowseMode(isFullScreenMode)
                    }
                }
            })
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 260
            return animator
        }

        /**
         * Ignored during the open or close animation; otherwise the title fades over 120 ms.
         */
        private fun setBrowseMode(isFullScreen: Boolean) {
            if (animationOpen || isBackPressed) return
            val activity = getHostActivity()
            if (activity != null) {
                if (isFullScreen) {
                    activity.titleLayout.animate().alpha(0f).setDuration(120).start()
                } else {
                    activity.titleLayout.animate().alpha(1f).setDuration(120).start()
                }
            }
        }

        /**
         * Writes only when the background alpha differs, and the title always follows the
         * background.
         */
        private fun setTitleAndBgAlpha(alpha: Float) {
            val act = getHostActivity() ?: return
            if (act.galleryBgView.alpha != alpha) {
                act.galleryBgView.alpha = alpha
                act.titleLayout.alpha = alpha
            }
        }

        /**
         * isBackPressed is set before the view check, so a dismissal with no view also blocks
         * later attempts. Reversing a fresh animator runs from 1 to 0, and reversing a running
         * open animation turns it back.
         */
        fun startDismissAnimation() {
            if (activity == null) return
            if (isBackPressed) return
            isBackPressed = true
            val view = view ?: return
            CommonSoundPool.play(32, 0.13f)
            if (sTransitionCallback != null) {
                sTransitionCallback!!.onDismiss(index)
            }
            getValueAnimator(view).reverse()
        }

        /**
         * Shared by all fragments; each onViewCreated overwrites them from viewWidth and
         * viewHeight.
         */
        companion object {
            private var sPhotoWidth = 0
            private val sWindowRect = RectF()
        }
    }

    interface TransitionCallback {

        /**
         * Returns the target geometry for the given progress; null skips that frame.
         */
        fun onTransition(progress: Float, photoRect: RectF): TransitionResult?

        fun onDismiss(index: Int)

        /**
         * isDismissing is true after a reverse (closing) run and false after opening.
         */
        fun onTransitionEnd(isDismissing: Boolean)

        fun onImageChanged(index: Int)

        fun onSlideImageVertically(index: Int)

        /**
         * nextItem is true when the newly selected page has a higher position.
         */
        fun onSlideImageHorizontally(nextItem: Boolean, index: Int)

        fun onImageScaleLarge(index: Int)

        fun onSlideToImageBottom(index: Int)

        fun hideItemView(index: Int)

        /**
         * bounds width times scale gives the photo's target width, and center is where the photo's
         * center is moved.
         */
        class TransitionResult {
            lateinit var bounds: Rect
            lateinit var center: PointF
            var scale = 0f
        }
    }
}
