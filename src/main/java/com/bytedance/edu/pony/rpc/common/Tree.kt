/*
 * Gson maps a JSON object with snake_case keys onto this immutable value type. Every property is
 * nullable, so a key missing from the payload leaves that property null instead of failing the
 * parse.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * Numeric codes such as subject, grade, zone and area come with matching _des text fields. grade
 * and gradeDes are both lists, and nothing here ties their lengths or order together. points holds
 * nested QPoint entries.
 */
data class Tree(
    @SerializedName("tree_id")
    val treeId: Long?,
    @SerializedName("subject")
    val subject: Int?,
    @SerializedName("department")
    val department: Int?,
    @SerializedName("class_type")
    val classType: Int?,
    @SerializedName("teaching_type")
    val teachingType: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("zone")
    val zone: Int?,
    @SerializedName("grade")
    val grade: List<Int>?,
    @SerializedName("area")
    val area: Int?,
    @SerializedName("exam_district")
    val examDistrict: Int?,
    @SerializedName("points")
    val points: List<QPoint>?,
    @SerializedName("subject_des")
    val subjectDes: String?,
    @SerializedName("grade_des")
    val gradeDes: List<String>?,
    @SerializedName("department_des")
    val departmentDes: String?,
    @SerializedName("zone_des")
    val zoneDes: String?,
    @SerializedName("area_des")
    val areaDes: String?,
    @SerializedName("exam_district_des")
    val examDistrictDes: String?
)
