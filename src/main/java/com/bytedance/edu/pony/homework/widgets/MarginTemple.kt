/*
 * Holds a fixed left margin and a changeable bottom margin.
 */
package com.bytedance.edu.pony.homework.widgets

class MarginTemple(
  val leftMargin : Int,
  var bottomMargin : Int
)
