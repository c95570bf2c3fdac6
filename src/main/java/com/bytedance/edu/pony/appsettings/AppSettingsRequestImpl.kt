/*
 * Fetches settings for the settings framework. When the network is available, it sends the stored
 * ctx info through IAppSettingsApi and reads settings, vid_info and ctx_infos from the data object
 * of the JSON reply. It then stores the new ctx_infos for the next request and returns a Response
 * marked successful; any error yields a fresh Response.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.news.common.settings.api.RequestService
import com.bytedance.news.common.settings.api.Response
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.api.cache.CtxInfoManager
import org.json.JSONException
import org.json.JSONObject

class AppSettingsRequestImpl: RequestService {
    private val TAG = AppSettingsRequestImpl::class.java.simpleName

    private val getSettingsUrl = "https://settings.example/service/settings/v3/"

    override fun request(): Response {
        try {
            // Without a network no request is made, and a fresh Response is returned without
            // setting success.
            if (!NetworkUtils.isNetworkAvailable(AppContext.getApplicationContext())) {
                return Response()
            }

            val ctxInfo = CtxInfoManager.getInstance(AppContext.getApplicationContext()).ctxInfo
            val json = IAppSettingsApi.api.requestSettings(ctxInfo)
            val jsonObject = JSONObject(json)
            val dataObject = jsonObject.optJSONObject("data")
            // If data is missing, optJSONObject returns null and this call throws; the Throwable
            // catch below logs it, and an empty Response is returned.
            val settingsObject = dataObject.optJSONObject("settings")
            var settingsData = SettingsData(settingsObject, null)

            val response = Response()
            response.settingsData = settingsData
            response.vidInfo = dataObject.optJSONObject("vid_info")
            response.ctxInfos = dataObject.optString("ctx_infos")
            response.success = true
            // Persisting ctx_infos only after a parsed reply means the next request sends the
            // value from the latest successful one.
            CtxInfoManager.getInstance(AppContext.getApplicationContext()).updateCtxInfo(response.ctxInfos)
            return response
        }catch (e:JSONException) {
            Logger.i(TAG, e.toString())
        } catch (e: Throwable) {
            Logger.i(TAG, e.toString())
        }
        return Response()
    }
}
