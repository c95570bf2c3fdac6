/*
 * Reads prefetch configuration from one file in the offline "h5" channel directory and keeps the
 * parsed PrefetchConfig objects for URL lookups. getConfigString both returns the raw text and
 * appends the parsed configs to configList. getConfigByUrl therefore finds nothing until that call
 * has run, and each repeat of the call appends the configs again.
 */
package com.bytedance.pony.xspace.web.prefetch

import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.ies.tools.prefetch.IConfigProvider
import com.bytedance.ies.tools.prefetch.PrefetchConfig
import com.bytedance.ies.tools.prefetch.RequestConfig
import com.bytedance.ies.tools.prefetch.UriWrapper
import java.io.File
import org.json.JSONObject

class PrefetchConfigProvider:IConfigProvider {
    private val channelDirName="h5"
    private var configList = ArrayList<PrefetchConfig>()

    override fun getConfigString(): MutableList<String> {
        val result = mutableListOf<String>()
        WebOfflineWrapper.getChannelPath(channelDirName)?.let {
            readConfig(it)?.let {
                result.add(it)
            }
        }

        result.forEach {
            try {
                val jsonObject = JSONObject(it)
                // Text that does not parse is skipped here, but it is still returned in the
                // result.
                configList.add(PrefetchConfig(jsonObject))
            } catch (e: Exception) {

            }
        }
        return result
    }

    /**
     * Scans in insertion order and returns the request configs from the first config that matches
     * the URL. It returns null when none matches.
     */
    fun getConfigByUrl(url:String):List<RequestConfig>?{
        configList.forEach {
            val wrapper = it.getRequestConfigByUri(UriWrapper(url))
            if (wrapper != null){
                return wrapper.first
            }
        }
        return null
    }

    private  fun readConfig(channelPath: String):String? {
        try {
            // For a channel path dir, the file read is dir/h5.prefetch.json.
            val configFile = File("$channelPath${File.separator}${channelDirName}.prefetch.json")
            if (configFile.exists()) {
                // A missing file or a read error gives null, so the result list stays empty.
                return configFile.bufferedReader().use { it.readText() }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
