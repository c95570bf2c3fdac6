package com.bytedance.edu.pony.lesson.qav2.entity

/**
 * 选项区域信息
 */
data class OptionContainerEntity(
    val isSingleChoice: Boolean = true, //true:单选题，false:多选题
    val optionEntities: List<OptionEntity> = emptyList(),
)
