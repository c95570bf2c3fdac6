/*
 * A component bean with no members, so duration() returns the inherited 0.
 */
package com.bytedance.edu.pony.lesson.common.components

class ComponentBean : IComponentBean
