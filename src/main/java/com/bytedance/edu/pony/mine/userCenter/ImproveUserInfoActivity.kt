/*
 * Lets the logged-in user edit a profile made of avatar, nickname, region and grade, then submit
 * it. Pending edits live in the companion object's static fields, which onCreate resets to null. A
 * null field means unchanged, and isModifyUserInfo treats any non-null field as an edit.
 * Submitting, or saving when going back, validates the nickname, logs before/after JSON snapshots,
 * sends every field through UserInfoViewModel.updateUserAllInfo and closes the page on success. An
 * avatar change runs through a permission request, a camera or album route, an optional crop and
 * onActivityResult, which writes the new image into the first list item and into AVATAR_IMG.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.settings.MineAvatarEditDialog
import com.bytedance.edu.pony.mine.settings.UserAvatarData
import com.bytedance.edu.pony.mine.statistics.UserInfoHitPoint
import com.bytedance.edu.pony.mine.userCenter.avatar.EditAvatarActivity
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.button.PonyButton
import com.bytedance.pony.guix.dialog.PonyDialog
import com.bytedance.pony.guix.halfScreenDialog.HalfScreenDialog
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.flowlayout.FlowLayout
import com.bytedance.pony.guix.widgets.flowlayout.TagAdapter
import com.bytedance.pony.guix.widgets.flowlayout.TagFlowLayout
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.common.Region
import com.bytedance.pony.xspace.network.rpc.common.User
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.router.SmartRouter
import com.edu.venus.ShapeButton
import org.json.JSONObject

class ImproveUserInfoActivity : BaseActivity() {

    /**
     * Assigned only in createGradeTagView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTagFlowLayout: TagFlowLayout

    /**
     * Shared by the RecyclerView and updateAvatar, which refreshes position 0 of this adapter.
     */
    val adapter = MultiTypeAdapter()

    /**
     * Gate for initData's observer: user info is forwarded to UserInfoObserver only while this is
     * true.
     */
    var isFirstRead = true

    val userInfoViewModel by lazy {
        ViewModelProvider(this).get(UserInfoViewModel::class.java)
    }

    /**
     * The selectable grades; a grade's index in this array is the tag position used by
     * createGradeTagView and onSelected.
     */
    private val mGradeArray by lazy {
        arrayOf(Grade.Grade10, Grade.Grade11, Grade.Grade12)
    }

    private val mInflater by lazy {
        LayoutInflater.from(this@ImproveUserInfoActivity)
    }

    /**
     * Grade picked in the tag dialog; it also decides which tag is preselected the next time the
     * dialog content is built.
     */
    var mSelectedGrade: Grade? = null

    /**
     * updateAvatar expects the avatar entry at index 0 of this list.
     */
    var itemList: MutableList<UserInfoItemData> = mutableListOf()

    /**
     * Kept as a field so it survives the round trip between the album option and
     * onRequestPermissionsResult.
     */
    var maxSelectNum = 1

    /**
     * Static, so these values outlive any one activity instance and are shared by all instances.
     * The first four are the pending edits sent on submit. The _OLD strings are previous display
     * values, read only by the before/after log snapshots, and clearCacheInfo resets only the
     * first four.
     */
    companion object {
        var AVATAR_IMG: Image? = null
        var NICK_NAME: String? = null
        var REGION_CITY: Region? = null
        var GRADE_INFO: Grade? = null
        var NICK_NAME_OLD: String? = null
        var REGION_CITY_OLD: String? = null
        var GRADE_INFO_OLD: String? = null
    }

    override fun providePageName(): String {
        return "activate_edit_user_info"
    }

    /**
     * clearCacheInfo runs last but still before any user info is delivered, because LiveData
     * dispatches to an observer only once the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.improve_user_info)
        initView()
        initData()
        initClickListener()
        clearCacheInfo()
    }

    private fun initView() {
        findViewById<CommonTitleBar>(R.id.improve_rv_title_bar).setTitle(UiUtil.getString(this@ImproveUserInfoActivity, R.string.improve_user_info_title))
        findViewById<RecyclerView>(R.id.improve_rv_items).initRecyclerView {
            withLinearLayout()
            withAdapter {
                adapter.register(UserInfoAvatarItemData::class.java, UserInfoAvatarItemBinder(true))
                adapter.register(UserInfoEditItemData::class.java, UserInfoEditItemBinder())
                adapter.register(UserInfoItemData::class.java, UserInfoItemBinder(true))
                adapter
            }
        }
    }

    private fun initData() {
        userInfoViewModel.fetchAreaList()
        // Ignores null values and any info whose id is not the logged-in user's.
        userInfoViewModel.userInfoLocal.observe(this@ImproveUserInfoActivity) {
            it ?: return@observe
            val userId = AccountProvider.getUserId()
            if (userId?.toLong() == it.id && isFirstRead) {
                UserInfoObserver<User>(this@ImproveUserInfoActivity).onChanged(it)
            }
        }
        val userId = AccountProvider.getUserId()
        // A null user id is sent as 0, and the observer above then never forwards a result,
        // because a null id never equals the response's id.
        userInfoViewModel.getUserInfo(userId?.toLong() ?: 0, true)
    }

    private fun initClickListener() {
        findViewById<CommonTitleBar>(R.id.improve_rv_title_bar).setBackClickListener { backToDo() }
        findViewById<PonyButton>(R.id.improve_page_submit_btn).setOnClickListener {
            // A null nickname is checked as an empty string, which the pattern accepts because it
            // ends in *, so an unchanged nickname always passes.
            if (!checkNickNameIsOk(NICK_NAME ?: "")) {
                PonyToast.showToast(UiUtil.getString(this, R.string.format_error_tip))
                return@setOnClickListener
            }
            UserInfoHitPoint.clickButton("activate_edit_user_info", null, hashMapOf(
                "submit_content_before" to getBeforeUserInfo(),
                "submit_content_after" to getAfterUserInfo()))
            // Every field is sent with the All option, null ones included. The success callback
            // closes the page; the failure callback is empty, so on failure the page stays open.
            userInfoViewModel.updateUserAllInfo(NICK_NAME, AVATAR_IMG, REGION_CITY,
                GRADE_INFO, UserInfoViewModel.UpdateInfoOption.All, {
                    // Posting to the main looper runs the close on the main thread, whichever
                    // thread calls the success callback. super is used because this class's
                    // onBackPressed would lead back into backToDo.
                    Handler(Looper.getMainLooper()).post {
                        super.onBackPressed()
                    }
                }) {
            }
        }

    }

    /**
     * Handles both the title bar back button and system back. With no pending edit the page closes
     * at once. Otherwise an invalid nickname blocks leaving and shows a toast, and a valid one
     * opens a save-or-discard dialog whose save branch repeats the submit button's log and update.
     */
    private fun backToDo() {
        if (isModifyUserInfo()) {
            if (!checkNickNameIsOk(NICK_NAME ?: "")) {
                PonyToast.showToast(UiUtil.getString(this, R.string.format_error_tip))
                return
            }
            PonyDialog(this@ImproveUserInfoActivity, null, UiUtil.getString(this@ImproveUserInfoActivity, R.string.backpress_tip),
                UiUtil.getString(this@ImproveUserInfoActivity, R.string.nick_name_save) to {
                UserInfoHitPoint.clickButton("activate_edit_user_info", null, hashMapOf(
                    "submit_content_before" to getBeforeUserInfo(),
                    "submit_content_after" to getAfterUserInfo()))
                userInfoViewModel.updateUserAllInfo(NICK_NAME, AVATAR_IMG, REGION_CITY,
                    GRADE_INFO, UserInfoViewModel.UpdateInfoOption.All, {
                        Handler(Looper.getMainLooper()).post {
                            super.onBackPressed()
                        }
                    }) {

                }
            },
                UiUtil.getString(this@ImproveUserInfoActivity, R.string.nick_name_cancel) to {
                // Discarding closes the page without clearing the static fields; clearCacheInfo in
                // the next onCreate resets them.
                super.onBackPressed()
            }, null, false
            ).show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Sends system back through the same check as the title bar; the close paths call super
     * directly so they do not re-enter here.
     */
    override fun onBackPressed() {
        backToDo()
    }

    /**
     * The _OLD fields are left unchanged.
     */
    private fun clearCacheInfo() {
        AVATAR_IMG = null
        NICK_NAME = null
        REGION_CITY = null
        GRADE_INFO = null
    }

    /**
     * Any other value, null included, maps to the placeholder, whose prefix the snapshot methods
     * strip.
     */
    fun getClassByGrade(grade: Grade?):String {
        // 转换为相应的班级字符串
        return when (grade) {
            Grade.Grade10 -> "高一"
            Grade.Grade11 -> "高二"
            Grade.Grade12 -> "高三"
            else -> "待完善（选填）"
        }
    }

    /**
     * Accepts only ASCII letters, digits and characters in the given Unicode range, with no length
     * limit, so a space or any punctuation makes it fail.
     */
    private fun checkNickNameIsOk(nickname: String):Boolean {
            val pattern = "^[a-zA-Z0-9\\u4E00-\\u9FA5]*$" // 设置匹配规则
            return pattern.toRegex().matches(nickname) // 判断昵称是否符合匹配规则
    }


    /**
     * Request codes match the routes opened here: 0 is the camera route, 17 the album route and 18
     * the crop screen started from the camera branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == 0) {
            // Only the first returned path is cropped, and the crop result comes back under code
            // 18.
            val list = data?.getStringArrayListExtra("com.bytedance.edu.pony.image_picker:extra_image_filepath")
            list?.let {
                if (it[0].isNotBlank()) {
                    EditAvatarActivity.gotoCrop(this, it[0], true, 1f, UIUtils.dip2Px(this, 20f).toInt(), false, 18)
                }
            }
        } else if (requestCode == 18 || requestCode == 17) {
            // Album (17) and crop (18) results both carry the chosen image as UserAvatarData. A
            // missing extra, a null uri or an empty path leaves the avatar unchanged.
            data?.getParcelableExtra<UserAvatarData>("param_avatar")?.apply {
                avatarUri ?: return@onActivityResult
                if (avatarUri.path.isNullOrEmpty()) return@onActivityResult
                // The list shows the local file path right away, while AVATAR_IMG keeps the Image
                // object that submit sends.
                updateAvatar(avatarUri.path!!)
                AVATAR_IMG = this.avatar
            }

        }
    }

    /**
     * The item changes only if the first list item is the avatar item; notifyItemChanged(0) runs
     * in either case.
     */
    private fun updateAvatar(url: String) {
        (itemList[0] as? UserInfoAvatarItemData)?.apply {
            avatarIcon = url
        }
        adapter.notifyItemChanged(0)
    }


    /**
     * Each option dismisses the dialog first. Camera and album only ask for a permission here; the
     * route opens in onRequestPermissionsResult once the matching request code comes back.
     */
    fun avatarEditDialogPop(context: FragmentActivity, avatarUrl: String?) {
        val dialog = MineAvatarEditDialog(this)
        dialog.setContentView(R.layout.mine_avatar_edit_dialog)
        dialog.show()
        // The check option is hidden, so its click handler below runs only if the view is shown
        // again.
        dialog.findViewById<TextView>(R.id.check)?.visibility = View.GONE
        dialog.findViewById<TextView>(R.id.take_photo)?.onClick {
            dialog.dismiss()
            // 结果在 onRequestPermissionsResult 中处理
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), UserInfoViewModel.PERMISSION_REQUEST_CODE)
        }
        dialog.findViewById<TextView>(R.id.album)?.onClick {
            dialog.dismiss()
            maxSelectNum = 1
            // The code must match the album branch. maxSelectNum is passed to the album route as
            // max_selected_num.
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), UserInfoViewModel.PERMISSION_ALBUM_CODE)
        }
        dialog.findViewById<TextView>(R.id.check)?.onClick { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.cancel)?.onClick { dialog.dismiss() }
    }

    fun createGradeTagView(dialog: HalfScreenDialog): View {
        val tagView: View = layoutInflater.inflate(R.layout.content_choose_grade, null)
        val tagFlowLayout = tagView.findViewById<View>(R.id.grade_tag_flow) as TagFlowLayout
        mTagFlowLayout = tagFlowLayout
        mTagFlowLayout.setMaxSelectCount(1)
        val adapter: TagAdapter<Grade> = object : TagAdapter<Grade>(mGradeArray.toList()) {
            override fun getView(parent: FlowLayout, position: Int, t: Grade): View {
                var shapeButton = mInflater.inflate(R.layout.user_info_grade_selector,
                        mTagFlowLayout, false) as ShapeButton
                // Screen width in dp, which the padding formula below works in.
                val screenWidth: Int = UiUtil.px2dp(this@ImproveUserInfoActivity, UiUtil.getScreenWidth(this@ImproveUserInfoActivity).toFloat())
                shapeButton.text = gradeToString(t)
                // 按屏幕宽度和年级个数计算标签的左右内边距
                val paddingDp: Double = ((screenWidth - 20 * 2 - 18  * (mGradeArray.size - 1) - 28 * mGradeArray.size) / 3.0 / 2)
                // Takes 20dp off each side, an 18dp gap between tags and 28dp per tag, then splits
                // the rest over three tags and two sides. For a 360dp screen with three grades:
                // 360 - 40 - 36 - 84 = 200, divided by 3 gives 66.67, divided by 2 gives 33.33dp
                // per side, converted to px and reduced by one px.
                val padding: Int = UiUtil.dp2px(paddingDp.toFloat()) - 1
                shapeButton.setPadding(padding, 0, padding, 0)
                return shapeButton
            }

            // Records the choice in mSelectedGrade, highlights the tag and closes the dialog.
            override fun onSelected(position: Int, view: View) {
                mSelectedGrade = mGradeArray[position]
                if (view is ShapeButton) {
                    view.setTextColor(Color.WHITE)
                    view.modifyAttribute(UiUtil.getColor(this@ImproveUserInfoActivity, R.color.B))
                }
                dialog.dismiss()
            }

            // Restores the default text and background colors of a tag that loses its selection.
            override fun unSelected(position: Int, view: View) {
                if (view is ShapeButton) {
                    view.setTextColor(UiUtil.getColor(this@ImproveUserInfoActivity, R.color.F1))
                    view.modifyAttribute(UiUtil.getColor(this@ImproveUserInfoActivity, R.color.BGb2))
                }
            }
        }

        // indexOf returns -1 for a null or unknown grade, and then no tag is preselected.
        val index = mGradeArray.indexOf(mSelectedGrade)
        if (index != -1) {
            adapter.setSelectedList(mutableSetOf(index))
        }

        mTagFlowLayout.adapter = adapter

        return tagView
    }

    /**
     * Same mapping as getClassByGrade, used here for the tag labels.
     */
    fun gradeToString(grade: Grade?): String {
        return when (grade) {
            Grade.Grade10 -> "高一"
            Grade.Grade11 -> "高二"
            Grade.Grade12 -> "高三"
            else -> "待完善（选填）"
        }
    }

    /**
     * A non-null field counts as changed, because clearCacheInfo starts every pending field at
     * null.
     */
    private fun isModifyUserInfo():Boolean {
        return AVATAR_IMG != null || NICK_NAME != null || REGION_CITY != null || GRADE_INFO != null
    }

    /**
     * Builds the before snapshot for the submit log. head_icon is always empty, and region and
     * grade become empty when they are missing or still show the placeholder prefix. A null
     * NICK_NAME_OLD drops the nickname key, because org.json's put with a null value removes the
     * name.
     */
    private fun getBeforeUserInfo(): String {
        val regionCityInfo = if (REGION_CITY_OLD?.startsWith("待完善") == true || REGION_CITY_OLD == null)
            "" else REGION_CITY_OLD
        val gradeInfo = if (GRADE_INFO_OLD?.startsWith("待完善") == true || GRADE_INFO_OLD == null)
            "" else GRADE_INFO_OLD
        return JSONObject()
            .put("head_icon", "")
            .put("nickname", NICK_NAME_OLD)
            .put("district", regionCityInfo)
            .put("grade", gradeInfo)
            .toString()
    }

    /**
     * Builds the after snapshot: each field takes the pending edit when it is set, falls back to
     * the _OLD display value, and blanks placeholder text.
     */
    private fun getAfterUserInfo(): String {
        // A set region joins province and city with a space, and a missing part becomes empty. For
        // example, province "A" with a null city gives "A ", which trim turns into "A". A region
        // with neither part gives " ", which is not empty, so it does not fall back to
        // REGION_CITY_OLD and ends up as an empty district.
        var localRegion = REGION_CITY?.let { (REGION_CITY?.province ?: "") + " " + (REGION_CITY?.city ?: "") } ?: ""
        if (localRegion.isEmpty()) {
            localRegion = REGION_CITY_OLD?:""
        }
        if (localRegion.startsWith("待完善")) {
            localRegion = ""
        }
        // A null GRADE_INFO maps to the placeholder, becomes empty, then falls back to
        // GRADE_INFO_OLD, which is blanked again if it is a placeholder too.
        var gradeInfo = getClassByGrade(GRADE_INFO)
        gradeInfo = if (gradeInfo.startsWith("待完善")) {"" } else getClassByGrade(
            GRADE_INFO
        )
        if (gradeInfo.isBlank()) {
            gradeInfo = GRADE_INFO_OLD?:""
        }
        if (gradeInfo.startsWith("待完善")) {
            gradeInfo = ""
        }
        return JSONObject()
            .put("head_icon", AVATAR_IMG?.uri?: "")
            .put("nickname", NICK_NAME?: NICK_NAME_OLD)
            .put("district", localRegion.trim())
            .put("grade", gradeInfo)
            .toString()

    }

    /**
     * Handles both requests raised by avatarEditDialogPop. On denial a dialog offers this app's
     * system settings page. On grant the camera route opens with code 0 or the album route with
     * code 17, and their results come back in onActivityResult.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == UserInfoViewModel.PERMISSION_REQUEST_CODE) {
            // An empty grantResults (an interrupted request) counts as not granted.
            val permissionGranted = grantResults.isNotEmpty() && grantResults.none { it == PackageManager.PERMISSION_DENIED }
            if (!permissionGranted) {
                PonyDialog(this, "无法拍照", "AI课不能使用照片建议前往系统设置\n",
                        "取消" to {},
                        "去设置" to {
                            val intent = Intent()
                            intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
                            // The package: URI points the settings screen at this app.
                            intent.data = Uri.parse("package:$packageName")
                            startActivity(intent)
                        },
                        {
                        }
                ).show()
            } else {
                SmartRouter.buildRoute(this, "//avatar/camera").open(0)
            }
        }
        if (requestCode == UserInfoViewModel.PERMISSION_ALBUM_CODE) {
            // Same grant rule as the camera branch.
            val permissionGranted = grantResults.isNotEmpty() && grantResults.none { it == PackageManager.PERMISSION_DENIED }
            if (!permissionGranted) {
                PonyDialog(this, "无法使用相册", "AI课不能使用照片建议前往系统设置\n",
                        "取消" to {},
                        "去设置" to {
                            val intent = Intent()
                            intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.parse("package:$packageName")
                            startActivity(intent)
                        },
                        {
                        }
                ).show()
            } else {
                // Opens the album with the current maxSelectNum and this screen's pick flags; the
                // result arrives under code 17.
                SmartRouter.buildRoute(this, "//album")
                        .withParam("max_selected_num", maxSelectNum)
                        .withParam("mine_center_image_pick", true)
                        .withParam("mine_center_need_upload", false).open(17)
            }
        }
    }

}
