/*
 * Declares an empty class next to the popup menu, with no members.
 */
package com.bytedance.edu.common.question.widget.optionfilling

class FillOptionBlankPopupMenuKt
