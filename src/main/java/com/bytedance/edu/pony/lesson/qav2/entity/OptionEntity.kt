package com.bytedance.edu.pony.lesson.qav2.entity

/**
 * 选项信息
 */
data class OptionEntity(
    /**
     * 选项id
     */
    val optionId: Int? = 0,
    /**
     * 选项详情
     */
    val optionItemEntities: List<OptionItemEntity> = emptyList()
)
