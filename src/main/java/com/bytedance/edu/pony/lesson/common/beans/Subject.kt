/*
 * Lists school subjects keyed by the string codes 0 to 18, which Gson maps to and from each
 * constant.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Gson matches constants only by their SerializedName values, so reordering constants leaves the
 * JSON unchanged, while changing a value alters it.
 */
@Keep
enum class Subject {
  /**
   * Code 0 stands for a subject that is not known.
   */
  @SerializedName(value = "0")
  Unknown,

  @SerializedName(value = "1")
  Chinese,

  @SerializedName(value = "2")
  Math,

  @SerializedName(value = "3")
  English,

  @SerializedName(value = "4")
  Physical,

  @SerializedName(value = "5")
  Chemical,

  @SerializedName(value = "6")
  History,

  @SerializedName(value = "7")
  Geographic,

  @SerializedName(value = "8")
  Biology,

  @SerializedName(value = "9")
  Political,

  @SerializedName(value = "10")
  ArtsSynthesis,

  @SerializedName(value = "11")
  ScienceSynthesis,

  @SerializedName(value = "12")
  Science,

  @SerializedName(value = "13")
  Society,

  @SerializedName(value = "14")
  PoliticalThoughts,

  @SerializedName(value = "15")
  MathematicalOlympiad,

  @SerializedName(value = "16")
  Technology,

  @SerializedName(value = "17")
  ChineseCivilization,

  @SerializedName(value = "18")
  MoralLaw
}
