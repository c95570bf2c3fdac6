// Stand-in for the Flutter engine's embedding view (io.flutter.embedding.android.FlutterView). No
// Dart code is drawn: the view is a plain frame that its host fills with what stands for the page.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }
}
