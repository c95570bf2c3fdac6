package com.bytedance.edu.pony.lesson.common.service

/**
 * Why the lesson page closed. isEnd() counts only End, ToSingleLessonDetail and ToAnalysisReport;
 * IMAGE is not counted.
 */
enum class FinishReason {
  End, // 课程结束
  Middle, // 当进入讲中不退出则将讲中课程关闭
  Loading, // 用于教材下载失败或者视频加载失败或者libra加载失败播放关闭
  Video, // 其他原因（一般用于异常情况）视频播放时关闭视频
  Component, // 其他原因（一般用于异常情况）组件播放时关闭视频
  Error, // 其他原因（一般用于异常情况）关闭课程
  MobileNet, // 非Wifi环境下关闭
  Device,
  Trans, // 变声时关闭
  ToSingleLessonDetail, // 跳转单节课详情
  ToAnalysisReport, // 跳转分析报告
  ToStudyTab, // 返回学习tab
  IMAGE,// 截屏跳转分析报告
  ToStudyTabHasSchedule
}
