// Stand-in for the Flutter engine's first-generation view (io.flutter.view.FlutterView). No Dart
// code is drawn: the view is a plain frame that its host fills with what stands for the page.
package io.flutter.view;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }

    /** An activity or fragment that hosts a FlutterView. */
    public interface Provider {
        FlutterView getFlutterView();
    }
}
