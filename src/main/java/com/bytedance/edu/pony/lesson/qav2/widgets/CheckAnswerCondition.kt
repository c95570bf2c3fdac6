package com.bytedance.edu.pony.lesson.qav2.widgets

/**
 * check answer 时可能的各种条件
 */
data class CheckAnswerCondition(
        /**
         * 剩余提交次数是不是少于 1/3
         */
        val isLessOneThirdTime: Boolean,

        /**
         * 是不是第一次尝试做
         */
        val isFirstlySubmit: Boolean,

        /**
         * 是否超时，默认不超时
         */
        val isTimeOut: Boolean = false,

        /**
         * 是否无法作答，默认 false
         */
        val canNotAnswer: Boolean = false
)
