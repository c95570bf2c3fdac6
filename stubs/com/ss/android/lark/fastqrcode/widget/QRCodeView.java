// Stand-in for the fast QR code scanner's view (com.ss.android.lark.fastqrcode): a plain
// FrameLayout where the camera preview would be; no camera stream is drawn.
package com.ss.android.lark.fastqrcode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {
    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
