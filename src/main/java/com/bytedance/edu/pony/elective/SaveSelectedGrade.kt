/*
 * Stores the chosen grade number as an int and the whole grade tab entity as JSON through the
 * model's Gson.
 */
package com.bytedance.edu.pony.elective

import com.bytedance.edu.pony.elective.entity.GradeTabEntity
import com.bytedance.edu.pony.utils.keva.PonySpWrapper

fun saveSelectedGrade(model: FeaturedCourseViewModel, entity: GradeTabEntity) {
    PonySpWrapper.putInt("key_selected_grade", entity.grade)
    PonySpWrapper.putString("key_selected_grade_tab", model.mGson.toJson(entity))
}
