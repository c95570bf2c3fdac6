/*
 * Binds one module's lesson-map nodes, one per row, within a map that spans several modules. Each
 * row holds an actual node, an optional possible node beside it, and connector lines. The holder
 * draws the start marker, hides the possible widgets, styles the nodes and then draws the link to
 * the next row, in that order. Locked nodes are dimmed and never report taps, and unlocked ones
 * report taps through clickListener.
 */
package com.bytedance.edu.pony.course.mapv0.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv0.model.AnswerType
import com.bytedance.edu.pony.course.mapv0.model.IPackageNode
import com.bytedance.edu.pony.course.mapv0.model.LessonComponent
import com.bytedance.edu.pony.course.mapv0.model.LessonPackagePackage
import com.bytedance.edu.pony.course.mapv0.ui.LessonMapNodeLayout
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.clickEnable
import com.bytedance.pony.guix.widgets.RoundImageView
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.makeramen.roundedimageview.RoundedImageView

/**
 * moduleIndex, unlockedModuleSize and moduleSize only affect the start label and the line after
 * the last row. clickListener receives a package id, a slice id and a component id; the last two
 * are null for a package node.
 */
class LessonMapItemAdapter(
    val context: Context,
    private val list: List<IPackageNode>,
    private val moduleIndex: Int,
    private val unlockedModuleSize: Int,
    private val moduleSize: Int,
    private val clickListener: (Long, Long?, String?) -> Unit
) : RecyclerView.Adapter<LessonMapItemAdapter.StudyMapViewHolder>() {

    /**
     * Holders are recycled, so each bind resets every view an earlier row may have changed.
     */
    inner class StudyMapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val flLineStart = itemView.findViewById<ConstraintLayout>(R.id.flLineStart)
        private val tvStart = itemView.findViewById<TextView>(R.id.tvStart)
        /**
         * lineActual leads to the next row, and the linePossible views draw the branch to the next
         * row's possible node.
         */
        private val lineActual = itemView.findViewById<View>(R.id.lineActual)
        private val linePossibleHorizontalStart: View = itemView.findViewById<View>(R.id.linePossibleHorizontalStart)
        private val linePossibleVertical: View = itemView.findViewById<View>(R.id.linePossibleVertical)
        private val linePossibleVerticalEnd: View = itemView.findViewById<View>(R.id.linePossibleVerticalEnd)
        private val ivPossibleStack: RoundedImageView = itemView.findViewById<RoundedImageView>(R.id.ivPossibleStack)
        private val tvEnd = itemView.findViewById<TextView>(R.id.tvEnd)

        private val actualNode = itemView.findViewById<LessonMapNodeLayout>(R.id.actualNode)
        private val possibleNode = itemView.findViewById<LessonMapNodeLayout>(R.id.possibleNode)

        /**
         * possibleNodeVisible(GONE) must run before setNode, which turns those widgets back on
         * only for a component with possible entries.
         */
        fun setView(position: Int) {
            setStartLine(position)
            possibleNodeVisible(View.GONE)
            setNode(position)
            setLink(position)
        }


        /**
         * Restores default colours on both layouts, fills each node by kind, and then applies lock
         * styling, which overrides the title set earlier.
         */
        private fun setNode(position: Int) {
            val node = list[position]
            //重置possibleNode
            possibleNode.isVisible = false
            actualNode.tvNodeAction.setTextColor(Color.WHITE)
            possibleNode.tvNodeAction.setTextColor(ContextCompat.getColor(context, R.color.map_dark_text))
            actualNode.tvNodeTitle.setTextColor(Color.WHITE)
            possibleNode.tvNodeTitle.setTextColor(ContextCompat.getColor(context, R.color.map_txt_dark_color))
            possibleNode.ivNode.setMaskColor(ContextCompat.getColor(context, R.color.map_dark_mask))
            possibleNode.border.setBorderColor(ContextCompat.getColor(context, R.color.map_line_dark_color))
            // Node kinds other than these two get only the reset colours and the lock styling.
            when (node) {
                is LessonPackagePackage -> {

                    actualNode.tvNodeAction.isGone = true
                    actualNode.tvNodeTitle.text = node.name
                    loadPicture(node.cover, actualNode.ivNode)
                    // A view whose id is -1 (View.NO_ID) forwards the tap without consulting
                    // clickEnable; otherwise the tap passes only when clickEnable() returns true.
                    // A locked node ignores the tap either way.
                    actualNode.setOnClickListener {
                        if (actualNode.id == -1 ) {
                            if (node.unlock) {
                                clickListener.invoke(node.id, null, null)

                            }
                            return@setOnClickListener
                        }
                        if (actualNode.clickEnable()) {
                            if (node.unlock) {
                                clickListener.invoke(node.id, null, null)

                            }
                        }
                    }
                }
                is LessonComponent -> {
                    // Uses the same gate as a package, but passes the component's package id,
                    // slice id and own id.
                    actualNode.setOnClickListener {
                        if (actualNode.id == -1 ) {
                            if (node.unlock) {
                                clickListener.invoke(node.packageId, node.sliceId, node.id)
                            }
                            return@setOnClickListener
                        }
                        if (actualNode.clickEnable()) {
                            if (node.unlock) {
                                clickListener.invoke(node.packageId, node.sliceId, node.id)
                            }
                        }
                    }
                    actualNode.tvNodeTitle.setTextColor(Color.WHITE)
                    //didNode
                    actualNode.tvNodeAction.isVisible = true
                    // Clearing the image when there is no snapshot keeps a recycled row from
                    // showing the previous picture.
                    if (node.actual.stu_action_snapshot.isNotEmpty()) {
                        loadPicture(node.actual.stu_action_snapshot, actualNode.ivNode)
                    } else {
                        GlideApp.with(context).clear(actualNode.ivNode)
                    }
                    // RESULT labels are green or red depending on the result, and OPTION labels
                    // are blue. Any other type keeps its existing background.
                    if (node.type == AnswerType.RESULT.value) {
                        if (node.actual.result) {
                            actualNode.tvNodeAction.background = context.resources.getDrawable(R.drawable.ic_map_label_green_bg, null)
                        } else {
                            actualNode.tvNodeAction.background = context.resources.getDrawable(R.drawable.ic_map_label_red_bg, null)
                        }
                    } else if (node.type == AnswerType.OPTION.value) {
                        actualNode.tvNodeAction.background = context.resources.getDrawable(R.drawable.ic_map_label_blue_bg, null)
                    }

                    // Only unlocked components show action text and title; locked ones get the
                    // locked title below.
                    if (node.unlock) {
                        if (node.actual.actual_action.isNotEmpty()) {
                            actualNode.tvNodeAction.isVisible = true
                            actualNode.tvNodeAction.text = node.actual.actual_action
                        } else {
                            actualNode.tvNodeAction.isGone = true
                        }
                        actualNode.tvNodeTitle.text = node.actual.title
                    }

                    //possibleNode
                    if (node.possible.isNotEmpty()) {
                        possibleNode.isVisible = true
                        // Only the first possible entry is drawn, and extra entries show only
                        // through the stack image.
                        val possibleNodeModel = node.possible[0]

                        if (possibleNodeModel.background.isNotEmpty()) {
                            loadPicture(possibleNodeModel.background, possibleNode.ivNode)
                        }
                        possibleNode.tvNodeAction.text = possibleNodeModel.actual_action
                        possibleNode.tvNodeTitle.text = possibleNodeModel.title
                        possibleNodeVisible(View.VISIBLE)
                        // Must follow possibleNodeVisible(VISIBLE), which also shows the stack
                        // image. With one entry the image is hidden again here; with two it stays.
                        if (node.possible.size > 1) {
                            ivPossibleStack.isVisible = true
                        } else {
                            ivPossibleStack.isVisible = false
                        }

                        // Follows the same colour rule as the actual label, using the dark
                        // variants.
                        if (node.type == AnswerType.RESULT.value) {
                            if (possibleNodeModel.result) {
                                possibleNode.tvNodeAction.background = context.resources.getDrawable(R.drawable.ic_map_label_green_dark_bg, null)
                            } else {
                                possibleNode.tvNodeAction.background = context.resources.getDrawable(R.drawable.ic_map_label_red_dark_bg, null)
                            }
                        } else if (node.type == AnswerType.OPTION.value) {
                            possibleNode.tvNodeAction.background = context.resources.getDrawable(R.drawable.ic_map_label_blue_dark_bg, null)
                        }
                    }
                }
            }
            //是否解锁
            if (node.unlock) {
                actualNode.border.setBorderColor(ContextCompat.getColor(context, R.color.map_line_color))
                actualNode.ivNode.setMaskColor(ContextCompat.getColor(context, R.color.map_mask))
                actualNode.tvNodeTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                actualNode.ivLock.isVisible = false
            } else {
                // A locked node gets a dark border, a locked background, a fixed locked title
                // replacing any name, and the lock icon.
                actualNode.border.setBorderColor(ContextCompat.getColor(context, R.color.map_line_dark_color))
                actualNode.ivNode.setBackgroundColor(ContextCompat.getColor(context, R.color.map_locked_bg_color))
                actualNode.tvNodeTitle.text = "未解锁"
                actualNode.tvNodeTitle.setTextColor(ContextCompat.getColor(context, R.color.map_txt_dark_color))
                actualNode.ivLock.isVisible = true
            }
        }

        /**
         * With a next row, the solid line shows, and the branch shows only if that row is a
         * component with possible entries. On the last row, the final module shows the line and
         * end label if the node is unlocked and keeps their space otherwise. The last unlocked
         * module hides the line but keeps its space, and earlier modules show it.
         */
        private fun setLink(position: Int) {
            lineActual.isVisible = false
            tvEnd.isVisible = false
            val node = list[position]
            val nextNode = findNextNode(position)
            if (nextNode != null) {
                lineActual.isVisible = true
                when (nextNode) {
                    is LessonPackagePackage -> {
                        possibleLinkVisible(View.GONE)
                    }
                    is LessonComponent -> {
                        possibleLinkVisible(if (nextNode.possible.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    }
                }
            } else {
                possibleLinkVisible(View.GONE)
                // For example, with moduleSize 3 and unlockedModuleSize 2, moduleIndex 2 takes
                // this branch, moduleIndex 1 takes the next one, and moduleIndex 0 shows the line.
                if (moduleIndex == moduleSize - 1) {
                    if (node.unlock) {
                        lineActual.isVisible = true
                        tvEnd.isVisible = true
                    } else {
                        lineActual.visibility = View.INVISIBLE
                        tvEnd.visibility = View.INVISIBLE
                    }

                } else if (moduleIndex == unlockedModuleSize - 1) {
                    lineActual.isInvisible = true
                } else {
                    lineActual.isVisible = true
                }
            }

        }

        /**
         * The start label appears only on the first row of the first module.
         */
        private fun setStartLine(position: Int) {
            if (position == 0) {
                flLineStart.isVisible = true
                if (moduleIndex == 0) {
                    tvStart.isVisible = true
                } else {
                    tvStart.isVisible = false
                }
            } else {
                flLineStart.isGone = true
            }
        }


        /**
         * Toggles the possible node's image, label, title and stack image together; the
         * possibleNode layout itself is toggled in setNode.
         */
        private fun possibleNodeVisible(visibility: Int) {
            possibleNode.ivNode.visibility = visibility
            possibleNode.tvNodeAction.visibility = visibility
            possibleNode.tvNodeTitle.visibility = visibility
            ivPossibleStack.visibility = visibility
        }

        private fun possibleLinkVisible(visibility: Int) {
            linePossibleHorizontalStart.visibility = visibility
            linePossibleVertical.visibility = visibility
            linePossibleVerticalEnd.visibility = visibility
        }


        /**
         * For a list of 4, position 3 returns null.
         */
        private fun findNextNode(position: Int): IPackageNode? {
            return if (position < list.size - 1) list[position + 1] else null
        }
    }

    /**
     * All rows share one layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyMapViewHolder {
        return StudyMapViewHolder(LayoutInflater.from(context).inflate(R.layout.map_v0_view_item, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: StudyMapViewHolder, position: Int) {
        holder.setView(position)
    }


    private fun loadPicture(url: String, view: RoundImageView) {
        val imgUrl = if (url.startsWith("//")) {
            "https:${url}"
        } else {
            url
        }
        ImageLoadUtil.loadNetImage(
            view,
            imgUrl,
            placeholder = UiUtil.getDrawable(context, R.drawable.lesson_map_place_holder)
        )
    }

}
