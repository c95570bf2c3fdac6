/*
 * Keeps preprocessed question entities for a lesson, built either from raw items the caller
 * supplies or from a network fetch. Raw items wait in itemMap until get converts them. Finished
 * entities live in questionMap, keyed by the question id as text or, for light questions, by the
 * snapshot id. Each fetch runs in viewModelScope, caches the entity, posts a bare signal on
 * questionsLiveData and then any image URLs, so observers read the entity back through get.
 */
package com.bytedance.edu.pony.lesson.qav2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Item
import com.bytedance.pony.xspace.network.rpc.student.MGetQuestionSnapshotsV2Request
import com.bytedance.pony.xspace.network.rpc.student.MGetQuestionsRequest
import kotlinx.coroutines.launch

class QuestionAnswerViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Raw items not yet preprocessed; get removes each one as it converts it, so no item is
     * processed twice.
     */
    private val itemMap = HashMap<String, Item>()
    private var questionMap = HashMap<String, QuestionWithAnswerEntity>()

    /**
     * Only the value 1 is ever posted and no id comes with it, so observers cannot tell which
     * question arrived.
     */
    var questionsLiveData: MutableLiveData<Int> = MutableLiveData()

    var errInfoLiveData: MutableLiveData<Int> = MutableLiveData()

    var loadImgLiveData: MutableLiveData<List<String>> = MutableLiveData()


    /**
     * Later calls overwrite entries with equal keys, but get checks questionMap first, so an id
     * that was already converted ignores a re-added item.
     */
    fun loadQuestionItem(items: Map<String, Item>) {
        itemMap.putAll(items)
    }

    // Returns the cached entity, otherwise preprocesses (and consumes) the raw item loaded earlier.
    fun get(questionId: String?, label: String?): QuestionWithAnswerEntity? {
        questionMap[questionId.toString()]?.let {
            return it
        }
        itemMap[questionId]?.let {
            itemMap.remove(questionId)
            val entity = QuestionModelPreHandler().preProcess(it, label)
            questionMap[questionId.toString()] = entity
            return entity
        }
        return null
    }

    private fun fetchV2Question(snapshotId: String?, lessonCategory: String?, silent: Boolean) {
        viewModelScope.launch(

        ) {
            try {
                // A null id goes into the catch block and is reported like a network failure.
                if (snapshotId == null) throw EAIException(1)
                val response = IRpcNetAPI.api.mGetQuestionSnapshotsV2(MGetQuestionSnapshotsV2Request(listOf(snapshotId))).items
                response?.let {
                    it[snapshotId]?.let { item ->
                        val entity = QuestionModelPreHandler().preProcess(item, lessonCategory)
                        questionMap[snapshotId] = entity
                        questionsLiveData.postValue(1)
                        handleImageInfo(entity)
                    }
                }
            } catch (t: Throwable) {
                // A silent fetch drops the error, so observers get no signal of any kind.
                if (silent) return@launch
                errInfoLiveData.postValue(1)
            }
        }
    }

    fun fetchQuestion(questionId: Long?, lessonCategory: String? = null, silent:Boolean = false, isLight: Boolean = false, snapshotId: String? = "") {
        // Light questions use the snapshot endpoint and are cached under snapshotId; questionId is
        // ignored on this path.
        if (isLight) {
            fetchV2Question(snapshotId, lessonCategory, silent)
            return
        }
        viewModelScope.launch(

        ) {
            try {
                if (questionId == null) throw EAIException(1)
                // The response map is keyed by the Long id, but the cache uses its text form: for
                // example, 42 is stored under "42", so get("42") finds it.
                val response = IRpcNetAPI.api.mGetQuestions(MGetQuestionsRequest(listOf(questionId))).items
                response?.let { map ->
                    map[questionId]?.let {
                        val entity = QuestionModelPreHandler().preProcess(it, lessonCategory)
                        questionMap[questionId.toString()] = entity
                        questionsLiveData.postValue(1)
                        handleImageInfo(entity)
                    }
                }
            } catch (t: Throwable) {
                if (silent) return@launch
                errInfoLiveData.postValue(1)
            }
        }
    }

    /**
     * Collects the stem picture if its src is non-empty, then every picture option in option
     * order. For example, a stem image plus two picture options posts three URLs.
     */
    private fun handleImageInfo(question: QuestionWithAnswerEntity) {
        val imgUrls = ArrayList<String>()
        if (question.questionContentEntity.questionPictureEntity.src.isNotEmpty()) {
            imgUrls.add(question.questionContentEntity.questionPictureEntity.src)
        }
        question.questionContentEntity.optionContainer.optionEntities.forEach {
            it.optionItemEntities.forEach { item ->
                if (item.isPictureOption()) imgUrls.add(item.questionPictureEntity.src)
            }
        }
        // Nothing is posted for a question without images, so loadImgLiveData keeps the last
        // question's list.
        if (imgUrls.isNotEmpty()) loadImgLiveData.postValue(imgUrls)
    }


    override fun onCleared() {
        super.onCleared()
        itemMap.clear()
        questionMap.clear()
    }
}
