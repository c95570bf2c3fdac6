/*
 * Backs a user-profile screen. It checks and requests camera and storage permissions, loads a
 * province list, fetches one user's record and sends profile updates, exposing results through
 * LiveData that the screen observes. Network work runs in viewModelApiCall blocks: withCall posts
 * results and withFailureCallback handles errors. Permission requests only open the system dialog,
 * and the outcome reaches the Activity under one of the companion request codes. Every public
 * method first asks PatchProxy and returns at once when it reports isSupported.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bytedance.edu.pony.mine.settings.IAddressNetAPI
import com.bytedance.edu.pony.mine.settings.Province
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.common.Region
import com.bytedance.pony.xspace.network.rpc.common.User
import com.bytedance.pony.xspace.network.rpc.student.GetUserInfoRequest
import com.bytedance.pony.xspace.network.rpc.student.UpdateUserInfoRequest
import com.bytedance.pony.xspace.network.rpc.student.UserFieldOption

class UserInfoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set to true only by requestAlbumPermissions when both storage permissions are already held.
     * Nothing here sets it to false, so a denial must be reported by whatever handles the
     * permission result.
     */
    var hasPermission: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the latest user fetched by getUserInfo. A response without userInfo leaves the
     * previous value in place.
     */
    var userInfoLocal: MutableLiveData<User> = MutableLiveData()

    //存储每一项更新结果
    var updateUserInfoIsOk: MutableLiveData<Pair<UpdateInfoOption, Boolean>> = MutableLiveData()

    //存储地址信息
    var mProvinceList = mutableListOf<Province>()

    /**
     * The value only labels which update a result in updateUserInfoIsOk belongs to. It does not
     * choose the fields that are sent.
     */
    enum class UpdateInfoOption(val value: Int) {
        Avatar(1),
        NickName(2),
        Region(3),
        Grade(4),
        All(5)
    }

    /**
     * Asks for both permissions in one request when either is missing. When both are held it does
     * nothing and changes no state.
     */
    fun requestPermissions(context: Activity) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 11001).isSupported) {
            return
        }
        val requiredPermissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        )

        val allPermissionsGressed = requiredPermissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        if (!allPermissionsGressed) {
            ActivityCompat.requestPermissions(context, requiredPermissions, PERMISSION_REQUEST_CODE)
        }
    }

    fun fetchAreaList() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11010).isSupported) {
            return
        }
        viewModelApiCall {
            withCall {
                val dataResp = IAddressNetAPI.api.fetchAreaList()
                // Replaces the list only on a non-empty reply, so an empty one keeps the list from
                // an earlier fetch. The list is a plain field, not LiveData, so readers get no
                // notification and must read it after the call finishes.
                if (dataResp.provinceList.isNotEmpty()) {
                    mProvinceList = dataResp.provinceList.toMutableList()
                }
            }
        }
    }

    fun getUserInfo(userId: Long, withUpdateFreq: Boolean) {
        if (PatchProxy.proxy(arrayOf(userId, withUpdateFreq), this, changeQuickRedirect, false, 11007).isSupported) {
            return
        }
        viewModelApiCall {
            withCall {
                val fieldOptionList = mutableListOf<Int>()
                // Without withUpdateFreq the option list stays empty, so no extra fields are asked
                // for.
                if (withUpdateFreq) {
                    fieldOptionList.add(UserFieldOption.UpdateFreqInfo.value)
                }
                // postValue can be called from any thread. If several posts happen before
                // delivery, observers see only the last.
                IRpcNetAPI.api.getUserInfo(GetUserInfoRequest(userId, fieldOptionList)).userInfo?.let { userInfo ->
                    userInfoLocal.postValue(userInfo)
                }
            }

            // Failure is only printed. userInfoLocal keeps its old value, so observers get no
            // failure signal.
            withFailureCallback { code, msg ->
                print(msg)
            }
        }

    }

    /**
     * Only non-null arguments carry data. For example, nickName = "x" with updateOption = NickName
     * sends null avatar, grade and region, and on success posts (NickName, true).
     */
    fun updateUserAllInfo(
        nickName: String? = null,
        avatar: Image? = null,
        region: Region? = null,
        grade: Grade? = null,
        updateOption: UpdateInfoOption = UpdateInfoOption.All,
        onSuccess: (() -> Unit)? = null,
        onFailure: ((msg: String) -> Unit)? = null
    ) {
        if (PatchProxy.proxy(arrayOf(nickName, avatar, region, grade, updateOption, onSuccess, onFailure), this, changeQuickRedirect, false, 11005).isSupported) {
            return
        }
        viewModelApiCall {
            withCall {
                // The request takes grade before region, unlike this method's parameter order.
                val dataResp = IRpcNetAPI.api.updateUserInfo(
                    UpdateUserInfoRequest(nickName, avatar, grade, region)
                )
                // onSuccess runs before the result is posted, so its work happens before observers
                // of updateUserInfoIsOk are notified.
                onSuccess?.invoke()
                updateUserInfoIsOk.postValue(Pair(updateOption, true))
            }
            withFailureCallback { code, msg ->
                updateUserInfoIsOk.postValue(Pair(updateOption, false))
                // onFailure is skipped when the failure has no message, but the false result is
                // still posted.
                msg?.let {
                    onFailure?.invoke(msg)
                }
            }
        }
    }

    /**
     * Checks the same two permissions that requestPermissions asks for. When the proxy reports
     * isSupported, its result is returned instead, cast to Boolean.
     */
    fun isPermissionsGranted(context: Activity): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 11003)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Album access here needs both write and read storage.
     */
    fun isAlbumPermissionsGranted(context: Activity): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 11011)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun requestAlbumPermissions(context: Activity) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 11008).isSupported) {
            return
        }
        val requiredAlbumPermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        val allPermissionsGressed = requiredAlbumPermissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        if (!allPermissionsGressed) {
            ActivityCompat.requestPermissions(context, requiredAlbumPermissions, PERMISSION_ALBUM_CODE)
        } else{
            // setValue is allowed only on the main thread, so this method must be called from the
            // UI thread.
            hasPermission.value = true
        }
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Distinct request codes let the Activity's permission-result callback tell the
         * camera-and-storage request apart from the album request.
         */
        const val PERMISSION_REQUEST_CODE = 10001
        const val PERMISSION_ALBUM_CODE = 1001
    }
}
