/*
 * Holds a scanned code's type and content as two plain strings.
 */
package com.bytedance.edu.pony.qrcode

data class QRCodeResult(
    val scan_type: String,
    val scan_content: String
)
