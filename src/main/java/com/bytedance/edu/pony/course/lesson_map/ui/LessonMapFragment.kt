/*
 * Shows a module map as a horizontal tab strip over a pager with one page per unlocked module,
 * plus a completion and remaining-time row. onViewCreated parses arguments, ties the loading,
 * error and retry views to the view model's load status, requests data, and rebuilds pager and
 * tabs through setAdapter on every model emission. Page and tab selection stay in step by mapping
 * between page positions and full module indices. Leaving the map, by a card click or close, goes
 * to the web view as a JS bridge event plus a back-stack pop when webView is set, and otherwise to
 * listener.
 */
package com.bytedance.edu.pony.course.lesson_map.ui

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
import com.bytedance.edu.pony.course.lesson_map.adapter.LessonMapPagerAdapter
import com.bytedance.edu.pony.course.lesson_map.adapter.LessonMapTapAdapter
import com.bytedance.edu.pony.course.lesson_map.model.LessonMapModel
import com.bytedance.edu.pony.course.lesson_map.viewmodel.LessonMapViewModel
import com.bytedance.edu.pony.jsbridge.JsBridgeProvider
import com.bytedance.edu.pony.service.ILessonMapFragment
import com.bytedance.edu.pony.service.LessonMapListener
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.visible
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Both listener and webView are assigned from outside; the paths taken when webView is null
 * dereference listener with !!, so one of the two must be set before a card click or close.
 */
class LessonMapFragment: Fragment(), ILessonMapFragment {
    override var listener: LessonMapListener? = null

    override var webView: WebView? = null

    /**
     * The factory builds the view model against the activity's Application, so requireActivity()
     * must succeed when the delegate is first read in onViewCreated.
     */
    private val viewModel by viewModels<LessonMapViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    private fun getCurrentModuleIndex(lessonMapModel: LessonMapModel): Int {
        // Returns -1 when no module's id equals mModuleId.
        return lessonMapModel.modules.indexOfFirst { it.id == viewModel.mModuleId }
    }

    // Number of leading modules that are unlocked
    private fun getUnlockedModuleSize(lessonMapModel: LessonMapModel): Int {
        // Example: unlock flags true, true, false, true give 2; when every flag is true,
        // indexOfFirst yields -1, takeIf drops it and the full size is returned.
        return lessonMapModel.modules.indexOfFirst { !it.unlock }
            .takeIf { it > -1 } ?: lessonMapModel.modules.size
    }

    private fun setAdapter(LessonMapModel: LessonMapModel) {
        // Pages are built only for unlocked modules, but each gets its index in the full module
        // list along with the leading-unlocked count and total size.
        val pages = mutableListOf<LessonMapPageFragment>()
        val unlockedModuleSize = getUnlockedModuleSize(LessonMapModel)
        LessonMapModel.modules.forEachIndexed { index, it ->
            if (it.unlock) {
                pages.add(
                    LessonMapPageFragment(it, index, unlockedModuleSize, LessonMapModel.modules.size,
                        { packageId, sliceId, componentId ->
                            viewModel.onClickPreviewCard(webView, it.id, sliceId, listener)
                            webView?.let {webView->
                                val json = JSONObject().apply {
                                    // Inside apply, it still refers to the module from the
                                    // enclosing forEachIndexed, since the web view is bound as
                                    // webView.
                                    put("moduleId", it.id)
                                    put("packageId", packageId)
                                    sliceId?.let { put("sliceId", it) }
                                    componentId?.let { put("componentId", componentId) }
                                }
                                JsbridgeEventHelper.sendEvent("LessonMapJump", json, webView)
                                requireActivity().supportFragmentManager.popBackStack()
                            } ?: listener!!.onPlay(it.id, packageId, sliceId ?: 0L, componentId ?: "", null)
                        }
                    )
                )
            }
        }

        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter =
            LessonMapPagerAdapter(childFragmentManager, pages, LessonMapModel.modules.filter { it.unlock })

        // Module index of each page, since pages exist only for unlocked modules
        val pageModuleIndices = LessonMapModel.modules.indices.filter { LessonMapModel.modules[it].unlock }
        val tabAdapter = LessonMapTapAdapter(requireContext(), LessonMapModel.modules) { index ->
            viewPager.currentItem = LessonMapModel.modules.take(index).count { it.unlock }
            viewModel.onClickSwitchModule(index + 1, webView, listener)
        }
        requireView().findViewById<RecyclerView>(R.id.tab).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = tabAdapter
        }

        // viewPager滑动到当前课包，和tab联动
        val currentModuleIndex = getCurrentModuleIndex(LessonMapModel)
        requireView().findViewById<RecyclerView>(R.id.tab).scrollToPosition(currentModuleIndex)
        tabAdapter.updateSelection(currentModuleIndex)
        viewPager.currentItem = currentModuleIndex
        viewModel.onSwitchPage(currentModuleIndex)

        // setAdapter runs on every model emission, so earlier listeners are cleared to keep them
        // from stacking and reading an older pageModuleIndices.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // position counts pages, so pageModuleIndices turns it back into the module index
                // the tab adapter uses; in the example above, page 1 maps to module 2.
                tabAdapter.updateSelection(pageModuleIndices[position])
                requireView().findViewById<RecyclerView>(R.id.tab).smoothScrollToPosition(pageModuleIndices[position])
                viewModel.onSwitchPage(position)
            }
        })
    }

    override fun close() {
        // The view model hears about the exit before either leaving path runs.
        viewModel.onExit(webView, listener)
        webView?.let {
            // With a web view, a LessonMapPlay event goes to the page and the fragment pops
            // itself; otherwise listener closes the map.
            JsBridgeProvider.fireJsEvent("LessonMapPlay", null, it)
            requireActivity().supportFragmentManager.popBackStack()
        } ?: listener!!.onClose()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflates with the fragment's own context and attachToRoot false, as the fragment manager
        // adds the view to container itself.
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_study_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are parsed before the first data request below.
        viewModel.parseArguments(arguments)
        val errorView = view.findViewById<View?>(R.id.net_error)
        val retryView = view.findViewById<View?>(R.id.btn_retry)
        // Load status drives three view states: start shows and plays the loading animation;
        // failure hides it and shows the error view, whose retry hides the error and requests
        // again; any other status hides both.
        viewModel.loadLiveData.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                LoadingStatus.LOAD_START -> {
                    val loadingView = requireView().findViewById<LottieAnimationView>(R.id.loading_view)
                    loadingView.visible()
                    loadingView.playAnimation()
                }
                LoadingStatus.LOAD_FAILED -> {
                    val loadingView = requireView().findViewById<LottieAnimationView>(R.id.loading_view)
                    loadingView?.gone()
                    errorView?.visible()
                    retryView?.onClick {
                        errorView?.gone()
                        viewModel.requestStudyMapData()
                    }
                }
                else -> {
                    val loadingView = requireView().findViewById<LottieAnimationView>(R.id.loading_view)
                    loadingView.gone()
                    errorView?.gone()
                }
            }
        })

        // The load-status observer is registered before this request, so the request's status
        // changes reach the views.
        viewModel.requestStudyMapData()

        // Each emitted model rebuilds the pages, the tabs and the page listener from scratch.
        viewModel.liveDataLessonMapModel.observe(viewLifecycleOwner, Observer {
            setAdapter(it)
        })
        viewModel.completeProgress.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<LinearLayout>(R.id.llSchedule).visibility = View.VISIBLE
                // The percentage is rounded to a whole number, e.g. 66.6 becomes 67, and feeds
                // both the label and the bar.
                val progress = it.completion_percentage.toFloat().roundToInt()
                requireView().findViewById<TextView>(R.id.tvSchedule).text =
                    String.format(resources.getString(R.string.map_schedule), progress.toString())
                requireView().findViewById<ProgressBar>(R.id.progressBar).progress = progress
                requireView().findViewById<TextView>(R.id.tvRemainTime).text = String.format(
                    resources.getString(R.string.map_remain_time),
                    (it.remaining_time / 60.0).roundToInt()
                )
            } else {
                // INVISIBLE rather than GONE keeps the row's space in the layout when there is no
                // progress.
                requireView().findViewById<LinearLayout>(R.id.llSchedule).visibility =
                    View.INVISIBLE
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            close()
        }

        // Entry is reported last, after the observers are attached and the first request is made.
        viewModel.onEnter(webView, listener)
    }
}
