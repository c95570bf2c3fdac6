/*
 * Classifies the type of a lesson's content, from concept through experiment, with UnKnown at 0;
 * each constant's IntEnum value equals the digit in its serialized name.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonKind(override val value: Int) :IntEnum {
  @SerializedName("0")
  UnKnown(0), // 未知
  @SerializedName("1")
  Concept(1), // 概念
  @SerializedName("2")
  Method(2), // 通法
  @SerializedName("3")
  Skill(3), // 技能
  @SerializedName("4")
  Ability(4), // 能力
  @SerializedName("5")
  Experiment(5); // 实验

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
