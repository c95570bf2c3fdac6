/*
 * Holds the route path constant for the study plan page.
 */
package com.bytedance.edu.pony.service

const val URL_STUDY_PLAN = "//study_plan"
