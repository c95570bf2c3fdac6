/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and returns the response
 * body as bytes. Both public methods open the connection through getConnection and read the body
 * only on status 200. Any other status, or any exception, is reported through
 * EventReport.statisticError. No failure reaches the caller, who gets an empty array that looks
 * the same as an empty 200 body. The connection is disconnected in finally on every path.
 */
package com.bytedance.bdturing.net

import com.bytedance.bdturing.EventReport

import java.net.HttpURLConnection
import java.net.URL

class DefaultHttpClient : HttpClient {
    override operator fun get(url: String, headers: Map<String, String>?): ByteArray {
        var connection: HttpURLConnection?  = null
        var bytes = ByteArray(0)
        // Starting at -1 marks a failure that happened before a status was read, giving a report
        // such as "nativeRequestError:-1|<url>|<message>".
        var errorCode: Int = -1
        try {
            connection = getConnection("GET", url, headers, null)
            errorCode = connection.responseCode
            // Any status other than 200, including other 2xx codes such as 204, counts as an error
            // and leaves bytes empty.
            if (errorCode != 200) {
                EventReport.statisticError("nativeRequestError:${errorCode}|$url")
            } else
                connection.inputStream.use {
                bytes = it.readBytes()
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
            EventReport.statisticError("nativeRequestError:${errorCode}|$url|${e1.message}")
        } finally {
            connection?.disconnect()
        }
        return bytes
    }

    override fun post(url: String, headers: Map<String, String>?, body: ByteArray): ByteArray {
        var connection: HttpURLConnection? = null
        var bytes = ByteArray(0)
        var errorCode: Int = -1
        try {
            // getConnection has already written the body by the time responseCode is read here.
            connection = getConnection("POST", url, headers, body)
            errorCode = connection.responseCode
            if (errorCode != 200) {
                EventReport.statisticError("nativeRequestError:${errorCode}|$url")
            } else
                connection.inputStream.use {
                    bytes = it.readBytes()
                }
        } catch (e1: Exception) {
            e1.printStackTrace()
            EventReport.statisticError("nativeRequestError:${errorCode}|$url|${e1.message}")
        } finally {
            connection?.disconnect()
        }
        return bytes
    }

    /** get/post 都会调用的连接创建方法 */
    private fun getConnection(method: String, urlStr: String, headers: Map<String, String>?, body: ByteArray?): HttpURLConnection {
        val connection = URL(urlStr).openConnection() as HttpURLConnection
        headers?.forEach {
            connection.setRequestProperty(it.key, it.value)
        }
        connection.requestMethod = method
        // doOutput is true only for POST, and it must be set before outputStream can be used
        // below.
        connection.doOutput = "POST" == method
        connection.useCaches = false
        // The headers and method are set before connecting because they cannot be changed after
        // the connection opens.
        connection.connect()

        // A POST with a null body sends no content.
        if ("POST" == method && body != null) {
            connection.outputStream.use {
                it.write(body)
                it.flush()
            }
        }
        return connection
    }
}
