// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle, not served by
// Maven Central): binds use cases to the app's context and hands back a Camera handle; the
// pictures come from a file (androidx.camera.core.CameraFrames).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final Context context;
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        this.context = context;
    }

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider(context.getApplicationContext());
        }
        return Futures.immediateFuture(instance);
    }

    /**
     * Owner and selector are ignored in this stub, so nothing unbinds when the owner is destroyed;
     * CameraX unbinds then, and throws IllegalArgumentException when no camera matches the
     * selector.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase != null) {
                useCase.onBind(context);
                bound.add(useCase);
            }
        }
        return new Camera() {
        };
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.onUnbind();
        }
        bound.clear();
    }
}
