/*
 * Positions an image inside the view through a matrix from a base rect to the view, draws stacked
 * placeholder, added drawables and a region-decoded picture from it, and animates ratio switches
 * plus appear and disappear transitions to or from an on-screen rect. A caller first gives an
 * aspect ratio, which creates mPreviewBaseRect; the placeholder, drawables and file decoding all
 * need it, and a new ratio clears every layer. Once the view has a size, computeBaseRectMatrix
 * asks the Configuration for the default matrix, sets the current display matrix and scale limits,
 * then runs any appear animation that was waiting. Image files are read on a shared pool (EXIF
 * rotation first, then one or two region decoders) and handed back by post to the main thread,
 * where they are kept only if the base rect is still the same object. Animations move the image by
 * calling setImageMatrix once per frame, and actions queued with executeAfterAppearAnimation run
 * when the appear or ratio-switch animator ends.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.bytedance.pony.guix.widgets.touchtileimageview.configuration.AppearOrDisappearAnimationConfiguration;
import com.bytedance.pony.guix.widgets.touchtileimageview.configuration.Configuration;
import com.bytedance.pony.guix.widgets.touchtileimageview.configuration.DefaultConfiguration;
import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.BitmapRegionDecoderDrawable;
import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.ClipAndRoundCornerSupportDrawable;
import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.PictureRegionDecoder;
import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.PictureRegionDecoderFactory;
import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.PlaceHolderDrawable;
import com.bytedance.pony.guix.widgets.touchtileimageview.listitemscaletype.CropCenterListItemScaleType;
import com.bytedance.pony.guix.widgets.touchtileimageview.listitemscaletype.ListItemScaleType;
import com.bytedance.pony.guix.widgets.touchtileimageview.ratioconverter.CropCenterImageRatioToRatioConverter;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatArrayEvaluator;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixEvaluator;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.PathMotion;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.PropertyValuesHolderUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

abstract class TouchBaseImageView extends ClipView {
    private static final String TAG = "TouchBaseImageView";

    /**
     * Number of region decoders built per file when multi-thread decoding is on; it also scales
     * the pool size below.
     */
    private static final int DECODE_THREAD_COUNT = 2;

    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Names pool threads with a shared counter that starts at 1, so the first thread created gets
     * suffix #1.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "TouchTileImageViewExecutor #" + mCount.getAndIncrement());
        }
    };

    private static final ExecutorService EXECUTOR_SERVICE;

    static {
        // Six threads (2 × 3) for both core and maximum; with an unbounded LinkedBlockingQueue a
        // ThreadPoolExecutor never grows past its core size, so extra tasks wait in the queue.
        final int corePoolSize = DECODE_THREAD_COUNT * 3;

        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize, // Initial pool size
                corePoolSize, // Max pool size,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                sThreadFactory
        );
        // Lets idle core threads end after 30 seconds, so the shared static pool holds no threads
        // while nothing is loading.
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR_SERVICE = executor;
    }

    /**
     * Feeds the interpolated nine matrix values into PathAnimatorMatrix.setValues; the translation
     * entries among them are later overridden by the center set through TRANSLATIONS_PROPERTY.
     */
    private static final Property<PathAnimatorMatrix, float[]> NON_TRANSLATIONS_PROPERTY
            = new Property<PathAnimatorMatrix, float[]>(float[].class, "nonTranslations") {
        @Override
        public void set(PathAnimatorMatrix object, float[] value) {
            object.setValues(value);
        }

        @Override
        public float[] get(PathAnimatorMatrix object) {
            // Returns null; the animators built in getMatrixToMatrixAnimator are given both start
            // and end values, so no current value has to be read.
            return null;
        }
    };

    /**
     * Feeds points along the motion path into PathAnimatorMatrix.setCenter, which shifts the image
     * so the center of its mapped base rect lands on that point.
     */
    private static final Property<PathAnimatorMatrix, PointF> TRANSLATIONS_PROPERTY
            = new Property<PathAnimatorMatrix, PointF>(PointF.class, "translations") {
        @Override
        public void set(PathAnimatorMatrix object, PointF value) {
            object.setCenter(value);
        }

        @Override
        public PointF get(PathAnimatorMatrix object) {
            return null;
        }
    };

    /**
     * Milliseconds; used by the ratio switch, the fallback animations, and appear or disappear
     * sets built without an AppearOrDisappearAnimationConfiguration.
     */
    private static final long ANIMATION_DURATION = 200L;

    /**
     * Height of the base rect built from a bare ratio; its width is this times the ratio, e.g.
     * ratio 1.5 gives 3000 × 2000.
     */
    private static final int BASE_RECT_HEIGHT = 2000;

    private boolean mIsDebug = false;

    /**
     * Passed to the configuration whenever the default, max or mini matrix is asked for; changed
     * only through setImageRotateDegrees, and reset leaves it as it is.
     */
    private ImageRotateDegrees mImageRotateDegrees = ImageRotateDegrees.ROTATE_NORMAL;

    /**
     * Untransformed image rect in base coordinates, null until an aspect ratio is set; the display
     * and base matrices map from it. Its object identity also marks a load:
     * setPictureRegionDecoder drops decoders that were built for an older instance.
     */
    private RectF mPreviewBaseRect;

    /**
     * 根据原始矩形适配到View中，通过配置项做平移和缩放之后的矩形
     */
    private Matrix mBaseRectMatrix = new Matrix();

    /**
     * Maps mPreviewBaseRect into view coordinates for drawing. It stays identity until
     * computeBaseRectMatrix runs, which animateAppear uses to decide whether to defer.
     * setImageMatrix replaces the object; setImageRotateDegrees is the one place that changes it
     * in place.
     */
    private Matrix mCurrentDisplayMatrix = new Matrix();

    /**
     * Holds the placeholder, the added drawables and the picture-region item, and draws, clips,
     * invalidates and releases them.
     */
    private final DrawableItemList mDrawableItemList = new DrawableItemList();

    /**
     * Zoom limits in the units MatrixUtils.scaleValue gives for the configuration's matrices; set
     * together in computeMinAndMaxScaleValue, which keeps max at least min.
     */
    private float mMaxScaleValue = 1f;

    private float mMinScaleValue = 1f;

    /**
     * Package-visible; setConfiguration rejects null, and reset installs a fresh
     * DefaultConfiguration.
     */
    Configuration configuration = new DefaultConfiguration();

    /**
     * Receives onAlpha while an appear animation fades in; may be null, and every use checks for
     * that.
     */
    protected TouchTileImageViewCallback callback;

    /**
     * 动画插值器
     */
    private TimeInterpolator mInterpolator = new FastOutSlowInInterpolator();

    /**
     * Read on the decode thread when the task reaches the decoder loop, so a change affects loads
     * whose task has not reached that point yet.
     */
    private boolean mMultiThreadDecode = false;

    /**
     * -1 means no suggestion, and only positive values are used. Each setter compares min with max
     * at once, so set the max before a positive min: with max still -1,
     * setSuggestMinScaleValue(0.5) throws.
     */
    private float mSuggestMaxScaleValue = -1;

    private float mSuggestMinScaleValue = -1;

    /**
     * Used on the pool thread to build each PictureRegionDecoder from one input stream.
     */
    private PictureRegionDecoderFactory mPictureRegionDecoderFactory =
            PictureRegionDecoderFactory.DEFAULT_INSTANCE;

    /**
     * Appear animation waiting for a base matrix; executePendingAppearAnimation runs it from
     * computeBaseRectMatrix, and it clears this field first so it runs once.
     */
    private Runnable mAnimationRunnable;

    /**
     * Running appear or disappear set. Each end listener sets it back to null, and isAnimationIdle
     * throws if it is found set but not running.
     */
    private AnimatorSet mAppearOrDisAppearAnimator;
    /**
     * Set by animateDisappear and cleared by animateAppear, so a second disappear during a running
     * one is dropped, while a disappear during a running appear ends the appear first.
     */
    private boolean mDisappearStarted = false;

    /**
     * Running ratio-switch animator from animateToImageRect; its end listener clears it.
     */
    private Animator mImageRatioSwitchAnimator;

    /**
     * Actions waiting for the appear or ratio-switch animator to end; reset clears them without
     * running them.
     */
    private final List<Runnable> mActionAfterAppearAnimationList = new ArrayList<>();

    /**
     * Part of the view to draw into, kept as a private copy; null means the whole view.
     */
    private RectF mViewVisibleRect = null;

    /**
     * Read when a BitmapRegionDecoderDrawable is built, so a change only affects decoders that
     * arrive later.
     */
    private Bitmap.Config mPreferredBitmapConfig = Bitmap.Config.ARGB_8888;

    public TouchBaseImageView(Context context) {
        super(context);
        init();
    }

    public TouchBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchBaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setDebug(boolean debug) {
        mIsDebug = debug;
        mDrawableItemList.setDebug(mIsDebug);
    }

    public void setUseInBitmap(boolean useInBitmap) {
        // In-bitmap reuse is ignored below API 16, leaving the list's earlier setting in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        mDrawableItemList.setUseInBitmap(useInBitmap);
    }

    public void setUseLruCache(boolean useLruCache) {
        mDrawableItemList.setUseLruCache(useLruCache);
    }

    public void setUsePrefetch(boolean usePrefetch) {
        mDrawableItemList.setUsePrefetch(usePrefetch);
    }

    public boolean isUseInBitmap() {
        return mDrawableItemList.isUseInBitmap();
    }

    public boolean isUseLruCache() {
        return mDrawableItemList.isUseLruCache();
    }

    public boolean isUsePrefetch() {
        return mDrawableItemList.isUsePrefetch();
    }

    public void setPreferredBitmapConfig(Bitmap.Config config) {
        mPreferredBitmapConfig = config;
    }

    public Bitmap.Config getPreferredBitmapConfig() {
        return mPreferredBitmapConfig;
    }

    /**
     * 1、内部调用，不需要动画
     * 2、用在初次进行大图预览时，或者需要切换大图的width/height Ratio时
     */
    private void setImageRect(@NonNull RectF imageRect) {
        // Drops every drawable layer and both matrices and ends running animators, so drawables
        // added for the old ratio must be added again.
        clearCurrentImageRatioInfo();

        // Keeps the given instance; every caller here passes a new RectF, which gives each ratio a
        // distinct identity for the async-load check.
        mPreviewBaseRect = imageRect;

        // Does nothing until the view has a size; onSizeChanged computes it later.
        computeBaseRectMatrix();

        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void animateToImageRect(RectF imageRect, Configuration configuration,
                                    ImageRatioToRatioConverter converter) {
        // 没有初始化或者没有Configuration等的处理
        if (getWidth() == 0 || getHeight() == 0 || getBaseOriginDisplayRect() == null ||
                converter == null || !isAnimationIdle()) {
            // Without a size, an earlier base rect or a converter, or while any animation runs,
            // the new ratio is applied at once with no animation.
            setImageRect(imageRect);
            return;
        }

        // Read before setImageRect throws the old matrix away; the converter needs the on-screen
        // rect the old ratio had.
        RectF fromRect = getCurrentDisplayRect();

        setImageRect(imageRect);

        // Compared with equals here, while setConfiguration itself only skips the very same
        // instance.
        if (configuration != null && !this.configuration.equals(configuration)) {
            setConfiguration(configuration);
        }

        // Display rect of the new ratio under the default matrix just computed.
        RectF toRect = getCurrentDisplayRect();

        // Copies keep the animator's inputs separate from later changes to these objects.
        Animator imageRatioToRatioAnimator = createImageRatioToRatioAnimator(
                new RectF(fromRect),
                new RectF(toRect),
                new Matrix(getCurrentDisplayMatrix()),
                converter
        );

        // A null converter result, or one equal to the current matrix, needs no animation; the
        // view is just redrawn.
        if (imageRatioToRatioAnimator == null) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }

        mImageRatioSwitchAnimator = imageRatioToRatioAnimator;
        mImageRatioSwitchAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Cleared before the pending actions run so isAnimationIdle inside them returns
                // true instead of throwing for a finished animator.
                mImageRatioSwitchAnimator = null;

                // 处理结束之后，可能有待执行的操作
                executePendingAfterAppearAnimationAction();
            }
        });
        mImageRatioSwitchAnimator.setInterpolator(mInterpolator);
        mImageRatioSwitchAnimator.setDuration(ANIMATION_DURATION);

        mImageRatioSwitchAnimator.start();

        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Asks the converter for a starting matrix in the new base coordinates that reproduces the old
     * on-screen look, then interpolates from it to the new default matrix, pushing each frame
     * through setImageMatrix.
     */
    private Animator createImageRatioToRatioAnimator(RectF fromRect, RectF toRect,
                                                     Matrix currentMatrix,
                                                     ImageRatioToRatioConverter converter) {

        final Matrix fromMatrix = converter.getFromMatrix(
                new RectF(fromRect),
                new RectF(toRect),
                new Matrix(currentMatrix)
        );

        if (fromMatrix == null || fromMatrix.equals(currentMatrix)) {
            return null;
        }

        ValueAnimator animator = ValueAnimator.ofObject(new MatrixEvaluator(),
                new Matrix(fromMatrix), new Matrix(currentMatrix));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Matrix animationMatrix = (Matrix) animation.getAnimatedValue();
                // The evaluator's result is copied so the view holds a matrix of its own.
                setImageMatrix(new Matrix(animationMatrix));
            }
        });
        return animator;
    }

    /**
     * 1、初次使用，设置原始图片的比例，不需要动画
     * 2、用在初次进行大图预览时
     */
    public void setImageAspectRatio(float ratio) {
        checkMainThread();

        // The height is fixed at 2000 and the width follows the ratio, e.g. ratio 0.75 gives a
        // 1500 × 2000 base rect.
        setImageRect(new RectF(0, 0, BASE_RECT_HEIGHT * ratio, BASE_RECT_HEIGHT));
    }

    /**
     * 1、初次使用，设置原始图片的比例，不需要动画
     * 2、用在初次进行大图预览时
     */
    public void setImageAspectRatio(int width, int height) {
        checkMainThread();

        // Uses the given pixel size directly as the base rect, e.g. 1080 × 1920.
        setImageRect(new RectF(0, 0, width, height));
    }

    /**
     * 1、用在切换大图的width/height Ratio时
     * 2、可以通过{@link #getCurrentDisplayRect()}获取到切换之后对应的区域
     */
    public void animateToImageAspectRatio(float ratio) {
        // Keeps the current configuration and converts between the two ratios with
        // CropCenterImageRatioToRatioConverter.INSTANCE.
        animateToImageAspectRatio(ratio, null, CropCenterImageRatioToRatioConverter.INSTANCE);
    }

    public void animateToImageAspectRatio(float ratio, Configuration configuration,
                                          ImageRatioToRatioConverter converter) {
        checkMainThread();

        animateToImageRect(new RectF(0, 0, BASE_RECT_HEIGHT * ratio, BASE_RECT_HEIGHT),
                configuration, converter);
    }

    public void setConfiguration(Configuration configuration) {
        // Null is rejected before the thread check, so it throws on any thread.
        if (configuration == null) {
            throw new NullPointerException("setConfiguration can't be null");
        }

        checkMainThread();

        // Same instance: nothing to recompute.
        if (this.configuration == configuration) {
            return;
        }

        this.configuration = configuration;

        // Base matrix first, since it updates the configuration with the view and base rect; then
        // the drawables' base matrices and the scale limits.
        computeBaseRectMatrix();
        computeDrawableItemListToBaseMatrix();

        ViewCompat.postInvalidateOnAnimation(this);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public float getImageAspectRatio() {
        if (mPreviewBaseRect == null) {
            // -1 before any ratio is set; otherwise width / height, e.g. a 1500 × 2000 base rect
            // gives 0.75.
            return -1;
        }
        return mPreviewBaseRect.width() / mPreviewBaseRect.height();
    }

    public void setPlaceHolderBackgroundColor(int color) {
        // Needs the base rect, because the placeholder is built with it.
        if (mPreviewBaseRect == null) {
            throw new IllegalArgumentException("call setImageAspectRatio first");
        }

        checkMainThread();

        // Wrapped so the placeholder takes part in the clip and round-corner animations like the
        // other layers.
        mDrawableItemList.setPlaceHolderDrawable(
                new ClipAndRoundCornerSupportDrawable<Drawable>(
                        new PlaceHolderDrawable(color, mPreviewBaseRect)));

        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 默认方法
     */
    public void addImageDrawable(@Nullable Drawable imageDrawable) {
        addImageDrawable(imageDrawable, ThumbnailRelativePositionType.NONE);
    }

    /**
     * 需要设置setImageAspectRatio
     */
    public void addImageDrawable(@Nullable Drawable imageDrawable,
                                 ThumbnailRelativePositionType positionType) {
        // A null drawable is ignored before any thread or state check.
        if (imageDrawable == null) {
            return;
        }

        if (mPreviewBaseRect == null) {
            throw new IllegalArgumentException("call setImageAspectRatio first");
        }

        checkMainThread();

        // Each item is tied to the current base rect and to where it sits relative to it by
        // positionType.
        DrawableItem drawableItem = new DrawableItem(
                imageDrawable,
                this,
                mPreviewBaseRect,
                positionType
        );

        mDrawableItemList.addItem(drawableItem);

        // The new item needs a base matrix, and the scale limits read the drawables' scale values.
        computeDrawableItemListToBaseMatrix();

        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void removeImageDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        checkMainThread();

        // Drawables not in the list still cause a recompute and a redraw.
        mDrawableItemList.removeItem(drawable);

        computeDrawableItemListToBaseMatrix();

        ViewCompat.postInvalidateOnAnimation(this);
    }

    public List<Drawable> getImageDrawables() {
        checkMainThread();

        return mDrawableItemList.getImageDrawables();
    }

    public void clearImageDrawables() {
        checkMainThread();

        // Copied first because removeImageDrawable changes the list being iterated.
        List<Drawable> drawables = new ArrayList<>(getImageDrawables());
        for (int i = 0; i < drawables.size(); i ++) {
            removeImageDrawable(drawables.get(i));
        }
    }

    public void setImageFile(final String imagePath) {
        setImageFile(new File(imagePath));
    }

    public void setImageFile(final File imageFile) {
        // Opens a new stream on each call, because the load reads EXIF from one stream and builds
        // each decoder from another. A missing file gives null, which ends the load without
        // showing anything.
        setImageFileInternal(new InputStreamFactory() {
            @Override
            public InputStream getInputStream() {
                try {
                    return new FileInputStream(imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void release() {

            }
        });
    }

    public void setImageFile(final FileDescriptor fd) {
        setImageFileInternal(new InputStreamFactory() {
            @Override
            public InputStream getInputStream() {
                // Each call wraps the same descriptor and seeks its channel to 0, because the
                // earlier stream left the shared file position wherever it stopped reading.
                FileInputStream fis = new FileInputStream(fd);
                try {
                    fis.getChannel().position(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return fis;
            }

            @Override
            public void release() {

            }
        });
    }

    public void setImageFile(final Uri uri) {
        setImageFileInternal(new InputStreamFactory() {
            @Override
            public InputStream getInputStream() {
                try {
                    // A content URI that cannot be opened gives null, which ends the load.
                    return getContext().getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void release() {

            }
        });
    }

    public void setImageFile(final InputStreamFactory factory) {
        setImageFileInternal(factory);
    }

    /**
     * Main-thread end of setImageFileInternal: wraps the decoders and EXIF rotation in one
     * region-decoding drawable that uses the shared pool, and installs it as the list's
     * picture-region item.
     */
    private void setPictureRegionDecoder(final RectF baseRect, final List<PictureRegionDecoder>
            pictureRegionDecoderList, int rotateDegrees) {
        if (mPreviewBaseRect != baseRect) {
            // 在异步加载图片文件的时候切换了图片
            return;
        }

        PictureRegionDrawableItem pictureRegionDrawableItem = new PictureRegionDrawableItem(
                new BitmapRegionDecoderDrawable(
                        pictureRegionDecoderList,
                        rotateDegrees,
                        mPreferredBitmapConfig,
                        EXECUTOR_SERVICE
                ),
                this,
                mPreviewBaseRect);

        // Replaces any earlier picture-region item; the base matrices and scale limits are then
        // recomputed with it included.
        mDrawableItemList.setPictureRegionDrawableItem(pictureRegionDrawableItem);

        computeDrawableItemListToBaseMatrix();

        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 开启多线程解图
     */
    public void setMultiThreadDecodeEnabled(boolean enabled) {
        mMultiThreadDecode = enabled;
    }

    public void setPictureRegionDecoderFactory(
            PictureRegionDecoderFactory pictureRegionDecoderFactory) {
        mPictureRegionDecoderFactory = pictureRegionDecoderFactory;
    }

    private void setImageFileInternal(final InputStreamFactory factory) {
        // Captured on the caller's thread; setPictureRegionDecoder compares this instance with the
        // base rect that is current when decoding finishes.
        final RectF baseRect = mPreviewBaseRect;
        EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                // This first stream is used only for EXIF; a null stream releases the factory and
                // ends the load.
                InputStream inputStream = factory.getInputStream();
                if (inputStream == null) {
                    factory.release();
                    return;
                }

                // 读取EXIF中的旋转角度，ExifInterface(InputStream)需要API 24
                int rotateDegrees = 0;
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        ExifInterface exif = new ExifInterface(inputStream);
                        int bitmapRotation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL
                        );
                        // Only these three orientations map to degrees; mirrored, missing or other
                        // values keep 0.
                        if (bitmapRotation == ExifInterface.ORIENTATION_ROTATE_180) {
                            rotateDegrees = 180;
                        } else if (bitmapRotation == ExifInterface.ORIENTATION_ROTATE_90) {
                            rotateDegrees = 90;
                        } else if (bitmapRotation == ExifInterface.ORIENTATION_ROTATE_270) {
                            rotateDegrees = 270;
                        }
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                } catch (StackOverflowError stackOverflowError) {
                    stackOverflowError.printStackTrace();
                } finally {
                    try {
                        // The EXIF stream is closed in finally, so each decoder below opens a
                        // stream of its own.
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                List<PictureRegionDecoder> list = new ArrayList<>();
                // One decoder, or two with multi-thread decoding; each reads a fresh stream from
                // the factory.
                int count = mMultiThreadDecode ? DECODE_THREAD_COUNT : 1;
                for (int i = 0; i < count; i++) {
                    InputStream in = factory.getInputStream();
                    // A null stream in the loop abandons the decoders built so far without posting
                    // them.
                    if (in == null) {
                        factory.release();
                        return;
                    }

                    try {
                        PictureRegionDecoder pictureRegionDecoder =
                                mPictureRegionDecoderFactory.create(in);
                        list.add(pictureRegionDecoder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Posts only when at least one decoder was built and the first reports a positive
                // width and height; otherwise the file is dropped without any callback.
                if (list.size() > 0
                        && list.get(0).getWidth() > 0 && list.get(0).getHeight() > 0) {
                    final int rotateDegreesFinal = rotateDegrees;
                    // post moves installation to the main thread, where the base-rect identity
                    // check runs.
                    TouchBaseImageView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            setPictureRegionDecoder(baseRect, list, rotateDegreesFinal);
                        }
                    });
                }

                // Released right after posting, without waiting for the installation to run.
                factory.release();
            }
        });
    }

    private void clearCurrentImageRatioInfo() {
        mDrawableItemList.clear();

        mPreviewBaseRect = null;

        mBaseRectMatrix = new Matrix();

        mCurrentDisplayMatrix = new Matrix();

        // Ending animators fires their end listeners synchronously, so queued actions or a
        // disappear callback can run inside this call.
        cancelRunningAnimators();
    }

    protected void cancelRunningAnimators() {
        if (mAppearOrDisAppearAnimator != null) {
            // end() jumps to the last frame and fires end listeners; those listeners also null
            // this field.
            mAppearOrDisAppearAnimator.end();
            mAppearOrDisAppearAnimator = null;
        }

        if (mImageRatioSwitchAnimator != null) {
            mImageRatioSwitchAnimator.end();
            mImageRatioSwitchAnimator = null;
        }
    }

    /**
     * 恢复所有状态，会停止所有正在运行的动画
     */
    public void reset() {
        checkMainThread();

        // Clears image data and ends animators; the steps below drop queued work and restore
        // defaults. Rotation, suggested scales, the decoder factory, bitmap config, visible rect
        // and debug flag are left as they are.
        clearCurrentImageRatioInfo();

        mActionAfterAppearAnimationList.clear();

        mAnimationRunnable = null;

        mInterpolator = new FastOutSlowInInterpolator();

        configuration = new DefaultConfiguration();

        mMultiThreadDecode = false;

        ViewCompat.postInvalidateOnAnimation(this);
    }

    public TimeInterpolator getInterpolator() {
        return mInterpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same order as setConfiguration: base matrix, then the drawables' base matrices and
        // limits. Any zoom or pan is replaced by the default placement.
        computeBaseRectMatrix();
        computeDrawableItemListToBaseMatrix();
    }

    private void computeDrawableItemListToBaseMatrix() {
        // 如果还没进行初始化，那么不进行计算
        if (getWidth() <= 0 || getHeight() <= 0 || mPreviewBaseRect == null
                || configuration == null) {
            return;
        }

        // 给每个Drawable建立与原始尺寸的初始变换矩阵
        configuration.fixFullSize(mDrawableItemList.getBaseMatrix());
        // Recomputed after fixFullSize because the limits read the drawables' scale values.
        computeMinAndMaxScaleValue();
    }

    /**
     * 设置建议最大放大的比例
     */
    public void setSuggestMaxScaleValue(float suggestMaxScaleValue) {
        mSuggestMaxScaleValue = suggestMaxScaleValue;
        // The new value stays stored even when this throws.
        if (mSuggestMinScaleValue > mSuggestMaxScaleValue) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    /**
     * 获取建议最大放大的比例
     */
    public float getSuggestMaxScaleValue() {
        return mSuggestMaxScaleValue;
    }

    /**
     * 设置建议最小缩小的比例
     */
    public void setSuggestMinScaleValue(float suggestMinScaleValue) {
        mSuggestMinScaleValue = suggestMinScaleValue;
        if (mSuggestMinScaleValue > mSuggestMaxScaleValue) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    /**
     * 获取建议最小缩小的比例
     */
    public float getSuggestMinScaleValue() {
        return mSuggestMinScaleValue;
    }

    public float getCurrentMaxScaleValue() {
        // Divides the internal max by 1 / smallest drawable scale; -1 when there are no image
        // drawables. E.g. internal max 6 and smallest scale 0.25 give 6 / 4 = 1.5.
        float maxRatio = getCurrentMaxPreviewRectToDrawableScaleValue();
        if (maxRatio < 0) {
            return -1f;
        }
        return mMaxScaleValue / maxRatio;
    }

    public float getCurrentMinScaleValue() {
        float maxRatio = getCurrentMaxPreviewRectToDrawableScaleValue();
        if (maxRatio < 0) {
            return -1f;
        }
        return mMinScaleValue / maxRatio;
    }

    /**
     * Returns 1 divided by the smallest scale value among the image drawables, or -1 when there
     * are none; e.g. values 0.5 and 0.25 give 1 / 0.25 = 4.
     */
    private float getCurrentMaxPreviewRectToDrawableScaleValue() {
        List<Float> scaleValues = mDrawableItemList.getImageDrawablesScaleValues();
        if (scaleValues.size() > 0) {
            float maxRatio = scaleValues.get(0);
            for (Float value : scaleValues) {
                if (value < maxRatio) {
                    maxRatio = value;
                }
            }
            return 1 / maxRatio;
        }
        return -1;
    }

    private void computeMinAndMaxScaleValue() {

        // Suggestions come in drawable scale units and are converted here by multiplying, e.g.
        // suggested max 2 with ratio 4 gives 8.
        float maxRatio = getCurrentMaxPreviewRectToDrawableScaleValue();

        float suggestMaxScaleValue = -1;
        if (mSuggestMaxScaleValue > 0 && maxRatio > 0) {
            suggestMaxScaleValue = mSuggestMaxScaleValue * maxRatio;
        }

        float suggestMinScaleValue = -1;
        if (mSuggestMinScaleValue > 0 && maxRatio > 0) {
            suggestMinScaleValue = mSuggestMinScaleValue * maxRatio;
        }

        // Asked for the current rotation; computeBaseRectMatrix calls updateConfiguration before
        // it reaches this method.
        float configurationMax = MatrixUtils.scaleValue(
                configuration.getMaxMatrix(getImageRotateDegrees()));

        // 允许缩小一定范围
        float configurationMin = MatrixUtils.scaleValue(
                configuration.getMiniMatrix(getImageRotateDegrees())) * 0.8f;

        // 外部有配置
        if (suggestMinScaleValue > 0) {
            // With a suggestion, the lower of it and 0.8 × the configuration minimum wins.
            mMinScaleValue = Math.min(suggestMinScaleValue, configurationMin);
        } else {

            int viewWidth = getWidth();
            int viewHeight = getHeight();
            float minWidth;
            float minHeight;

            // Portrait keeps at least a quarter of the width or a fifth of the height, landscape
            // the reverse, a square view a fifth of each; integer division drops remainders.
            if (viewHeight > viewWidth) {
                minWidth = getWidth() / 4;
                minHeight = getHeight() / 5;
            } else if (viewHeight < viewWidth) {
                minWidth = getWidth() / 5;
                minHeight = getHeight() / 4;
            } else {
                minWidth = getWidth() / 5;
                minHeight = getHeight() / 5;
            }

            // Worked: a 1080 × 1920 view gives minWidth 270 and minHeight 384; a 1500 × 2000 base
            // rect gives 0.18 and 0.192, so the minimum is 0.192 unless 0.8 × the configuration
            // minimum is lower.
            RectF baseRect = getBaseOriginDisplayRect();
            float widthRatio = minWidth / baseRect.width();
            float heightRatio = minHeight / baseRect.height();

            // 允许缩小的比例：显示尺寸不小于View宽高的1/4或1/5
            mMinScaleValue = Math.max(widthRatio, heightRatio);

            mMinScaleValue = Math.min(mMinScaleValue, configurationMin);
        }

        // 外部有配置
        if (suggestMaxScaleValue > 0) {
            // A suggested max can only raise the limit above the configuration maximum, never
            // lower it.
            mMaxScaleValue = Math.max(configurationMax, suggestMaxScaleValue);
        } else {
            // 放大的比例提高一些
            mMaxScaleValue = configurationMax * 1.5f;
        }

        // Keeps max at least min, e.g. when a large minimum meets a small configured maximum.
        mMaxScaleValue = Math.max(mMaxScaleValue, mMinScaleValue);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Nothing is drawn before a ratio is set; afterwards the list draws with the view rect,
        // the optional visible rect and the current matrix.
        if (mPreviewBaseRect != null) {
            mDrawableItemList.drawItems(canvas, mPreviewBaseRect, getViewRect(),
                    mViewVisibleRect, mCurrentDisplayMatrix);
        }
    }

    protected void setImageMatrix(Matrix matrix) {
        // Holds the given object; callers here always pass a copy, so later changes to their own
        // matrices do not leak in.
        mCurrentDisplayMatrix = matrix;

        // 触发invalidate
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setCallback(TouchTileImageViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 在列表进入照片预览模式之后，需要处理图片等缩放适配之后
     */
    public void executeAfterAppearAnimation(Runnable runnable) {
        // Runs at once when no appear, disappear or ratio-switch animator is set; otherwise queues
        // it. Queued actions run when an appear or ratio-switch animator ends; neither disappear
        // path runs them.
        if (isAnimationIdle()) {
            runnable.run();
        } else {
            mActionAfterAppearAnimationList.add(runnable);
        }
    }

    private void executePendingAfterAppearAnimationAction() {
        // Works on a copy so actions queued while these run wait for the next drain; removeAll
        // then drops every occurrence of each run action, including a re-add of the same instance
        // during the loop.
        List<Runnable> runnableList = new ArrayList<Runnable>(mActionAfterAppearAnimationList);
        for (int i = 0; i < runnableList.size(); i ++) {
            runnableList.get(i).run();
        }
        mActionAfterAppearAnimationList.removeAll(runnableList);
    }

    public void animateAppear(@NonNull Rect startRectInScreen,
                              Rect endRectInViewRectF,
                              boolean shouldClip,
                              ListItemScaleType scaleType) {
        // Shorthand with no mask inset, no clip inset, square corners and default timing.
        animateAppear(startRectInScreen, null, endRectInViewRectF, shouldClip, 0, 0, scaleType, null);
    }

    public void animateAppear(@NonNull final Rect startRect,
                              @Nullable final int[] maskInsetPixel,
                              @NonNull final Rect endRect,
                              final boolean shouldClip,
                              final int clipInsetPixel,
                              final float roundCornerRadiusPixel,
                              @NonNull final ListItemScaleType scaleType,
                              @Nullable final AppearOrDisappearAnimationConfiguration configuration) {
        // Cleared so a later animateDisappear is not taken for a repeat of an earlier one.
        mDisappearStarted = false;

        // Missing or empty rects, or no scale type, fall back to a plain fade-in of the view and
        // the callback alpha.
        if (startRect == null || startRect.isEmpty()
                || endRect == null || endRect.isEmpty() || scaleType == null) {
            mAnimationRunnable = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so executePendingAppearAnimation, called on each base-matrix
                    // recompute, does not start it twice.
                    mAnimationRunnable = null;

                    mAppearOrDisAppearAnimator = new AnimatorSet();
                    mAppearOrDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            mAppearOrDisAppearAnimator = null;

                            executePendingAfterAppearAnimationAction();
                        }
                    });

                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (callback != null) {
                                callback.onAlpha((float) animation.getAnimatedValue());
                            }
                            // In this fallback the view's own alpha goes from 0 to 1 along with
                            // the callback value.
                            setAlpha((float) animation.getAnimatedValue());
                        }
                    });

                    mAppearOrDisAppearAnimator.playTogether(alphaAnimator);

                    mAppearOrDisAppearAnimator.setInterpolator(getInterpolator());
                    mAppearOrDisAppearAnimator.setDuration(ANIMATION_DURATION);
                    mAppearOrDisAppearAnimator.start();
                }
            };
        } else {
            mAnimationRunnable = new Runnable() {
                @Override
                public void run() {
                    mAnimationRunnable = null;

                    // 需要得到隐藏的原始图片的Rect在滚动之后的位置偏移量（此时图片实际位置可能已经偏移出屏幕）
                    int[] currentLocationOnScreen = new int[2];
                    // The start rect was measured in screen coordinates, possibly before a scroll;
                    // subtracting the view's current screen position makes both rects view-local.
                    // This offsets the caller's Rect objects in place.
                    TouchBaseImageView.this.getLocationOnScreen(currentLocationOnScreen);

                    startRect.offset(-currentLocationOnScreen[0], -currentLocationOnScreen[1]);
                    endRect.offset(-currentLocationOnScreen[0], -currentLocationOnScreen[1]);

                    // Matrix that places the base rect into the start rect according to the scale
                    // type; the appear runs from it to the current display matrix.
                    Matrix endDisplayMatrix = scaleType.getMatrix(mPreviewBaseRect, startRect);

                    // Start is the thumbnail placement and end the current display, the reverse of
                    // the disappear order.
                    Animator matrixAnimator = getMatrixToMatrixAnimator(
                            new Matrix(endDisplayMatrix),
                            new Matrix(mCurrentDisplayMatrix),
                            configuration);

                    // Only reports to the callback; unlike the fallback, the view's own alpha is
                    // not changed here.
                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (callback != null) {
                                callback.onAlpha((float) animation.getAnimatedValue());
                            }
                        }
                    });
                    if (configuration != null) {
                        alphaAnimator.setDuration(configuration.getAlphaDuration());
                        alphaAnimator.setInterpolator(configuration.getAlphaInterpolator());
                    }

                    List<Animator> animatorList = new ArrayList<>();
                    Rect startRectInViewRect1 = new Rect(startRect);
                    // Shrinks the start rect by left, top, right, bottom insets, e.g. {10, 0, 10,
                    // 0} narrows a 100-wide rect to 80. Other array lengths throw when this
                    // runnable runs, which can be after animateAppear returned.
                    if (maskInsetPixel != null) {
                        if (maskInsetPixel.length == 4) {
                            startRectInViewRect1.left += maskInsetPixel[0];
                            startRectInViewRect1.top += maskInsetPixel[1];
                            startRectInViewRect1.right -= maskInsetPixel[2];
                            startRectInViewRect1.bottom -= maskInsetPixel[3];
                        } else {
                            throw new IllegalArgumentException(
                                    "maskInsetPixel length must equal 4");
                        }
                    }

                    // Crop and round-corner part from the inset start rect to endRect; false here,
                    // while animateDisappear passes true.
                    animatorList.add(createAnimator(startRectInViewRect1, endRect,
                            roundCornerRadiusPixel, false));

                    // 有可能startRectInViewRect区域在View实际尺寸外部
                    if (shouldClip) {
                        // inset shrinks the rect by clipInsetPixel on every side; the clip
                        // animator opens from it to the full image.
                        Rect clipRect = new Rect(startRect);
                        clipRect.inset(clipInsetPixel, clipInsetPixel);
                        animatorList.add(getCircleClipAnimator(endDisplayMatrix, clipRect, false));
                    }

                    AnimatorSet clipAnimator = new AnimatorSet();
                    clipAnimator.playTogether(animatorList);

                    if (configuration != null) {
                        clipAnimator.setDuration(configuration.getClipDuration());
                        clipAnimator.setInterpolator(configuration.getClipInterpolator());
                    }

                    mAppearOrDisAppearAnimator = new AnimatorSet();
                    mAppearOrDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            mAppearOrDisAppearAnimator = null;

                            executePendingAfterAppearAnimationAction();
                        }
                    });
                    // The three parts play together; without a configuration the set's 200 ms is
                    // applied to all of them.
                    mAppearOrDisAppearAnimator.playTogether(
                            matrixAnimator, clipAnimator, alphaAnimator);

                    mAppearOrDisAppearAnimator.setInterpolator(getInterpolator());

                    if (configuration == null) {
                        mAppearOrDisAppearAnimator.setDuration(ANIMATION_DURATION);
                    }

                    mAppearOrDisAppearAnimator.start();
                }
            };
        }

        if (mPreviewBaseRect == null || mCurrentDisplayMatrix.isIdentity()) {
            // 对于异步加载图片过程中或者还没有设置图片，不进行动画的执行，所以先设置Runnable
            return;
        }

        // Base rect and matrix are ready, so the animation starts now instead of from
        // computeBaseRectMatrix.
        mAnimationRunnable.run();
    }

    private Animator getCircleClipAnimator(final Matrix endDisplayMatrix, final Rect startRect,
                                           final boolean isDisappearMode) {
        // Image rect at the thumbnail placement; the ratios say how far the clip rect lies inside
        // each edge as a fraction of that rect, e.g. mapped 0–1000 wide with clip 100–900 gives
        // 0.1 left and 0.1 right.
        RectF baseRect = new RectF(mPreviewBaseRect);
        endDisplayMatrix.mapRect(baseRect, baseRect);

        final float leftRatio =
                (startRect.left - baseRect.left) / baseRect.width();
        final float topRatio =
                (startRect.top - baseRect.top) / baseRect.height();
        final float rightRatio =
                (baseRect.right - startRect.right) / baseRect.width();
        final float bottomRatio =
                (baseRect.bottom - startRect.bottom) / baseRect.height();

        // Appear runs the ratios from full to zero so the clip opens; disappear flips the value to
        // run from zero to full.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (isDisappearMode) {
                    value = 1 - value;
                }
                float finalLeftRatio = leftRatio * value;
                float finalTopRatio = topRatio * value;
                float finalRightRatio = rightRatio * value;
                float finalBottomRatio = bottomRatio * value;

                // Scaled ratios at this frame go to every layer together, with the raw progress
                // value as the last argument.
                mDrawableItemList.updateClipPercent(finalLeftRatio, finalTopRatio, finalRightRatio,
                        finalBottomRatio, true, value);
            }
        });
        return valueAnimator;
    }

    /**
     * Subclass fade for disappear; may return null, which both disappear paths handle by leaving
     * it out.
     */
    protected abstract Animator getAlphaToFullTransparentAnimator();

    protected abstract Animator getAlphaToOpacityAnimator();

    /**
     * Target of the two running matrix animators; cleared when their set ends.
     */
    private PathAnimatorMatrix mPathAnimatorMatrix;

    /**
     * Splits the matrix change into two animators on one PathAnimatorMatrix: all nine values are
     * interpolated together, while the position is taken from a PathMotion path between the
     * centers of the base rect under each matrix.
     */
    private Animator getMatrixToMatrixAnimator(final Matrix startMatrix, final Matrix endMatrix,
                                               final AppearOrDisappearAnimationConfiguration configuration) {
        float[] startValues = new float[9];
        startMatrix.getValues(startValues);
        float[] endValues = new float[9];
        endMatrix.getValues(endValues);

        mPathAnimatorMatrix = new PathAnimatorMatrix(this, startValues);
        PropertyValuesHolder rotateScaleHolder =
                PropertyValuesHolder.ofObject(NON_TRANSLATIONS_PROPERTY,
                        new FloatArrayEvaluator(new float[9]), startValues, endValues);
        ObjectAnimator rotateScale = ObjectAnimator.ofPropertyValuesHolder(mPathAnimatorMatrix,
                rotateScaleHolder);
        // Per-part timing only with a configuration; otherwise the enclosing set's duration
        // governs.
        if (configuration != null) {
            rotateScale.setDuration(configuration.getScaleDuration());
            rotateScale.setInterpolator(configuration.getScaleInterpolator());
        }

        PathMotion pathMotion = null;
        if (configuration != null) {
            pathMotion = configuration.getPathMotion();
        }

        // With no configuration or no path in it, the center moves in a straight line.
        if (pathMotion == null) {
            pathMotion = AppearOrDisappearAnimationConfiguration.STRAIGHT_PATH_MOTION;
        }

        // Centers come from the base rect mapped by each matrix, e.g. start centered at (200, 300)
        // and end at (540, 960) give the path's two ends.
        RectF baseRect = new RectF(getBaseOriginDisplayRect());
        RectF startRectF = new RectF();
        RectF endRectF = new RectF();
        startMatrix.mapRect(startRectF, baseRect);
        endMatrix.mapRect(endRectF, baseRect);

        // 调用接口计算路径
        Path motionPath = pathMotion.getPath(startRectF.centerX(), startRectF.centerY(),
                endRectF.centerX(), endRectF.centerY());

        // Samples the path as PointF values fed into TRANSLATIONS_PROPERTY.
        PropertyValuesHolder translateHolder = PropertyValuesHolderUtils.ofPointF(
                TRANSLATIONS_PROPERTY, motionPath);
        ObjectAnimator translate = ObjectAnimator.ofPropertyValuesHolder(mPathAnimatorMatrix,
                translateHolder);
        if (configuration != null) {
            translate.setDuration(configuration.getTranslationDuration());
            translate.setInterpolator(configuration.getTranslationInterpolator());
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotateScale, translate);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dropped once both parts finish so the last frame holder is released.
                mPathAnimatorMatrix = null;
            }
        });
        return animatorSet;
    }

    /**
     * 默认的消失动画，透明度从1到0
     */
    protected ValueAnimator getDefaultDisappearFallbackAnimator() {
        // Fades the view itself from 1 to 0 for the disappear fallback.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((float) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    @SuppressWarnings("unused")
    public void animateDisappear(@NonNull final Rect endRectInViewRect,
                                 @NonNull final Runnable disappearEndCallback) {
        // Uses the end rect as the start too, with no clip, center-crop scaling and default
        // timing; a copy keeps the two rects separate because both are offset in place later.
        animateDisappear(endRectInViewRect, null, new Rect(endRectInViewRect), false, 0, 0,
                CropCenterListItemScaleType.INSTANCE, null, disappearEndCallback);
    }

    @SuppressWarnings("unused")
    public void animateDisappear(
            @NonNull Rect startRectInViewRect,
            @NonNull Rect endRectInViewRect,
            boolean shouldClip,
            ListItemScaleType scaleType,
            @NonNull Runnable disappearEndCallback) {
        animateDisappear(startRectInViewRect, null, endRectInViewRect, shouldClip, 0, 0,
                scaleType, null, disappearEndCallback);
    }

    public void animateDisappear(
            @NonNull Rect startRectInViewRect,
            @NonNull Rect endRectInViewRect,
            boolean shouldClip,
            int clipInsetInScreenPixel,
            ListItemScaleType scaleType,
            @NonNull Runnable disappearEndCallback) {
        animateDisappear(startRectInViewRect, null, endRectInViewRect, shouldClip,
                clipInsetInScreenPixel, 0, scaleType, null, disappearEndCallback);
    }

    /**
     * @param maskInsetPixel                  掩码的inset，在原图上建立一个Mask进行裁切
     * @param endRectInViewRect               需要是Rect而不是null
     * @param shouldClip                      是否使用圆形裁切动画
     * @param roundCornerRadiusPixel          动画时候Mask过程切圆角功能，会和maskInsetPixel综合使用
     */
    public void animateDisappear(
            @NonNull Rect startRectInViewRect,
            @Nullable int[] maskInsetPixel,
            @NonNull Rect endRectInViewRect,
            boolean shouldClip,
            int clipInsetInScreenPixel,
            float roundCornerRadiusPixel,
            @NonNull ListItemScaleType scaleType,
            @Nullable AppearOrDisappearAnimationConfiguration configuration,
            @NonNull final Runnable disappearEndCallback) {

        // A second call while a disappear animation is still running is ignored. Its
        // disappearEndCallback never runs. A running appear is ended first.
        if (mAppearOrDisAppearAnimator != null && mAppearOrDisAppearAnimator.isRunning()) {
            if (mDisappearStarted) {
                return;
            }
            mAppearOrDisAppearAnimator.end();
        }
        // Marked before any early return, so repeats are dropped even during the fallback fade.
        mDisappearStarted = true;

        // A detached view skips animation and runs the callback at once.
        if (!ViewCompat.isAttachedToWindow(this)) {
            disappearEndCallback.run();
            return;
        }

        // Hook for subclasses, called only once the view is attached.
        prepareAnimation();

        // No image, missing or empty rects, or no scale type use the fallback fade.
        if (mPreviewBaseRect == null
                || startRectInViewRect == null || startRectInViewRect.isEmpty()
                || endRectInViewRect == null || endRectInViewRect.isEmpty()
                || scaleType == null) {
            // 没有图片或者参数不满足时，使用默认的消失动画
            ValueAnimator resetAnimation = getDefaultDisappearFallbackAnimator();
            resetAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    disappearEndCallback.run();
                }
            });

            mAppearOrDisAppearAnimator = new AnimatorSet();
            // This listener only clears the field; the callback hangs off resetAnimation, and
            // queued after-appear actions stay queued.
            mAppearOrDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    mAppearOrDisAppearAnimator = null;
                }
            });
            Animator alphaAnimator = getAlphaToFullTransparentAnimator();
            // Subclass fade joins the fallback when one is supplied.
            if (alphaAnimator != null) {
                mAppearOrDisAppearAnimator.playTogether(
                        resetAnimation, alphaAnimator);
            } else {
                mAppearOrDisAppearAnimator.play(resetAnimation);
            }

            mAppearOrDisAppearAnimator.setInterpolator(getInterpolator());
            // Fixed 200 ms for the whole fallback, whatever configuration was passed.
            mAppearOrDisAppearAnimator.setDuration(ANIMATION_DURATION);

            mAppearOrDisAppearAnimator.start();
            return;
        }

        final int[] currentLocationOnScreen = new int[2];
        TouchBaseImageView.this.getLocationOnScreen(currentLocationOnScreen);

        // Converts both rects from screen to view-local coordinates in place, as animateAppear
        // does.
        startRectInViewRect.offset(
                -currentLocationOnScreen[0],
                -currentLocationOnScreen[1]
        );
        endRectInViewRect.offset(
                -currentLocationOnScreen[0],
                -currentLocationOnScreen[1]
        );

        // Placement of the image inside the start rect, which is where the disappear ends.
        Matrix endDisplayMatrix = scaleType.getMatrix(
                mPreviewBaseRect, startRectInViewRect);

        // Runs from the current display matrix to that placement, the reverse of the appear order.
        Animator matrixToMatrixAnimator = getMatrixToMatrixAnimator(
                new Matrix(mCurrentDisplayMatrix),
                new Matrix(endDisplayMatrix),
                configuration);

        // Same four-value mask inset as in animateAppear; any other length throws here, before
        // anything starts.
        Rect startRectInViewRect1 = new Rect(startRectInViewRect);
        if (maskInsetPixel != null) {
            if (maskInsetPixel.length == 4) {
                startRectInViewRect1.left += maskInsetPixel[0];
                startRectInViewRect1.top += maskInsetPixel[1];
                startRectInViewRect1.right -= maskInsetPixel[2];
                startRectInViewRect1.bottom -= maskInsetPixel[3];
            } else {
                throw new IllegalArgumentException("maskInsetPixel length must equal 4");
            }
        }

        // Crop and round-corner part toward endRectInViewRect, in disappear direction.
        Animator cropAndRoundSupportAnimator = createAnimator(
                startRectInViewRect1,
                endRectInViewRect,
                roundCornerRadiusPixel,
                true
        );

        Animator circleClipAnimator = null;
        if (shouldClip) {
            // Clip rect is the start rect shrunk by clipInsetInScreenPixel on every side.
            Rect clipRect = new Rect(startRectInViewRect);
            clipRect.inset(clipInsetInScreenPixel, clipInsetInScreenPixel);
            circleClipAnimator = getCircleClipAnimator(endDisplayMatrix, clipRect, true);
        }

        AnimatorSet clipAnimator = new AnimatorSet();
        boolean needDeterminedRun = false;
        if (circleClipAnimator != null) {
            // When the displayed image sticks out of the view on any side, the crop part is held
            // back (see needDeterminedRun below); otherwise both clip parts run from the start.
            RectF currentRectF = getCurrentDisplayRect();
            // 只有在显示区域超出最大显示区域之后才进行延时滚动操作，如果没有超出区域，直接全部进行动画
            if (currentRectF.left < 0 || currentRectF.top < 0
                    || currentRectF.right > getWidth() || currentRectF.bottom > getHeight()) {
                needDeterminedRun = true;
                clipAnimator.playTogether(
                        circleClipAnimator, cropAndRoundSupportAnimator);
            } else {
                clipAnimator.playTogether(
                        cropAndRoundSupportAnimator, circleClipAnimator);
            }
        } else {
            clipAnimator.playTogether(cropAndRoundSupportAnimator);
        }

        if (configuration != null) {
            clipAnimator.setDuration(configuration.getClipDuration());
            clipAnimator.setInterpolator(configuration.getClipInterpolator());
        }

        // Configuration timing applies to the subclass fade only when both exist.
        Animator alphaAnimator = getAlphaToFullTransparentAnimator();
        if (configuration != null && alphaAnimator != null) {
            alphaAnimator.setDuration(configuration.getAlphaDuration());
            alphaAnimator.setInterpolator(configuration.getAlphaInterpolator());
        }

        // 准备建立消失动画
        mDrawableItemList.prepareToDisappear2();

        // Built after prepareToDisappear2 on the list; the subclass fade is included only when one
        // is supplied.
        mAppearOrDisAppearAnimator = new AnimatorSet();
        if (alphaAnimator != null) {
            mAppearOrDisAppearAnimator.playTogether(
                    matrixToMatrixAnimator,
                    clipAnimator,
                    alphaAnimator
            );
        } else {
            mAppearOrDisAppearAnimator.playTogether(
                    matrixToMatrixAnimator,
                    clipAnimator
            );
        }

        // 淡出原始图片动画
        if (configuration != null && configuration.isOriginImageDisappearAlphaAnimationEnable()) {
            // When the configuration enables it, fades only the picture-region drawable from 255
            // to 0, as part of the same set.
            ValueAnimator imageDisappearAlphaAnimator = ValueAnimator.ofInt(255, 0);
            imageDisappearAlphaAnimator.setDuration(
                    configuration.getOriginImageDisappearAlphaDuration());
            imageDisappearAlphaAnimator.setInterpolator(
                    configuration.getOriginImageDisappearAlphaInterpolator());
            imageDisappearAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener
                    () {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int newAlpha = (int) animation.getAnimatedValue();
                    Drawable pictureRegionDrawable = mDrawableItemList.getPictureRegionDrawable();
                    if (pictureRegionDrawable != null) {
                        pictureRegionDrawable.setAlpha(newAlpha);
                    }
                }
            });

            mAppearOrDisAppearAnimator.playTogether(imageDisappearAlphaAnimator);
        }

        mAppearOrDisAppearAnimator.setInterpolator(getInterpolator());

        // Without a configuration the set's 200 ms is applied to all parts.
        if (configuration == null) {
            mAppearOrDisAppearAnimator.setDuration(ANIMATION_DURATION);
        }

        // 需要先滚动一段距离之后才进行裁切操作
        if (needDeterminedRun) {
            // Half of the longest of the clip set, circle clip and whole-set durations;
            // AnimatorSet.getDuration returns -1 when unset. E.g. a longest of 400 ms makes the
            // crop wait 200 ms, then run 200 ms, ending with the rest.
            long duration = Math.max(
                    Math.max(clipAnimator.getDuration(), circleClipAnimator.getDuration()),
                    mAppearOrDisAppearAnimator.getDuration()
            ) / 2;
            cropAndRoundSupportAnimator.setStartDelay(duration);
            cropAndRoundSupportAnimator.setDuration(duration);
        }

        // Clears the field and runs the caller's callback; queued after-appear actions are not
        // run.
        mAppearOrDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                mAppearOrDisAppearAnimator = null;

                disappearEndCallback.run();
            }
        });
        mAppearOrDisAppearAnimator.start();
    }

    /**
     * 根据配置项计算原始区域适配到View中的默认Matrix
     */
    private void computeBaseRectMatrix() {
        // 如果还没进行初始化，那么不进行计算
        if (getWidth() <= 0 || getHeight() <= 0 || mPreviewBaseRect == null
                || configuration == null) {
            return;
        }

        // The configuration gets a copy, so the stored base rect stays as it is whatever the
        // configuration does with its argument.
        RectF baseRect = new RectF(mPreviewBaseRect);
        configuration.updateConfiguration(getViewRect(), baseRect);

        // Copied so the stored matrices are independent of the configuration's object.
        Matrix fromBaseRectToViewMatrix = new Matrix(
                configuration.getDefaultMatrix(getImageRotateDegrees()));

        // 默认的matrix
        mBaseRectMatrix.set(fromBaseRectToViewMatrix);
        // Base and current both start at the default placement, which drops any zoom or pan.
        mCurrentDisplayMatrix.set(fromBaseRectToViewMatrix);

        // Goes through setImageMatrix so the redraw is scheduled.
        setImageMatrix(new Matrix(mCurrentDisplayMatrix));

        // Limits are computed here too; computeDrawableItemListToBaseMatrix recomputes them after
        // the drawables' base matrices change.
        computeMinAndMaxScaleValue();

        // A deferred appear starts here, once the base rect and matrix exist.
        executePendingAppearAnimation();
    }

    public ImageRotateDegrees getImageRotateDegrees() {
        return mImageRotateDegrees;
    }

    public void setImageRotateDegrees(ImageRotateDegrees degrees) {
        checkMainThread();

        // 如果已经设置过该角度
        if (mImageRotateDegrees == degrees) {
            return;
        }

        // Stored before the size check so a later layout picks it up.
        mImageRotateDegrees = degrees;

        // 如果当前还没初始化，直接返回
        if (getWidth() <= 0 || getHeight() <= 0 || mPreviewBaseRect == null
                || configuration == null) {
            return;
        }

        // Ends running animators so none of them overwrites the rotated matrix.
        cancelRunningAnimators();

        // 记录转轴
        float[] rotatePoint = null;
        if (!mCurrentDisplayMatrix.isIdentity()) {
            RectF srcDisplayRectF = getCurrentDisplayRect();

            // intersect trims srcDisplayRectF to the view, so the pivot is the center of the
            // visible part of the image; with no overlap there is no pivot and the image keeps the
            // default placement.
            if (srcDisplayRectF.intersect(getViewRect())) {
                rotatePoint = new float[] {
                        srcDisplayRectF.centerX(),
                        srcDisplayRectF.centerY()
                };
            }

            if (rotatePoint != null) {
                Matrix invertMatrix = new Matrix();
                // Maps the pivot back into base coordinates, which stay the same across rotations.
                mCurrentDisplayMatrix.invert(invertMatrix);

                // 计算到原始坐标系的中心
                invertMatrix.mapPoints(rotatePoint);
            }
        }

        // Rebuilds the default matrix for the new rotation, replacing mCurrentDisplayMatrix.
        computeBaseRectMatrix();
        computeDrawableItemListToBaseMatrix();

        if (rotatePoint != null) {
            // 在原始坐标系返回计算当前点，防止由于旋转90度右边空白或者其他误差
            RectF viewRectF = getViewRect();

            // 此方法变换的是mCurrentDisplayMatrix
            mCurrentDisplayMatrix.mapPoints(rotatePoint);
            // Moves the pivot's new screen position to the view center, e.g. a pivot at (300, 700)
            // in a 1080 × 1920 view shifts by (240, 260).
            float transX = viewRectF.centerX() - rotatePoint[0];
            float transY = viewRectF.centerY() - rotatePoint[1];
            mCurrentDisplayMatrix.postTranslate(transX, transY);

            // Then clamps: an image narrower than the view is centered; a wider one with a gap at
            // the left is moved left by that gap, and one with a gap at the right is moved right,
            // e.g. width 1500 in 1080 with left at 100 moves by -100.
            RectF currentDisplayRect = getCurrentDisplayRect();
            if (currentDisplayRect.width() <= viewRectF.width()) {
                transX = viewRectF.centerX() - currentDisplayRect.centerX();
                mCurrentDisplayMatrix.postTranslate(transX, 0);
            } else if (currentDisplayRect.left > 0) {
                mCurrentDisplayMatrix.postTranslate(-currentDisplayRect.left, 0);
            } else if (currentDisplayRect.right < viewRectF.right) {
                transX = viewRectF.right - currentDisplayRect.right;
                mCurrentDisplayMatrix.postTranslate(transX, 0);
            }

            // The same rules vertically; the rect was measured before the horizontal shift, which
            // does not change its height.
            if (currentDisplayRect.height() <= viewRectF.height()) {
                transY = viewRectF.centerY() - currentDisplayRect.centerY();
                mCurrentDisplayMatrix.postTranslate(0, transY);
            } else if (currentDisplayRect.top > 0) {
                mCurrentDisplayMatrix.postTranslate(0, -currentDisplayRect.top);
            } else if (currentDisplayRect.bottom < viewRectF.bottom) {
                transY = viewRectF.bottom - currentDisplayRect.bottom;
                mCurrentDisplayMatrix.postTranslate(0, transY);
            }
        }

        // Needed because mCurrentDisplayMatrix was changed in place, without setImageMatrix.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void executePendingAppearAnimation() {
        if (mAnimationRunnable != null) {
            mAnimationRunnable.run();
        }
    }

    /**
     * The animator fields must be null whenever their animators are not running; a set but stopped
     * animator throws. Idle means both are null.
     */
    protected boolean isAnimationIdle() {
        if (mAppearOrDisAppearAnimator != null && !mAppearOrDisAppearAnimator.isRunning()) {
            throw new IllegalStateException(
                    "mAppearOrDisAppearAnimator is not null but not running");
        }
        if (mImageRatioSwitchAnimator != null && !mImageRatioSwitchAnimator.isRunning()) {
            throw new IllegalStateException(
                    "mImageRatioSwitchAnimator is not null but not running");
        }

        return mAppearOrDisAppearAnimator == null && mImageRatioSwitchAnimator == null;
    }

    /**
     * 当前大图Matrix的变换矩阵
     */
    protected Matrix getCurrentDisplayMatrix() {
        // Copies, so callers can change the returned matrix freely.
        return new Matrix(mCurrentDisplayMatrix);
    }

    /**
     * 计算基础区域Rect{@link #mPreviewBaseRect}根据配置项{@link Configuration}缩放到View中之后的Matrix
     *
     * @return 基础变换矩阵
     */
    protected Matrix getBaseRectMatrix() {
        return new Matrix(mBaseRectMatrix);
    }

    /**
     * 原始BaseRect，Matrix单位矩阵
     */
    protected RectF getBaseOriginDisplayRect() {
        // Null before any ratio is set; otherwise a copy.
        if (mPreviewBaseRect != null) {
            return new RectF(mPreviewBaseRect);
        }
        return null;
    }

    /**
     * 原始{@link #mPreviewBaseRect}应用{@link #getBaseRectMatrix}变换之后的Rect
     */
    protected RectF getBaseDisplayRect() {
        // Base rect under the stored base matrix, i.e. where the default placement puts it.
        RectF srcRect = new RectF(getBaseOriginDisplayRect());
        getBaseRectMatrix().mapRect(srcRect);
        return srcRect;
    }

    /**
     * 原始{@link #mPreviewBaseRect}应用{@link #getMiniMatrix}变换之后的Rect
     */
    protected RectF getMiniBaseDisplayRect() {
        RectF srcRect = new RectF(getBaseOriginDisplayRect());
        getMiniMatrix().mapRect(srcRect);
        return srcRect;
    }

    /**
     * 利用{@link #configuration}中的配置直接计算Matrix
     */
    protected Matrix getMiniMatrix() {
        // Asked from the configuration for the current rotation each time.
        return configuration.getMiniMatrix(getImageRotateDegrees());
    }

    protected RectF getViewRect() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * 当前显示出来的区域
     */
    public RectF getCurrentDisplayRect() {
        // Base rect under the current display matrix, in view coordinates.
        RectF rect = new RectF(getBaseOriginDisplayRect());
        getCurrentDisplayMatrix().mapRect(rect);
        return rect;
    }

    /**
     * Configuration应用之后的默认Rect。
     */
    protected RectF getDefaultDisplayRect() {
        // Recomputed from the configuration instead of the stored base matrix.
        RectF srcRect = new RectF(getBaseOriginDisplayRect());
        Matrix matrix = new Matrix(
                configuration.getDefaultMatrix(getImageRotateDegrees()));
        matrix.mapRect(srcRect);
        return srcRect;
    }

    protected float getMaxScaleValue() {
        return mMaxScaleValue;
    }

    protected float getMinScaleValue() {
        return mMinScaleValue;
    }

    /**
     * 打印调试log
     */
    protected void logDebug(String log) {
        if (mIsDebug) {
            Log.d(TAG, log);
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Drawables held by the list redraw this view when they invalidate; others go to the
        // normal handling.
        if (verifyDrawable(drawable)) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        if (super.verifyDrawable(who)) {
            return true;
        }

        // Also accepts any drawable held by the list, so its invalidations reach this view.
        return mDrawableItemList.containsDrawable(who);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the region-decoding resources when the view leaves the window.
        mDrawableItemList.releasePictureRegion();
    }

    private void checkMainThread() {
        // Throws on any thread without the main looper, including threads with no looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException(
                    "TouchTileImageView method can only be call on main thread");
        }
    }

    /**
     * Empty here; subclasses can prepare before a disappear animation is built.
     */
    protected void prepareAnimation() {

    }

    public void setViewVisibleRect(RectF rect) {
        checkMainThread();

        // Stores a copy and redraws only on a change; null clears the rect.
        if (rect != null) {
            if (!rect.equals(mViewVisibleRect)) {
                mViewVisibleRect = new RectF(rect);
                invalidate();
            }
        } else {
            if (mViewVisibleRect != null) {
                mViewVisibleRect = null;
                invalidate();
            }
        }
    }

    public RectF getViewVisibleRect() {
        if (mViewVisibleRect == null) {
            return null;
        }
        // Copy, so callers cannot change the stored rect.
        return new RectF(mViewVisibleRect);
    }

    private void init() {

    }

    /**
     * Holds the animated matrix values and center; each change rebuilds the matrix and pushes a
     * copy into the view.
     */
    private static class PathAnimatorMatrix {
        private final Matrix mMatrix = new Matrix();
        private final TouchBaseImageView mView;
        private final float[] mValues;
        private final RectF mRectF;

        PathAnimatorMatrix(TouchBaseImageView view, float[] nonTranslateValue) {
            mView = view;
            mRectF = new RectF(mView.getBaseOriginDisplayRect());
            // Cloned so the caller's start array stays separate from the values overwritten during
            // the animation.
            mValues = nonTranslateValue.clone();

            setAnimationMatrix();
        }

        void setValues(float[] values) {
            // Copies the incoming nine values into the held array.
            System.arraycopy(values, 0, mValues, 0, values.length);
            setAnimationMatrix();
        }

        private float mCenterX;

        private float mCenterY;

        void setCenter(PointF center) {
            mCenterX = center.x;
            mCenterY = center.y;
            setAnimationMatrix();
        }

        private final RectF mTmpRectF = new RectF();

        /**
         * Applies the nine values, then shifts so the center of the mapped base rect equals the
         * path point, e.g. a mapped center at (500, 800) with point (300, 400) gives a shift of
         * (-200, -400).
         */
        private void setAnimationMatrix() {
            mMatrix.setValues(mValues);

            // 把Translate设置为start的center和end的center之间的差值
            mMatrix.mapRect(mTmpRectF, mRectF);
            float deltaX = mCenterX - mTmpRectF.centerX();
            float deltaY = mCenterY - mTmpRectF.centerY();

            mMatrix.postTranslate(deltaX, deltaY);
            // A new Matrix per frame, so the view never holds this reused object.
            mView.setImageMatrix(new Matrix(mMatrix));
        }
    }
}
