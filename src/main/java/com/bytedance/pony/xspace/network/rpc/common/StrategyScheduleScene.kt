/*
 * Scenes in which a learning-plan schedule strategy runs, such as switching a lesson, generating
 * or adjusting a user plan, changing chapter order or progress, or adding a lesson. Each constant
 * carries its wire number both as value and as its Gson serialized name, and Unknown(0) stands for
 * an unspecified scene.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StrategyScheduleScene(override val value: Int) : IntEnum {
    /**
     * 未知场景
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * AI完课换课
     */
    @SerializedName("1")
    ChangeLesson(1),

    /**
     * 生成用户摘要方案
     */
    @SerializedName("2")
    GenerateUserPlan(2),

    /**
     * 任务盒子调整学习计划
     */
    @SerializedName("3")
    ModifyUserPlan(3),

    /**
     * 修改生成每章节课程数
     */
    @SerializedName("4")
    ModifyChapterLessonNum(4),

    /**
     * 修改章节顺序
     */
    @SerializedName("5")
    ModifyChapterOrder(5),

    /**
     * 修改当前进度
     */
    @SerializedName("6")
    ChangeStudyProgress(6),

    /**
     * 课后卡片，增加课程
     */
    @SerializedName("7")
    OneMoreLesson(7),

    /**
     * 日历选日期，换课调课
     */
    @SerializedName("8")
    OnTheMove(8),

    /**
     * 修改入学水平
     */
    @SerializedName("9")
    ChangeStudentSubjectLevel(9),

}
