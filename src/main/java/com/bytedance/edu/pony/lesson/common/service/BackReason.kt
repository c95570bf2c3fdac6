package com.bytedance.edu.pony.lesson.common.service

/**
 * Where the user pressed back or close. Passed to ILessonPlayer.back.
 */
enum class BackReason {
  Activity,// 点击关闭按钮
  Component,// 组件播放过程中点击关闭按钮
  Error, // 播放过程出现报错，点击“返回首页按钮”
  Loading, // 加载过程中点击返回
  Video, // 视频播放过程中点击"关闭按钮"
  VideoError, // 视频加载失败点击关闭按钮
  Trans, // 变声过程中
  Image// 截屏点击关闭按钮关闭
}
