/*
 * Shows a full-screen overlay that pages through cards one at a time. display() stores the
 * container, the card list and the close callback, resets the page and dot indicator, refreshes
 * the adapter and attaches the overlay. The adapter rebuilds one vertical page per card on each
 * bind. A scroll listener keeps currentIndex and the dots in step once a swipe settles. VideoViews
 * created while binding are tracked in videoViews, so the host can start or pause them through
 * onResume/onPause and dismiss can stop them before it detaches and runs onClose. When a tracker
 * is set, it receives swipe, close, scroll and bottom-reached events.
 */
package com.bytedance.edu.pony.lesson.common.card

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.MediaType

/**
 * Full-screen layer that shows a row of cards (guess answers, question tips) one page at a time.
 * display() adds it to a container; the close button removes it and runs the close callback.
 */
class LessonCommonCardsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ICardView {

    /**
     * Optional; every report goes through a safe call, so nothing is reported while it is null.
     */
    var lessonCommonCardTracker: ILessonCommonCardTracker? = null

    private val cardList = RecyclerView(context)
    private val dotView = LessonCommonCardsDotView(context, null)
    /**
     * The adapter reads this list directly, so replacing it needs a notifyDataSetChanged, as
     * display() does.
     */
    private var cards: List<ICommonCard> = emptyList()
    /**
     * The page that the dots and the tracker treat as shown; display() resets it to 0.
     */
    private var currentIndex = 0
    private var container: ViewGroup? = null
    private var onClose: (() -> Unit)? = null
    /**
     * VideoViews on pages that are bound now; onBindViewHolder drops those of a reused page and
     * dismiss() empties the list.
     */
    private val videoViews = mutableListOf<VideoView>()

    /**
     * findViewByPosition is null while the current page is not laid out, for example before the
     * first layout; the RecyclerView itself is returned then.
     */
    override val cardView: View
        get() = cardList.layoutManager?.findViewByPosition(currentIndex) ?: cardList

    init {
        setBackgroundAlpha(1f, this)
        // The layer takes every touch so nothing under it reacts while the cards are open.
        isClickable = true
        cardList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The snap helper settles each fling on a single full-width page, so at idle the first
        // completely visible item is the page on screen.
        PagerSnapHelper().attachToRecyclerView(cardList)
        cardList.adapter = CardAdapter()
        cardList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only when scrolling stops. A -1 position (no page fully visible) or a swing
                // back to the same page reports nothing.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val index = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                if (index < 0 || index == currentIndex) return
                // Example: going from page 2 to page 1 gives index 1 < 2, so the slide is reported
                // as going to the previous card.
                val isPrevious = index < currentIndex
                currentIndex = index
                dotView.setSelectIndex(index)
                lessonCommonCardTracker?.slideCard(isPrevious, cards[index])
            }
        })
        // The 48dp top margin leaves room for the 48dp-high close button, and the 32dp bottom
        // margin leaves room for the dot row.
        addView(cardList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            topMargin = UiUtil.dp2px(48f)
            bottomMargin = UiUtil.dp2px(32f)
        })
        // The dot row is 6dp high and 13dp above the bottom edge, so it sits inside the list's
        // 32dp bottom margin.
        addView(dotView, LayoutParams(LayoutParams.WRAP_CONTENT, UiUtil.dp2px(6f)).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            bottomMargin = UiUtil.dp2px(13f)
        })
        val close = TextView(context).apply {
            text = "关闭"
            setTextColor(Color.parseColor("#FF222222"))
            gravity = Gravity.CENTER
            setOnClickListener {
                lessonCommonCardTracker?.clickClose()
                // The close is reported before dismiss() removes the overlay and runs onClose.
                dismiss()
            }
        }
        addView(close, LayoutParams(UiUtil.dp2px(64f), UiUtil.dp2px(48f)).apply {
            gravity = Gravity.TOP or Gravity.END
        })
    }

    /**
     * Shows the cards over the container. With noteAdded, the cards offer no add-to-note button.
     */
    fun display(container: ViewGroup, cards: List<ICommonCard>, noteAdded: Boolean = false, onClose: () -> Unit) {
        this.container = container
        this.cards = cards
        // Set before the adapter refresh below, so the freshly bound pages know whether to offer
        // the add-to-note button.
        this.noteAdded = noteAdded
        this.onClose = onClose
        currentIndex = 0
        dotView.setItemCount(cards.size)
        dotView.setSelectIndex(0)
        // A single card, or none, hides the dots.
        dotView.visibility = if (cards.size > 1) View.VISIBLE else View.GONE
        cardList.adapter?.notifyDataSetChanged()
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * One flag for all cards of a display. Once it is set, pages bound later get no add-to-note
     * button, while pages bound earlier keep theirs until they are rebound.
     */
    private var noteAdded = false

    /**
     * Starts every tracked video, which includes videos on pages that are bound but not on screen.
     */
    fun onResume() {
        videoViews.forEach { it.start() }
    }

    fun onPause() {
        videoViews.forEach { it.pause() }
    }

    /**
     * Videos are stopped and forgotten before the overlay is detached. onClose is cleared after it
     * runs, so a second dismiss does not call it again.
     */
    private fun dismiss() {
        videoViews.forEach { it.stopPlayback() }
        videoViews.clear()
        container?.removeView(this)
        onClose?.invoke()
        onClose = null
    }

    /**
     * Holds only the page view; the adapter rebuilds the page's content on every bind.
     */
    private inner class CardHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class CardAdapter : RecyclerView.Adapter<CardHolder>() {
        override fun getItemCount(): Int = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
            // Each page is an empty white column that fills the list. Because one page fills the
            // viewport, the snap helper moves exactly one card per swipe.
            val page = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            }
            return CardHolder(page)
        }

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val card = cards[position]
            val page = holder.itemView as LinearLayout
            // Before a reused page is cleared, its VideoView is stopped and removed from
            // videoViews. Otherwise the old video would keep playing and would still be restarted
            // by onResume.
            for (i in 0 until page.childCount) {
                val old = page.getChildAt(i)
                if (old is VideoView) {
                    old.stopPlayback()
                    videoViews.remove(old)
                }
            }
            page.removeAllViews()
            val padding = UiUtil.dp2px(16f)
            // Header: the card's icon and kind on its own background, then the title.
            val header = LinearLayout(page.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding / 2, padding, padding / 2)
                setBackgroundResource(card.backgroundResId)
            }
            header.addView(ImageView(page.context).apply { setImageResource(card.typeResId) },
                LinearLayout.LayoutParams(UiUtil.dp2px(16f), UiUtil.dp2px(16f)))
            header.addView(TextView(page.context).apply {
                text = card.type
                setTextColor(Color.parseColor("#FF222222"))
                setPadding(padding / 2, 0, 0, 0)
            })
            page.addView(header)
            page.addView(TextView(page.context).apply {
                text = card.title
                textSize = 16f
                setTextColor(Color.parseColor("#FF222222"))
                setPadding(padding, padding / 2, padding, padding / 2)
            })
            // The content view depends on the media type: Video plays card.source as a path and
            // starts once prepared, Txt shows card.source as text, and any other type loads
            // card.source as a network image.
            val content: View = when (card.cardType()) {
                MediaType.Video -> VideoView(page.context).apply {
                    setVideoPath(card.source)
                    setOnPreparedListener { start() }
                    videoViews.add(this)
                }
                MediaType.Txt -> TextView(page.context).apply {
                    text = card.source
                    setTextColor(Color.parseColor("#FF222222"))
                    setPadding(padding, 0, padding, padding)
                }
                else -> ImageView(page.context).apply {
                    adjustViewBounds = true
                    contentDescription = card.loadingHint
                    ImageLoadUtil.loadNetImage(this, card.source)
                }
            }
            // A video fills the remaining height directly. Text and images are wrapped in a
            // ScrollView that reports scrolling.
            if (content is VideoView) {
                page.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            } else {
                page.addView(imageScroll(card, content), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            }
            val addNote = card.addNoteCallback
            // The button appears only when the card has a callback and no note has been added
            // during this display.
            if (addNote != null && !noteAdded) {
                page.addView(TextView(page.context).apply {
                    text = "加入笔记"
                    gravity = Gravity.CENTER
                    setTextColor(Color.parseColor("#FF3C7BFF"))
                    setOnClickListener {
                        // The flag is set before the callback runs, so later bindings leave the
                        // button out; this button hides itself.
                        noteAdded = true
                        visibility = View.GONE
                        addNote.invoke()
                    }
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dp2px(44f)))
            }
        }
    }

    /**
     * Wraps long content in a vertical scroll; the first scroll and reaching the bottom are reported
     * once each per card.
     */
    private fun imageScroll(card: ICommonCard, content: View): ScrollView {
        // These flags are captured per call, so a rebind creates a new ScrollView with fresh flags
        // and can report the same card again.
        var slid = false
        var reachedBottom = false
        return ScrollView(context).apply {
            addView(content)
            setOnScrollChangeListener { v, _, scrollY, _, _ ->
                if (!slid && scrollY > 0) {
                    slid = true
                    lessonCommonCardTracker?.slideImage(card)
                }
                val child = (v as ScrollView).getChildAt(0) ?: return@setOnScrollChangeListener
                // The bottom is reached when the scroll offset plus the viewport height covers the
                // child. Example: with a 1200px child and an 800px viewport, this happens once
                // scrollY reaches 400.
                if (!reachedBottom && scrollY + v.height >= child.height) {
                    reachedBottom = true
                    lessonCommonCardTracker?.slideToImageBottom(card)
                }
            }
        }
    }
}
