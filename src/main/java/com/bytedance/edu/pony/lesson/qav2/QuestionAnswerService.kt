/*
 * This service creates QuestionAnswer components, forwards question items to a shared
 * QuestionAnswerViewModel and builds preload tasks for QAV2 beans. onCreate must run first,
 * because it takes the view model from the activity and attaches an observer that prefetches every
 * posted image URL. Until then, and after onDestroy clears the view model, loadQuestionItem and
 * the preload task do nothing. Preloading collects the bean's video URLs for the task and, for
 * Right or Bottom templates, posts the background image for prefetching.
 */
package com.bytedance.edu.pony.lesson.qav2

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.PreloadTask
import com.bytedance.edu.pony.lesson.common.service.IQuestionAnswerService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.Item
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType

class QuestionAnswerService : IQuestionAnswerService {
    /**
     * This is null before onCreate and after onDestroy, and every use goes through a safe call, so
     * calls made in those windows are skipped silently.
     */
    private var viewModel: QuestionAnswerViewModel? = null
    override fun newComponent(param: ComponentParam): QuestionAnswer {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(param), this, changeQuickRedirect, false, 7703)
        if (result.isSupported) {
            return result.result as QuestionAnswer
        }
        return QuestionAnswer(param)
    }

    override fun loadQuestionItem(map: Map<String, Item>) {
        if (PatchProxy.proxy(arrayOf<Any>(map), this, changeQuickRedirect, false, 7700).isSupported) return
        viewModel?.loadQuestionItem(map)
    }

    override fun preload(context: Context, bean: Any): PreloadTask {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(context, bean), this, changeQuickRedirect, false, 7704)
        if (result.isSupported) {
            return result.result as PreloadTask
        }
        // Beans of any other type fall back to the interface's default preload.
        if (bean !is QAV2Bean) {
            return super.preload(context, bean)
        }
        val list = ArrayList<String>()
        // For example, if only readMaterial and slowMaterial are videos with non-empty values, the
        // list holds those two URLs in that order, while null materials and non-video types are
        // skipped.
        listOf(bean.readMaterial, bean.fastMaterial, bean.slowMaterial).forEach {
            if (it?.type == MediaType.Video && !it.value.isNullOrEmpty()) {
                list.add(it.value!!)
            }
        }
        if (bean.showTemplate == SimpleQAShowType.Right || bean.showTemplate == SimpleQAShowType.Bottom) {
            // The URL reaches ImageLoadUtil.preLoad only through the observer registered in
            // onCreate, so nothing is posted if the view model does not exist yet.
            bean.simpleQaBackground?.value?.let { viewModel?.loadImgLiveData?.postValue(listOf(it))}
        }
        // Fetches the question only when it is not cached yet
        return PreloadTask({
            Logger.i("QuestionAnswer", "preloadTask:questionId:" + bean.questionId)
            viewModel?.let {
                // The cache key is the snapshotId for lightning questions and the questionId
                // string otherwise, paired with the label in both cases.
                if (it.get(if (bean.isLightning) bean.snapshotId else bean.questionId.toString(), bean.label) == null) {
                    it.fetchQuestion(bean.questionId, bean.label, true, bean.isLightning, bean.snapshotId)
                }
            }
        }, list)
    }

    override fun onCreate(context: FragmentActivity) {
        if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 7702).isSupported) return
        super.onCreate(context)
        // This guard stops a second onCreate from replacing the view model or registering a
        // duplicate observer.
        if (viewModel == null) {
            viewModel = ViewModelProvider(context).get(QuestionAnswerViewModel::class.java)
            viewModel?.apply {
                loadImgLiveData?.observe(context, Observer {
                    it.forEach {imgUrl ->
                        ImageLoadUtil.preLoad(context, imgUrl)
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7701).isSupported) return
        super.onDestroy()
        viewModel = null
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
