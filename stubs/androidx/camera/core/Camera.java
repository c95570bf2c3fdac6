// Stand-in for CameraX's Camera: the handle that ProcessCameraProvider.bindToLifecycle returns.
package androidx.camera.core;

public interface Camera {
}
