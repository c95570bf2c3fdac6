/*
 * Drives the mine tab, settings, profile edit and address pages through AppDriver against a
 * LocalBackend, asserting both what the screens show and which requests reached the backend. Each
 * test gets a fresh backend and is signed out before and after, since account state outlives a
 * single test in this JVM. Tests needing a user call AppDriver.signIn first, then open routes and
 * follow the activities they start. find and views walk view trees; newAddress, addresses and
 * editAddress chain the address list to its edit page.
 */
package com.bytedance.edu.pony.mine

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.login.LoginActivity
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.mine.settings.eyeprotection.EyeProtectionMode
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.SwitchButton
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.xspace.account.AccountProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mine tab from the backend's v2/my_tab_v2, the profile's edit page, //setting and its addresses. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
        // Called after the backend starts, because the app's logout goes through the backend.
        AppDriver.signOut()
    }

    @After
    fun stopBackend() {
        // Signs out while the backend still runs, before stop() below.
        AppDriver.signOut()
        backend.stop()
    }

    /**
     * Depth first, the first shown view of the type, or null; a hidden view's whole subtree is
     * skipped.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        !view.isShown -> null
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /**
     * Flattens the tree in pre-order with the root first, including hidden views, unlike find.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun mineTabOfALoggedOutUserAsksToLogInAndShowsTheBackendsItemsWhichAskToLogIn() {
        val screen = AppDriver.route("//tab")
        // Dismisses the privacy consent that a fresh start shows over //tab before the tab bar is
        // tapped.
        AppDriver.tap(screen, "同意")
        AppDriver.tap(screen, "我的")

        assertTrue(backend.requests().any { it.path == "/pony/v2/my_tab_v2" })
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("点击登录", "我的订单", "优惠券", "收货地址")))
        // The backend's signed-in nickname, which the edit tests wait for; a logged-out tab must
        // not show it.
        assertFalse(texts.contains("小马同学"))

        AppDriver.tap(screen, "我的订单")
        assertEquals(LoginActivity::class.java, AppDriver.follow(screen)!!.javaClass)
    }

    @Test
    fun settingsListTheirItemsAndEyeProtectionShowsAndRemovesItsFilter() {
        val screen = AppDriver.route("//setting")
        assertTrue(AppDriver.texts(screen).containsAll(listOf("账号与安全", "护眼模式", "上传日志", "关于我们", "退出登录")))

        val switch = find(screen.window.decorView, SwitchButton::class.java)!!
        // The filter counts as present when any view in the tree has a ColorDrawable background of
        // exactly the eye-protection colour.
        fun filtered() = views(screen.window.decorView).any { (it.background as? ColorDrawable)?.color == EyeProtectionMode.eyeProtectionColor }
        switch.toggle()
        // Settles after each toggle so the looper adds or removes the filter view before it is
        // checked.
        AppDriver.settle()
        // The filter: a view over the whole screen in the eye-protection colour; toggled off, it goes.
        assertTrue(filtered())
        switch.toggle()
        AppDriver.settle()
        assertFalse(filtered())
    }

    @Test
    fun theMineTabsSettingsEntryBelowADividerOpensSettingsWhoseLogoutSignsOut() {
        AppDriver.signIn()
        assertTrue(AccountProvider.isLogin())
        val mine = AppDriver.route("//tab")
        AppDriver.tap(mine, "我的")
        val rows = mine.findViewById<ViewGroup>(R.id.rv_items)
        // first throws if no row holds the text. Indices are those of the RecyclerView's laid-out
        // children.
        val row = (0 until rows.childCount).first { AppDriver.find(rows.getChildAt(it), "设置") != null }
        // The server's second group: a divider without text parts it from 收货地址.
        assertTrue(views(rows.getChildAt(row - 1)).none { it is TextView })
        // Example: with 设置 at child 5, child 4 must be the text-less divider and child 3 the 收货地址
        // row.
        assertTrue(AppDriver.find(rows.getChildAt(row - 2), "收货地址") != null)
        AppDriver.tap(mine, "设置")
        val screen = AppDriver.follow(mine)!!
        assertEquals(com.bytedance.edu.pony.mine.settings.PonySettingsActivity::class.java, screen.javaClass)
        // This first tap hits the settings row. The second finds the sheet's button, because tap
        // searches a showing dialog before the screen.
        AppDriver.tap(screen, "退出登录")
        // The bottom sheet's "退出登录" button.
        AppDriver.tap(screen, "退出登录")

        assertEquals(LoginActivity::class.java, AppDriver.follow(screen)!!.javaClass)
        assertFalse(AccountProvider.isLogin())
        // Opening the login screen finishes the settings page.
        assertTrue(screen.isFinishing)
        // The backend ended the session: the mine tab no longer shows the user.
        val tab = AppDriver.route("//tab")
        AppDriver.tap(tab, "我的")
        assertTrue(AppDriver.texts(tab).toString(), AppDriver.texts(tab).contains("点击登录"))
    }

    @Test
    fun aNicknameChangedOnTheEditPageIsKeptAndShowsInTheMineTab() {
        AppDriver.signIn()
        val edit = AppDriver.route("//my_user_info_edit")
        // The page loads the user's info from the backend; tapping before it arrives would find no
        // nickname text.
        AppDriver.settleUntil { AppDriver.texts(edit).contains("小马同学") }
        AppDriver.tap(edit, "小马同学")
        edit.findViewById<EditText>(R.id.nick_name_edit).setText("小马快跑")
        AppDriver.tap(edit, "保存")
        // Saved, the page reads the user's info from the backend again.
        AppDriver.settleUntil { AppDriver.texts(edit).contains("小马快跑") }
        assertTrue(AppDriver.texts(edit).toString(), AppDriver.texts(edit).contains("小马快跑"))

        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "我的")
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("小马快跑"))
    }

    @Test
    fun aNicknameWithPunctuationIsNotSentFromTheDialogOnLeaving() {
        AppDriver.signIn()
        val edit = AppDriver.route("//my_user_info_edit")
        AppDriver.settleUntil { AppDriver.texts(edit).contains("小马同学") }
        AppDriver.tap(edit, "小马同学")
        edit.findViewById<EditText>(R.id.nick_name_edit).setText("小马!")
        // Leaving with an unsaved change brings up a dialog whose 保存 is tapped next.
        edit.onBackPressed()
        AppDriver.tap(edit, "保存")
        // Matches encodedPath, so a request with any query string still counts.
        assertTrue(backend.requests().none { it.requestUrl?.encodedPath == "/pony/v2/user_center/update" })
    }

    @Test
    fun theAvatarSheetsAlbumOpensTheAlbum() {
        // Granted up front so choosing the album reaches the picker without a permission prompt.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
            .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AppDriver.signIn()
        val edit = AppDriver.route("//my_user_info_edit")
        AppDriver.settleUntil { AppDriver.texts(edit).contains("小马同学") }
        AppDriver.tap(edit, "头像")
        AppDriver.tap(edit, "从相册选择")
        assertEquals(com.bytedance.edu.pony.imagePicker.ImagePickerActivity::class.java, AppDriver.follow(edit)!!.javaClass)
    }

    /** The new-address page from //address_manager, with name, phone and detail filled in. */
    private fun newAddress(list: Activity): Activity {
        // The area field stays empty, so callers either pick it or test that the save is refused.
        AppDriver.tap(list, "新增收货地址")
        val edit = AppDriver.follow(list)!!
        edit.findViewById<EditText>(R.id.fill_contact_name).setText("小马爸爸")
        edit.findViewById<EditText>(R.id.fill_phone_num).setText("13900000002")
        edit.findViewById<EditText>(R.id.fill_detail_address).setText("科技园1号")
        return edit
    }

    /** The address list opened anew, once the backend's list holds the text. */
    private fun addresses(text: String): Activity {
        val list = AppDriver.route("//address_manager")
        // Waits up to ten seconds but does not fail. A missing text surfaces in the caller's
        // assertions.
        AppDriver.settleUntil { AppDriver.texts(list).contains(text) }
        return list
    }

    private fun editAddress(list: Activity, name: String): Activity {
        // The row is found by its id and a TextView whose text equals the name; first throws when
        // none matches.
        views(list.window.decorView).first { row -> row.id == R.id.address_shape_item && views(row).any { (it as? TextView)?.text == name } }
            .findViewById<View>(R.id.edit_button).performClick()
        return AppDriver.follow(list)!!
    }

    @Test
    fun anAddressCreatedChangedAndDeletedIsKeptInTheList() {
        AppDriver.signIn()
        // Waits for the backend's existing address so the list is loaded before adding a new one.
        var edit = newAddress(addresses("马老师"))
        edit.findViewById<View>(R.id.fill_locate_address).performClick()
        AppDriver.settle()
        // Province, city and district are tapped in that order; the list later shows them joined
        // before the detail.
        listOf("广东省", "深圳市", "南山区").forEach { AppDriver.tap(edit, it) }
        AppDriver.tap(edit, "保存")
        // The page finishes only once the save is accepted.
        assertTrue(edit.isFinishing)
        assertTrue(AppDriver.texts(addresses("广东省深圳市南山区科技园1号")).containsAll(listOf("马老师", "小马爸爸", "13900000002")))

        // The list is reopened for each step so it reflects the backend's latest state.
        edit = editAddress(addresses("小马爸爸"), "小马爸爸")
        edit.findViewById<EditText>(R.id.fill_detail_address).setText("科技园2号")
        AppDriver.tap(edit, "保存")
        assertTrue(AppDriver.texts(addresses("广东省深圳市南山区科技园2号")).contains("小马爸爸"))

        // The title bar's right text deletes, after the dialog's "删除".
        edit = editAddress(addresses("小马爸爸"), "小马爸爸")
        // getRightText is nullable; !! makes a missing delete text fail here.
        edit.findViewById<CommonTitleBar>(R.id.common_title_bar).getRightText()!!.performClick()
        AppDriver.tap(edit, "删除")
        assertTrue(edit.isFinishing)
        val texts = AppDriver.texts(addresses("马老师"))
        assertFalse(texts.toString(), texts.contains("小马爸爸"))
    }

    @Test
    fun theDeleteDialogShowsItsButtonLabel() {
        AppDriver.signIn()
        val edit = editAddress(addresses("马老师"), "马老师")
        edit.findViewById<CommonTitleBar>(R.id.common_title_bar).getRightText()!!.performClick()
        AppDriver.settle()
        // Looks in the dialog's window, since Activity.findViewById only searches the activity's
        // own views.
        val delete = AppDriver.dialog()!!.findViewById<TextView>(R.id.ok_button)
        assertEquals("删除", delete.text.toString())
        assertTrue(delete.textSize > 0f)
    }

    @Test
    fun anAddressWithoutItsAreaIsNotSent() {
        AppDriver.signIn()
        val edit = newAddress(addresses("马老师"))
        AppDriver.tap(edit, "保存")
        // Without an area, saving keeps the page open and sends nothing.
        assertFalse(edit.isFinishing)
        // endsWith matches the create endpoint under whatever path prefix the app uses.
        assertTrue(backend.requests().none { it.path!!.endsWith("/v2/address/create") })
    }

    @Test
    fun anAddressWithoutItsAreaIsNotSentFromTheDialogOnLeavingEither() {
        AppDriver.signIn()
        val edit = newAddress(addresses("马老师"))
        // Pressing back with unfilled changes offers the same save from a dialog, which must
        // refuse it as well.
        edit.onBackPressed()
        AppDriver.tap(edit, "保存")
        assertFalse(edit.isFinishing)
        assertTrue(backend.requests().none { it.path!!.endsWith("/v2/address/create") })
    }
}
