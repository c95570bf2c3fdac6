/*
 * Shows a lesson map: a horizontal tab strip of every module above a pager with one page per
 * unlocked module, plus a loading or error state and a progress row. onViewCreated parses
 * arguments into LessonMapViewModel, observes its loading, model and progress LiveData, then
 * requests data, and each model it emits rebuilds both adapters through setAdapter. The host mode
 * is chosen by whether a WebView was set. With one, exits and card jumps go to the page as JS
 * bridge events and the fragment pops the back stack; without one, they go to LessonMapListener
 * callbacks, so a listener must be set. pageIndexOf and moduleIndexOf convert between tab
 * positions, which count every module, and pager positions, which skip locked ones.
 */
package com.bytedance.edu.pony.course.mapv0.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv0.adapter.LessonMapPagerAdapter
import com.bytedance.edu.pony.course.mapv0.adapter.LessonMapTapAdapter
import com.bytedance.edu.pony.course.mapv0.model.CompleteProgress
import com.bytedance.edu.pony.course.mapv0.model.LessonMapModel
import com.bytedance.edu.pony.course.mapv0.viewmodel.LessonMapViewModel
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.visible
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.module.service.ILessonMapFragment
import com.bytedance.pony.module.service.LessonMapListener
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import org.json.JSONObject
import kotlin.math.roundToInt

class LessonMapFragment : Fragment(), ILessonMapFragment {
    private var webView: WebView? = null
    private var listener: LessonMapListener? = null
    override fun setWebView(webview: WebView?) { webView = webview }
    /**
     * Asserts non-null, so it throws when no WebView has been set.
     */
    override fun getWebView(): WebView = webView!!
    override fun setListener(listener: LessonMapListener?) { this.listener = listener }
    override fun getListener(): LessonMapListener? = listener


    /**
     * Scoped to this fragment and built with the activity's Application through the Android view
     * model factory.
     */
    private val viewModel by viewModels<LessonMapViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(requireContext()).inflate(R.layout.map_v0_fragment_study_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are parsed first, so view model state such as mModuleId is in place before any
        // data arrives.
        viewModel.parseArguments(arguments)

        val netError: View? = view.findViewById(R.id.net_error)
        val btnRetry: View? = view.findViewById(R.id.btn_retry)
        // LOAD_START shows and plays the Lottie loader. LOAD_FAILED hides it, shows the network
        // error view and sets the retry button to hide the error and request again. Any other
        // status hides both.
        viewModel.loadLiveData.observe(viewLifecycleOwner, object : Observer<DataLoadingStatus> {
            override fun onChanged(
                dataLoadingStatus: DataLoadingStatus
            ) {
                when (dataLoadingStatus.status) {
                    LoadingStatus.LOAD_START -> {
                        val loadingLottie: LottieAnimationView = requireView().findViewById(R.id.loading_view)
                        loadingLottie.visible()
                        loadingLottie.playAnimation()
                    }
                    LoadingStatus.LOAD_FAILED -> {
                        requireView().findViewById<LottieAnimationView>(R.id.loading_view)?.gone()
                        netError?.visible()
                        btnRetry?.onClick {
                            netError?.gone()
                            viewModel.requestStudyMapData()
                        }
                    }
                    else -> {
                        val loadingLottie: LottieAnimationView = requireView().findViewById(R.id.loading_view)
                        loadingLottie.gone()
                        netError?.gone()
                    }
                }
            }
        })

        viewModel.requestStudyMapData()

        viewModel.liveDataLessonMapModel.observe(viewLifecycleOwner, object : Observer<LessonMapModel> {
            override fun onChanged(t: LessonMapModel) {
                setAdapter(t)
            }
        })

        viewModel.completeProgress.observe(viewLifecycleOwner, object : Observer<CompleteProgress> {
            override fun onChanged(t: CompleteProgress) {
                //如果是第一页，且有完成卷的时候，才刷新进度
                if (t.isFirstPage && t.lessonMapModel != null) {
                    requireView().findViewById<LinearLayout>(R.id.llSchedule).visibility = View.VISIBLE
                    // completion_percentage is a numeric string; for example "66.6" parses to 66.6
                    // and rounds to 67, which fills both the label and the ProgressBar.
                    val scheduleFloat = java.lang.Float.parseFloat(t.lessonMapModel.completion_percentage)
                    val scheduleProgress: Int = scheduleFloat.roundToInt()
                    requireView().findViewById<TextView>(R.id.tvSchedule).text =
                        String.format(resources.getString(R.string.map_schedule), scheduleProgress.toString())
                    requireView().findViewById<ProgressBar>(R.id.progressBar).progress = scheduleProgress
                    // remaining_time is divided by 60.0 and rounded half up, so 150 gives 2.5,
                    // shown as 3.
                    val remainTimeHint = (t.lessonMapModel.remaining_time / 60.0).roundToInt()
                    requireView().findViewById<TextView>(R.id.tvRemainTime).text =
                        String.format(resources.getString(R.string.map_remain_time), remainTimeHint)
                } else {
                    // INVISIBLE rather than GONE keeps the row's space in the layout.
                    requireView().findViewById<LinearLayout>(R.id.llSchedule).visibility = View.INVISIBLE
                }
            }
        })


        val ivBack = requireView().findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                close()
            }
        })

        // Hands over whichever host is set; either may be null here.
        viewModel.onEnter(webView, listener)
    }

    /**
     * Tells the view model first, then leaves. In WebView mode it fires LessonMapPlay and pops the
     * back stack; otherwise it calls the listener's onClose, which needs a listener to be set.
     */
    override fun close() {
        viewModel.onExit(webView, listener)
        if (webView != null) {
            JsBridgeProvider.fireJsEvent("LessonMapPlay", null, webView!!)
            requireActivity().supportFragmentManager.popBackStack()
        } else {
            listener!!.onClose.invoke()
        }
    }

    private fun setAdapter(lessonMapModel: LessonMapModel) {
        val fragments = mutableListOf<LessonMapPageFragment>()

        val unlockedModuleSize = getUnlockedModuleSize(lessonMapModel)

        // Only unlocked modules get a page, but each page keeps its module's index in the full
        // list, so page and tab positions diverge once a locked module appears.
        lessonMapModel.modules.forEachIndexed { index, module ->
            if (module.unlock) {
                val allModuleSize = lessonMapModel.modules.size
                fragments.add(
                    LessonMapPageFragment(
                        module,
                        index,
                        unlockedModuleSize,
                        allModuleSize
                    ) { packageId, sliceId, componentId ->
                        viewModel.onClickPreviewCard(webView, module.id, sliceId, listener)
                        // In WebView mode the jump goes to the page as LessonMapJump with moduleId
                        // and packageId, and sliceId and componentId are added only when present.
                        // In listener mode onPlay gets 0 and an empty string in place of missing
                        // ones.
                        if (webView != null) {
                            val jsonObject = JSONObject()
                            jsonObject.put("moduleId", module.id)
                            jsonObject.put("packageId", packageId)
                            if (sliceId != null) {
                                jsonObject.put("sliceId", sliceId)
                            }
                            if (componentId != null) {
                                jsonObject.put("componentId", componentId)
                            }
                            JsbridgeEventHelper.sendEvent("LessonMapJump", jsonObject, webView!!)
                            requireActivity().supportFragmentManager.popBackStack()
                        } else {
                            listener!!.onPlay.invoke(packageId, sliceId ?: 0L, componentId ?: "", null)
                        }

                    }
                )
            }
        }


        //设置页面管理
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            LessonMapPagerAdapter(childFragmentManager, fragments, lessonMapModel.modules.filter { it.unlock })

        // The tab strip lists every module, locked or not, so a tap yields a module index that
        // pageIndexOf converts; the view model receives the one-based module number.
        requireView().findViewById<RecyclerView>(R.id.tab).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val adapter = LessonMapTapAdapter(requireContext(), lessonMapModel.modules) { index ->
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = pageIndexOf(lessonMapModel, index)
            viewModel.onClickSwitchModule(index + 1, webView, listener)
        }
        requireView().findViewById<RecyclerView>(R.id.tab).adapter = adapter
        // The start module is the one whose id matches mModuleId. Scroll, highlight and pager
        // position are set directly, and onSwitchPage is called by hand because the new page
        // listener is attached only afterwards.
        val index = getCurrentModuleIndex(lessonMapModel)
        requireView().findViewById<RecyclerView>(R.id.tab).scrollToPosition(index)
        adapter.updateSelection(index)
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(pageIndexOf(lessonMapModel, index))
        viewModel.onSwitchPage(index)

        //设置页面监听。配合adapter完成tab交互
        requireView().findViewById<ViewPager>(R.id.viewPager).clearOnPageChangeListeners()
        requireView().findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


                }

                // Maps the pager position back to a tab index so the highlight and the tab scroll
                // follow swipes.
                override fun onPageSelected(position: Int) {
                    val tabIndex = moduleIndexOf(lessonMapModel, position)
                    adapter.updateSelection(tabIndex)
                    requireView().findViewById<RecyclerView>(R.id.tab).smoothScrollToPosition(tabIndex)
                    viewModel.onSwitchPage(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
    }

    /**
     * Returns -1 when no module has the id, because indexOf(null) finds nothing; pageIndexOf then
     * gives page 0.
     */
    private fun getCurrentModuleIndex(lessonMapModel: LessonMapModel): Int {
        return lessonMapModel.modules.indexOf(lessonMapModel.modules.find {
            it.id == viewModel.mModuleId
        })
    }

    /**
     * Counts the unlocked modules before moduleIndex; with unlock flags [true, false, true, true],
     * module 3 maps to page 2.
     */
    private fun pageIndexOf(lessonMapModel: LessonMapModel, moduleIndex: Int): Int =
        lessonMapModel.modules.filterIndexed { i, module -> i < moduleIndex && module.unlock }.size

    /**
     * Inverse of pageIndexOf: with the same flags the unlocked indices are [0, 2, 3], so page 1
     * maps to module 2. A page beyond that list falls back to its own number.
     */
    private fun moduleIndexOf(lessonMapModel: LessonMapModel, pageIndex: Int): Int =
        lessonMapModel.modules.withIndex().filter { it.value.unlock }.getOrNull(pageIndex)?.index ?: pageIndex

    /**
     * Gives the length of the leading run of unlocked modules, so flags [true, false, true] give
     * 1, and a list with no locked module gives its full size.
     */
    private fun getUnlockedModuleSize(lessonMapModel: LessonMapModel): Int {
        lessonMapModel.modules.forEachIndexed { index, module ->
            if (!module.unlock) {
                return index
            }
        }
        return lessonMapModel.modules.size
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
