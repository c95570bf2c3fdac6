// Stand-in for the Flutter engine's own host activity (io.flutter.embedding.android.FlutterActivity).
// The app hosts its pages in the container's activities; this class is only told apart from them.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
