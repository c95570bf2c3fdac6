// Stand-in for the Flutter engine's texture-backed view (io.flutter.view.FlutterTextureView). No
// Dart code is drawn: the view is a plain frame that its host fills with what stands for the page.
package io.flutter.view;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterTextureView extends FrameLayout {
    public FlutterTextureView(Context context) {
        super(context);
    }

    /** An activity or fragment that hosts a FlutterTextureView. */
    public interface Provider {
        FlutterTextureView getFlutterView();
    }
}
