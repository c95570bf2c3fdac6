/*
 * Hosts one child page in study_container and picks it from the shared view model's switchTab
 * value, while a loading overlay follows the view model's loading status. It also handles a
 * diagnosis-skip request passed in through the fragment arguments. Observers are registered in
 * onViewCreated, so the LiveData drives the UI from then on. Two fields carry state between calls:
 * setMenuVisibility records whether the page is visible for onResume to read, and resumeAction
 * sets diagnosisIntercept, which the dialog buttons clear.
 */
package com.bytedance.edu.pony.study.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.utils.FastClickUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.student.StudyCardType
import kotlinx.coroutines.delay

class HomeFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity asking with this factory gets the
     * same instance. The lazy first access must come after attach, because requireActivity throws
     * before that.
     */
    private val mHomeViewModel by lazy {
        requireActivity().run {
            ViewModelProvider(this, FeedsViewModeFactory(null, this.application))[StudyTabViewModel::class.java]
        }
    }
    /**
     * The child now in study_container, or null after a removal. Its type decides whether a new
     * switchTab value replaces it or leaves it in place.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Set while the skip dialog is pending; either dialog button clears it. While it is true,
     * resumeAction does not refetch the main tab.
     */
    private var diagnosisIntercept = false
    /**
     * The last value passed to setMenuVisibility. onResume runs resumeAction only when this is
     * true.
     */
    private var mIsShown = false

    override fun fragmentLayoutId() = R.layout.fragment_study_home_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
    }

    private fun initObserver() {
        mHomeViewModel.mLoadingStatus.observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it) {
                    LoadingStatus.LOAD_START -> {
                        // The overlay is skipped when all four hold: a tab is already chosen, it
                        // is not "STUDY_LOG_OUT", needShowLoading is false and there is no
                        // diagnosis card. For example, switchTab "STUDY_TAB" with needShowLoading
                        // false and diagnosisCard null returns with no overlay. If any one of
                        // these fails, the overlay shows.
                        if (mHomeViewModel.switchTab.value != null && mHomeViewModel.switchTab.value != "STUDY_LOG_OUT"
                                && !mHomeViewModel.needShowLoading
                                && mHomeViewModel.studyTabResponse?.studyCard?.diagnosisCard == null) {
                            return@Observer
                        }
                        requireView().findViewById<FrameLayout>(R.id.loading_fl).visibility = View.VISIBLE
                        requireView().findViewById<LoadingView>(R.id.study_loading_view).startLoad()
                    }
                    LoadingStatus.LOAD_SUCCESS -> {
                        requireView().findViewById<LoadingView>(R.id.study_loading_view).finishLoad()
                        requireView().findViewById<FrameLayout>(R.id.loading_fl).visibility = View.GONE
                    }
                    LoadingStatus.LOAD_FAILED -> {
                        // Same gate as LOAD_START, but without the diagnosis card check.
                        if (mHomeViewModel.switchTab.value != null && mHomeViewModel.switchTab.value != "STUDY_LOG_OUT"
                                && !mHomeViewModel.needShowLoading) {
                            return@Observer
                        }
                        requireView().findViewById<FrameLayout>(R.id.loading_fl).visibility = View.VISIBLE
                        //解决loadingView已经destroyed，但设置setNetError导致的crash。
                        requireView().findViewById<LoadingView>(R.id.study_loading_view)?.postDelayed({
                            // After the 600 ms delay this looks the view up again through the
                            // nullable view, so nothing runs if the view is gone by then. The
                            // retry callback refetches the main tab.
                            view?.findViewById<LoadingView>(R.id.study_loading_view)?.setNetError {
                                mHomeViewModel.fetchMainTabReq()
                            }
                        }, 600)
                    }
                    else -> {}
                }
            }
        })
        mHomeViewModel.switchTab.observe(viewLifecycleOwner, Observer {
            // A child of the same type is not recreated, so a repeated "STUDY_TAB" only fires the
            // enter-page event. Any other value, including null and "STUDY_LOG_OUT", removes the
            // current child.
            when (it) {
                "STUDY_TAB" -> {
                    if (currentFragment !is StudyTabFragment) {
                        currentFragment = StudyTabFragment()
                        childFragmentManager.beginTransaction().replace(R.id.study_container, currentFragment!!, "StudyTabFragment").commitAllowingStateLoss()
                    }
                    mHomeViewModel.onEnterPageEvent()
                }
                "STUDY_FEEDS" -> {
                    if (currentFragment !is StudyPlanFragment) {
                        currentFragment = StudyPlanFragment()
                        childFragmentManager.beginTransaction().replace(R.id.study_container, currentFragment!!, "StudyFeedsFragment")
                            .commitAllowingStateLoss()
                    }
                }
                else -> {
                    currentFragment?.let {
                        childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
                    }
                    currentFragment = null
                }
            }
        })
        // Fetches at once, then waits 2000 ms and fetches again only if the card type is still
        // Default. This runs in viewModelScope, so it is not tied to this fragment's view.
        mHomeViewModel.diagnosisSkipStatus.observe(viewLifecycleOwner, Observer {
            mHomeViewModel.fetchMainTabReq()
            mHomeViewModel.viewModelScope.safeLaunch {
                delay(2000)
                if (mHomeViewModel.studyTabResponse?.studyCard?.studyCardType == StudyCardType.Default) {
                    mHomeViewModel.fetchMainTabReq()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (mIsShown) {
            resumeAction()
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Stored before the fast-click check, so a call dropped by that check still records
        // visibility for onResume.
        mIsShown = menuVisible
        if (FastClickUtil.isFastClick()) {
            return
        }
        if (menuVisible) {
            // If the fragment is not resumed yet, onResume runs resumeAction later because
            // mIsShown is now true.
            if (isResumed) {
                resumeAction()
                (currentFragment as? StudyPlanFragment)?.fetchStudyFeedsTab()
            }
            HomeHitPoints.onEnterPage("learn")
        }
    }

    private fun resumeAction() {
        arguments?.let {
            if (it.getBoolean("diagnosis_skip")) {
                diagnosisIntercept = true
                jumpDiagnosisHandler(it.getLong("course_id"),
                        it.getLong("lesson_group_id"),
                        it.getInt("diagnosis_skip_from"), it.getInt("lesson_id"))
            }
        }

        // Clears the skip request right after reading it, so a later resume does not show the
        // dialog again.
        arguments?.let {
            it.putLong("course_id", -1)
            it.putLong("lesson_group_id", -1)
            it.putLong("lesson_id", -1)
            it.putInt("diagnosis_skip_from", -1)
            it.putBoolean("diagnosis_skip", false)
        }
        // The fetch is skipped while the dialog is pending or when the plan page is shown. In the
        // plan page case, that child receives this same arguments bundle instead.
        if (!diagnosisIntercept && currentFragment !is StudyPlanFragment) {
            mHomeViewModel.fetchMainTabReq()
        }
        (currentFragment as? StudyPlanFragment)?.arguments = arguments
    }

    private fun jumpDiagnosisHandler(courseId: Long, lessonGroupId: Long, diagnosisSkipFrom: Int, lessonId: Int) {
        HomeHitPoints.onDiagnosisSkipAlertDialogShowOnStudyTab(courseId, lessonId, lessonGroupId)
        // Both buttons clear diagnosisIntercept and log the click with their own label. The first
        // asks the view model to skip diagnosis; the second only refetches the main tab.
        AlertDialog(requireActivity(),
                "\u662f\u5426\u5e0c\u671b\u8df3\u8fc7\u8bca\u65ad\uff1f",
                "\u8df3\u8fc7\u540e\u5c06\u4e3a\u4f60\u5339\u914d\u9ed8\u8ba4\u8bfe\u7a0b",
                "\u786e\u8ba4\u8df3\u8fc7" to {
                    diagnosisIntercept = false
                    HomeHitPoints.onDiagnosisSkipAlertDialogClick(courseId, lessonId, lessonGroupId, "agree")
                    mHomeViewModel.jumpDiagnosis(courseId, lessonGroupId, diagnosisSkipFrom)
                },
                "\u4e0d\u7528\u4e86" to {
                    diagnosisIntercept = false
                    HomeHitPoints.onDiagnosisSkipAlertDialogClick(courseId, lessonId, lessonGroupId, "continue")
                    mHomeViewModel.fetchMainTabReq()
                },
                null,
                false
        ).show()
    }
}
