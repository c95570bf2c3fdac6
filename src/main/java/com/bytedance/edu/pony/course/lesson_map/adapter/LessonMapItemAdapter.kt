/*
 * Draws one module's lesson map as a RecyclerView list, one row per node, each row showing a start
 * line, the node itself and the link down to the next node. onBindViewHolder calls setView on the
 * holder, which sets the start line, hides the optional node's parts, fills in the node, then lays
 * out the connecting lines. setNode handles both node kinds: LessonPackagePackage and
 * LessonComponent. For a component it may also draw the first of its optional entries beside it.
 * setLink decides which lines show by looking at the next entry in list and at where this module
 * sits among all modules. Clicks on unlocked nodes send ids back through clickListener, and images
 * load through loadPicture with Glide.
 */
package com.bytedance.edu.pony.course.lesson_map.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.lesson_map.model.AnswerType
import com.bytedance.edu.pony.course.lesson_map.model.IPackageNode
import com.bytedance.edu.pony.course.lesson_map.model.LessonComponent
import com.bytedance.edu.pony.course.lesson_map.model.LessonPackagePackage
import com.bytedance.edu.pony.course.lesson_map.ui.LessonMapNodeLayout
import com.bytedance.edu.pony.framework.widgets.RoundImageView
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.em.lib.extensions.clickEnable
import com.makeramen.roundedimageview.RoundedImageView

/**
 * moduleIndex is compared against moduleSize - 1 and unlockedModuleSize - 1 to choose how the last
 * row's line ends. clickListener receives (package id, slice id, component id) for a component and
 * (id, null, null) for a package.
 */
class LessonMapItemAdapter(
    val context: Context,
    val list: List<IPackageNode>,
    val moduleIndex: Int,
    val unlockedModuleSize: Int,
    val moduleSize: Int,
    val clickListener: (Long?, Long?, String?) -> Unit
) : RecyclerView.Adapter<LessonMapItemAdapter.StudyMapViewHolder>() {

    /**
     * This is an inner class so that it can read list, context, the module counters and
     * loadPicture from the adapter.
     */
    inner class StudyMapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //  开始线
        val flLineStart = itemView.findViewById<ConstraintLayout>(R.id.flLineStart)
        val tvStart = itemView.findViewById<TextView>(R.id.tvStart)


        //  实际的连接线
        val lineActual = itemView.findViewById<View>(R.id.lineActual)
        //  可选的 横线竖线
        val linePossibleHorizontalStart =
            itemView.findViewById<View>(R.id.linePossibleHorizontalStart)
        val linePossibleVertical = itemView.findViewById<View>(R.id.linePossibleVertical)
        val linePossibleVerticalEnd = itemView.findViewById<View>(R.id.linePossibleVerticalEnd)

        //  可选的堆叠
        val ivPossibleStack = itemView.findViewById<RoundedImageView>(R.id.ivPossibleStack)

        //  总共的尽头
        val tvEnd = itemView.findViewById<TextView>(R.id.tvEnd)

        //  实际节点
        val actualNode = itemView.findViewById<LessonMapNodeLayout>(R.id.actualNode)

        //  可选节点
        val possibleNode = itemView.findViewById<LessonMapNodeLayout>(R.id.possibleNode)

        /**
         * Returns the entry after position, or null for the last row; with three entries, position
         * 2 gives null.
         */
        private fun findNextNode(position: Int): IPackageNode? {
            return if (position < list.size - 1) {
                list[position + 1]
            } else {
                null
            }
        }

        /**
         * Shows or hides the horizontal and vertical segments of the optional branch together.
         */
        private fun possibleLinkVisible(visibility: Int) {
            linePossibleHorizontalStart.visibility = visibility
            linePossibleVertical.visibility = visibility
            linePossibleVerticalEnd.visibility = visibility
        }

        /**
         * Toggles only the optional node's children and the stack image; the possibleNode
         * container itself is shown or hidden by setNode.
         */
        private fun possibleNodeVisible(visibility: Int) {
            possibleNode.ivNode.visibility = visibility
            possibleNode.tvNodeAction.visibility = visibility
            possibleNode.tvNodeTitle.visibility = visibility
            ivPossibleStack.visibility = visibility
        }

        /**
         * Rows are recycled, so lineActual and tvEnd are hidden first and each branch below turns
         * on only what it needs.
         */
        private fun setLink(position: Int) {
            lineActual.isGone = true
            tvEnd.isGone = true
            val currentNode = list[position]
            val nextNode = findNextNode(position)
            if (nextNode != null) {
                //  连接线-实际
                lineActual.isVisible = true

                // The optional branch lines appear only when the next node is a component with a
                // non-empty possible list.
                if (nextNode is LessonPackagePackage) {
                    //  有下一个，去掉可选的横竖线
                    possibleLinkVisible(View.GONE)
                } else if (nextNode is LessonComponent) {
                    val possibleList = nextNode.possible
                    if (possibleList.isNullOrEmpty()) {
                        //  有下一个，可选的为空，去掉可选的横竖线
                        possibleLinkVisible(View.GONE)
                    } else {
                        //  有下一个，可选的不为空，加上可选横竖线
                        possibleLinkVisible(View.VISIBLE)
                    }
                }
            } else {
                //  没有下一个
                //  去掉可选的横竖线
                possibleLinkVisible(View.GONE)

                // On the final module's last row, both the line and the end label follow the
                // unlock state; for example, with moduleSize 4 this applies to moduleIndex 3.
                if (moduleIndex == moduleSize - 1) {
                    //  所属模块 是 总共的最后一个模块，仅有一条 连接线-实际。如果已解锁，显示；否则，隐藏
                    if (currentNode.unlock) {
                        lineActual.isVisible = true
                        tvEnd.isVisible = true
                    } else {
                        // isInvisible rather than isGone keeps the row's layout space for a locked
                        // last node.
                        lineActual.isInvisible = true
                        tvEnd.isInvisible = true
                    }

                } else {
                    //  所属模块 不是 总共的最后一个模块

                    if (moduleIndex == unlockedModuleSize - 1) {
                        //  所属模块 是 最后解锁的一个模块
                        lineActual.isInvisible = true
                    } else {
                        //  所属模块 不是最后解锁的一个模块，要显示线
                        lineActual.isVisible = true
                    }
                }
            }
        }

        /**
         * The shared styling comes first, then the per-type branch, then the unlock styling. The
         * unlock step runs last, so it overrides the title colour and text set earlier.
         */
        private fun setNode(position: Int) {
            val currentNode = list[position]

            // Hidden by default so a recycled row never keeps an optional node from a previous
            // binding; it is shown again only when the component has possible entries.
            possibleNode.isGone = true

            //  标签的字体颜色设置 为亮色
            actualNode.tvNodeAction.setTextColor(Color.WHITE)
            possibleNode.tvNodeAction.setTextColor(ContextCompat.getColor(context, R.color.map_dark_text))
            //  名称的字体颜色设置 为亮色
            actualNode.tvNodeTitle.setTextColor(Color.WHITE)
            possibleNode.tvNodeTitle.setTextColor(ContextCompat.getColor(context, R.color.map_txt_dark_color))

            //  可选节点 背景的mask颜色设置 为暗色
            possibleNode.ivNode.setMaskColor(ContextCompat.getColor(context, R.color.map_dark_mask))
            //  可选节点 背景的边框颜色设置 为暗色
            possibleNode.border.setBorderColor(ContextCompat.getColor(context, R.color.map_line_dark_color))


            when (currentNode) {
                is LessonPackagePackage -> {
                    actualNode.tvNodeAction.isGone = true
                    actualNode.tvNodeTitle.text = currentNode.name

                    loadPicture(currentNode.cover, actualNode.ivNode)

                    actualNode.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // When actualNode has no view id, the click is handled directly;
                            // otherwise actualNode.clickEnable() must return true first. Either
                            // way, a locked package ignores the click.
                            if (actualNode.id == View.NO_ID) {
                                //  已经解锁，显示到课程内容
                                v as LessonMapNodeLayout
                                if (currentNode.unlock) {
                                    clickListener(currentNode.id, null, null)
                                }
                            } else {
                                if (actualNode.clickEnable()) {
                                    v as LessonMapNodeLayout
                                    //  已经解锁，显示到课程内容
                                    if (currentNode.unlock) {
                                        clickListener(currentNode.id, null, null)
                                    }
                                }
                            }
                        }

                    })
                }
                is LessonComponent -> {
                    actualNode.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (actualNode.id == View.NO_ID) {
                                //  已经解锁，显示到课程内容
                                v as LessonMapNodeLayout
                                if (currentNode.unlock) {
                                    // A component reports its package id, slice id and its own id;
                                    // a locked component reports nothing.
                                    clickListener(
                                        currentNode.packageId,
                                        currentNode.sliceId,
                                        currentNode.id
                                    )
                                }
                            } else {
                                if (actualNode.clickEnable()) {
                                    v as LessonMapNodeLayout
                                    //  已经解锁，显示到课程内容
                                    if (currentNode.unlock) {
                                        clickListener(
                                            currentNode.packageId,
                                            currentNode.sliceId,
                                            currentNode.id
                                        )
                                    }
                                }
                            }
                        }
                    })
                    actualNode.tvNodeTitle.setTextColor(Color.WHITE)
                    actualNode.tvNodeAction.isVisible = true

                    // With no snapshot, any pending Glide request is cleared and the image
                    // emptied, so a recycled row cannot show the previous node's picture.
                    if (currentNode.actual.stu_action_snapshot.isNotEmpty()) {

                        loadPicture(
                                currentNode.actual.stu_action_snapshot,
                            actualNode.ivNode
                        )
                    } else {
                        GlideApp.with(context).clear(actualNode.ivNode)
                        actualNode.ivNode.setImageDrawable(null)
                    }

                    // The label background follows the answer type: for RESULT it is green or red
                    // depending on the result, and for OPTION it is blue. Any other type keeps
                    // whatever background the view already had.
                    when (currentNode.type) {
                        AnswerType.RESULT.value -> {
                            if (currentNode.actual.result) {
                                actualNode.tvNodeAction.background =
                                    context.resources.getDrawable(
                                        R.drawable.ic_map_label_green_bg,
                                        null
                                    )
                            } else {
                                actualNode.tvNodeAction.background =
                                    context.resources.getDrawable(
                                        R.drawable.ic_map_label_red_bg,
                                        null
                                    )
                            }
                        }
                        AnswerType.OPTION.value -> {
                            actualNode.tvNodeAction.background = context.resources.getDrawable(
                                R.drawable.ic_map_label_blue_bg,
                                null
                            )
                        }
                    }

                    //  已经解锁，显示到课程内容
                    if (currentNode.unlock) {
                        // The action text and title are filled in only when the node is unlocked;
                        // a locked node gets its title replaced further down.
                        if (currentNode.actual.actual_action.isNotEmpty()) {
                            actualNode.tvNodeAction.isVisible = true
                            actualNode.tvNodeAction.text = currentNode.actual.actual_action
                        } else {
                            actualNode.tvNodeAction.isGone = true
                        }
                        actualNode.tvNodeTitle.text = currentNode.actual.title
                    }

                    //  可选
                    if (currentNode.possible.isNotEmpty()) {
                        possibleNode.isVisible = true
                        val
                                // Only the first possible entry is drawn. With three entries, the
                                // first one is shown and the stack image below signals that there
                                // are more.
                                lessonPossible = currentNode.possible[0]

                        // The background image is loaded only when this entry has one.
                        if (lessonPossible.background.isNotEmpty()) {

                            loadPicture(
                                lessonPossible.background,
                                possibleNode.ivNode
                            )
                        }

                        possibleNode.tvNodeAction.text = lessonPossible.actual_action
                        possibleNode.tvNodeTitle.text = lessonPossible.title

                        // Restores the children that setView hid just before calling setNode.
                        possibleNodeVisible(View.VISIBLE)

                        if (currentNode.possible.size > 1) {
                            ivPossibleStack.isVisible = true
                        } else {
                            ivPossibleStack.isGone = true
                        }

                        when (currentNode.type) {
                            AnswerType.RESULT.value -> {
                                if (lessonPossible.result) {
                                    possibleNode.tvNodeAction.background =
                                        context.resources.getDrawable(
                                            R.drawable.ic_map_label_green_dark_bg,
                                            null
                                        )
                                } else {
                                    possibleNode.tvNodeAction.background =
                                        context.resources.getDrawable(
                                            R.drawable.ic_map_label_red_dark_bg,
                                            null
                                        )
                                }
                            }
                            AnswerType.OPTION.value -> {
                                possibleNode.tvNodeAction.background =
                                    context.resources.getDrawable(
                                        R.drawable.ic_map_label_blue_dark_bg,
                                        null
                                    )
                            }
                        }

                    }
                }
            }

            // A locked node keeps its image but gets a locked background colour, a dark title and
            // the lock icon. Its title text is replaced by the fixed locked label.
            if (currentNode.unlock) {
                //  如果已经解锁，显示亮色
                actualNode.border.setBorderColor(ContextCompat.getColor(context, R.color.map_line_color))
                actualNode.ivNode.setMaskColor(ContextCompat.getColor(context, R.color.map_mask))
                actualNode.tvNodeTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                actualNode.ivLock.isGone = true
            } else {
                //  如果未解锁，显示暗色
                actualNode.border.setBorderColor(ContextCompat.getColor(context, R.color.map_line_dark_color))
                actualNode.ivNode.setBackgroundColor(ContextCompat.getColor(context, R.color.map_locked_bg_color))
                actualNode.tvNodeTitle.text = "未解锁"

                actualNode.tvNodeTitle.setTextColor(ContextCompat.getColor(context, R.color.map_txt_dark_color))
                actualNode.ivLock.isVisible = true
            }

        }

        /**
         * The start line appears only on the first row of each module; the start label appears
         * only on the first row of the first module.
         */
        private fun setStartLine(position: Int) {
            if (position == 0) {
                flLineStart.isVisible = true
                if (moduleIndex == 0) {
                    tvStart.isVisible = true
                } else {
                    tvStart.isGone = true
                }
            } else {
                flLineStart.isGone = true
            }
        }

        /**
         * The order matters: possibleNodeVisible(GONE) must run before setNode, which re-shows the
         * optional parts only when they apply.
         */
        fun setView(position: Int) {
            setStartLine(position)
            possibleNodeVisible(View.GONE)
            setNode(position)
            setLink(position)
        }
    }

    private fun loadPicture(url: String, view: RoundImageView) {
        var nurl = url
        //  协议相对地址补全为 https
        if (nurl.startsWith("//")) {
            nurl = "https:$nurl"
        }
        GlideApp.with(context).asBitmap().load(nurl)
            .apply(RequestOptions().placeholder(R.drawable.lesson_map_place_holder))
            .into(object : ViewTarget<RoundImageView, Bitmap>(view) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    view.setImageDrawable(placeholder)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    view.bitmap = resource
                }
            })
    }


    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: StudyMapViewHolder, position: Int) {
        holder.setView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyMapViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_lesson_map_item, parent, false)
        return StudyMapViewHolder(view)

    }

}
