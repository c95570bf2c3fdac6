// Stand-in for the Luban image compressor (top.zibin.luban), which Maven Central does not serve.
// launch() works on a background thread: a file the filter lets through and larger than ignoreBy
// KB is decoded at a sample size that keeps its longer side near 1280 px and written as a JPEG
// (quality 60) to the target folder; other files are handed back unchanged. Each loaded file (one
// File, or a list of paths) is handled in turn, with one onSuccess or onError per file.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

public class Luban {
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final java.util.List<File> files = new java.util.ArrayList<>();
    private int ignoreKb = 100;
    private String targetDir;
    private CompressionPredicate predicate;
    private OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    public Luban load(java.util.List<String> paths) {
        for (String path : paths) {
            files.add(new File(path));
        }
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        ignoreKb = sizeKb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final OnCompressListener l = listener;
        if (l != null) {
            mainHandler.post(l::onStart);
        }
        final java.util.List<File> batch = new java.util.ArrayList<>(files);
        new Thread(() -> {
            for (File file : batch) {
                try {
                    final File result = compress(file);
                    if (l != null) {
                        mainHandler.post(() -> l.onSuccess(result));
                    }
                } catch (final Throwable e) {
                    if (l != null) {
                        mainHandler.post(() -> l.onError(e));
                    }
                }
            }
        }, "luban").start();
    }

    private File compress(File file) throws Exception {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("no image file: " + file);
        }
        String path = file.getAbsolutePath();
        if (predicate != null && !predicate.apply(path)) {
            return file;
        }
        if (file.length() <= ignoreKb * 1024L) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        int sample = 1;
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode: " + path);
        }
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
