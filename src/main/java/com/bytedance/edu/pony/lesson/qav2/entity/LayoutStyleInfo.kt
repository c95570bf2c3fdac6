/*
 * Decides how a question screen is laid out from its stem picture and the items of its first
 * option group. Construction runs calLayoutStyle, which sets layoutStyle, gathers every picture
 * option's width ratio into ratioList and its maximum, then sets the picture and option area
 * shares and the orientation. calOptionItemRatio is called afterwards with the option count. It
 * reads that state to pick rows, columns and each item's share of a row.
 */
package com.bytedance.edu.pony.lesson.qav2.entity

import android.widget.LinearLayout
import kotlin.math.ceil
import kotlin.math.max

class LayoutStyleInfo(private val questionContentEntity: QuestionContentEntity) {

    // 布局风格
    lateinit var layoutStyle: LayoutStyle

    // 图片内容区域占比
    var pictureWidthRatio = 0f

    // 选项内容区域占比，
    var optionContainerRatio = 0f

    // 方向 0:水平 1:垂直
    var orientation = LinearLayout.HORIZONTAL


    // 选项列表内容占比
    var ratioList: ArrayList<Float> = ArrayList()
        set(value) {
            field = value
        }

    // 最大占比宽
    var maxOptionWidthRatio = 0f
        get() {
            return field
        }


    // 选项行数、列数
    var optionLines = 1
    var optionCols = 1

    /**
     * 选项高度比例
     */
    var optionItemRatio = 0f
        get() = field

    /**
     * Runs once at construction, so the style and area ratios are not recomputed if the entity
     * changes later.
     */
    init {
        calLayoutStyle()
    }

    // 根据布局风格和选项数量计算选项的行列数及单项占比
    fun calOptionItemRatio(optionItemCount: Int) {
        // A zero or negative count returns early, leaving rows, columns and item ratio as they
        // were (1, 1 and 0 on a fresh instance).
        if (optionItemCount <= 0) {
            return
        }
        val pictureEntity = questionContentEntity.questionPictureEntity
        // Only the two picture-option styles set a grid, and text options keep the defaults.
        // Reading layoutStyle throws if no option item ever assigned it.
        when (layoutStyle) {
            LayoutStyle.LayoutStyleImage -> {
                when {
                    // With a narrow stem picture, options sit two per row when the widest is at
                    // most 3. For example, 5 items give ceil(5/2)=3 rows and ceil(5/3)=2 columns,
                    // each half a row wide. Wider options stack one per row.
                    pictureEntity.widthRatio <= 2 -> {
                        if (maxOptionWidthRatio <= 3.0f) {
                            optionLines = ceil(optionItemCount.toFloat() / 2).toInt()
                            optionCols = ceil(optionItemCount * 1f / optionLines).toInt()
                            optionItemRatio = 0.5f
                        } else {
                            optionLines = optionItemCount
                            optionCols = 1
                            optionItemRatio = 1f
                        }

                    }
                    // With a medium picture, options sit two per row only up to width 2, and both
                    // wider branches stack them one per row.
                    pictureEntity.widthRatio > 2.0f && pictureEntity.widthRatio <= 3.0f -> {
                        when {
                            maxOptionWidthRatio <= 2.0f -> {
                                optionLines = ceil(optionItemCount.toFloat() / 2).toInt()
                                optionCols = ceil(optionItemCount * 1f / optionLines).toInt()
                                optionItemRatio = 0.5f
                            }
                            maxOptionWidthRatio > 2.0f && maxOptionWidthRatio <= 3.0f -> {
                                optionLines = optionItemCount
                                optionCols = 1
                                optionItemRatio = 1f
                            }
                            else -> {
                                optionLines = optionItemCount
                                optionCols = 1
                                optionItemRatio = 1f
                            }
                        }

                    }
                    else -> {
                        // A wide picture is stacked above the options, which frees the whole row.
                        // Narrow options then share one row, so 4 items give 4 columns of 0.25
                        // each.
                        when {
                            maxOptionWidthRatio <= 2.0f -> {
                                optionLines = 1
                                optionCols = optionItemCount
                                optionItemRatio = 1.0f / optionCols
                            }
                            maxOptionWidthRatio > 2.0f && maxOptionWidthRatio <= 3.0f -> {
                                optionLines = ceil(optionItemCount.toFloat() / 2).toInt()
                                optionCols = ceil(optionItemCount * 1f / optionLines).toInt()
                                optionItemRatio = 0.5f
                            }
                            else -> {
                                // 超过了最大宽度，竖排显示
                                optionLines = optionItemCount
                                optionCols = 1
                                optionItemRatio = 1f
                            }
                        }
                    }

                }

            }
            // Uses the same thresholds as the wide-picture case, since options here have the full
            // width.
            LayoutStyle.LayoutStyleTextImage -> {

                when {
                    maxOptionWidthRatio <= 2.0f -> {
                        optionLines = 1
                        optionCols = optionItemCount
                        optionItemRatio = 1.0f / optionItemCount
                    }
                    maxOptionWidthRatio > 2.0f && maxOptionWidthRatio <= 3.0f -> {
                        optionLines = ceil(optionItemCount.toFloat() / 2).toInt()
                        optionCols = ceil(optionItemCount * 1f / optionLines).toInt()
                        optionItemRatio = 0.5f
                    }
                    else -> {
                        // 超过了最大宽度，竖排显示
                        optionLines = optionItemCount
                        optionCols = 1
                        optionItemRatio = 1f
                    }
                }
            }
            else -> {}
        }

    }


    private fun calLayoutStyle() {
        val pictureEntity = questionContentEntity.questionPictureEntity
        // Only the first option group is read; with no groups the loops below do nothing.
        val optionEntities = if (questionContentEntity.optionContainer.optionEntities.isNotEmpty()) {
            questionContentEntity.optionContainer.optionEntities[0].optionItemEntities
        } else {
            emptyList<OptionItemEntity>()
        }
        // Each loop reassigns layoutStyle per item, so the last item's kind decides the style.
        // Meanwhile ratioList and maxOptionWidthRatio collect every picture option.
        if (pictureEntity.isValid()) {
            for (entity in optionEntities) {
                layoutStyle = if (entity.isPictureOption()) {
                    ratioList.add(entity.questionPictureEntity.widthRatio)
                    maxOptionWidthRatio = max(entity.questionPictureEntity.widthRatio, maxOptionWidthRatio)
                    LayoutStyle.LayoutStyleImage
                } else {
                    LayoutStyle.LayoutStyleImageText
                }
            }
            // Must follow the loop because it reads maxOptionWidthRatio and layoutStyle.
            calContentAreaRatio(pictureEntity)

        } else {
            for (entity in optionEntities) {
                layoutStyle = if (entity.isPictureOption()) {
                    ratioList.add(entity.questionPictureEntity.widthRatio)
                    maxOptionWidthRatio = max(entity.questionPictureEntity.widthRatio, maxOptionWidthRatio)
                    LayoutStyle.LayoutStyleTextImage
                } else {
                    LayoutStyle.LayoutStyleText
                }
            }
            // With no stem picture, options take the full width, pictureWidthRatio stays 0 and
            // orientation stays horizontal.
            optionContainerRatio = 1.0f
        }
    }

    private fun calContentAreaRatio(imageEntity: QuestionPictureEntity) {
        when {
            // Picture ratio up to 2: the picture gets 1/3, options 2/3, and orientation stays horizontal.
            imageEntity.widthRatio <= 2 -> {
                pictureWidthRatio = 1f / 3
                optionContainerRatio = 2f / 3
            }
            // Picture and options split the width in half. Picture options wider than 3 switch to
            // vertical, and the option ratio becomes the raw maximum (e.g. 3.5) rather than a
            // fraction. The isInitialized check covers an empty option list.
            imageEntity.widthRatio > 2 && imageEntity.widthRatio <= 3 -> {
                pictureWidthRatio = 0.5f
                optionContainerRatio = pictureWidthRatio
                orientation = if (::layoutStyle.isInitialized && layoutStyle == LayoutStyle.LayoutStyleImage && maxOptionWidthRatio > 3.0f) {
                    optionContainerRatio = maxOptionWidthRatio
                    LinearLayout.VERTICAL
                } else {
                    LinearLayout.HORIZONTAL
                }

            }
            else -> {
                // A picture wider than 3 takes the whole row with the options below it. Options 3
                // or wider report their maximum ratio instead of 1.
                pictureWidthRatio = 1.0f
                optionContainerRatio = if (maxOptionWidthRatio < 3) 1.0f else maxOptionWidthRatio
                orientation = LinearLayout.VERTICAL
            }

        }
    }

}
