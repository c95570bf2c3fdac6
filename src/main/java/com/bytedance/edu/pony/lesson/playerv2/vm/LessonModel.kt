package com.bytedance.edu.pony.lesson.playerv2.vm

/**
 * The detailed error codes below start at 100, so they never collide with these two type values.
 */
const val BEGIN_ERROR_TYPE = 0
const val INNER_ERROR_TYPE = 1
// 元素皆失败
const val ElementError = 100
// 组件错误
const val ComponentError = 101
// 无切片
const val SliceEmpty = 102
// 无分支
const val BranchEmpty = 103
// 无视频资源
const val VideoEmpty = 104
// 组件配置错误
const val ComponentEmpty = 105
// 广播里的结果判空
const val ResultEmpty = 106
// 广播存在异常结果
const val ResultError = 107
// 动画加载异常
const val ElementLoading = 108
// 视频加载异常
const val VideoError = 109
// 依赖数据解析失败
const val AnalysisError = 110
// 没有主闪问问
const val PictureEmpty = 111
// selectComponent无选项
const val SelectEmpty = 112
// selectComponent选项label不唯一
const val SelectError = 113
