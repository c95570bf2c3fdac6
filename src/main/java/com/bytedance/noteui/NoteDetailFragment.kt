/*
 * Shows one note image in a zoomable tile image view and passes the user's gestures to
 * noteDetailAction as one-shot events and full-screen toggles. onViewCreated sets up the view and
 * starts loading imageUrl. The load callback hides the loading view and hands the drawable to
 * onResourceReady, which stores it and applies the aspect ratio, layout configuration and padding.
 * onConfigurationChanged applies the same steps again from the stored drawable. Per-gesture flags
 * stop repeat events until onVisibilityChanged clears them, and that method also plays a pending
 * delete-in animation once.
 */
package com.bytedance.noteui

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.noteui.animator.DeleteInAnimator
import com.bytedance.noteui.animator.TransOrientation
import com.bytedance.noteui.views.PhotoViewWrapperWidget
import com.bytedance.pony.guix.widgets.touchtileimageview.PullDownToDismissStyle
import com.bytedance.pony.guix.widgets.touchtileimageview.TouchTileImageView
import com.bytedance.pony.guix.widgets.touchtileimageview.TouchTileImageViewCallback
import com.bytedance.pony.xspace.imageload.addImagePadding
import com.bytedance.pony.xspace.mvvm.BaseVisibilityFragment
import kotlin.collections.hashMapOf

class NoteDetailFragment: BaseVisibilityFragment() {
    private var photoView: TouchTileImageView? = null
    private var photoViewWrapperWidget: PhotoViewWrapperWidget? = null
    /**
     * Each of these four flags is set when its event is sent and blocks repeats until
     * onVisibilityChanged resets it.
     */
    private var hasSlideVertical = false
    private var hasSlideBottom = false
    private var hasScaleEnlarge = false
    private var hasEnlargeByDoubleClick = false
    /**
     * Holds the last loaded drawable so a rotation can add it again. While it is null, a rotation
     * only reapplies the configuration.
     */
    private var imageDrawable: Drawable? = null
    /**
     * Chooses the padding: 10 dp in portrait, and 0 dp in landscape only when isPersonal is true.
     */
    private var ifLandScape = false
    /**
     * Set by the host. It is cleared in onDetach, and the slide-to-bottom event is only sent while
     * it is true.
     */
    var isCurrentFragment = false
    var imageUrl: String? = null
    var noteDetailAction: INoteDetailAction? = null
    var isPersonal = false
    /**
     * Any value other than UN_KNOW makes the next visible onVisibilityChanged play mAnimIn in that
     * direction. The value is then reset, so the animation runs once.
     */
    var deleteAnimOri: TransOrientation = TransOrientation.UN_KNOW
    /**
     * Set to null when the view leaves the window, and after that every animation call here does
     * nothing.
     */
    private var mAnimIn: DeleteInAnimator? = DeleteInAnimator()
    /**
     * Set when the whole image fits on one screen, so that onVisibilityChanged can send the
     * slide-to-bottom event later if the image finished loading while this fragment was not
     * current.
     */
    var needReportSlideToBottom = false
    var isFullScreenMode = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment system adds the view to the container itself.
        return inflater.inflate(R.layout.note_detail_image_item, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the orientation from resources rather than from newConfig.
        when(resources.configuration.orientation)   {
            Configuration.ORIENTATION_PORTRAIT -> {
                ifLandScape = false
                photoView?.setConfiguration(NoteLongPictureConfig(ifLandScape, isPersonal))
                // The old drawable is cleared first so the image is not added twice.
                photoView?.clearImageDrawables()
                imageDrawable?.let {
                    photoView?.addImageDrawable(addImagePadding(it, UiUtil.dp2px(10f)))
                }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                ifLandScape = true
                photoView?.setConfiguration(NoteLongPictureConfig(ifLandScape, isPersonal))
                photoView?.clearImageDrawables()
                imageDrawable?.let {
                    // Uses the same padding rule as onResourceReady, so a rotation gives the same
                    // result as a fresh load.
                    if(isPersonal)   {
                        photoView?.addImageDrawable(addImagePadding(it, UiUtil.dp2px(0f)))
                    } else {
                        photoView?.addImageDrawable(addImagePadding(it, UiUtil.dp2px(10f)))
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here leaves photoView null, so the later safe calls on it do nothing.
        if(context == null) {
            return
        }
        ifLandScape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        photoViewWrapperWidget = view.findViewById(R.id.photoWrapperWidget)
        photoViewWrapperWidget?.noDismiss = true
        // The loading view stays visible until the load callback hides it.
        requireView().findViewById<View>(R.id.loadingView)?.visibility = View.VISIBLE
        photoView = view.findViewById(R.id.photoView)
        photoView?.setMultiThreadDecodeEnabled(true)
        photoView?.setBounceEdgeEffect(false)
        photoView?.setBounceScaleEffect(false)
        photoView?.setBounceFlingEffect(false)
        // Pull-down dismiss is turned off here and scale-to-dismiss at the end, so no gesture
        // closes the view from inside this fragment.
        photoView?.setPullDownToDismissStyle(PullDownToDismissStyle.None)
        imageUrl?.let {
            // The screen width is passed as the target width. The callback may run after the view
            // is gone, so it looks the view up again instead of capturing it.
            photoView?.tryLoadNote(it, UiUtil.getScreenWidth(AppUtilsCenter.application), false, false, false) { res ->
                this@NoteDetailFragment.view?.findViewById<View>(R.id.loadingView)?.visibility = View.GONE
                // The loading view is hidden even when res is null or the fragment has been
                // removed. Only a non-null result on an added fragment reaches onResourceReady.
                if (isAdded && res != null) {
                    onResourceReady(res)
                }
            }
        }
        photoView?.setCallback(object:TouchTileImageViewCallback {
            override fun onClick(): Boolean {
                // Each tap flips the mode, and pureMode gets the new value every time. The
                // hide_buttons event is sent only when entering full screen.
                isFullScreenMode = !isFullScreenMode
                if(isFullScreenMode) {
                    noteDetailAction?.onEvent(hashMapOf("button_type" to "hide_buttons"))
                }
                noteDetailAction?.pureMode(isFullScreenMode)
                return true
            }

            override fun onLongClick() {}
            // Returning false reports the exit as not handled.
            override fun onExit(): Boolean {
                return false
            }

            override fun onAlpha(percent: Float) {}

            override fun onSlideHorizontally(isSlideLeft: Boolean) {

            }

            // Only the first vertical slide in a visibility period sends the event.
            override fun onSlideVertically() {
                if(!hasSlideVertical) {
                    hasSlideVertical = true
                    noteDetailAction?.onEvent(
                        hashMapOf(
                            "button_type" to "slide_lengthway_from_enlarge_note"
                        )
                    )
                }
            }

            override fun onSlideToBottom() {
                if(!hasSlideBottom) {
                    hasSlideBottom = true
                    noteDetailAction?.onEvent(
                        hashMapOf(
                            "button_type" to "slide_bottom_from_enlarge_note"
                        )
                    )
                }
            }

            override fun onScaleLarge() {
                if(!hasScaleEnlarge) {
                    hasScaleEnlarge = true
                    noteDetailAction?.onEvent(
                        hashMapOf(
                            "button_type" to "boost_from_enlarge_note"
                        )
                    )
                }
            }

            // Uses the same button_type as a pinch enlarge but keeps its own flag, so both events
            // can be sent in one period.
            override fun onScaleLargeByDoubleClick() {
                if(!hasEnlargeByDoubleClick) {
                    hasEnlargeByDoubleClick = true
                    noteDetailAction?.onEvent(
                        hashMapOf(
                            "button_type" to "boost_from_enlarge_note"
                        )
                    )
                }
            }
        })
        photoView?.setScaleToDismissEnabled(false)
    }

    override fun onDetach() {
        // Cleared so that no slide-to-bottom event is sent after detaching.
        isCurrentFragment = false
        super.onDetach()
    }

    private fun onResourceReady(targetDrawable: Drawable) {
        // The load can finish after the fragment has been removed, so its state is not touched in
        // that case.
        if(!isAdded)    {
            return
        }
        imageDrawable = targetDrawable
        // The ratio is width over height as a float. For example, 1080 x 3240 gives about 0.333.
        photoView!!.imageAspectRatio =
            targetDrawable.intrinsicWidth / targetDrawable.intrinsicHeight.toFloat()
        // Clears any earlier drawable before the new one is added below.
        photoView?.clearImageDrawables()
        photoView?.setConfiguration(
            NoteLongPictureConfig(
                ifLandScape,
                isPersonal
            )
        )
        // An image that fits on one screen counts as already scrolled to the bottom
        if (UiUtil.getScreenWidth(AppUtilsCenter.application) * targetDrawable.intrinsicHeight / targetDrawable.intrinsicWidth
            <= UiUtil.getScreenHeight(AppUtilsCenter.application)
        ) {
            // The scaled height uses integer math, multiplying before dividing. For example, with
            // a screen 1080 wide and an image of 1000 x 1500, the height is 1080*1500/1000 = 1620,
            // which fits a 2340 screen.
            needReportSlideToBottom = true
            // If this fragment is current, the event is sent now. Otherwise
            // needReportSlideToBottom lets onVisibilityChanged send it later.
            if(!hasSlideBottom && isCurrentFragment) {
                hasSlideBottom = true
                noteDetailAction?.onEvent(
                    hashMapOf(
                        "button_type" to "slide_bottom_from_enlarge_note"
                    )
                )
            }
        }
        if (!ifLandScape) {
            photoView?.addImageDrawable(addImagePadding(targetDrawable, UiUtil.dp2px(10f)))
        } else {
            if (isPersonal) {
                photoView?.addImageDrawable(addImagePadding(targetDrawable, UiUtil.dp2px(0f)))
            } else {
                photoView?.addImageDrawable(addImagePadding(targetDrawable, UiUtil.dp2px(10f)))
            }
        }
    }


    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Full-screen mode is switched off on every visibility change, whether the fragment is
        // shown or hidden.
        noteDetailAction?.pureMode(false)
        // Sends the slide-to-bottom event that was deferred when the image fit on screen but this
        // fragment was not current.
        if(!hasSlideBottom && needReportSlideToBottom && isCurrentFragment) {
            hasSlideBottom = true
            noteDetailAction?.onEvent(
                hashMapOf(
                    "button_type" to "slide_bottom_from_enlarge_note"
                )
            )
        }
        // Event flags are reported once per visibility period
        needReportSlideToBottom = false
        // The flags are reset on both show and hide, after the deferred report, so each new period
        // can send every event once more.
        hasSlideVertical = false
        hasSlideBottom = false
        hasScaleEnlarge = false
        hasEnlargeByDoubleClick = false
        // The delete animation runs only when the fragment becomes visible. A pending direction
        // survives a hide.
        if(deleteAnimOri != TransOrientation.UN_KNOW && visible)    {
            view?.let {
                // true means the animation runs right to left. The distance is the screen width in
                // pixels.
                mAnimIn?.startAnim(it, deleteAnimOri == TransOrientation.RIGHT_TO_LEFT, UiUtil.getScreenWidth(requireContext()).toFloat())
            }
            deleteAnimOri = TransOrientation.UN_KNOW
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        // The animation is cancelled and dropped for good, so later values of deleteAnimOri are
        // only reset and do not animate.
        mAnimIn?.cancelAnim()
        mAnimIn = null
        super.onViewDetachedFromWindow(v)
    }
}
