/*
 * Builds the content of a dialog that offers extra lessons per subject, with one swipeable page
 * per subject and a tab row above the pages. initView creates a OneMoreLessonItemView for each
 * SubjectMoreLesson that passes the subjectShow filter, gives these pages to ViewPagerAdapter and
 * binds the TabLayout to the pager, restyling tab titles as tabs are selected and unselected. When
 * a subject is given, the tab row is hidden; when no page is built, an empty view replaces the
 * content. The close button logs the tap and dismisses the dialog passed in at construction.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.em.lib.extensions.clickEnable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.SubjectMoreLesson
import com.google.android.material.tabs.TabLayout

/**
 * When subjectShow is set, it narrows the pages to that subject; fromRobot and subjectMoreLessons
 * are passed on to every page and every analytics call.
 */
class OneMoreLessonConfirmView @JvmOverloads constructor(private val mContext: Context, dialog: OneMoreLessonDialog,
                               internal val subjectMoreLessons: List<SubjectMoreLesson>,
                               internal val fromRobot: Boolean = false,
                               private val clickHandler: ((studyId: Any)->Unit)? = null,
                               private var subjectShow: Subject?,
                               attrs: AttributeSet? = null,
                               defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    val dialog: OneMoreLessonDialog

    init {
        // Assigned before initView runs, because the item views and the close button both use this
        // dialog.
        this.dialog = dialog
        setBackgroundResource(R.drawable.feeds_one_more_dialog_bg)
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // layout, so findViewById in initView can find them.
        LayoutInflater.from(mContext).inflate(R.layout.one_more_confirm_dialog, this, true)
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12931).isSupported) {
            return
        }
        // Counts only the pages that are actually built, so the tags run 0, 1, 2 … even when the
        // filter skips subjects.
        var index = 0
        val viewList = ArrayList<View>()
        subjectMoreLessons.forEach {
            // With no subjectShow every subject gets a page; otherwise only entries whose
            // subjectId equals it do, for example one page out of three.
            if((subjectShow == null) || (it.subjectId == subjectShow)) {
                val itemView = OneMoreLessonItemView(mContext, dialog, fromRobot)
                itemView.bindData(it.lessons, subjectMoreLessons, clickHandler)
                itemView.tag = index++
                viewList.add(itemView)
            }
        }

        val viewPager = findViewById<MyViewPager>(R.id.viewPager)
        val adapter = ViewPagerAdapter(viewList,
                subjectMoreLessons)
        viewPager.adapter = adapter
        // The listener is registered before setupWithViewPager below, so the selection made while
        // the tabs are first filled in reaches it; this flag keeps that one selection from being
        // logged.
        var ignoreFirstSelect = true
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (PatchProxy.proxy(arrayOf(tab), this, changeQuickRedirect, false, 12930).isSupported) {
                    return
                }
                // The tab text is trimmed and every span copied from it is removed, so only the
                // unselected style applies: regular weight, 16dp, black.
                tab?.text?.trim()?.let {
                    val spanText = SpannableString(it)
                    spanText.getSpans(0, spanText.length, Any::class.java).forEach {
                        spanText.removeSpan(it)
                    }

                    spanText.setSpan(
                            TextAppearanceSpan(
                                    null, 0, UIUtils.dip2Px(mContext, 16f).toInt(),
                                    ColorStateList.valueOf(resources.getColor(R.color.black)),
                                    null
                            ), 0, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tab.text = spanText
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (PatchProxy.proxy(arrayOf(tab), this, changeQuickRedirect, false, 12929).isSupported) {
                    return
                }
                // This is the same rebuild as for unselected tabs, but with style 1, which is
                // bold, at 18dp in the F1 color, so the selected title stands out.
                tab?.text?.trim()?.let {
                    val spanText = SpannableString(it)
                    spanText.getSpans(0, spanText.length, Any::class.java).forEach {
                        spanText.removeSpan(it)
                    }

                    spanText.setSpan(
                            TextAppearanceSpan(
                                    null, 1, UIUtils.dip2Px(mContext, 18f).toInt(),
                                    ColorStateList.valueOf(resources.getColor(R.color.F1)),
                                    null
                            ), 0, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tab.text = spanText
                }
                if (ignoreFirstSelect) {
                    ignoreFirstSelect = false
                } else {
                    // The tab position indexes subjectMoreLessons directly; a subject without an
                    // id is not logged.
                    subjectMoreLessons[tab?.position!!].subjectId?.let {
                        HomeHitPoints.onAddOneMoreTabClick(
                                it, subjectMoreLessons, fromRobot
                        )
                    }
                }
            }
        })
        // Creates one tab per pager page, titled by getPageTitle, and keeps tab selection and page
        // selection in step.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById(R.id.viewPager))

        if(subjectShow != null) {
            // With one subject chosen the tab row is hidden, because the pager then holds only
            // pages for that subject.
            findViewById<TabLayout>(R.id.tab).visibility = View.GONE
        }

        // An empty filter result, or an empty subjectMoreLessons, swaps the course content for the
        // empty view.
        if(viewList.size == 0) {
            findViewById<RelativeLayout>(R.id.content_course).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.course_empty_view).visibility = View.VISIBLE
        }

        val view = findViewById<ImageView>(R.id.close_btn)
        view.setOnClickListener {
            // A button without an id dismisses at once; otherwise clickEnable decides whether this
            // tap counts before the tap is logged and the dialog dismissed.
            if (view.id == NO_ID) {
                HomeHitPoints.onAddOneMoreConfirmClick(null, subjectMoreLessons, fromRobot)
                dialog.dismiss()
                return@setOnClickListener
            }

            if (clickEnable(view)) {
                HomeHitPoints.onAddOneMoreConfirmClick(null, subjectMoreLessons, fromRobot)
                dialog.dismiss()
            }
        }
    }

    /**
     * Stores the subject in subjectShow, the filter that initView applies when choosing pages and
     * when deciding whether to hide the tab row.
     */
    fun setSubject(subject: Subject) {
        if (PatchProxy.proxy(arrayOf(subject), this, changeQuickRedirect, false, 12933).isSupported) {
            return
        }
        subjectShow = subject
    }


    /**
     * Serves a fixed list of page views that are already built; page titles come from
     * subjectMoreLessons at the same position.
     */
    class ViewPagerAdapter(
            val viewList: List<View>,
            private val subjectMoreLessons: List<SubjectMoreLesson>
    ) : PagerAdapter() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        // 获取界面的数量
        override fun getCount(): Int {
            // When PatchProxy reports the call as supported, its result is returned instead of the
            // default below; the other adapter methods follow the same pattern.
            val patchRes = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                12924
            )
            if (patchRes.isSupported) {
                return patchRes.result as Int
            }
            return viewList.size
        }

        // 判断是否为同一个组件
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            val patchRes = PatchProxy.proxy(
                arrayOf<Any>(
                    view,
                    obj
                ), this, changeQuickRedirect, false, 12926
            )
            if (patchRes.isSupported) {
                return patchRes.result as Boolean
            }
            // instantiateItem returns the page view itself as the key, so a page matches its key
            // only when the two are equal.
            return view == obj
        }

        // 初始化position位置的界面
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val patchRes = PatchProxy.proxy(
                arrayOf<Any>(
                    container,
                    position
                ), this, changeQuickRedirect, false, 12925
            )
            if (patchRes.isSupported) {
                return patchRes.result
            }
            // 将当前布局添加到容器中
            container.addView(viewList[position])
            return viewList[position]
        }

        // 销毁position位置的界面
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (PatchProxy.proxy(
                arrayOf<Any>(
                    container,
                    position,
                    obj
                ), this, changeQuickRedirect, false, 12922
            ).isSupported) {
                return
            }
            // The page is only detached, not discarded, so a later instantiateItem can add the
            // same view back.
            container.removeView(viewList[position])
        }

        override fun getPageTitle(position: Int): CharSequence {
            val patchRes = PatchProxy.proxy(
                arrayOf<Any>(
                    position
                ), this, changeQuickRedirect, false, 12927
            )
            if (patchRes.isSupported) {
                return patchRes.result as CharSequence
            }
            return subjectMoreLessons[position].subjectName
        }

        /**
         * Apart from the proxy check, no work is done when a page becomes the current one.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            if (PatchProxy.proxy(
                arrayOf<Any>(
                    container,
                    position,
                    obj
                ), this, changeQuickRedirect, false, 12923
            ).isSupported) {
                return
            }
        }
    }

}
