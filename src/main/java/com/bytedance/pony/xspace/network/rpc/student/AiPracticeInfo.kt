/*
 * Holds a practice result summary split into easy, medium and hard levels: question totals, right
 * answers, the user's and average times, and right-answer percentages kept as strings, with every
 * field nullable. Gson fills the fields from JSON by their SerializedName keys, and Parcelize
 * generates the Parcel writing and creator so the object can pass between Android components.
 * equals, hashCode and toString each call PatchProxy first with the shared, mutable
 * changeQuickRedirect and return its result when it reports isSupported; otherwise they run the
 * plain field logic. equals and hashCode must cover the same seventeen fields so that equal
 * objects keep equal hashes.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Parcelize writes only properties declared in the primary constructor, so a new field must be
 * added there to travel in a Parcel.
 */
@Parcelize
data class AiPracticeInfo(
		@SerializedName("total_question_num")
		val totalQuestionNum: Int?,
		@SerializedName("right_question_num")
		val rightQuestionNum: Int?,
		@SerializedName("total_easy_question_num")
		val totalEasyQuestionNum: Int?,
		@SerializedName("right_easy_question_num")
		val rightEasyQuestionNum: Int?,
		@SerializedName("total_medium_question_num")
		val totalMediumQuestionNum: Int?,
		@SerializedName("right_medium_question_num")
		val rightMediumQuestionNum: Int?,
		@SerializedName("total_hard_question_num")
		val totalHardQuestionNum: Int?,
		@SerializedName("right_hard_question_num")
		val rightHardQuestionNum: Int?,
		@SerializedName("user_easy_question_time")
		val userEasyQuestionTime: Int?,
		@SerializedName("avg_easy_question_time")
		val avgEasyQuestionTime: Int?,
		@SerializedName("user_medium_question_time")
		val userMediumQuestionTime: Int?,
		@SerializedName("avg_medium_question_time")
		val avgMediumQuestionTime: Int?,
		@SerializedName("user_hard_question_time")
		val userHardQuestionTime: Int?,
		@SerializedName("avg_hard_question_time")
		val avgHardQuestionTime: Int?,
		@SerializedName("easy_right_percent")
		val easyRightPercent: String?,
		@SerializedName("medium_right_percent")
		val mediumRightPercent: String?,
		@SerializedName("hard_right_percent")
		val hardRightPercent: String?
) : Parcelable {
	override fun equals(other: Any?): Boolean {
		// other is wrapped in the argument array so a replacing implementation receives the same
		// input as the body below.
		val patchProxyResult = PatchProxy.proxy(
			arrayOf(
				other
			),
			this,
			changeQuickRedirect,
			false,
			12971
		)
		
		if (patchProxyResult.isSupported) {
			return patchProxyResult.result as Boolean
		}
		// The same-instance check returns before any of the seventeen field comparisons run.
		if (this === other) return true
		if (other !is AiPracticeInfo) return false
		
		// Each nullable Int is compared with !=, which uses equals, so two nulls match but null
		// against 0 does not.
		if (totalQuestionNum != other.totalQuestionNum) return false
		if (rightQuestionNum != other.rightQuestionNum) return false
		if (totalEasyQuestionNum != other.totalEasyQuestionNum) return false
		if (rightEasyQuestionNum != other.rightEasyQuestionNum) return false
		if (totalMediumQuestionNum != other.totalMediumQuestionNum) return false
		if (rightMediumQuestionNum != other.rightMediumQuestionNum) return false
		if (totalHardQuestionNum != other.totalHardQuestionNum) return false
		if (rightHardQuestionNum != other.rightHardQuestionNum) return false
		if (userEasyQuestionTime != other.userEasyQuestionTime) return false
		if (avgEasyQuestionTime != other.avgEasyQuestionTime) return false
		if (userMediumQuestionTime != other.userMediumQuestionTime) return false
		if (avgMediumQuestionTime != other.avgMediumQuestionTime) return false
		if (userHardQuestionTime != other.userHardQuestionTime) return false
		if (avgHardQuestionTime != other.avgHardQuestionTime) return false
		// Percent strings compare by exact text, so two differently formatted strings for the same
		// number count as unequal.
		if (easyRightPercent != other.easyRightPercent) return false
		if (mediumRightPercent != other.mediumRightPercent) return false
		if (hardRightPercent != other.hardRightPercent) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		val patchProxyResult = PatchProxy.proxy(
			emptyArray<Any>(),
			this,
			changeQuickRedirect,
			false,
			12970
		)
		
		// The cast assumes a supported proxy result is an Int; any other type throws
		// ClassCastException.
		if (patchProxyResult.isSupported) {
			return patchProxyResult.result as Int
		}
		// Starts from the first field and folds the rest as 31 * result + hash, with null counting
		// as 0. For example, all-null fields hash to 0. totalQuestionNum = 1 with rightQuestionNum
		// = null hashes differently from the reverse, because a value's position sets the power of
		// 31 it is multiplied by. Int overflow wraps silently.
		var result = totalQuestionNum?.hashCode() ?: 0
		result = 31 * result + (rightQuestionNum?.hashCode() ?: 0)
		result = 31 * result + (totalEasyQuestionNum?.hashCode() ?: 0)
		result = 31 * result + (rightEasyQuestionNum?.hashCode() ?: 0)
		result = 31 * result + (totalMediumQuestionNum?.hashCode() ?: 0)
		result = 31 * result + (rightMediumQuestionNum?.hashCode() ?: 0)
		result = 31 * result + (totalHardQuestionNum?.hashCode() ?: 0)
		result = 31 * result + (rightHardQuestionNum?.hashCode() ?: 0)
		result = 31 * result + (userEasyQuestionTime?.hashCode() ?: 0)
		result = 31 * result + (avgEasyQuestionTime?.hashCode() ?: 0)
		result = 31 * result + (userMediumQuestionTime?.hashCode() ?: 0)
		result = 31 * result + (avgMediumQuestionTime?.hashCode() ?: 0)
		result = 31 * result + (userHardQuestionTime?.hashCode() ?: 0)
		result = 31 * result + (avgHardQuestionTime?.hashCode() ?: 0)
		result = 31 * result + (easyRightPercent?.hashCode() ?: 0)
		result = 31 * result + (mediumRightPercent?.hashCode() ?: 0)
		result = 31 * result + (hardRightPercent?.hashCode() ?: 0)
		return result
	}
	
	override fun toString(): String {
		val patchProxyResult = PatchProxy.proxy(
			emptyArray<Any>(),
			this,
			changeQuickRedirect,
			false,
			12972
		)
		
		// The cast assumes a supported proxy result is a String; any other type throws
		// ClassCastException.
		if (patchProxyResult.isSupported) {
			return patchProxyResult.result as String
		}
		// Null fields print as the text null, for example totalQuestionNum=null, rather than being
		// left out.
		return "AiPracticeInfo(totalQuestionNum=$totalQuestionNum, rightQuestionNum=$rightQuestionNum, totalEasyQuestionNum=$totalEasyQuestionNum, rightEasyQuestionNum=$rightEasyQuestionNum, totalMediumQuestionNum=$totalMediumQuestionNum, rightMediumQuestionNum=$rightMediumQuestionNum, totalHardQuestionNum=$totalHardQuestionNum, rightHardQuestionNum=$rightHardQuestionNum, userEasyQuestionTime=$userEasyQuestionTime, avgEasyQuestionTime=$avgEasyQuestionTime, userMediumQuestionTime=$userMediumQuestionTime, avgMediumQuestionTime=$avgMediumQuestionTime, userHardQuestionTime=$userHardQuestionTime, avgHardQuestionTime=$avgHardQuestionTime, easyRightPercent=$easyRightPercent, mediumRightPercent=$mediumRightPercent, hardRightPercent=$hardRightPercent)"
	}
	
	/**
	 * JvmField exposes changeQuickRedirect as a static field shared by every instance; all three
	 * overrides read it on each call.
	 */
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val AiPracticeInfo.Companion.CREATOR: Parcelable.Creator<AiPracticeInfo>
    get() = parcelableCreator()
