/*
 * Holds the display data for one free-course item in a list, with equals, hashCode and toString
 * that each use all twelve constructor fields. Each of these three methods first passes its
 * arguments, this instance and the shared changeQuickRedirect to PatchProxy.proxy. When the
 * returned redirector reports isSupported, its result is returned in place of the body below it.
 * The nullable text fields default to null, and topMargin defaults to 4F.
 */
package com.bytedance.edu.pony.elective.widgets

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.CourseLabel
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

/**
 * The seven display fields may be null, while courseLabel, skuId, subject and skuName must be
 * given. nowPrice is a CharSequence, so it is compared through its own equals: a String price
 * never equals a non-String CharSequence with the same characters.
 */
data class FreeCourseEntity(
    val freeCourseTitle: String? = null, // 大标题
    val signUpTips: String? = null, // 报名提醒
    val courseTitle: String? = null, // 课程标题
    val openLessonTip: String? = null, // 开课时间提醒
    val nowPrice: CharSequence? = null, // 课程价格
    val originalPrice: String? = null, // 课程原价
    val avatarUrl: String? = null, // 老师头像
    val courseLabel: CourseLabel,
    val skuId: String, // 课程 id
    val subject: Int, // 科目
    val skuName: String, // 课程名
    val topMargin: Float = 4F, // 上间距
) : BaseItemEntity(){

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }


  override fun equals(other: Any?): Boolean {
    // The argument array carries only other, so a redirected result can decide equality alone.
    val redirector = PatchProxy.proxy(arrayOf(other), this, Companion.changeQuickRedirect, false, 3342)
    if (redirector.isSupported) {
      return redirector.result as Boolean
    } else if (this === other) {
      return true
    } else {
      if (other is FreeCourseEntity) {
        val entity = other
        // topMargin is compared with Float.compare rather than ==, so NaN equals NaN and 0.0f
        // differs from -0.0f.
        if (freeCourseTitle == entity.freeCourseTitle && signUpTips == entity.signUpTips && courseTitle == entity.courseTitle && openLessonTip == entity.openLessonTip && nowPrice == entity.nowPrice && originalPrice == entity.originalPrice && avatarUrl == entity.avatarUrl && courseLabel == entity.courseLabel && skuId == entity.skuId && subject == entity.subject && skuName == entity.skuName && java.lang.Float.compare(topMargin, entity.topMargin) == 0) {
          return true
        }
      }
      return false
    }
  }

  public override fun hashCode(): Int {
    val redirector = PatchProxy.proxy(arrayOfNulls<Any>(0), this, Companion.changeQuickRedirect, false, 3341)
    if (redirector.isSupported) {
      return redirector.result as Int
    }
    // Each null field adds 0 and each step multiplies by 31, so two entities that differ only in
    // which of two neighbouring nullable fields is null can still hash differently.
    var result = if (freeCourseTitle != null) freeCourseTitle.hashCode() else 0
    result = result * 31 + (if (signUpTips != null) signUpTips.hashCode() else 0)
    result = result * 31 + (if (courseTitle != null) courseTitle.hashCode() else 0)
    result = result * 31 + (if (openLessonTip != null) openLessonTip.hashCode() else 0)
    result = result * 31 + (if (nowPrice != null) nowPrice.hashCode() else 0)
    result = result * 31 + (if (originalPrice != null) originalPrice.hashCode() else 0)
    result = result * 31 + (if (avatarUrl != null) avatarUrl.hashCode() else 0)
    // The required fields are hashed without null checks, because their types are non-null.
    result = result * 31 + courseLabel.hashCode()
    result = result * 31 + skuId.hashCode()
    result = result * 31 + subject.hashCode()
    result = result * 31 + skuName.hashCode()
    // Hashing topMargin through its Float bits matches the Float.compare used in equals, so
    // entities that are equal get equal hashes, including for NaN.
    return result * 31 + java.lang.Float.valueOf(topMargin).hashCode()
  }

  override fun toString(): String {
    val redirector = PatchProxy.proxy(arrayOfNulls<Any>(0), this, Companion.changeQuickRedirect, false, 3343)
    if (!redirector.isSupported) {
      // The text is built only when no redirect applies; otherwise the redirector's result is cast
      // to String.
      return "FreeCourseEntity(freeCourseTitle=" + this.freeCourseTitle + ", signUpTips=" + this.signUpTips + ", courseTitle=" + this.courseTitle + ", openLessonTip=" + this.openLessonTip + ", nowPrice=" + this.nowPrice + ", originalPrice=" + this.originalPrice + ", avatarUrl=" + this.avatarUrl + ", courseLabel=" + this.courseLabel + ", skuId=" + this.skuId + ", subject=" + this.subject + ", skuName=" + this.skuName + ", topMargin=" + this.topMargin + ')'
    }
    return redirector.result as String
  }

}
