/*
 * Pairs a satisfaction kind with a list of difficulty entries, as mapped by Gson. The enum field
 * is converted through EnumIntSerializer instead of Gson's default enum handling, while the list
 * uses the default under its key. Each override tries PatchProxy first and falls back to
 * comparing, hashing or printing both fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.SatisfactionKind
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QuestionFeedbackInfo(@JsonAdapter(EnumIntSerializer::class)
												@SerializedName("satisfaction_kind") val satisfactionKind: SatisfactionKind,
																@SerializedName("difficulty_info") val difficultyInfo: List<QuestionDifficultyInfo>) {
		companion object {
				@JvmField
				var changeQuickRedirect: ChangeQuickRedirect? = null
		}

		override fun equals(other: Any?): Boolean {
				val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14764)

				if (patchProxyResult.isSupported) {
						return patchProxyResult.result as Boolean
				}

				if (this === other) return true
				if (other !is QuestionFeedbackInfo) return false

				// Enum values compare by identity, so only the same constant matches; the list is
				// then compared element by element in order.
				if (satisfactionKind != other.satisfactionKind) return false
				if (difficultyInfo != other.difficultyInfo) return false

				return true
		}

		override fun hashCode(): Int {
				val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14763)

				if (patchProxyResult.isSupported) {
						return (patchProxyResult.result as Int)
				}

				// Mirrors equals: the satisfactionKind hash times 31, plus the list hash, so any
				// field added to equals must be added here too.
				var result = satisfactionKind?.hashCode() ?: 0
				result = 31 * result + (difficultyInfo?.hashCode() ?: 0)
				return result
		}

		override fun toString(): String {
				val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14765)

				if (patchProxyResult.isSupported) {
						return (patchProxyResult.result as String)
				}

				return "QuestionFeedbackInfo(satisfactionKind=$satisfactionKind, difficultyInfo=$difficultyInfo)"
		}
}
