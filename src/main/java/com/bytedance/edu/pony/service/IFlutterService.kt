/*
 * Declares opening a Flutter activity for a route string, with all its parameters carried in one
 * Serializable object.
 */
package com.bytedance.edu.pony.service

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import java.io.Serializable

interface IFlutterService : IService {
    fun openFlutterActivity(
        context: Context,
        route: String,
        params: Serializable
    )
}
