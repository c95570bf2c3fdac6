package com.bytedance.edu.pony.lesson.qav2

/**
 * 快速获取选项绑定的 String  {序号,选项内容}
 */
private val AnswerToStringLambda = { list: List<String> -> { answer: String -> answer.let { "{${list.indexOf(answer) + 1},$answer}" } } }
