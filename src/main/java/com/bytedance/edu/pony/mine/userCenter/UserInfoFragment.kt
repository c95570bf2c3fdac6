/*
 * Shows the signed-in user's profile as a list of four editable rows (avatar, nickname, region,
 * grade) and sends edits back through an activity-scoped UserInfoViewModel. The view model's user
 * LiveData drives the screen: each emitted User rebuilds every row, and each row's click lambda
 * captures that User's data and check results. Edits go through dialogs, a picker, a nickname
 * fragment or routed camera and album screens. Their results come back as update notifications,
 * which trigger a fresh user fetch and so a new round of rows. Two click flags, avatarCanClick and
 * nicknameCanClick, stay false between an avatar change and the next user emission.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.mine.NickNameFragment
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.settings.MineAvatarEditDialog
import com.bytedance.edu.pony.mine.statistics.UserInfoHitPoint
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.dialog.PonyDialog
import com.bytedance.pony.guix.halfScreenDialog.HalfScreenDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.flowlayout.FlowLayout
import com.bytedance.pony.guix.widgets.flowlayout.TagAdapter
import com.bytedance.pony.guix.widgets.flowlayout.TagFlowLayout
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Region
import com.bytedance.pony.xspace.network.rpc.common.UCheckResult
import com.bytedance.pony.xspace.network.rpc.common.User
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.router.SmartRouter
import com.edu.venus.ShapeButton

/**
 * The title bar is passed in by the host, retitled here, and handed on to NickNameFragment so both
 * screens share it.
 */
class UserInfoFragment(val mCommonTitleBar: CommonTitleBar) : BaseFragment() {

    /**
     * Reassigned each time the grade dialog content is built, so it only points at the most
     * recently inflated tag layout.
     */
    private lateinit var mTagFlowLayout: TagFlowLayout
    /**
     * Seeded from each emitted User and overwritten by a tag selection; the grade dialog's dismiss
     * listener reads it to decide what to submit.
     */
    private var mSelectedGrade: Grade? = null
    /**
     * One adapter instance lives for the whole fragment; its items are replaced wholesale on every
     * user emission.
     */
    var adapter = MultiTypeAdapter()
    var itemList = mutableListOf<UserInfoItemData>()

    override fun fragmentLayoutId(): Int {
        return R.layout.user_info_fragment_main
    }

    /**
     * initView must run before initData so the binders are registered before the first user
     * emission sets adapter items.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        mCommonTitleBar.setTitle("个人信息")
        // Binders are registered inside withAdapter, which returns the same shared adapter to be
        // attached to the list.
        requireView().findViewById<RecyclerView>(R.id.rv_info_items).initRecyclerView {
            withLinearLayout()
            withAdapter {
                adapter.register(UserInfoItemData::class.java, UserInfoItemBinder())
                adapter.register(UserInfoAvatarItemData::class.java, UserInfoAvatarItemBinder())
                adapter
            }
        }
    }

    /**
     * Obtained from the host activity's ViewModelProvider, so the view model and its LiveData
     * outlive this fragment's view.
     */
    private val userInfoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(UserInfoViewModel::class.java)
    }

    /**
     * Order matters here: start the area list fetch, attach both observers, then request the user
     * so its result finds the observer already in place.
     */
    private fun initData() {
        userInfoViewModel.fetchAreaList()
        // Observers use this fragment's view as owner, so they are removed when the view is destroyed.
        // Any update result, success or failure, triggers a fresh fetch. An avatar update blocks
        // avatar taps until the next user arrives at line 87.
        userInfoViewModel.updateUserInfoIsOk.observe(
            viewLifecycleOwner,
            object : Observer<Pair<UserInfoViewModel.UpdateInfoOption, Boolean>> {
                override fun onChanged(t: Pair<UserInfoViewModel.UpdateInfoOption, Boolean>?) {
                    userInfoViewModel.getUserInfo(AccountProvider.getUserId() ?: 0, withUpdateFreq = true)
                    if (t?.first == UserInfoViewModel.UpdateInfoOption.Avatar) {
                        avatarCanClick = false
                    }
                }
            })

        userInfoViewModel.userInfoLocal.observe(
            viewLifecycleOwner,
            object : androidx.lifecycle.Observer<User> {
                override fun onChanged(t: User?) {
                    // A null user is ignored and leaves the current rows untouched; any real user
                    // re-enables both click flags.
                    t ?: return
                    avatarCanClick = true
                    nicknameCanClick = true
                    // Per-field check results come from the stats map keyed "avatar" and
                    // "nickname"; a missing entry counts as editable (canUpdate defaults to true).
                    val checkResult = t.stats?.checkResult
                    val avatarResult = checkResult?.get("avatar")
                    val nicknameResult = checkResult?.get("nickname")

                    // Examples: province 广东省 with city 广州市 gives "广东省 广州市"; city 市辖区 gives the
                    // province alone; a missing region, province or city gives the placeholder
                    // 待完善.
                    val district = t.region?.let {
                        if (it.province != null && it.city != null) {
                            if (it.city != "市辖区") {
                                it.province + " " + it.city
                            } else {
                                it.province
                            }
                        } else {
                            "待完善"
                        }
                    } ?: "待完善"
                    // Any district beginning with 重庆市 collapses to that single word, so the row
                    // shows one token and the area picker later pairs it with 市辖区.
                    val districtChecked =
                        if (district.startsWith("重庆市")) {
                            "重庆市"
                        } else {
                            district
                        }

                    mSelectedGrade = t.grade

                    // Grades outside Grade10 to Grade12, including null and Unknown, show the
                    // placeholder; gradeToString below maps grades the same way.
                    val grade = when (t.grade) {
                        Grade.Grade10 -> "高一"
                        Grade.Grade11 -> "高二"
                        Grade.Grade12 -> "高三"
                        else -> "待完善"
                    }
                    // The avatar row carries the current URL and the avatar check result, both
                    // captured for the edit dialog opened on tap.
                    val avatarItem =
                        UserInfoAvatarItemData(t.avatar?.url, avatarResult?.canUpdate ?: true,
                            avatarResult?.message) {
                            // A tap on a stale item must not open a dialog once this fragment is
                            // detached.
                            if (!isAdded) return@UserInfoAvatarItemData
                            avatarEditDialogPop(avatarResult, t.avatar?.url ?: "")
                        }

                    val nickNameItem =
                        UserInfoItemData(
                            "昵称",
                            t.name,
                            nicknameResult?.canUpdate ?: true,
                            nicknameResult?.message
                        ) {
                            // Checked at tap time, so a row built before the flag changed still
                            // honours the current value.
                            if (!nicknameCanClick) {
                                return@UserInfoItemData
                            }
                            UserInfoHitPoint.clickButton("user_info", "nickname")
                            // When editing is allowed, the nickname screen replaces this fragment
                            // inside rv_container and is added to the back stack, so Back returns
                            // here; otherwise a dialog shows the server's message.
                            if (it.canUpdate) {
                                parentFragmentManager.beginTransaction()
                                    .replace(
                                        R.id.rv_container,
                                        NickNameFragment(mCommonTitleBar, t.name)
                                    )
                                    .addToBackStack(UserInfoFragment::class.java.simpleName)
                                    .commitAllowingStateLoss()
                            } else {
                                context?.let {
                                    PonyDialog(
                                        it,
                                        "暂时不能修改昵称",
                                        nicknameResult?.message,
                                        "我知道了" to {},
                                        null,
                                        null,
                                        false).show()
                                }
                            }
                        }

                    // The region row is always editable; taps do nothing until the view model's
                    // province list has loaded and is non-empty.
                    val areaItem = UserInfoItemData("地区", districtChecked, true, "") {
                        val provinceList =
                            userInfoViewModel.mProvinceList
                        if (provinceList == null || provinceList.isEmpty()) {
                            return@UserInfoItemData
                        }
                        val mProvinceListPicker = PonyAddressPicker(requireContext())
                        UserInfoHitPoint.clickButton("user_info", "district")
                        // The row text is split back into province and city: "广东省 广州市" gives both,
                        // while a single token such as "北京市" or 待完善 gets 市辖区 appended, so first()
                        // and last() always yield two values.
                        val arr = it.content?.split(" ")?.toMutableList()
                        if (arr != null && arr.size == 1) {
                            arr.add("市辖区")
                        }
                        val curProvince = arr?.first()
                        val curCity = arr?.last()
                        mProvinceListPicker.setData(provinceList, Region(curProvince, curCity))
                        mProvinceListPicker.onConfirmListener {
                            val selectedProvince = mProvinceListPicker.getCurrentProvince();
                            val selectedCity = mProvinceListPicker.getCurrentCity();
                            val cvalue = Region(selectedProvince, selectedCity)
                            // The tracked "before" value is empty when the row still showed the
                            // placeholder, otherwise the reconstructed "province city" pair.
                            val fromValue = if (arr?.first() != "待完善") {
                                arr?.first() + " " + arr?.last()
                            } else {
                                ""
                            }
                            UserInfoHitPoint.clickButton(
                                "district",
                                extra = hashMapOf(
                                    "submit_content_before" to fromValue,
                                    "submit_content_after" to "$selectedProvince $selectedCity"
                                )
                            )
                            // Only the region is submitted; the result arrives through
                            // updateUserInfoIsOk, which refetches the user and rebuilds the rows.
                            userInfoViewModel.updateUserAllInfo(region = cvalue)
                            mProvinceListPicker.dismiss()
                        }
                        mProvinceListPicker.show()
                    }

                    // A fresh half-screen dialog and tag view are built on every tap, seeded with
                    // the current mSelectedGrade.
                    val gradeItem = UserInfoItemData("年级", grade, true, "") {
                        val dialog = HalfScreenDialog(requireContext())
                        val gradeContentView = createGradeTagView(dialog)
                        UserInfoHitPoint.clickButton("user_info", "grade")
                        dialog.setTitleText("请设置所在年级")
                        dialog.setContentView(gradeContentView)

                        // The placeholder is reported as an empty "before" value for tracking.
                        var fromValue: String? = ""
                        if (it.content != "待完善") {
                            fromValue = it.content
                        }
                        // Submission happens on any dismiss, whether from a tag selection or not,
                        // as long as mSelectedGrade holds a real grade (non-null and not Unknown).
                        dialog.setOnDismissListener {
                            if (null != mSelectedGrade && mSelectedGrade != Grade.Unknown
                            ) {
                                val toValue = gradeToString(mSelectedGrade)
                                UserInfoHitPoint.clickButton(
                                    "grade",
                                    extra = hashMapOf(
                                        "submit_content_before" to fromValue.toString(),
                                        "submit_content_after" to toValue
                                    )
                                )
                                userInfoViewModel.updateUserAllInfo(grade = mSelectedGrade)
                            }
                        }
                        dialog.show()
                    }

                    // Row order is fixed: avatar, nickname, region, grade; the whole list is
                    // swapped and redrawn rather than diffed.
                    itemList = mutableListOf(avatarItem, nickNameItem, areaItem, gradeItem)
                    adapter.items = itemList
                    adapter.notifyDataSetChanged()
                }
            })

        // A missing user id falls back to 0.
        userInfoViewModel.getUserInfo(AccountProvider.getUserId() ?: 0, withUpdateFreq = true)
    }

    /**
     * Cleared after an avatar update and restored when the next user arrives; the camera and album
     * buttons check it.
     */
    private var avatarCanClick = true
    /**
     * Reset to true on every user emission and read by the nickname row before it reacts to a tap.
     */
    private var nicknameCanClick = true

    //选择图片最大数量
    private var maxSelectNum = 1

    /**
     * Called with the new avatar URL; it blocks further avatar taps and requests the user again,
     * so the rows refresh with the new image.
     */
    fun updateAvatar(url: String) {
        ToastUtil.showToast("保存成功")
        avatarCanClick = false
        userInfoViewModel.getUserInfo(AccountProvider.getUserId() ?: 0, withUpdateFreq = true)
        // Read right after the refetch request, so it holds whatever user is cached in
        // userInfoLocal at that moment.
        val before = userInfoViewModel.userInfoLocal.value?.avatar?.uri
        UserInfoHitPoint.clickButton(
            "head_icon",
            extra = hashMapOf(
                "submit_content_before" to before.toString(),
                "submit_content_after" to url
            )
        )
    }

    /**
     * Builds the avatar action sheet; the camera and album buttons share the same guard sequence:
     * the click flag, then dismiss, tracking, the server check result and finally permissions.
     */
    private fun avatarEditDialogPop(avatarResult: UCheckResult?, avatarUrl: String) {
        val avatarEditDialog =
            MineAvatarEditDialog(
                requireContext()
            )
        avatarEditDialog.setContentView(R.layout.mine_avatar_edit_dialog)
        avatarEditDialog.show()
        // Without the camera permission, the permission request is made and the camera does not
        // open on this tap.
        avatarEditDialog.findViewById<TextView>(R.id.take_photo)?.onClick {
            if (!avatarCanClick) return@onClick
            avatarEditDialog.dismiss()
            UserInfoHitPoint.clickButton("user_info", "head_icon")
            // Only an explicit canUpdate of false blocks editing; a null result lets the user
            // proceed.
            if (avatarResult != null && avatarResult.canUpdate == false) {
                avatarEditDialog.context?.let {
                    PonyDialog(
                        it,
                        "暂时不能修改头像",
                        avatarResult.message,
                        "我知道了" to {}).show()
                }
                return@onClick
            }
            if (userInfoViewModel.isPermissionsGranted(requireActivity())) {
                SmartRouter.buildRoute(requireContext(), "//avatar/camera")
                    .open(REQUEST_CAMERA_CODE)
            } else {
                userInfoViewModel.requestPermissions(requireActivity())
            }
        }

        avatarEditDialog.findViewById<TextView>(R.id.album)?.onClick {
            if (!avatarCanClick) return@onClick
            avatarEditDialog.dismiss()
            UserInfoHitPoint.clickButton("user_info", "head_icon")
            if (avatarResult != null && avatarResult.canUpdate == false) {
                avatarEditDialog.context?.let {
                    PonyDialog(
                        it,
                        "暂时不能修改头像",
                        avatarResult.message,
                        "我知道了" to {},
                        null,
                        null,
                        false).show()
                }
                return@onClick
            }
            // Opens the album once hasPermission turns true after the request below. Only one
            // observer, owned by this fragment's view, is kept.
            if (userInfoViewModel.isAlbumPermissionsGranted(requireActivity())) {
                SmartRouter.buildRoute(requireContext(), "//album")
                    .withParam("max_selected_num", maxSelectNum)
                    .withParam("mine_center_image_pick", true)
                    .open(IMAGE_PICK_CODE)
            } else {
                // Existing hasPermission observers for this owner are removed first, so repeated
                // taps do not stack observers that would each open the album.
                userInfoViewModel.hasPermission.removeObservers(viewLifecycleOwner)
                userInfoViewModel.hasPermission.observe(viewLifecycleOwner, Observer {
                    if (it) {
                        SmartRouter
                            .buildRoute(requireContext(), "//album")
                            .withParam("max_selected_num", maxSelectNum)
                            .withParam("mine_center_image_pick", true)
                            .open(IMAGE_PICK_CODE)
                    }
                })
                userInfoViewModel.requestAlbumPermissions(requireActivity())
            }
        }

        // Viewing the current avatar ignores avatarCanClick and is skipped when the user has no
        // avatar URL.
        avatarEditDialog.findViewById<TextView>(R.id.check)?.onClick {
            avatarEditDialog.dismiss()
            if (avatarUrl != "") {
                SmartRouter.buildRoute(requireContext(), "//check_img")
                    .withParam("avatar_url", avatarUrl)
                    .open()
            }
        }

        avatarEditDialog.findViewById<TextView>(R.id.cancel)?.onClick {
            avatarEditDialog.dismiss()
        }
    }

    /**
     * The selectable grades in display order; tag positions index into this array.
     */
    private val mGradeArray by lazy {
        arrayOf(Grade.Grade10, Grade.Grade11, Grade.Grade12)
    }
    private val mInflater by lazy { LayoutInflater.from(context) }

    /**
     * Inflates the grade tag layout, limits it to a single selection and preselects the tag
     * matching mSelectedGrade.
     */
    private fun createGradeTagView(dialog: HalfScreenDialog): View {
        val view = layoutInflater.inflate(R.layout.content_choose_grade, null)
        mTagFlowLayout = view.findViewById(R.id.grade_tag_flow)
        mTagFlowLayout.setMaxSelectCount(1)
        val tagAdapter = object : TagAdapter<Grade>(mGradeArray.toList()) {
            override fun getView(parent: FlowLayout, position: Int, t: Grade): View {
                val flowView = mInflater.inflate(
                    R.layout.user_info_grade_selector,
                    mTagFlowLayout,
                    false
                )
                val shapeButton = flowView as ShapeButton
                shapeButton.text = gradeToString(t)

                // Worked example on a 360dp-wide screen: (360 - 40 - 2*18 - 3*28) / 3 = 66.67dp
                // per button, so each side gets dp2px(33.33) minus 1 px of padding.
                context?.also {
                    val screenWidth = UiUtil.getScreenWidth(it)
                    val dpWidth = UiUtil.px2dp(it, screenWidth.toFloat())
                    // 屏幕左右边距各20dp
                    // 3个flow间距18dp * (mGradeArray.size - 1)
                    // 3个button宽度28dp * mGradeArray.size
                    val dpAvgWidth =
                        (dpWidth.toDouble() - 40 - (mGradeArray.size - 1) * 18 - 28 * mGradeArray.size) / 3
                    val padding = UiUtil.dp2px((dpAvgWidth / 2.toDouble()).toFloat()) - 1
                    shapeButton.setPadding(padding, 0, padding, 0)
                }
                return flowView
            }

            // Selecting a tag records the grade, restyles the button as active and closes the
            // dialog, which fires the dismiss listener that submits the grade.
            override fun onSelected(position: Int, view: View) {
                mSelectedGrade = mGradeArray[position]
                (view as? ShapeButton)?.run {
                    setTextColor(Color.WHITE)
                    this@UserInfoFragment.context?.also {
                        val primaryColor = UiUtil.getColor(it, R.color.B)
                        modifyAttribute(primaryColor)
                    }
                }
                dialog.dismiss()
            }

            // Restores the inactive text and background colours when a tag loses its selection.
            override fun unSelected(position: Int, view: View) {
                (view as? ShapeButton)?.run {
                    this@UserInfoFragment.context?.also {
                        val color = UiUtil.getColor(it, R.color.F1)
                        setTextColor(color)
                        val primaryColor = UiUtil.getColor(it, R.color.BGb2)
                        modifyAttribute(primaryColor)
                    }
                }
            }
        }

        // indexOf returns -1 for a null or Unknown grade, in which case nothing is preselected.
        mGradeArray.indexOf(mSelectedGrade).let {
            if (it != -1) {
                tagAdapter.setSelectedList(mutableSetOf(it))
            }
        }
        mTagFlowLayout.adapter = tagAdapter
        return view
    }

    private fun gradeToString(grade: Grade?) =
        when (grade) {
            Grade.Grade10 -> "高一"
            Grade.Grade11 -> "高二"
            Grade.Grade12 -> "高三"
            else -> "待完善"
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Request codes passed to SmartRouter when opening the camera and album routes.
     */
    companion object {
        const val REQUEST_CAMERA_CODE = 0x00
        const val IMAGE_PICK_CODE = 0x11
        const val IMAGE_RESULT_CODE = 0x12
    }
}
