/*
 * A lesson card view with a title row and a body that is a scrollable image, scrollable formatted
 * text or a video widget, depending on the cardType passed to setData. Its size is forced to a
 * 500:317 width-to-height ratio taken from the measured height. For image cards, a scroll listener
 * reports the first scroll and reaching the bottom to the tracker, and a gesture tip is offered
 * when the loaded image is taller than the scroll area. For video, a widget is taken from one of
 * two player services by lesson version, and it is released on replacement and on detach.
 */
package com.bytedance.edu.pony.lesson.common.card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.image.IMAGE_URL_TAG
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.lesson.common.question.LatexFormatUtils
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerService
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerV2Service
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setShadeEffectColor
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Error
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.xspace.imageload.tryLoadImage
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.ss.android.agilelogger.ALog

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.lesson_view_common_card.*

class LessonCommonCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LayoutContainer {

    // Set once reaching the image bottom has been reported from the scroll listener, so that
    // report is not repeated until setData resets it.
    private var scrollToBottom = false

    // Marks that the first scroll of the current item has already been reported through
    // slideImage.
    private var actionDown = false

    // Widget built by the latest video setData call; the previous one is released before it is
    // replaced.
    var videoWidget: IVideoWidget? = null

    // Receives image scroll events; when null, the events are dropped.
    var lessonCommonCardsTracker: ILessonCommonCardTracker? = null

    init {
        // Inflates into this view itself, so the synthetic view properties resolve through
        // containerView, which returns this.
        LayoutInflater.from(context)
            .inflate(R.layout.lesson_view_common_card, this)
    }

    // The first pass finds the height, and the second pass fixes the width from it with integer
    // math: a height of 317 gives a width of 500, and 634 gives 1000.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = measuredHeight
        super.onMeasure(
            MeasureSpec.makeMeasureSpec((height * 500 / 317), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )

        // Posted so the corner is set after measuring; the radius is height divided by 8.8, so 317
        // gives 36.
        post {
            rcLayout.setTopRightRadius((height / 8.8).toInt())
        }
    }

    // Binds one item; the item itself is only forwarded to the tracker. The title is parsed as
    // formatted span text against the screen width at 16dp, and addToNoteCallback only matters for
    // image cards.
    fun setData(
        item: ICommonCard,
        title: String = "",
        type: String = "",
        icon: Drawable? = null,
        background: Drawable? = null,
        cardType: MediaType = MediaType.Image,
        source: String = "",
        gestureTips: String = "",
        loadingHint: String = "",
        addToNoteCallback: (() -> Unit)? = null
    ) {
        // Reset so both tracking events can fire again for the new item.
        actionDown = false
        scrollToBottom = false
        titleNameTV.setSpanText(
            LatexFormatUtils.parseExplain(
                context,
                title,
                UIUtils.getScreenWidth(context),
                UIUtils.dip2Px(context, 16f)
            )
        )
        titleTypeTV.text = type
        titleIconView.setImageDrawable(icon)
        titleBackgroundView.setImageDrawable(background)
        // The loader is shown for every type; it is hidden after the image loads, at once for
        // text, or on RenderStart for video.
        loadingView.visible()
        loadingView.startLoading()
        loadingView.updateLoadingText(loadingHint)
        ALog.i("${IMAGE_URL_TAG}_LessonCommonCardView", source)
        if (cardType == MediaType.Image) {
            imageScrollView.visible()
            val shadowColor = ResourcesCompat.getColor(
                this@LessonCommonCardView.resources,
                R.color.lesson_over_scroll_shadow, null
            )
            imageScrollView.setShadeEffectColor(shadowColor, shadowColor)
            imageScrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // Only the first scroll change after setData is reported; every scroll change
                    // hides any visible gesture tip.
                    if (!actionDown) {
                        actionDown = true
                        lessonCommonCardsTracker?.slideImage(item)
                    }
                    hideGestureTips()

                    // 判断是否滑动到底
                    val view = imageScrollView.getChildAt(0)
                    if (view != null) {
                        // The bottom is reached when the content height is at most scrollY plus
                        // the viewport height: a child of 2000 with a viewport of 800 reaches it
                        // at scrollY 1200.
                        if (view.height <= imageScrollView.scrollY + imageScrollView.height && !scrollToBottom) {
                            scrollToBottom = true
                            lessonCommonCardsTracker?.slideToImageBottom(item)
                        }
                    }
                }
            })

            // Posted so the card width and the scroll area height are laid out before the scaled
            // image height is compared with them.
            post {
                scrollImageView.tryLoadImage(source, 0, 0, true) {
                    if (it != null) {
                        // The image height when scaled to the card width: a 1000x3000 image on a
                        // 500-wide card gives 1500.
                        val resultH = this@LessonCommonCardView.width * it.intrinsicHeight / it.intrinsicWidth
                        if (resultH > imageScrollView.height) {
                            imageScrollView.isVerticalScrollBarEnabled = true
                            // Inside this block, the tip is shown with a repeat count of 2 and
                            // hidden when its animation ends.
                            tryShowScrollTips {
                                gestureTipsLayout.visible()
                                gestureTipsTV.text = gestureTips
                                gestureTipsView.progress = 0f
                                gestureTipsView.repeatCount = 2
                                gestureTipsView.addAnimatorListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator?) {
                                        hideGestureTips()
                                    }
                                })
                                gestureTipsView.playAnimation()
                            }
                        } else {
                            // The whole image already fits, so the bottom counts as reached
                            // without scrolling.
                            lessonCommonCardsTracker?.slideToImageBottom(item)
                            imageScrollView.isVerticalScrollBarEnabled = false
                        }
                        // If the load yields no drawable, this line is never reached and the
                        // loader stays visible.
                        loadingView.gone()
                    }
                }
            }

            if (addToNoteCallback != null) {
                saveNote.visible()
                saveNote.onClick {
                    addToNoteCallback()
                }
            } else {
                saveNote.gone()
            }
        } else if (cardType == MediaType.Txt) {
            // Text cards reuse the image scroll area, with the text view shown in place of the
            // image view.
            saveNote.gone()
            scrollImageView.gone()
            scrollTextView.visible()
            imageScrollView.visible()
            val shadowColor = ResourcesCompat.getColor(
                this@LessonCommonCardView.resources,
                R.color.lesson_over_scroll_shadow, null
            )
            imageScrollView.setShadeEffectColor(shadowColor, shadowColor)
            loadingView.gone()
            // Delayed by 100 ms so scrollTextView has a measured width to lay out the formatted
            // text at 17dp.
            postDelayed(
                {
                    scrollTextView.setSpanText(
                        LatexFormatUtils.parseExplain(
                            context,
                            source,
                            scrollTextView.measuredWidth,
                            UIUtils.dip2Px(context, 17f)
                        )
                    )
                },
                100
            )
        } else {
            saveNote.gone()
            imageScrollView.gone()
            // Without a lesson version no widget is made, and the loader is never hidden.
            val version = GLessonContext.vm?.version
            if (version != null) {
                videoWidget?.release()
                // A lightning version takes the widget from the V2 player service; any other
                // version uses the original service.
                videoWidget = if (version.isLightning) {
                    ServiceManager.getService(ILessonPlayerV2Service::class.java)
                        .produceVideoWidget(context)
                } else {
                    ServiceManager.getService(ILessonPlayerService::class.java)
                        .produceVideoWidget(context)
                }
                videoWidget?.display(contentContainer)
                videoWidget?.setDataSource(source, videoType = VideoType.VideoWithBottomWidget)
                videoWidget?.registerStatusListener(object : VideoPlayerStatusListener {

                    override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
                        // Completion shows the video components again, and an error triggers a
                        // retry.
                        when (videoStatus) {
                            is RenderStart -> {
                                loadingView.gone()
                            }
                            is Complete -> {
                                videoWidget?.setVideoComponentsVisible(true, true)
                            }
                            is Error -> {
                                videoWidget?.retry()
                            }
                        }
                    }
                })
                // Keeps the loader drawn above the video display until RenderStart.
                loadingView.bringToFront()
            }
        }
    }

    override val containerView: View

        get() = this

    // Hides the icon, the type label and the divider, while the title text stays visible.
    fun hideTitle() {
        titleIconView.visibility = View.GONE
        titleTypeTV.visibility = View.GONE
        type_divide.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frees the player once the card leaves the window.
        videoWidget?.release()
    }

    private fun hideGestureTips() {
        // Acts only while the tip is visible, so the many scroll events that follow cost nothing.
        if (gestureTipsLayout.visibility == View.VISIBLE) {
            gestureTipsLayout.gone()
            gestureTipsView.pauseAnimation()
            gestureTipsView.gone()
        }
    }
}
