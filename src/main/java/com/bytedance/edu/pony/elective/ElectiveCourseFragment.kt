/*
 * Shows a grade-dependent row of course tabs above a ViewPager, with one child page per tab. The
 * view model's grade list either opens a grade selector (privacy agreed) or posts its first grade
 * to the shared sSelectedGradeEntity, and each grade emitted there rebuilds the pages through
 * updateTabBar and ViewPagerAdapter. Tab-config loading status hides the tab bar and drives the
 * LoadingView. While sHasBanner is true, a scroll listener blends the tab-bar background alpha and
 * text colours out of the base values that the banner and no-banner style methods store in
 * mCurTabBarContainerAlpha and mCurTabColorOffset.
 */
package com.bytedance.edu.pony.elective

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bytedance.edu.pony.elective.entity.GradeTabEntity
import com.bytedance.edu.pony.elective.statistics.ElectiveHitPoint
import com.bytedance.edu.pony.elective.widgets.OnTabSelectListener
import com.bytedance.edu.pony.elective.widgets.SlidingScaleTabLayout
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.module.service.ILoginService
import com.bytedance.pony.xspace.mvvm.BaseFragment

class ElectiveCourseFragment : BaseFragment() {

    private lateinit var mTabLayout: SlidingScaleTabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabBarContainer: LinearLayout
    private lateinit var mLoadingTab: LoadingView
    private lateinit var mGradeTip: TextView

    private lateinit var mViewPagerAdapter: ViewPagerAdapter

    /**
     * Scoped to this fragment, built with AndroidViewModelFactory from the host activity's
     * Application.
     */
    private val mFeaturedCourseModel: FeaturedCourseViewModel by viewModels(factoryProducer = { ViewModelProvider.AndroidViewModelFactory(requireActivity().application) })
    override fun fragmentLayoutId(): Int = R.layout.elective_fragment_main

    /**
     * Attached to the pager only while sHasBanner holds true, and detached when it turns false.
     */
    private val mElectiveCoursePagerChangeListener = ElectiveCoursePagerChangeListener()
    private val mArgbEvaluator: ArgbEvaluator = ArgbEvaluator()
    /**
     * Replaced in initView by the BG2 colour; it is the base colour whose alpha
     * changeTabBarContainerAlphaImpl varies.
     */
    private var mBackgroundColor: Int = Color.WHITE

    /**
     * Endpoints for the grade tip's pill background: offset 0 gives F1 at 10% alpha, offset 1
     * gives BG.
     */
    private var mGradeBackStartColor: Int? = null
    private var mGradeBackEndColor: Int? = null

    /**
     * Base values last stored by changeTabBarContainerAlpha and changeTabLayoutColor; scrolling
     * away from page 0 interpolates from them toward 1.
     */
    private var mCurTabBarContainerAlpha: Float = 0f
    private var mCurTabColorOffset : Float = 0f

    /**
     * Updated on tab clicks and page selection, then read by setMenuVisibility to find the visible
     * child page.
     */
    private var mCurrentTabIndex = 0

    /**
     * Backing list for ViewPagerAdapter, cleared and refilled by updateTabBar.
     */
    private val mFragments = ArrayList<Fragment>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because the observers set up in initData write to the lateinit
        // views.
        initView(view.context)
        initData()
    }

    private fun initData() {
        val loginService = ServiceManager.getService(ILoginService::class.java)
        mFeaturedCourseModel.mGradeEntities.observe(viewLifecycleOwner, Observer<List<GradeTabEntity>> {
            // Skips the emission once the fragment is detached, since the branches below call
            // requireActivity.
            if(activity == null) {
                return@Observer
            }
            // With privacy agreed, the stored grade is reset to -1 and the user picks one;
            // otherwise the first grade is used silently, and an empty list posts nothing.
            if(loginService.isAgreePrivacy()) {
                mGradeTip.visibility = View.VISIBLE
                PonySpWrapper.putInt("key_selected_grade", -1);
                mFeaturedCourseModel.onShowGradeSelector(requireActivity(), {
                    mGradeTip.text = it.gradeName
                    mFeaturedCourseModel.onSelectedGrade(it)
                })
            } else {
                mGradeTip.visibility = View.GONE
                if(it.isNotEmpty()) {
                    PonySpWrapper.putInt("key_selected_grade", it[0].grade);
                    FeaturedCourseViewModel.sSelectedGradeEntity.postValue(it[0])
                }
            }
        })
        // INVISIBLE keeps the tab bar's layout space; the bar becomes visible again only in
        // updateTabBar. On failure the LoadingView offers a retry that refetches with loading.
        mFeaturedCourseModel.mLoadingTabConfigStatus.observe(viewLifecycleOwner, Observer<DataLoadingStatus> {
            when(it.status) {
                LoadingStatus.LOAD_START -> {
                    mTabBarContainer.visibility = View.INVISIBLE
                    mLoadingTab.startLoad();
                }
                LoadingStatus.LOAD_FAILED -> {
                    mLoadingTab.setNetError {
                        mFeaturedCourseModel.fetchTabConfigsWithLoading();
                    }
                }
                else -> {
                    mLoadingTab.finishLoad()
                }
            }
        })
        // Every grade posted to the shared LiveData rebuilds the whole tab set.
        FeaturedCourseViewModel.sSelectedGradeEntity.observe(viewLifecycleOwner, Observer<GradeTabEntity> {
            updateTabBar(it)
        })
        FeaturedCourseViewModel.sHasBanner.observe(viewLifecycleOwner, Observer<Boolean> {
            if(it) {
                mViewPager.addOnPageChangeListener(mElectiveCoursePagerChangeListener)
            } else {
                mViewPager.removeOnPageChangeListener(mElectiveCoursePagerChangeListener)
            }
        })

        // Without privacy consent, the protection dialog opens 100 ms later from a post on the
        // container. Both dialog callbacks load the tab config, so loading goes ahead whichever
        // way the user answers.
        if(!loginService.isAgreePrivacy()) {
            requireView().findViewById<FrameLayout>(R.id.container).postDelayed({
                loginService.showUserProtectDialog(requireActivity(), {
                    mFeaturedCourseModel.loadTabConfigIfNeed()
                }, {
                    mFeaturedCourseModel.loadTabConfigIfNeed()
                })
            }, 100)
        } else {
            mFeaturedCourseModel.loadTabConfigIfNeed()
        }
    }

    /**
     * An empty tab list returns before clearing, so the previous pages stay. Type 1 gives
     * FeaturedCourseFragment and every other type gives SubjectCourseFragment; tabs of types 1, 2,
     * 3 give Featured at 0 and Subject at 1 and 2.
     */
    private fun updateTabBar(gradeTabEntity: GradeTabEntity) {
        if(gradeTabEntity.tabs.isEmpty()) {
            return;
        }
        mFragments.clear()
        mTabBarContainer.visibility = View.VISIBLE;
        mGradeTip.text = gradeTabEntity.gradeName
        val list = Array(gradeTabEntity.tabs.size) {
            gradeTabEntity.tabs[it].name
        }

        for(i in gradeTabEntity.tabs.indices) {
            val tabEntity = gradeTabEntity.tabs[i]
            val fragment : BaseCourseFragment
            if(tabEntity.type == 1) {
                fragment = FeaturedCourseFragment()
            } else {
                fragment = SubjectCourseFragment(tabEntity)
            }
            fragment.setPosition(i)
            mFragments.add(fragment)
        }
        // The adapter is attached the first time only; later rebuilds notify it, and
        // getItemPosition then returns POSITION_NONE for the old page fragments, so they are
        // recreated.
        if(mViewPager.adapter==null) {
            mViewPager.adapter = mViewPagerAdapter
        } else {
            mViewPagerAdapter.notifyDataSetChanged()
        }
        // Titles are bound to the rebuilt pager and the first page is selected.
        mTabLayout.setViewPager(mViewPager, list)
        mViewPager.setCurrentItem(0, true)
    }

    private fun initView(context: Context) {
        mTabLayout = requireView().findViewById(R.id.sliding_tab_layout)
        mViewPager = requireView().findViewById(R.id.view_pager)
        mTabBarContainer = requireView().findViewById(R.id.tab_bar_container)
        mLoadingTab = requireView().findViewById(R.id.loading)
        mGradeTip = requireView().findViewById(R.id.grade_tip)
        // 10dp gap between the grade text and its compound drawable.
        mGradeTip.compoundDrawablePadding = UiUtil.dp2px(context, 10f)

        mBackgroundColor = UiUtil.getColor(context, R.color.BG2);
        requireView().findViewById<FrameLayout>(R.id.container).setBackgroundColor(mBackgroundColor)

        mGradeBackStartColor = UiUtil.getColorWithAlpha(0.1f, UiUtil.getColor(context, R.color.F1))
        mGradeBackEndColor = UiUtil.getColor(context, R.color.BG)

        // Uses childFragmentManager, so the page fragments are nested in this fragment.
        mViewPagerAdapter = ViewPagerAdapter(childFragmentManager)

        // Opens the same grade selector as initData, passing false as the third argument.
        mGradeTip.setOnClickListener {
            if(activity == null) {
                return@setOnClickListener
            }
            mFeaturedCourseModel.onShowGradeSelector(requireActivity(), {
                mGradeTip.text = it.gradeName
                mFeaturedCourseModel.onSelectedGrade(it)
            }, false)
        }

        // Keeps up to 8 pages on each side of the current one alive instead of destroying them.
        mViewPager.offscreenPageLimit = 8

        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int, tabTitle: String) {
            }

            // Reports the click and the switch to the view model before recording the new index.
            override fun onTabClicked(position: Int, tabTitle: String) {
                mFeaturedCourseModel.onTabBarClick(position, tabTitle)

                mFeaturedCourseModel.onViewPagerSwitched(position)
                mCurrentTabIndex = position
            }

            override fun onTabReselect(position: Int, tabTitle: String) {
            }
        })

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Mirrors the tab click for swipes, using the tab layout's title for the position.
            override fun onPageSelected(position: Int) {
                mCurrentTabIndex = position
                mFeaturedCourseModel.onViewPagerSwitched(position)
                mFeaturedCourseModel.onTabBarClick(position, mTabLayout.getTabTitle(position))
            }
        })
    }

    /**
     * Serves pages straight from mFragments, so the list must be filled before
     * notifyDataSetChanged.
     */
    inner class ViewPagerAdapter constructor(private val mFragmentManager: FragmentManager): FragmentStatePagerAdapter(mFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        /**
         * FragmentStatePagerAdapter passes the Fragment returned by getItem, so those items get
         * POSITION_NONE.
         */
        override fun getItemPosition(`object`: Any): Int {
            if (`object` is View) {
                if (`object`.tag != null) {
                    return `object`.tag as Int
                }
            }
            return POSITION_NONE //不是View的情况就不做特殊处理
        }

        /**
         * Returning null means the adapter saves no page fragment state.
         */
        override fun saveState(): Parcelable? {
            return null
        }
    }

    /**
     * Acts only while position is 0, i.e. scrolling between the first and second page, with
     * positionOffset running 0 to 1.
     */
    inner class ElectiveCoursePagerChangeListener: ViewPager.OnPageChangeListener {

        private var mLastPositionOffset = 0f
        private val mArgbEvaluator = ArgbEvaluator()
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val lastPositionOffset = mLastPositionOffset
            mLastPositionOffset = positionOffset
            val context = mViewPager.context;
            if(position == 0) {
                // Example: base alpha 0 and positionOffset 0.5 give alpha 0.5; a base of 1
                // (no-banner style) stays 1 at every offset.
                val tabOffset = mCurTabBarContainerAlpha + (1 - mCurTabBarContainerAlpha) * positionOffset

                changeTabBarContainerAlphaImpl(tabOffset, mBackgroundColor)

                // Example: base 0 and positionOffset 0.25 give f = 0.25, so texts sit a quarter of
                // the way from white toward F1 and F3.
                val f = mCurTabColorOffset + (1 - mCurTabColorOffset) * positionOffset
                val selectTxColor = mArgbEvaluator.evaluate(f, Color.WHITE, UiUtil.getColor(context, R.color.F1)) as Int
                val normalTxColor = mArgbEvaluator.evaluate(f, Color.WHITE, UiUtil.getColor(context, R.color.F3)) as Int

                // The Impl variants are called so the stored base offsets stay unchanged during
                // the scroll.
                changeTabLayoutColorImpl(f, normalTxColor, selectTxColor)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

    }

    /**
     * Applies the colours and stores the offset as the new base for scroll interpolation.
     */
    fun changeTabLayoutColor(offset: Float, normalTextColor: Int, selectTextColor: Int) {
        changeTabLayoutColorImpl(offset, normalTextColor, selectTextColor)
        mCurTabColorOffset = offset
    }

    private fun changeTabLayoutColorImpl(offset: Float, normalTextColor: Int, selectTextColor: Int) {
        mTabLayout.setTextSelectColor(selectTextColor)
        mTabLayout.setTextUnselectColor(normalTextColor)
        mTabLayout.updateTabColor()

        // Updates the tab titles, the scale transformer, and the grade tip with the same colour
        // pair.
        mTabLayout.getTabScaleTransformer()?.setColor(selectTextColor, normalTextColor)
        mGradeTip.setTextColor(selectTextColor)

        // Index 2 of compoundDrawables is the right-hand drawable, tinted with the selected colour
        // through SRC_IN.
        val tabBarRightDrawable = mGradeTip.compoundDrawables[2]
        tabBarRightDrawable?.colorFilter = PorterDuffColorFilter(selectTextColor, PorterDuff.Mode.SRC_IN)

        // offset picks the pill colour between the two grade-back endpoints, drawn with a 16dp
        // corner radius.
        val gradeBackColor = mArgbEvaluator.evaluate(offset, mGradeBackStartColor, mGradeBackEndColor) as Int
        mGradeTip.background = UiUtil.createRectangleDrawable(gradeBackColor, radius = UiUtil.dp2px(mGradeTip.context, 16f).toFloat())
    }

    /**
     * Opaque tab bar with F3/F1 text; offset 0 leaves the grade pill at its start colour.
     */
    fun switch2NoBannerStyle() {
        val context = mTabLayout.context
        changeTabBarContainerAlpha(1f)
        changeTabLayoutColor(0f, UiUtil.getColor(context, R.color.F3), UiUtil.getColor(context, R.color.F1))
    }

    /**
     * Transparent tab bar with white text for both states, matching the scroll listener's starting
     * point at offset 0.
     */
    fun switch2BannerStyle() {
        val context = mTabLayout.context
        changeTabBarContainerAlpha(0f)
        changeTabLayoutColor(0f, Color.WHITE, Color.WHITE)
    }

    /**
     * Applies the alpha and stores it as the base that the scroll listener starts from.
     */
    fun changeTabBarContainerAlpha(offset: Float) {
        changeTabBarContainerAlphaImpl(offset, mBackgroundColor)
        mCurTabBarContainerAlpha = offset
    }

    /**
     * 顶部滑动按钮矩阵透明度变化
     */
    private fun changeTabBarContainerAlphaImpl(offset: Float, color: Int) {
        // offset is used as the alpha fraction applied to color.
        val resultColor = UiUtil.getColorWithAlpha(offset, color);
        mTabBarContainer.setBackgroundColor(resultColor)
    }

    /**
     * When shown, logs entry to the "course" page and, if resumed, tells the current child page
     * about it; getOrNull yields nothing for an index outside mFragments.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if(menuVisible) {
            ElectiveHitPoint.onEnterPage("course")
            val fragment = mFragments.getOrNull(mCurrentTabIndex)

            if(fragment != null && isResumed()) {
                (fragment as? BaseCourseFragment)?.onParentResume()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
