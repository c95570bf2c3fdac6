/*
 * Concrete language component that only passes its parameters to ILanguage.
 */
package com.bytedance.edu.pony.lesson.language

import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.ILanguage

class Language(param: ComponentParam) : ILanguage(param)
