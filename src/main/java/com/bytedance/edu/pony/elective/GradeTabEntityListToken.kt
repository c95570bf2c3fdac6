package com.bytedance.edu.pony.elective

import com.bytedance.edu.pony.elective.entity.GradeTabEntity
import com.google.gson.reflect.TypeToken

/**
 * 用于解析选课中心年级Tab数据的类型（ArrayList<GradeTabEntity>）
 */
class GradeTabEntityListToken : TypeToken<ArrayList<GradeTabEntity>>()
