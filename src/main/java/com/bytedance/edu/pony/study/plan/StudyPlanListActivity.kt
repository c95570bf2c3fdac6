/*
 * Shows the study plans for one grade as a vertical list in which each season heading is followed
 * by its plans. Each onResume asks StudyPlanListViewModel to fetch the list. The data observer
 * then rebuilds dataList, seasonList, subjectList and planTypeMap in initData, and initView
 * attaches a fresh adapter over dataList. A second observer turns loading status into LoadingView
 * states and offers a retry when loading fails. Taps and back presses store a finish_type in the
 * stay-page tracking extras, and tapping a plan picture routes to that plan with its id, subject
 * and grade.
 */
package com.bytedance.edu.pony.study.plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.ICommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.Season
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.GetGradeUserPlanListResponse
import com.bytedance.pony.xspace.network.rpc.student.UserPlanInfo
import com.bytedance.pony.xspace.tracker.AutoReportMode
import com.bytedance.router.SmartRouter

class StudyPlanListActivity : BaseActivity() {

    /**
     * Created on first use and obtained through ViewModelProvider scoped to this activity, so
     * every access returns the same view model instance.
     */
    private val planListViewModel: StudyPlanListViewModel by lazy {
        ViewModelProvider(this)[StudyPlanListViewModel::class.java]
    }

    companion object {
        /**
         * View types for the adapter, also stored as ItemData.dataType so each row picks its
         * layout.
         */
        const val TYPE_PLAN = 1
        const val TYPE_TITLE = 2
        /**
         * Only FALL and SUMMER have names here; any other season gives null from this map.
         */
        val seasonMap = mapOf(Season.FALL to "autumn",  Season.SUMMER to "summer")
    }

    private var grade = 0
    private lateinit var planName : String
    /**
     * True only for the first fetch, so later resumes refresh the list without showing the loading
     * view.
     */
    private var needLoading = true

    /**
     * Flattened rows in display order, where a TYPE_TITLE row precedes the TYPE_PLAN rows of its
     * season; the adapter holds this same list instance.
     */
    private val dataList = mutableListOf<ItemData>()
    /**
     * A HashSet, so duplicate season names collapse and their order in the tracking text is not
     * defined.
     */
    private val seasonList = HashSet<String>()
    /**
     * Kept free of duplicates by hand so subjects stay in first-seen order.
     */
    private val subjectList = mutableListOf<String>()
    private var finishType: String = ""

    /**
     * Maps userPlanId to a "season_subject" label used as finish_type when that plan is opened.
     */
    private val planTypeMap = HashMap<Long,String>()
    private var enterPageMap : MutableMap<String,Any> = mutableMapOf()

    /**
     * Makes reportEnterPage run only for the first data delivered.
     */
    private var firstEnter = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Falls back to grade 1 when the intent has no "grade" extra.
        grade = intent.getIntExtra("grade", 1)
        planName = intent.getStringExtra("plan_name") ?: ""

        // The layout is set before super.onCreate, and the observers and title bar are set up
        // after it.
        setContentView(R.layout.study_plan_list)

        super.onCreate(savedInstanceState)

        initObserver()
        initTitle()
    }

    override fun provideAutoReportMode(): AutoReportMode {
        return AutoReportMode.StayPage
    }

    override fun providePageName(): String {
        return "my_plan"
    }



    override fun onResume() {
        super.onResume()

        planListViewModel.fetchStudyPlanListRequest(grade, needLoading)
        // Cleared after the first call, so only the initial entry shows the spinner.
        needLoading = false
    }

    override fun onStart() {
        super.onStart()

        val changed = AppUtilsCenter.isAppBackground
        // refreshStartTime is skipped while AppUtilsCenter reports the app as in the background.
        if (!changed) {
            refreshStartTime()
        }
    }

    private fun initObserver() {
        planListViewModel.studyPlanListData.observe(this, object : Observer<GetGradeUserPlanListResponse> {

            override fun onChanged(t: GetGradeUserPlanListResponse?) {
                // The non-null assertion throws if the LiveData ever delivers null; initView then
                // installs a new adapter on each update.
                initData(t!!)
                initView()
            }
        })
        planListViewModel.loadingStatus.observe(this, object : Observer<LoadingStatus> {
            override fun onChanged(status: LoadingStatus?) {
                if (status == null) return
                when (status) {
                    LoadingStatus.LOAD_START -> {
                        findViewById<LoadingView>(R.id.plan_list_loading).startLoad()
                        findViewById<LoadingView>(R.id.plan_list_loading).visibility = View.VISIBLE
                    }
                    // FINISH and SUCCESS both stop and hide the loading view.
                    LoadingStatus.LOAD_FINISH -> {
                        findViewById<LoadingView>(R.id.plan_list_loading).finishLoad()
                        findViewById<LoadingView>(R.id.plan_list_loading).visibility = View.GONE
                    }
                    LoadingStatus.LOAD_SUCCESS -> {
                        findViewById<LoadingView>(R.id.plan_list_loading).finishLoad()
                        findViewById<LoadingView>(R.id.plan_list_loading).visibility = View.GONE
                    }
                    LoadingStatus.LOAD_FAILED -> {
                        findViewById<LoadingView>(R.id.plan_list_loading).finishLoad()
                        findViewById<LoadingView>(R.id.plan_list_loading).visibility = View.VISIBLE
                        // On failure the view stays visible, and after 600 ms it switches to the
                        // network error state, whose retry fetches again with loading shown.
                        findViewById<LoadingView>(R.id.plan_list_loading).postDelayed({
                            findViewById<LoadingView>(R.id.plan_list_loading).setNetError {
                                planListViewModel.fetchStudyPlanListRequest(grade, true)
                            }
                        }, 600)
                    }
                }
            }
        })
    }

    // Only the grade is kept in the saved state
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops everything the base classes wrote, including saved view
        // state.
        outState.clear()
        outState.putInt("grade", grade)
    }

    private fun initTitle() {
        findViewById<CommonTitleBar>(R.id.title_bar).adjustStatusBar()
        findViewById<CommonTitleBar>(R.id.title_bar).setBackgroundColorInt(R.color.W)
        findViewById<CommonTitleBar>(R.id.title_bar).setTitleTextSize(16f)
        findViewById<CommonTitleBar>(R.id.title_bar).setTitleStyle(1)
    }



    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.study_plan_list_rv).layoutManager = layoutManager
        // Replacing the adapter on each data update redraws the whole list from dataList.
        val adapter = StudyPlanAdapter(dataList)
        findViewById<RecyclerView>(R.id.study_plan_list_rv).adapter = adapter
        findViewById<CommonTitleBar>(R.id.title_bar).setTitle(planName)

        findViewById<CommonTitleBar>(R.id.title_bar).setListener(object : ICommonTitleBar {
            override fun onBackTextClick() {
                // Records "close" before calling onBackPressed, and the override below records it
                // again.
                finishType = "close"
                pageTrackConfig?.withStayPageExtras("finish_type" to finishType)
                onBackPressed()
            }

            override fun onRightTextClick() {
            }

            override fun onTitleClick() {
            }
        })
    }

    private fun initData(data: GetGradeUserPlanListResponse) {
        // All four collections are emptied first, so repeated deliveries never stack rows or
        // labels.
        dataList.clear()
        seasonList.clear()
        subjectList.clear()
        planTypeMap.clear()
        data.seasonPlan?.forEach {
            // Seasons without a name in seasonMap are left out of seasonList but still get a title
            // row.
            seasonMap.get(it.season)?.apply(seasonList::add)
            dataList.add(ItemData(it.seasonPlanName, TYPE_TITLE))
            it.userPlanInfoList?.forEach { planInfo ->
                dataList.add(ItemData(planInfo, TYPE_PLAN))
                // For example, a FALL plan whose subject maps to "math" gets the label
                // "autumn_math".
                planTypeMap[planInfo.userPlanId] = getPlanType(it.season,planInfo.subject)
                // Subjects missing from HomeHitPoints.subjectMap are left out of subjectList.
                HomeHitPoints.subjectMap[planInfo.subject]?.apply {
                    if(!subjectList.contains(this)){
                        subjectList.add(this)
                    }
                }
            }
        }
        if (firstEnter) {
            // toList().toString() sends bracketed text such as "[math, english]".
            reportEnterPage("subject_show" to subjectList.toList().toString(),"season" to seasonList.toList().toString())
            firstEnter = false
        }
        // Refreshes the stay-page extras on every delivery, not only the first one.
        pageTrackConfig?.withStayPageExtras("subject_show" to subjectList.toList().toString(),"season" to seasonList.toList().toString())
    }

    override fun activityOnForeground() {
        super.activityOnForeground()
        // Reports entering again on return to the foreground, using the most recently built
        // subject and season lists.
        trackEnterPage(true, mapOf("subject_show" to subjectList.toList().toString(),"season" to seasonList.toList().toString()))
    }

    private fun getPlanType(season: Season?,subject: Subject?):String{
        // String templates print nulls as text, so an unmapped season gives a label such as
        // "null_math".
        return seasonMap[season] + "_" + HomeHitPoints.subjectMap[subject]
    }

    inner class StudyPlanAdapter(private val mDataList: List<ItemData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any unknown view type falls back to the plan layout.
            return when (viewType) {
                TYPE_PLAN -> PlanViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.study_plan_item, parent, false))
                TYPE_TITLE -> TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.season_name_item, parent, false))
                else -> PlanViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.study_plan_item, parent, false))
            }
        }

        override fun getItemCount() = mDataList.size

        override fun getItemViewType(position: Int): Int {
            return this.mDataList[position].dataType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val realDataType = getItemViewType(position)
            when (realDataType) {
                // The casts rely on the data of each ItemData matching its dataType: UserPlanInfo
                // for plans, String for titles.
                TYPE_PLAN -> (holder as PlanViewHolder).bindData(mDataList[position].data as UserPlanInfo)
                TYPE_TITLE -> (holder as TitleViewHolder).bindData(mDataList[position].data as String)
            }
        }

        inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindData(planInfo: UserPlanInfo) {
                ImageLoadUtil.loadNetImage(itemView.findViewById<ImageView>(R.id.study_plan_pic), planInfo.pictureUrl)
                itemView.findViewById<TextView>(R.id.plan_title).text = planInfo.userPlanName
                itemView.findViewById<ImageView>(R.id.study_plan_pic).onClick {
                    // Falls back to "close" when the plan id has no entry in planTypeMap.
                    finishType = planTypeMap[planInfo.userPlanId] ?: "close"
                    pageTrackConfig?.withStayPageExtras("finish_type" to finishType)
                    // Opens the study plan route with the plan id, the subject (empty if null),
                    // the current grade and need_login set to 1.
                    SmartRouter.buildRoute(this@StudyPlanListActivity, "//study_plan")
                        .withParam("user_plan_id", planInfo.userPlanId)
                        .withParam("subject", planInfo.subject ?: "")
                        .withParam("grade",grade)
                        .withParam("need_login", 1)
                        .open()
                }
            }

        }

        inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindData(data: String) {
                itemView.findViewById<TextView>(R.id.season_name).text = data
            }
        }
    }

    override fun onBackPressed(){
        // Every back path records "close" before the default back handling runs.
        finishType = "close"
        pageTrackConfig?.withStayPageExtras("finish_type" to finishType)
        return super.onBackPressed()
    }
}
