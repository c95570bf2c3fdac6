/*
 * Service contract that opens a Flutter activity for a route string, with optional Serializable
 * params.
 */
package com.bytedance.pony.module.service

import android.content.Context

import com.bytedance.news.common.service.manager.IService

import java.io.Serializable

interface IFlutterService:IService {

    fun openFlutterActivity(context: Context, route: String, params: Serializable?)

}
