// Stand-in for the Flutter container SDK's (Vessel) manager. The Flutter engine is not rebuilt:
// it keeps the host's init parameters and marks the engine as set up.
package com.bytedance.flutter.vessel;

import android.content.Context;

import com.bytedance.flutter.vessel.panel.PanelItem;
import com.bytedance.flutter.vessel.panel.QRScanner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class VesselManager {
    private static final VesselManager sInstance = new VesselManager();

    private InitParamsGetter mParamsGetter;
    private volatile boolean mEngineInited;
    private volatile QRScanner mQrScanner;
    private final List<PanelItem> mCustomItemInfo = new CopyOnWriteArrayList<>();

    public static VesselManager getInstance() {
        return sInstance;
    }

    public VesselManager initVessel(InitParamsGetter getter) {
        mParamsGetter = getter;
        return this;
    }

    /** The dill path is optional; the stand-in runs no Dart code. */
    public void initEngine(String dillPath) {
        mEngineInited = true;
    }

    public boolean isEngineInited() {
        return mEngineInited;
    }

    /** The host's QR scanner for the info panel, or null. */
    public QRScanner getQrScanner() {
        return mQrScanner;
    }

    public void setQrScanner(QRScanner scanner) {
        mQrScanner = scanner;
    }

    /** The host's own entries of the info panel. */
    public List<PanelItem> getCustomItemInfo() {
        return mCustomItemInfo;
    }

    public void addCustomItem(PanelItem item) {
        mCustomItemInfo.add(item);
    }

    public InitParamsGetter getParamsGetter() {
        return mParamsGetter;
    }

    public abstract static class InitParamsGetter {
        public abstract Context context();

        public abstract Map<String, String> appInfo();

        public abstract IThreadPoolGetter threadPoolGetter();
    }

    public interface IThreadPoolGetter {
        Executor getIOThreadPool();

        Executor getSerialThreadPool();

        Executor getCpuThreadPool();
    }
}
