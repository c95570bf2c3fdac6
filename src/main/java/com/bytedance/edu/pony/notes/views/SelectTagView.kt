/*
 * Shows a grid of selectable note tags with reset and set buttons, and keeps a pending selection
 * separate from the last confirmed one. updateTag loads tags into the index-aligned itemList and
 * statusList, carrying over confirmed choices when it can. initView then builds one TextView per
 * tag, and each click toggles the wrapper's isSelected and its tagHashMap entry. The set button
 * copies pending state into statusList, rebuilds selectedTagList and reports joined labels through
 * callback, while backToPrevious rebuilds the pending state from statusList.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.notes.util.LessonNoteManager
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.button.PonyButton
import com.bytedance.pony.guix.widgets.flowlayout.FlowLayout
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.network.rpc.student.NoteTag

class SelectTagView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    /**
     * Called on the set button with the labels joined by "、" for display, the same labels joined
     * by commas, and the ids of the confirmed tags.
     */
    private var callback: ((tagContent: String, tagList: String, addList: MutableList<Long>) -> Unit)? = null

    /**
     * Invoked only from updateTag once a confirmed state exists; addNew carries whether the
     * earlier selection had to be dropped.
     */
    private var updateCallBack: ((tagContent: String, addList: MutableList<Long>, addNew: Boolean, unSelected: Boolean) -> Unit)? = null

    private val itemList: MutableList<NoteTagWrapper> = mutableListOf()
    /**
     * Confirmed selection per itemList index; the two lists are filled and cleared together, and
     * an empty list means no tags have been loaded yet.
     */
    private val statusList: MutableList<Boolean> = mutableListOf()

    /**
     * The same list instance is handed to both callbacks and later cleared and refilled, so a
     * receiver that keeps it sees later changes.
     */
    private var selectedTagList: MutableList<Long> = mutableListOf()
    /**
     * Pending selected tags mapped to their views; mutableMapOf keeps insertion order, which sets
     * the order of labels in the joined strings.
     */
    private var tagHashMap = mutableMapOf<Long, TextView>()

    private var tagWidth = 0

    private var originData: Map<Long, NoteTag>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.select_tag, this)
        val halfScreen = UiUtil.getScreenWidth(context) / 2
        val buttonWidth = halfScreen - UiUtil.dp2px(28.5f)
        // Half the screen minus 14dp and the two 6dp side margins. For example, a 1080px screen at
        // density 3 gives 540 - 42 - 18 - 18 = 462px per tag.
        tagWidth = halfScreen - UiUtil.dp2px(14f) - UiUtil.dp2px(6f) - UiUtil.dp2px(6f)
        findViewById<PonyButton>(R.id.reset_tag).setWidth(buttonWidth)
        findViewById<PonyButton>(R.id.set_tag).setWidth(buttonWidth)
        // Reset clears only the pending state (views and isSelected), leaving statusList intact so
        // backToPrevious can still restore it.
        findViewById<PonyButton>(R.id.reset_tag).onClick {
            if (!tagHashMap.isNullOrEmpty()) {
                tagHashMap.entries.forEach {
                    it.value.setBackgroundResource(R.drawable.tag_unselected_bg_gray)
                    it.value.setTextColor(UiUtil.getColor(context, R.color.black))
                    it.value.typeface = Typeface.DEFAULT
                }
            }
            itemList.forEach {
                it.isSelected = false
            }
            // Cleared after the loop, because the loop needs the stored views to restyle them.
            tagHashMap.clear()
            findViewById<PonyButton>(R.id.reset_tag).isEnabled = false
        }

        findViewById<LinearLayout>(R.id.select_tag_view).onClick { }

        findViewById<PonyButton>(R.id.set_tag).onClick {
            // Pending becomes confirmed; this indexing relies on statusList being as long as
            // itemList, which updateTag guarantees.
            for (i in itemList.indices) {
                statusList[i] = itemList[i].isSelected
            }
            selectedTagList.clear()
            tagHashMap.entries.forEach {
                selectedTagList.add(it.key)
            }

            val tagContent = StringBuilder()
            val tagList = StringBuilder()

            // With nothing selected, the display text is the all-tags label and tagList stays an
            // empty string.
            if (tagHashMap.isNullOrEmpty()) {
                tagContent.append("全部标签")
            } else {
                tagHashMap.entries.forEach {
                    tagContent.append(it.value.text)
                    tagContent.append("、")
                    tagList.append(it.value.text)
                    tagList.append(",")
                }
                // Drops the trailing separator, so tags A and B give "A、B" and "A,B".
                tagContent.delete(tagContent.length - 1, tagContent.length)
                tagList.delete(tagList.length - 1, tagList.length)
            }
            callback?.invoke(tagContent.toString(), tagList.toString(), selectedTagList)
        }
    }

    /**
     * Null callbacks keep the ones stored earlier, so later calls may pass null.
     */
    fun updateTag(tagMap: Map<Long, NoteTag>, finishCallback: ((tagContent: String, tagList: String, addList: MutableList<Long>) -> Unit)?, updateFromDetail: ((tagContent: String, addList: MutableList<Long>, addNew: Boolean, unSelected: Boolean) -> Unit)?) {
        originData = tagMap
        finishCallback?.let {
            callback = it
        }
        updateFromDetail?.let {
            updateCallBack = updateFromDetail
        }

        // First load: every tag starts unselected and updateCallBack is not fired.
        if (statusList.isNullOrEmpty()) {
            itemList.clear()
            originData?.entries?.forEach {
                itemList.add(NoteTagWrapper(tag = it.value, content = it.value.content, isSelected = false))
                statusList.add(false)
            }
        } else {
            // Captures tagId to confirmed status from the old lists before they are cleared.
            val addBefore = HashMap<Long, Boolean>()
            itemList.forEachIndexed { index, it ->
                addBefore[it.tag.tagId] = statusList[index]
            }
            itemList.clear()
            statusList.clear()
            selectedTagList.clear()
            val tagContent = StringBuilder()

            // If any confirmed tag is missing from tagMap, every selection is reset instead of
            // partly kept.
            val needUpdate = tagNeedUpdate(addBefore, tagMap)

            originData?.entries?.forEach {
                if (needUpdate) {
                    itemList.add(NoteTagWrapper(tag = it.value, content = it.value.content, isSelected = false))
                    statusList.add(false)
                } else {
                    // Tags that were not in the previous data start unselected.
                    val added = if (addBefore.containsKey(it.value.tagId)) {
                        addBefore[it.value.tagId] == true
                    } else false
                    itemList.add(NoteTagWrapper(tag = it.value, content = it.value.content, isSelected = added))
                    statusList.add(added)
                    if (added) {
                        tagContent.append(it.value.content)
                        tagContent.append("、")
                        selectedTagList.add(it.value.tagId)
                    }
                }
            }

            // For example, kept tags A and B give "A、B", and no kept tags gives the all-tags
            // label.
            if (tagContent.isNotEmpty()) {
                tagContent.delete(tagContent.length - 1, tagContent.length)
            } else {
                tagContent.append("全部标签")
            }

            // needUpdate is passed as addNew, telling the receiver whether the earlier selection
            // was discarded.
            updateCallBack?.invoke(tagContent.toString(), selectedTagList, needUpdate, LessonNoteManager.detailNoteCanceledTag)
        }
        // Rebuilding from itemList makes the pending view state equal the confirmed state just
        // computed.
        initView(itemList)
    }

    // True when a previously selected tag is no longer among the new tags
    private fun tagNeedUpdate(old: HashMap<Long, Boolean>, new: Map<Long, NoteTag>): Boolean {
        // Only entries that were selected count, so unselected tags that vanished do not force a
        // reset.
        old.entries.forEach {
            if (it.value && !new.containsKey(it.key)) {
                return true
            }
        }
        return false
    }

    fun initView(list: MutableList<NoteTagWrapper>) {
        // The pending map is rebuilt from the wrappers' isSelected flags as the views are created.
        tagHashMap.clear()
        findViewById<FlowLayout>(R.id.tag_container).removeAllViews()
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                val tagView = View.inflate(
                    context,
                    R.layout.tag_flowlayout,
                    null
                ) as TextView
                val layoutParams = ViewGroup.MarginLayoutParams(tagWidth, UiUtil.dp2px(36f))
                tagView.text = list[i].content
                if (list[i].isSelected) {
                    tagView.setBackgroundResource(R.drawable.tag_selected_bg_white)
                    tagView.setTextColor(UiUtil.getColor(context, R.color.FB))
                    tagView.typeface = Typeface.DEFAULT_BOLD
                    tagHashMap[list[i].tag.tagId] = tagView
                    findViewById<PonyButton>(R.id.reset_tag).isEnabled = true
                } else {
                    tagView.setBackgroundResource(R.drawable.tag_unselected_bg_gray)
                    tagView.setTextColor(UiUtil.getColor(context, R.color.black))
                    tagView.typeface = Typeface.DEFAULT
                    tagHashMap.remove(list[i].tag.tagId)
                    // Reset is disabled while no selected tag has been built yet, and a later
                    // selected tag enables it again.
                    if (tagHashMap.isNullOrEmpty()) {
                        findViewById<PonyButton>(R.id.reset_tag).isEnabled = false
                    }
                }

                // The click captures index i and the caller's list, so toggling changes the
                // wrapper in place, which the set button later copies into statusList.
                tagView.onClick {
                    list[i].isSelected = !list[i].isSelected
                    if (list[i].isSelected) {
                        tagView.setBackgroundResource(R.drawable.tag_selected_bg_white)
                        tagView.setTextColor(UiUtil.getColor(context, R.color.FB))
                        tagView.typeface = Typeface.DEFAULT_BOLD
                        tagHashMap[list[i].tag.tagId] = tagView
                        findViewById<PonyButton>(R.id.reset_tag).isEnabled = true
                    } else {
                        tagView.setBackgroundResource(R.drawable.tag_unselected_bg_gray)
                        tagView.setTextColor(UiUtil.getColor(context, R.color.black))
                        tagView.typeface = Typeface.DEFAULT
                        tagHashMap.remove(list[i].tag.tagId)
                        if (tagHashMap.isNullOrEmpty()) {
                            findViewById<PonyButton>(R.id.reset_tag).isEnabled = false
                        }
                    }
                }

                findViewById<FlowLayout>(R.id.tag_container).addView(
                    tagView,
                    layoutParams
                )
                // The 6dp margins on each side match the two 6dp amounts subtracted when tagWidth
                // was computed.
                tagView.margin(
                    leftMargin = UiUtil.dp2px(6f),
                    topMargin = UiUtil.dp2px(6f),
                    rightMargin = UiUtil.dp2px(6f),
                    bottomMargin = UiUtil.dp2px(6f)
                )
            }

        }
    }

    /**
     * Discards pending changes by copying confirmed flags back onto the wrappers and rebuilding
     * the views.
     */
    fun backToPrevious() {
        statusList.forEachIndexed { index, v ->
            itemList[index].isSelected = v
        }
        initView(itemList)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
