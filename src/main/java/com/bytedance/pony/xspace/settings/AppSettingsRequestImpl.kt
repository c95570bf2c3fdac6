/*
 * Fetches remote settings through IAppSettingsApi and wraps them in the settings library's
 * Response. The current ctx info from CtxInfoManager is sent with the request, and the ctx_infos
 * string from the reply is stored back there, so each successful fetch supplies the value sent by
 * the next one.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.news.common.settings.api.RequestService
import com.bytedance.news.common.settings.api.Response
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.api.cache.CtxInfoManager
import org.json.JSONException
import org.json.JSONObject

class AppSettingsRequestImpl : RequestService {
    private val TAG: String = AppSettingsRequestImpl::class.java.simpleName
    private val getSettingsUrl = "https://settings.example/service/settings/v3/"

    override fun request(): Response? {
        try {
            // With no network, an empty Response is returned at once and the API is not called.
            if (!NetworkUtils.isNetworkAvailable(AppContext.applicationContext)) {
                return Response()
            }
            val ctxInfo = CtxInfoManager.getInstance(AppContext.applicationContext).ctxInfo
            val realBody = IAppSettingsApi.api.requestSettings(ctxInfo)
            // Unparseable text lands in the JSONException catch. A null body makes !! throw, and a
            // missing data object makes the next line throw; both reach the Throwable catch.
            val settingsJsonObject = JSONObject(realBody!!).optJSONObject("data")
            val settingsData = settingsJsonObject.optJSONObject("settings")
            val settingsDataResult = SettingsData(settingsData, null)
            val response = Response()
            response.settingsData = settingsDataResult
            response.vidInfo = settingsJsonObject.optJSONObject("vid_info")
            response.ctxInfos = settingsJsonObject.optString("ctx_infos")
            response.success = true
            // The ctx info is stored only on this successful path, so a failed fetch leaves the
            // earlier value in place.
            CtxInfoManager.getInstance(AppContext.applicationContext)
                .updateCtxInfo(response.ctxInfos)
            return response
        } catch (e: JSONException) {
            Logger.i(TAG, e.toString())
        } catch (throwable: Throwable) {
            Logger.i(TAG, throwable.toString())
        }
        // Both catch blocks only log, then fall through to this empty Response.
        return Response()
    }
}
