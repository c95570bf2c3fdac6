/*
 * Pairs a question result tree with its metadata, optional correction data and optional
 * proficiency text, container name and level, as mapped from JSON keys by Gson. Because quesTree
 * is the root QuestionWithUserResultNode, equals, hashCode and toString here reach the whole tree
 * of results and sub-questions. Each of those methods first calls PatchProxy.proxy with the shared
 * changeQuickRedirect and returns its value when isSupported is true; only otherwise does the
 * field-wise logic run.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QuestionWithCorrectInfo (
        @SerializedName("ques_tree")
        val quesTree: QuestionWithUserResultNode,
        @SerializedName("ques_meta")
        val quesMeta: QuestionMeta,
        @SerializedName("correct_data")
        val correctData: CorrectData?,
        @SerializedName("exe_proficiency_text")
        val exeProficiencyText: String?,
        @SerializedName("question_container_name")
        val questionContainerName: String?,
        @SerializedName("exe_proficiency")
        @JsonAdapter(EnumIntSerializer::class)
        val exeProficiency: ExeProficiency?
) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
                val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14776)
                if (result.isSupported) {
                        // The proxied value is cast without a check, so it must be a Boolean here
                        // or a ClassCastException is thrown.
                        return result.result as Boolean
                }
                if (this === other) return true
                if (other !is QuestionWithCorrectInfo) return false
                // Nullable properties match when both sides are null, and comparing quesTree
                // descends through every node of the tree.
                return quesTree == other.quesTree && quesMeta == other.quesMeta && correctData == other.correctData && exeProficiencyText == other.exeProficiencyText && questionContainerName == other.questionContainerName && exeProficiency == other.exeProficiency
        }

        override fun hashCode(): Int {
                val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14774)
                if (proxyResult.isSupported) {
                        return proxyResult.result as Int
                }
                // Gson may leave non-null properties null, so every field is null-checked
                var result = quesTree?.hashCode() ?: 0
                // Hashes fold in declaration order with factor 31: a quesTree hash of 1 with all
                // other fields null gives 31^5 = 28629151, so reordering these lines changes every
                // hash.
                result = 31 * result + (quesMeta?.hashCode() ?: 0)
                result = 31 * result + (correctData?.hashCode() ?: 0)
                result = 31 * result + (exeProficiencyText?.hashCode() ?: 0)
                result = 31 * result + (questionContainerName?.hashCode() ?: 0)
                result = 31 * result + (exeProficiency?.hashCode() ?: 0)
                return result
        }

        override fun toString(): String {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14777)
                if (result.isSupported) {
                        return result.result as String
                }
                // Nested objects print through their own toString, so the whole result tree
                // appears in this one string.
                return "QuestionWithCorrectInfo(quesTree=$quesTree, quesMeta=$quesMeta, correctData=$correctData, exeProficiencyText=$exeProficiencyText, questionContainerName=$questionContainerName, exeProficiency=$exeProficiency)"
        }
}
