/*
 * Defines the home route with its tab values and keys, and a denied route with its permission key;
 * the elective tab value is "home".
 */
package com.bytedance.edu.pony.service

const val URL_HOME = "//tab"
const val PARAM_ELECTIVE_TAB = "home"
const val PARAM_LEARN_TAB = "learn"
const val PARAM_MINE_TAB = "mine"
const val KEY_ROUTE_TAB = "index"
const val KEY_FROM_TAB = "key_from_tab"


const val URL_DENIED = "//denied"
const val PARAM_DENIED = "permission"
