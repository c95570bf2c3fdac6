/*
 * Route path for the settings page.
 */
@file:JvmName("ISettingsServiceKt")

package com.bytedance.pony.module.service

const val URL_SETTINGS = "//setting"
