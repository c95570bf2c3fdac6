// Stand-in for the Flutter engine's loader (io.flutter.embedding.engine.loader.FlutterLoader).
// No native engine is loaded: it records that initialization was started, with which context.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {
    private static final FlutterLoader instance = new FlutterLoader();

    private Context applicationContext;
    private Settings settings;

    public static FlutterLoader getInstance() {
        return instance;
    }

    public void startInitialization(Context context, Settings settings) {
        if (this.settings != null) {
            return;
        }
        this.applicationContext = context.getApplicationContext();
        this.settings = settings;
    }

    public boolean initialized() {
        return settings != null;
    }

    public static class Settings {
    }
}
