/*
 * Holds the route path constant for the settings page.
 */
package com.bytedance.edu.pony.service

const val URL_SETTINGS = "//settings"
