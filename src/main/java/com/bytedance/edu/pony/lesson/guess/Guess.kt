/*
 * Shows a question bubble over a lesson's video or image. Tapping it pauses the video and opens a
 * flash card with the answer, and saving that card reports a note in the background.
 * injectVideoWidget and injectView must run before onCreate to take effect. An injected entry view
 * sets removeEntry, so no bubble is inflated and that view only opens the cards. removeEntry,
 * lessonCardsWidget and guessStartShowTime are shared by the click, close, save and lifecycle
 * paths. onDestroy removes only a bubble that this class inflated.
 */
package com.bytedance.edu.pony.lesson.guess

import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.card.AddNoteAnimator
import com.bytedance.edu.pony.lesson.common.card.ICardView
import com.bytedance.edu.pony.lesson.common.card.ICommonCard
import com.bytedance.edu.pony.lesson.common.card.ILessonCommonCardTracker
import com.bytedance.edu.pony.lesson.common.card.LessonCommonCardsWidget
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.IGuess
import com.bytedance.edu.pony.lesson.common.components.LessonTipsReportWrapper
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.components.getNoteBreakpoint
import com.bytedance.edu.pony.lesson.common.service.INoteService
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.utils.enterGuessCard
import com.bytedance.edu.pony.lesson.common.utils.needAddCurrentVideoPlayPos
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.em.lib.extensions.runOnUiThread
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.GuessBean
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Guess constructor(param: ComponentParam) : IGuess(param) {
    internal var container: ViewGroup? = null
    private var view: View? = null
    /**
     * When false, the entry view is hidden while cards show and shown again on close. The value is
     * passed to the card widget, and it becomes true after a note save succeeds, so later openings
     * stop toggling the bubble.
     */
    internal var removeEntry = false
    /**
     * Marks an entry view supplied from outside; onDestroy leaves such a view in its parent.
     */
    private var entryInjected = false
    internal var lessonCardsWidget: LessonCommonCardsWidget? = null
    internal var videoWidget: IVideoWidget? = null
    private var bubbleLottieView: PonyLottieAnimationView? = null
    /**
     * Card-opening time from the tracker, used for stay_time on close and on save note.
     */
    private var guessStartShowTime: Long = 0

    override fun injectVideoWidget(videoWidget: IVideoWidget) {
        this.videoWidget = videoWidget
    }

    /**
     * Must precede onCreate; otherwise onCreate has already inflated its own bubble and overwrites
     * nothing here.
     */
    override fun injectView(outView: View) {
        view = outView
        removeEntry = true
        entryInjected = true
    }

    override fun onCreate(container: ViewGroup) {
        super.onCreate(container)

        // Throws ClassCastException if the bean is not a GuessBean.
        val guessData = bean as GuessBean
        this.container = container

        val clickFun: () -> Unit = tr@{
            if (guessData.type == MediaType.Video) {
                enterGuessCard = true
            }
            if (guessData.type == MediaType.Image) {
                NoteCardsDataManager.personalNoteShouldShow = false
            }
            ServiceManager.getService(INoteService::class.java).forceCloseNoteCardsList()
            CommonSoundPool.play(34)

            // Only this class's own toggled bubble is hidden; an injected entry stays as the
            // caller left it.
            if (!removeEntry) {
                view?.gone()
            }
            videoWidget?.pause()

            tracker.onEvent(
                "click_button",
                hashMapOf(
                    "page_name" to "guess_ask",
                    "button_type" to "click_question_bubble",
                    "stay_time" to ""
                )
            )

            // Bottom 160dp strip of the container. For example, a 1920 px tall container at
            // density 3 gives top = 1920 - 480 = 1440.
            val area = RectF(
                0F,
                container.height.toFloat() - UiUtil.dp2px(160F), container.width.toFloat(),
                container.height.toFloat()
            )
            // Only video guesses block feedback in that strip; the close callback clears it with
            // an empty RectF.
            if (guessData.type == MediaType.Video) {
                feedback.setForbiddenArea(area)
            }

            // A new widget is built on every tap, and the field reference is replaced once setup
            // finishes.
            val cardsWidget = LessonCommonCardsWidget(container.context)
            cardsWidget.display(
                container, arrayListOf(
                    GuessCommonCardAdapter(guessData) {
                        reportNote(guessData)
                    }),
                removeEntry,
                {
                    // The close callback undoes the click: it restores the bubble, resumes the
                    // video, clears the forbidden area and resets both global flags.
                    CommonSoundPool.play(34)

                    if (!removeEntry) {
                        view?.visible()
                    }
                    videoWidget?.play()

                    if (guessData.type == MediaType.Video) {
                        feedback.setForbiddenArea(RectF())
                    }
                    enterGuessCard = false
                    needAddCurrentVideoPlayPos = true
                })
            // Read after display, so the stay time counts from when the cards are shown.
            guessStartShowTime = tracker.getStartTime()
            cardsWidget.lessonCommonCardTracker = object : ILessonCommonCardTracker {
                override fun clickClose() {
                    tracker.onEvent(
                        "click_button",
                        hashMapOf(
                            "page_name" to "guess_ask",
                            "button_type" to "click_question_bubble_flash_card",
                            "stay_time" to tracker.getStayTime(guessStartShowTime).toString()
                        )
                    )
                }

                override fun slideCard(isPrevious: Boolean, card: ICommonCard) {
                }

                override fun slideToImageBottom(card: ICommonCard) {
                    tracker.onEvent(
                        "click_button",
                        hashMapOf(
                            "page_name" to "guess_ask",
                            "button_type" to "slide_bottom_from_answer_card",
                            "stay_time" to ""
                        )
                    )
                }

                override fun slideImage(card: ICommonCard) {
                    tracker.onEvent(
                        "click_button",
                        hashMapOf(
                            "page_name" to "guess_ask",
                            "button_type" to "slide_lengthway_from_answer_card",
                            "stay_time" to ""
                        )
                    )
                }

            }
            lessonCardsWidget = cardsWidget
            return@tr
        }

        // A bubble is inflated only when no entry view was injected.
        if (!removeEntry) {
            view =
                LayoutInflater.from(container.context).inflate(R.layout.guess_layout_bubble, null)
            val params =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            params.bottomMargin = UiUtil.dp2px(44f)
            // Index 2 needs the container to already hold at least two children, otherwise addView
            // throws IndexOutOfBoundsException.
            container.addView(view, 2, params)

            view?.findViewById<TextView>(R.id.bubbleTitleTV)?.text = guessData.question
            bubbleLottieView = view?.findViewById(R.id.bubbleLottieView)
            bubbleLottieView?.setAnimation(
                if (guessData.type == MediaType.Image) "guess_bubble_image_arrow.json"
                else "guess_bubble_video_play.json"
            )
            bubbleLottieView?.playAnimation()
            // The animated icon is 12dp square for image guesses and 16dp for video guesses.
            val w =
                if (guessData.type == MediaType.Image) UiUtil.dp2px(12f)
                else UiUtil.dp2px(16f)
            bubbleLottieView?.setWidthAndHeight(w, w)
        }

        view?.onClick {
            // Cleared while the cards are open; the close callback sets it back to true.
            needAddCurrentVideoPlayPos = false
            clickFun()
        }
    }

    override fun onResume() {
        super.onResume()
        lessonCardsWidget?.onResume()
    }

    override fun onPause() {
        super.onPause()
        lessonCardsWidget?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        bubbleLottieView?.cancelAnimation()
        // An injected entry belongs to its caller, so only the self-inflated bubble is detached.
        if (!entryInjected) {
            container?.removeView(view)
        }
        lessonCardsWidget = null
        view = null
    }

    private fun reportNote(guessData: GuessBean) {
        tracker.onEvent(
            "click_button",
            hashMapOf(
                "page_name" to "guess_ask",
                "button_type" to "save_note",
                "stay_time" to tracker.getStayTime(guessStartShowTime).toString()
            )
        )
        // The answer is stored in the url field of the collected tip.
        val guessContent = LessonTipsCollectionContent(
            title = guessData.question,
            url = guessData.answer,
            componentId = parallelComponentData?.componentId ?: ""
        )
        // Zero means the save succeeded. The catch blocks change it inside the IO coroutine.
        var errorCode = 0
        container?.getLifecycleScope()?.launch(Dispatchers.IO) {
            try {
                // The breakpoint time is startTime minus 5, with negatives sent as "0". For
                // example, 3.0 gives -2 and so "0", while 12.5 gives "7.5". A null startTime gives
                // "0.0". A non-numeric componentId makes toLong throw, which is caught as -1.
                val reportList = listOf(
                    LessonTipsReportWrapper(
                        parallelComponentData?.componentId?.toLong() ?: 0L,
                        guessContent,
                        courseId,
                        lessonId,
                        moduleId,
                        sliceId,
                        mainElementData.slicePackage.id,
                        mainElementData.id,
                        MeshNodeType.Slice,
                        CollectionType.Tip,
                        getNoteBreakpoint(mainElementData.element),
                        emptyList(),
                        if ((parallelComponentData?.componentData?.startTime?.minus(5) ?: 0.0) < 0
                        ) {
                            "0"
                        } else {
                            (parallelComponentData?.componentData?.startTime?.minus(5) ?: 0.0).toString()
                        }
                    )
                )
                NoteCardsDataManager.reportNote(reportList)

            } catch (e: EAIException) {
                errorCode = e.code
            } catch (e: Exception) {
                errorCode = -1
            }
            // A code of -14005 continues down the success path just like 0; any other nonzero code
            // shows a toast and stops.
            if (errorCode != 0 && errorCode != -14005) {
                container?.context?.runOnUiThread {
                    PonyToast.showToast("网络错误")
                }
                return@launch
            }
            // Set from the IO thread, so from now on closing the cards no longer shows the bubble
            // again.
            removeEntry = true

            container?.context?.runOnUiThread {

                // The note entry in the video's top-right container is the animation target
                var noteView: View? = null
                // Scans the video's top-right children for tag "note". The last match wins, and
                // noteView stays null if none has that tag.
                videoWidget?.topRightContainer?.run {
                    (0 until childCount).map {
                        getChildAt(it)
                    }.forEach {
                        if (it.tag == "note") {
                            noteView = it
                        }
                    }
                }

                // The card widget is animated toward the note entry, and the video resumes when
                // the animation ends.
                AddNoteAnimator(lessonCardsWidget as ICardView?, container, noteView) {
                    videoWidget?.play()
                }.start()
            }
            // Runs on the IO thread right after posting the UI work, so it may be set before the
            // animation starts.
            NoteCardsDataManager.personalNoteShouldShow = true
        }
    }
}
