// Stand-in for the fast QR code scanner (com.ss.android.lark.fastqrcode, a vendor SDK no registry
// serves). The device has no camera here: on start the scanner reads the camera frame from a file
// (androidx.camera.core.CameraFrames), decodes it with ZXing on a worker thread and hands the text
// to the listener from that thread, once per start; a pause stops the scan and a resume after a
// start scans again.
package com.ss.android.lark.fastqrcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.CameraFrames;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ss.android.lark.fastqrcode.handler.ScanResult;

import java.io.File;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public final class FastQRCode {
    private static Context context;
    private static BarcodeFormat[] formats;
    private static IQRCodeScanListener listener;
    private static volatile boolean scanning;
    private static boolean started;
    private static Thread worker;

    private FastQRCode() {
    }

    public interface IQRCodeScanListener {
        void onScanQRCode(ScanResult scanResult);
    }

    public static void onCreate(Activity activity, int qrCodeViewId, BarcodeFormat[] barcodeFormats, IQRCodeScanListener scanListener) {
        context = activity.getApplicationContext();
        formats = barcodeFormats;
        listener = scanListener;
    }

    public static synchronized void onStart() {
        started = true;
        scan();
    }

    private static synchronized void scan() {
        if (scanning || listener == null) {
            return;
        }
        scanning = true;
        final IQRCodeScanListener target = listener;
        final Context ctx = context;
        worker = new Thread(() -> {
            String text = decode(CameraFrames.frameFile(ctx));
            if (scanning && text != null) {
                scanning = false;
                target.onScanQRCode(new ScanResult(text));
            }
        }, "FastQRCode");
        worker.start();
    }

    public static synchronized void onResume() {
        if (started) {
            scan();
        }
    }

    public static synchronized void restart() {
        onResume();
    }

    public static synchronized void onPause() {
        scanning = false;
    }

    public static synchronized void onStop() {
        started = false;
        scanning = false;
    }

    public static synchronized void onDestroy() {
        started = false;
        scanning = false;
        listener = null;
        context = null;
        worker = null;
    }

    private static String decode(File frame) {
        if (frame == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(frame.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null && formats.length > 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(formats));
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
