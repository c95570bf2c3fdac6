// Stand-in for CameraX's UseCase: the base of Preview, ImageCapture and ImageAnalysis.
package androidx.camera.core;

import android.content.Context;

public abstract class UseCase {
    private Context boundContext;

    /** Called by ProcessCameraProvider when the use case is bound. */
    public void onBind(Context context) {
        boundContext = context;
    }

    public void onUnbind() {
        boundContext = null;
    }

    Context getBoundContext() {
        return boundContext;
    }
}
