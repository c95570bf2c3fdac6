/*
 * Lists three toast kinds as plain enum constants carrying no data.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

enum class ToastType {
    QuicklyForward,
    QuicklyBackward,
    SpeedChange;
}
