/*
 * Enum of alert reasons; callers pick one constant to label an alert.
 */
package com.bytedance.edu.pony.lesson.common.service

enum class AlertReason {
  Homework, // 作业
  Middle, // 到达讲中
  Exp,
  LessonNotWiFi,
  CheckSchedule
}
