/*
 * Saves, restores and clears the unfinished answer of the last question in the view model's list,
 * stored in a key-value store under the question ID. saveDraft, removeDraft and restoreDraft take
 * the same three-way branch. Types 2 and 23 store a JSON map from blank ID to text. Other
 * objective questions store their results as one comma-joined string. The remaining questions
 * store image JSON plus a parallel JSON list of file paths under ID + "-absolutePaths".
 * restoreDraft reads back only the keys that the matching save branch wrote.
 */
package com.bytedance.edu.pony.homework.utils

import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.pony.homework.viewmodel.HomeWorkViewModel
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File

import kotlin.random.Random

class HomeworkSaver(private val viewModel: HomeWorkViewModel) {
    private val saverSp by lazy {
        KevaSharedPreferences(AppUtilsCenter.application, "home_work_saver")
    }
    private val gson by lazy { Gson() }

    fun saveDraft() {
        val latestQuestion = this.getLatestQuestion() ?: return
        // 题型 2 和 23 按多空作答保存
        if (latestQuestion.questionNode.questionType == 2
            || latestQuestion.questionNode.questionType == 23
        ) {
            // The map keys are blank IDs that restoreDraft turns back into numbers with toLong, so
            // they must be numeric strings.
            val multiBlankMap = latestQuestion.questionNode.getUserResultsForMultiBlank()
            saverSp.edit().putString(
                latestQuestion.questionNode.questionId, gson.toJson(multiBlankMap)
            ).apply()
        } else if (latestQuestion.questionNode.isObjective) {
            if (latestQuestion.questionMeta.hasSubQuestion()) {
                // Only the first child's results are kept, under the child's own ID, and
                // questionNodes must hold at least one node.
                val child = latestQuestion.questionNode.questionNodes[0]
                // joinToString separates entries with ", ". restoreDraft splits on the comma and
                // trims each piece, so the results A and C are stored as "A, C" and come back as A
                // and C.
                saverSp.edit().putString(child.questionId, child.getUserResults().joinToString()).apply()
            } else {
                saverSp.edit().putString(
                    latestQuestion.questionNode.questionId,
                    latestQuestion.questionNode.getUserResults().joinToString()
                ).apply()
            }
        } else {
            // 主观题，图片类
            val imgList: MutableList<AnswerImage>? = latestQuestion.questionNode.answerNode.images
            if (imgList.isNullOrEmpty()) {
                // An empty image list clears both image keys rather than storing an empty draft.
                removeDraft()
            } else {
                // A missing file becomes an empty entry, which keeps this list aligned by index
                // with imgList; restoreDraft pairs paths and images by that index.
                val absolutePathList = imgList.map { it.imgFile?.absolutePath ?: "" }
                val edit = saverSp.edit()
                edit.putString(latestQuestion.questionNode.questionId, gson.toJson(imgList))
                edit.putString(latestQuestion.questionNode.questionId + "-absolutePaths", gson.toJson(absolutePathList))
                edit.apply()
            }
        }
    }

    fun removeDraft() {
        val latestQuestion = getLatestQuestion() ?: return
        saverSp.edit().remove(latestQuestion.questionNode.questionId).apply()
        saverSp.edit().remove(latestQuestion.questionNode.questionId + "-absolutePaths").apply()
        // Drafts of objective questions with sub-questions are stored under the first child's ID,
        // so that key is cleared as well.
        if (latestQuestion.questionNode.isObjective && latestQuestion.questionMeta.hasSubQuestion()) {
            val child = latestQuestion.questionNode.questionNodes[0]
            saverSp.edit().remove(child.questionId).apply()
        }
    }

    fun restoreDraft() {
        val latestQuestion = getLatestQuestion() ?: return
        if (latestQuestion.questionNode.questionType == 2
            || latestQuestion.questionNode.questionType == 23
        ) {
            // When there is no draft the default is empty, Gson returns null for empty input, and
            // the resulting empty map makes the loop do nothing.
            val hintsJson = saverSp.getString(latestQuestion.questionNode.questionId, "")
            val multiBlankMap: Map<String, String> = gson.fromJson(hintsJson, TypeToken.get(Map::class.java).type)
                ?: emptyMap()
            multiBlankMap.entries.forEach { (key, value) ->
                latestQuestion.questionNode.setUserResult(key.toLong(), value.trim())
            }
        } else if (latestQuestion.questionNode.isObjective) {
            // 本地有草稿，优先恢复草稿
            val draftKey = if (latestQuestion.questionMeta.hasSubQuestion()) {
                latestQuestion.questionNode.questionNodes[0].questionId
            } else {
                latestQuestion.questionNode.questionId
            }
            val localStr = saverSp.getString(draftKey, "")
            // A missing draft, or one made only of commas or blanks, counts as absent and leaves
            // the current results as they are. For example, "" splits into a single blank piece,
            // which the filter drops.
            val existHint = !localStr?.split(",")?.filterNot { it.isBlank() }.isNullOrEmpty()
            if (existHint) {
                val list = localStr?.split(",")?.filterNot { it.isBlank() }
                if (latestQuestion.questionMeta.hasSubQuestion()) {
                    val child = latestQuestion.questionNode.questionNodes[0]
                    list?.forEach { child.setUserResult(it.trim()) }
                } else {
                    list?.forEach {
                        latestQuestion.questionNode.setUserResult(it.trim())
                    }
                }
            }
        } else {
            val imgHintStr = saverSp.getString(latestQuestion.questionNode.questionId, "")
            val absolutePathsStr =
                saverSp.getString(latestQuestion.questionNode.questionId + "-absolutePaths", "")
            if (imgHintStr.isNullOrBlank()) return
            try {
                // Any exception thrown while parsing or rebuilding the images is caught and
                // ignored, so the answer node keeps whatever state it had reached.
                val imgHintList: Array<AnswerImage>? = gson.fromJson(imgHintStr, Array<AnswerImage>::class.java)
                val absolutePathList = gson.fromJson(absolutePathsStr, Array<String>::class.java)
                if (imgHintList.isNullOrEmpty()) return
                val answerNode = latestQuestion.questionNode.answerNode
                answerNode.setSubjectImages(arrayListOf<AnswerImage>().apply {
                    addAll(imgHintList)
                })
                // index pairs each image with the path saved at the same position. For example,
                // with images a and b and paths /x and /y, if /y no longer exists then a is kept
                // and b is dropped.
                var index = 0
                latestQuestion.questionNode.answerNode.images?.let {
                    val iterator = it.iterator()
                    while (iterator.hasNext()) {
                        val image = iterator.next()
                        val path = absolutePathList.getOrNull(index++)
                        if (path != null && File(path).exists()) {
                            // Each image that is kept gets a fresh random imageId and has its file
                            // attached again.
                            image.imageId = Random.nextInt()
                            if (image.imageKey.isNotBlank()) {
                                image.uploadStatus = 1
                            } else {
                                image.uploadStatus = 2
                            }
                            image.imgFile = File(path)
                        } else {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException during the walk.
                            iterator.remove()
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    private fun getLatestQuestion(): QuestionWithCorrectInfo? {
        // Only the last question is drafted; an empty list gives null, and each public method then
        // returns early.
        return viewModel.questionList.lastOrNull()
    }
}
