/*
 * Shows one image in a zoomable, animatable view whose coordinate space is a preview rect, set
 * from an aspect ratio or a pixel size. The configuration turns that rect and the view size into a
 * default base matrix and zoom limits. mCurrentDisplayMatrix is the matrix that moves, and the
 * drawable item list draws through it each frame. setImageFile reads the EXIF orientation and
 * builds region decoders on a shared background pool, then posts them to the main thread, where
 * they are attached only if the preview rect has not been replaced. Appear, disappear and
 * ratio-switch animations drive the display matrix together with clip and alpha animators. Actions
 * queued through executeAfterAppearAnimation run when those animations end.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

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

import com.bytedance.edu.pony.utils.widget.touchtileimageview.configuration.AppearOrDisappearAnimationConfiguration;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.configuration.Configuration;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.configuration.DefaultConfiguration;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.BitmapRegionDecoderDrawable;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.ClipAndRoundCornerSupportDrawable;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.PictureRegionDecoder;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.PictureRegionDecoderFactory;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.PlaceHolderDrawable;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.listitemscaletype.CropCenterListItemScaleType;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.listitemscaletype.ListItemScaleType;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.ratioconverter.CropCenterImageRatioToRatioConverter;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.FloatArrayEvaluator;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixEvaluator;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.PathMotion;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.PropertyValuesHolderUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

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

/**
 * Subclasses supply the two alpha animators used during disappear and may override
 * onPreAnimateDisappear. Methods that call checkMainThread throw when called from another thread.
 */
public abstract class TouchBaseImageView extends ClipView {

    /**
     * Passed to PatchProxy.proxy at the top of the methods that begin with that call. When the
     * proxy result reports isSupported, the method returns the proxy's result and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final int DECODE_THREAD_COUNT = 2;
    /**
     * Gives each pool thread a numbered name; the counter starts at 1 and is shared by every
     * instance of the view.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {

        public static ChangeQuickRedirect changeQuickRedirect;

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 16707);
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
            return new Thread(r, "TouchTileImageViewExecutor #" + mCount.getAndIncrement());
        }
    };
    private static final ExecutorService EXECUTOR_SERVICE;
    static {
        // A static pool shared by every instance for stream reading and region decoding, and also
        // handed to each BitmapRegionDecoderDrawable. It has 6 core and 6 max threads
        // (DECODE_THREAD_COUNT + 4) and an unbounded queue, so extra tasks wait instead of being
        // rejected. Core threads may time out, so idle threads exit after 30 seconds.
        EXECUTOR_SERVICE = new ThreadPoolExecutor(DECODE_THREAD_COUNT + 4, DECODE_THREAD_COUNT + 4, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), sThreadFactory);
        ((ThreadPoolExecutor)EXECUTOR_SERVICE).allowCoreThreadTimeOut(true);
    }
    private static final String TAG = "TouchBaseImageView";
    /**
     * Forwarded to the drawable list by setDebug, and gates the output of log().
     */
    private boolean mIsDebug = false;

    private ImageRotateDegrees mImageRotateDegrees = ImageRotateDegrees.ROTATE_NORMAL;

    //相对于canvas的坐标
    private RectF mPreviewBaseRect;
    /**
     * Default matrix from the configuration for the current rotation. It is rebuilt by
     * computeBaseRectMatrix and replaced with a fresh identity matrix when the image rect is
     * cleared.
     */
    private Matrix mBaseRectMatrix = new Matrix();
    /**
     * The matrix drawContent draws with. It stays identity until a base matrix has been computed,
     * and animateAppear relies on that identity state to tell that layout has not happened yet.
     */
    private Matrix mCurrentDisplayMatrix = new Matrix();

    /**
     * Holds the placeholder, the added drawables and the picture-region item. It does all drawing
     * and provides the per-drawable scale values behind the zoom limits.
     */
    private final DrawableItemList mDrawableItemList = new DrawableItemList();
    //相对于mPreviewBaseRect的缩放
    private float mMaxScaleValue = 1f;
    private float mMinScaleValue = 1f;

    /**
     * Never null after construction: setConfiguration rejects null and reset installs a new
     * DefaultConfiguration.
     */
    Configuration configuration = new DefaultConfiguration();

    /**
     * Duration in milliseconds for the fade fallbacks and ratio switches, and for appear/disappear
     * sets when no animation configuration is given.
     */
    private static final long ANIMATION_DURATION = 200;

    /**
     * Read on the worker thread when a decode task runs. When true, DECODE_THREAD_COUNT decoders
     * are opened on separate streams instead of one.
     */
    private boolean mMultiThreadDecode = false;
    /**
     * 允许开发者针对不同的图片设置最大放大/最小缩小的值
     * 和具体图片有关系
     */
    private float mSuggestMaxScaleValue = -1f;
    private float mSuggestMinScaleValue = -1f;


    /**
     * The aspect-ratio setters build a preview rect of this height. For example, a ratio of 0.75
     * gives RectF(0, 0, 1500, 2000).
     */
    private static final int BASE_RECT_HEIGHT = 2000;

    /**
     * Non-null only while an appear or disappear set is running. Each end listener sets it back to
     * null, and isAnimationAppearFinished throws if it is found non-null but not running.
     */
    private AnimatorSet mAppearOrDisAppearAnimator;
    /**
     * Set when a disappear starts and cleared by animateAppear. A second disappear call is ignored
     * while this is true and an animation runs.
     */
    private boolean mDisappearStarted = false;
    /**
     * Non-null only while a ratio-switch animation runs; its end listener clears it and runs
     * queued after-appear actions.
     */
    private Animator mImageRatioSwitchAnimator;
    /**
     * Shared target of the two property animators built in getMatrixToMatrixAnimator. It is
     * cleared when that set ends.
     */
    private PathAnimatorMatrix mPathAnimatorMatrix;

    private PictureRegionDecoderFactory mPictureRegionDecoderFactory = PictureRegionDecoderFactory.DEFAULT_INSTANCE;

    /**
     * Actions waiting for appear, disappear or ratio-switch animations to finish. They run in
     * order from the end listeners and are cleared by reset.
     */
    private final List<Runnable> mActionAfterAppearAnimationList = new ArrayList<>();


    /**
     * Pending appear animation. It is kept when animateAppear is called before a base matrix
     * exists and is run by computeBaseRectMatrix once layout and the rect are ready. It sets
     * itself to null when it runs, so it runs once.
     */
    private Runnable mAnimationRunnable;
    protected TouchTileImageViewCallback callback;

    /**
     * Optional sub-rect of the view passed to the drawable list on every draw. setViewVisibleRect
     * stores a copy.
     */
    @Nullable
    private RectF mViewVisibleRect = null;

    public TouchBaseImageView(Context context) {
        super(context);
        init();
    }

    public TouchBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setDebug(boolean debug) {
        if (PatchProxy.proxy(new Object[]{debug ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16776).isSupported) {
            return;
        }
        mIsDebug = debug;
        // The flag is also passed to the drawable list, so both log under the same setting.
        mDrawableItemList.setDebug(mIsDebug);
    }


    public void setUseInBitmap(boolean useInBitmap) {
        if (PatchProxy.proxy(new Object[]{useInBitmap ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16739).isSupported) {
            return;
        }
        // Below Jelly Bean the request is ignored and the list keeps its current setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        mDrawableItemList.setUseInBitmap(useInBitmap);
    }

    public void setUseLruCache(boolean useLruCache) {
        if (PatchProxy.proxy(new Object[]{useLruCache ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16758).isSupported) {
            return;
        }
        mDrawableItemList.setUseLruCache(useLruCache);
    }

    public void setUsePrefetch(boolean usePrefetch) {
        if (PatchProxy.proxy(new Object[]{usePrefetch ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16737).isSupported) {
            return;
        }
        mDrawableItemList.setUsePrefetch(usePrefetch);
    }

    public boolean isUseInBitmap() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16746);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return mDrawableItemList.isUseInBitmap();
    }

    public boolean isUseLruCache() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16749);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return mDrawableItemList.isUseLruCache();
    }

    public boolean isUsePrefetch() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16763);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return mDrawableItemList.isUsePrefetch();
    }

    /**
     * Read only when setPictureRegionDecoder builds a region drawable, so a change affects images
     * loaded afterwards.
     */
    private Bitmap.Config mPreferredBitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * 设置渲染出来的图片像素格式
     * @param preferredBitmapConfig 首选的像素格式
     */
    public void setPreferredBitmapConfig(Bitmap.Config preferredBitmapConfig) {
        mPreferredBitmapConfig = preferredBitmapConfig;
    }

    public Bitmap.Config getPreferredBitmapConfig() {
        return mPreferredBitmapConfig;
    }

    /**
     * @param previewBaseRect 滑动到该页面后的目标矩形
     */
    private void setImageRect(RectF previewBaseRect) {
        if (PatchProxy.proxy(new Object[]{previewBaseRect}, this, changeQuickRedirect, false, 16797).isSupported) {
            return;
        }
        // Clearing first drops every drawable, resets both matrices and ends running animators. So
        // a new rect never keeps drawables positioned for the old one. The base matrix is then
        // recomputed, which is skipped until the view has a size.
        clearCurrentImageRatioInfo();
        mPreviewBaseRect = previewBaseRect;
        computeBaseRectMatrix();
        ViewCompat.postInvalidateOnAnimation(this);
    }


    private void animateToImageRect(RectF previewBaseRect, @Nullable Configuration configuration, @NonNull ImageRatioToRatioConverter converter) {
        if (PatchProxy.proxy(new Object[]{previewBaseRect, configuration, converter}, this, changeQuickRedirect, false, 16742).isSupported) {
            return;
        }
        // Without a size, a current rect or a converter, or while another animation runs, the new
        // rect is applied instantly. That path does not run the after-appear actions directly.
        if (getWidth() == 0 || getHeight() == 0 || getBaseOriginDisplayRect() == null || converter == null || !isAnimationAppearFinished()) {
            setImageRect(previewBaseRect);
            return;
        }
        // The old on-screen rect must be read before setImageRect clears state, because the
        // converter needs where the image was drawn.
        RectF currentRealImageRatioInfo = getCurrentDisplayRect();
        setImageRect(previewBaseRect);
        // Uses equals here, whereas setConfiguration itself compares by identity. An equal but
        // distinct configuration therefore does not trigger a recompute.
        if (configuration != null && !this.configuration.equals(configuration)) {
            setConfiguration(configuration);
        }
        // By now the display matrix is the new default for the new rect, so the animation ends
        // exactly on the resting matrix.
        Animator animator = createImageRatioToRatioAnimator(new RectF(currentRealImageRatioInfo), new RectF(getCurrentDisplayRect()),
                new Matrix(getCurrentDisplayMatrix()), converter);
        // A null animator means there is no visible jump: the new layout is drawn directly and
        // queued actions are not run here.
        if (animator == null) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        mImageRatioSwitchAnimator = animator;
        //执行缩放过程的时候，mPreviewBaseRect已经是新的了
        mImageRatioSwitchAnimator.addListener(new AnimatorListenerAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16717).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // Clearing the field before running queued actions lets those actions see
                // isAnimationAppearFinished return true.
                mImageRatioSwitchAnimator = null;
                TouchBaseImageView.this.executePendingAfterAppearAnimationAction();
            }
        });
        mImageRatioSwitchAnimator.setInterpolator(mInterpolator);
        mImageRatioSwitchAnimator.setDuration(ANIMATION_DURATION);
        mImageRatioSwitchAnimator.start();
        ViewCompat.postInvalidateOnAnimation(this);
    }


    private Animator createImageRatioToRatioAnimator(RectF oldRealImageRatioInfo, RectF newRealImageRatioInfo,
                                                     Matrix currentRealMatrixRect, ImageRatioToRatioConverter converter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{oldRealImageRatioInfo, newRealImageRatioInfo, currentRealMatrixRect, converter}, this, changeQuickRedirect, false, 16733);
        if (proxyResult.isSupported) {
            return (Animator) proxyResult.result;
        }
        // The converter maps the old display rect into a start matrix for the new rect. If that
        // start matrix equals the current matrix, or is null, no animation is made.
        Matrix initMatrix = converter.getFromMatrix(new RectF(oldRealImageRatioInfo), new RectF(newRealImageRatioInfo), new Matrix(currentRealMatrixRect));
        if (initMatrix == null || initMatrix.equals(currentRealMatrixRect)) {
            return null;
        }
        //创建Matrix动画
        ValueAnimator animator = ValueAnimator.ofObject(new MatrixEvaluator(), new Matrix(initMatrix), new Matrix(currentRealMatrixRect));
        // Each frame passes a copy to setImageMatrix, because setImageMatrix keeps the object it
        // is given and the evaluator may reuse its output.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16718).isSupported) {
                    return;
                }
                Matrix matrix = (Matrix) animation.getAnimatedValue();
                TouchBaseImageView.this.setImageMatrix(new Matrix(matrix));
            }
        });
        return animator;
    }

    public void setImageAspectRatio(float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{aspectRatio}, this, changeQuickRedirect, false, 16767).isSupported) {
            return;
        }
        checkMainThread();
        // The height is fixed at 2000 and the width follows the ratio. A ratio of 2 gives a
        // 4000x2000 rect.
        setImageRect(new RectF(0f, 0f, BASE_RECT_HEIGHT * aspectRatio, BASE_RECT_HEIGHT));
    }

    public void setImageAspectRatio(int width, int height) {
        if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 16788).isSupported) {
            return;
        }
        checkMainThread();
        // Uses the exact pixel size as the rect, so drawables are laid out in those units.
        setImageRect(new RectF(0f, 0f, width, height));
    }


    public void animateToImageAspectRatio(float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{aspectRatio}, this, changeQuickRedirect, false, 16747).isSupported) {
            return;
        }
        this.animateToImageAspectRatio(aspectRatio, null, CropCenterImageRatioToRatioConverter.INSTANCE);
    }

    public void animateToImageAspectRatio(float aspectRatio, @Nullable final Configuration configuration,
                                          @NonNull final ImageRatioToRatioConverter converter) {
        if (PatchProxy.proxy(new Object[]{aspectRatio, configuration, converter}, this, changeQuickRedirect, false, 16780).isSupported) {
            return;
        }
        checkMainThread();
        // Same fixed-height rect as setImageAspectRatio, but animated from the current layout when
        // possible.
        animateToImageRect(new RectF(0f, 0f, BASE_RECT_HEIGHT * aspectRatio, BASE_RECT_HEIGHT), configuration, converter);
    }


    /**
     * 如果设置了新的configuration，那么会相应的变更
     * 矩形的显示位置和大小，要重新执行动画
     * @param configuration 设定的配置文件
     */
    public void setConfiguration(@NonNull Configuration configuration) {
        if (PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 16748).isSupported) {
            return;
        }
        // Compared by identity, so passing the current instance does nothing. Any other instance
        // resets the display matrix to the default and recomputes the zoom limits.
        if (configuration == null) throw new NullPointerException("setConfiguration can't be null");
        checkMainThread();
        if (this.configuration == configuration) {
            return;
        }
        this.configuration = configuration;
        // Both recomputes return early until the view has a size and a preview rect. A
        // configuration set earlier is applied on the next onSizeChanged or rect change.
        computeBaseRectMatrix();
        computeDrawableItemListToBaseMatrix();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public float getImageAspectRatio() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16791);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }
        // The value is -1 until a rect is set; otherwise width over height, e.g. 1500x2000 gives
        // 0.75.
        if (mPreviewBaseRect == null) {
            return -1f;
        }
        return mPreviewBaseRect.width() / mPreviewBaseRect.height();
    }

    public void setPlaceHolderBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 16803).isSupported) {
            return;
        }
        if (mPreviewBaseRect == null) {
            throw new IllegalArgumentException("call setImageAspectRatio first");
        }
        checkMainThread();
        // The placeholder is bound to the current rect object, so it must be set again after the
        // aspect ratio changes, because setImageRect clears the list.
        mDrawableItemList.setPlaceHolderDrawable(new ClipAndRoundCornerSupportDrawable<Drawable>(new PlaceHolderDrawable(color, mPreviewBaseRect)));
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void addImageDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 16764).isSupported) {
            return;
        }
        this.addImageDrawable(drawable, ThumbnailRelativePositionType.NONE);
    }

    /**
     * 主线程中调用
     * @param drawable drawable
     * @param thumbnailRelativePositionType 绘制缩略图相对的放置位置
     */
    public void addImageDrawable(Drawable drawable, ThumbnailRelativePositionType thumbnailRelativePositionType) {
        if (PatchProxy.proxy(new Object[]{drawable, thumbnailRelativePositionType}, this, changeQuickRedirect, false, 16770).isSupported) {
            return;
        }
        if(drawable == null) {
            return;
        }
        // The rect is required because each DrawableItem is laid out against it. A null drawable
        // is ignored before this check.
        if (mPreviewBaseRect == null) {
            throw new IllegalArgumentException("call setImageAspectRatio first");
        }
        checkMainThread(); //一定要在主线程调用（可能要修改大矩形）
        // Adding a drawable changes the scale values the zoom limits are based on, so the limits
        // are recomputed before redrawing.
        final DrawableItem item = new DrawableItem(drawable, this, mPreviewBaseRect, thumbnailRelativePositionType);
        mDrawableItemList.addItem(item);
        computeDrawableItemListToBaseMatrix();
        ViewCompat.postInvalidateOnAnimation(this);
    }


    public void removeImageDrawable(@NonNull Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 16798).isSupported) {
            return;
        }
        if(drawable == null) {
            return;
        }
        checkMainThread(); //一定要在主线程调用（可能要修改大矩形）
        // Removal also recomputes the limits. If no drawables remain, the scale lookup returns -1
        // and the limits fall back to view-based values.
        mDrawableItemList.removeItem(drawable);
        computeDrawableItemListToBaseMatrix();
        ViewCompat.postInvalidateOnAnimation(this);
    }


    public List<Drawable> getImageDrawables() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16738);
        if (proxyResult.isSupported) {
            return (List<Drawable>) proxyResult.result;
        }
        checkMainThread();
        return mDrawableItemList.getImageDrawables();
    }

    public void clearImageDrawables() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16736).isSupported) {
            return;
        }
        checkMainThread();
        // Iterates a copy because each removeImageDrawable call changes the list being read.
        List<Drawable> backupList = new ArrayList<>(getImageDrawables());
        for (int i = 0; i < backupList.size(); i++) {
            removeImageDrawable(backupList.get(i));
        }
    }

    public void setImageFile(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 16800).isSupported) {
            return;
        }
        // Delegates to the File overload; opening and reading happen later on the pool thread.
        final File file = new File(filePath);
        this.setImageFile(file);
    }

    public void setImageFile(final File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 16801).isSupported) {
            return;
        }
        setImageFileInternal(new InputStreamFactory() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public InputStream getInputStream() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16719);
                if (proxyResult.isSupported) {
                    return (InputStream) proxyResult.result;
                }
                // A missing file is logged and null is returned. The decode task then releases the
                // factory and stops without changing the view.
                try {
                    return new FileInputStream(file);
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
        if (PatchProxy.proxy(new Object[]{fd}, this, changeQuickRedirect, false, 16794).isSupported) {
            return;
        }
        setImageFileInternal(new InputStreamFactory() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public InputStream getInputStream() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16720);
                if (proxyResult.isSupported) {
                    return (InputStream) proxyResult.result;
                }
                // The stream is requested once for EXIF and once per decoder. Rewinding the shared
                // descriptor's channel to 0 makes each read start at the beginning. If rewinding
                // fails, the stream is still returned.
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
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 16790).isSupported) {
            return;
        }
        setImageFileInternal(new InputStreamFactory() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public InputStream getInputStream() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16721);
                if (proxyResult.isSupported) {
                    return (InputStream) proxyResult.result;
                }
                try {
                    // Opened through the view's ContentResolver each time, so the stream is
                    // requested again for every decoder.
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

    public void setImageFile(InputStreamFactory inputStreamFactory) {
        if (PatchProxy.proxy(new Object[]{inputStreamFactory}, this, changeQuickRedirect, false, 16759).isSupported) {
            return;
        }
        setImageFileInternal(inputStreamFactory);
    }

    private void setPictureRegionDecoder(RectF previewBaseRect, List<PictureRegionDecoder> decoder, int angle) {
        if (PatchProxy.proxy(new Object[]{previewBaseRect, decoder, angle}, this, changeQuickRedirect, false, 16741).isSupported) {
            return;
        }
        //如果mPreviewBaseRect变了
        if (mPreviewBaseRect != previewBaseRect) {
            // The pool result is dropped when a newer rect has been set since the load began. It
            // is compared by object identity, not by size.
            return;
        }
        //修改内存
        PictureRegionDrawableItem pictureRegionDrawableItem = new PictureRegionDrawableItem(
                new BitmapRegionDecoderDrawable(decoder, angle, mPreferredBitmapConfig, EXECUTOR_SERVICE), this, mPreviewBaseRect);
        // Replaces any earlier region item. The drawable gets every decoder, the EXIF angle, the
        // preferred bitmap config and the shared pool for its own decoding.
        mDrawableItemList.setPictureRegionItem(pictureRegionDrawableItem);
        computeDrawableItemListToBaseMatrix();

        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setMultiThreadDecodeEnabled(boolean multiEnabled) {
        // Takes effect for decode tasks that have not yet started.
        mMultiThreadDecode = multiEnabled;
    }

    /**
     * 如果需要使用自定义解码器，在调用setImageFile之前提供PictureRegionDecoderFactory实例
     */
    public void setPictureRegionDecoderFactory(@NonNull PictureRegionDecoderFactory factory) {
        // Used on the worker thread when the decode task runs, so it must be set before
        // setImageFile.
        mPictureRegionDecoderFactory = factory;
    }

    private void setImageFileInternal(final InputStreamFactory inputStreamFactory) {
        if (PatchProxy.proxy(new Object[]{inputStreamFactory}, this, changeQuickRedirect, false, 16734).isSupported) {
            return;
        }
        // Captured on the calling thread. It lets setPictureRegionDecoder reject results meant for
        // a rect that has since been replaced.
        final RectF previewBaseRect = mPreviewBaseRect;
        EXECUTOR_SERVICE.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16723).isSupported) {
                    return;
                }

                // The first stream is used only to read orientation, then closed. Decoders get
                // fresh streams below.
                InputStream is = inputStreamFactory.getInputStream();
                if(is == null) {
                    inputStreamFactory.release();
                    return;
                }

                int orientation = 0;

                try {
                    // The InputStream constructor of android.media.ExifInterface is only available
                    // from API 24, which is what SDK_INT > M selects. On older devices orientation
                    // stays 0.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        try {
                            ExifInterface exif = new ExifInterface(is);
                            int ori = exif.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL);
                            // Only the three pure rotation tags are mapped to 90, 180 or 270.
                            // Flips, transposes and unknown values leave the angle at 0.
                            switch (ori) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    orientation = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    orientation = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    orientation = 270;
                                    break;
                                default:
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError ste) {
                            ste.printStackTrace();
                        }
                    }
                } finally {
                    // The probe stream is closed in every case, including after a parse error.
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                List<PictureRegionDecoder> decoders = new ArrayList<>();
                int repeatCount;
                // Two decoders with multi-thread decoding on, otherwise one.
                if (mMultiThreadDecode) {
                    repeatCount = DECODE_THREAD_COUNT;
                } else {
                    repeatCount = 1;
                }

                for (int i = 0; i < repeatCount; i++) {
                    // A null stream while opening decoders abandons the whole load. Decoders
                    // already created are not attached.
                    InputStream multiIs = inputStreamFactory.getInputStream();
                    if(multiIs == null) {
                        inputStreamFactory.release();
                        return;
                    }
                    try {
                        // A decoder that throws IOException is skipped, so the list can hold fewer
                        // than repeatCount entries. Each stream is closed after create returns.
                        PictureRegionDecoder decoder = mPictureRegionDecoderFactory.create(multiIs);
                        decoders.add(decoder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            multiIs.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only the first decoder's size is checked. An empty list or a non-positive size
                // means nothing is posted to the main thread.
                if(decoders.size() > 0 && decoders.get(0).getWidth() > 0 && decoders.get(0).getHeight() > 0) {
                    final int finalOrientation = orientation;
                    TouchBaseImageView.this.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16722).isSupported) {
                                return;
                            }

                            // Runs on the main thread through the view's handler, so all list and
                            // matrix changes stay off the pool thread.
                            TouchBaseImageView.this.setPictureRegionDecoder(previewBaseRect, decoders, finalOrientation);
                        }
                    });
                }

                // Runs after posting and on the no-decoder path, but not on the null-stream early
                // returns above, which release before returning.
                inputStreamFactory.release();
            }
        });
    }

    private void clearCurrentImageRatioInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16779).isSupported) {
            return;
        }
        // Drawables are cleared before the rect is dropped so none stay bound to the old rect.
        mDrawableItemList.clear();

        mPreviewBaseRect = null;
        // New identity objects, not reset in place. Matrices handed out earlier are not changed,
        // and animateAppear's identity check sees no layout yet.
        mBaseRectMatrix = new Matrix();
        mCurrentDisplayMatrix = new Matrix();

        // Ending here fires the end listeners, which also run queued after-appear actions.
        forceStopAnimator();
    }

    public void forceStopAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16762).isSupported) {
            return;
        }
        // end() jumps to final values and runs onAnimationEnd, which already nulls the field. The
        // explicit null covers the case where the listener does not clear it.
        if (mAppearOrDisAppearAnimator != null) {
            mAppearOrDisAppearAnimator.end();
            mAppearOrDisAppearAnimator = null;
        }
        if (mImageRatioSwitchAnimator != null) {
            mImageRatioSwitchAnimator.end();
            mImageRatioSwitchAnimator = null;
        }
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16784).isSupported) {
            return;
        }
        // Restores the interpolator, configuration, multi-thread flag and drops pending appear and
        // after-appear work. The suggested scales, rotation, decoder factory, bitmap config and
        // cache flags are kept.
        checkMainThread();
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

    /**
     * Used by the appear, disappear and ratio-switch animators. Reset restores a
     * FastOutSlowInInterpolator.
     */
    private TimeInterpolator mInterpolator = new FastOutSlowInInterpolator();

    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 16786).isSupported) {
            return;
        }
        // A size change rebuilds the base matrix, which also resets the display matrix to the
        // default and drops any user zoom. It may start a pending appear animation.
        super.onSizeChanged(w, h, oldw, oldh);
        computeBaseRectMatrix();
        computeDrawableItemListToBaseMatrix();
    }


    private void computeDrawableItemListToBaseMatrix() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16753).isSupported) {
            return;
        }
        if (getWidth() <= 0 || getHeight() <= 0 || mPreviewBaseRect == null || configuration == null) {
            return;
        }
        // Lets the configuration adjust the list's base matrix before the zoom limits are
        // recomputed from the list's scale values.
        configuration.fixFullSize(mDrawableItemList.getBaseMatrix());
        computeMinAndMaxScaleValue();
    }


    /**
     * 最大放大尺寸、最小缩小尺寸，是相对于Minus ThumbNail(后面简称为M-TN)的尺寸来说的
     * 最终View中显示的图片尺寸Draw = M-TN尺寸 x BaseDrawableViewToBaseViewScale x CurrentDrawableViewToBaseViewScale
     * BaseDrawableViewToBaseViewScale = BaseView尺寸 / M-TN 尺寸
     * @param suggestMaxScaleValue 建议的最大放大尺寸
     */
    public void setSuggestMaxScaleValue(float suggestMaxScaleValue) {
        if (PatchProxy.proxy(new Object[]{suggestMaxScaleValue}, this, changeQuickRedirect, false, 16772).isSupported) {
            return;
        }
        mSuggestMaxScaleValue = suggestMaxScaleValue;
        // With both values starting at -1, setting the minimum above the current maximum throws.
        // So raise the maximum before the minimum.
        if (mSuggestMinScaleValue > mSuggestMaxScaleValue) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    public float getSuggestMaxScaleValue() {
        return mSuggestMaxScaleValue;
    }

    /**
     * @param suggestMinScaleValue 建议的最小缩小尺寸
     */
    public void setSuggestMinScaleValue(float suggestMinScaleValue) {
        if (PatchProxy.proxy(new Object[]{suggestMinScaleValue}, this, changeQuickRedirect, false, 16783).isSupported) {
            return;
        }
        mSuggestMinScaleValue = suggestMinScaleValue;
        if (mSuggestMinScaleValue > mSuggestMaxScaleValue) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    public float getSuggestMinScaleValue() {
        return mSuggestMinScaleValue;
    }

    public float getCurrentMaxScaleValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16795);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }
        // Converts the stored limit into drawable units. With a limit of 4.5 and a
        // preview-to-drawable scale of 2, the result is 2.25. It is -1 when no drawables exist.
        float previewRectToDrawableScale = getCurrentMaxPreviewRectToDrawableScaleValue();
        if(previewRectToDrawableScale < 0) {
            return -1f;
        }
        return mMaxScaleValue / previewRectToDrawableScale;
    }

    public float getCurrentMinScaleValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16777);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }
        float previewRectToDrawableScale = getCurrentMaxPreviewRectToDrawableScaleValue();
        if(previewRectToDrawableScale < 0) {
            return -1f;
        }
        return mMinScaleValue / previewRectToDrawableScale;
    }

    /**
     * 获取当前使用的最大的 previewRect 和 DrawableView 的比例
     * @return 当前使用的最大的 previewRect 和 DrawableView 的比例
     */
    private float getCurrentMaxPreviewRectToDrawableScaleValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16765);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }
        // The smallest drawable scale gives the largest inverse. For scales [0.5, 2], min is 0.5
        // and the method returns 2. An empty list returns -1 so callers can skip the conversion.
        List<Float> scaleValue = mDrawableItemList.getImageDrawablesScaleValues();
        if(scaleValue.size() > 0) {
            float min = scaleValue.get(0);
            for (Float v : scaleValue) {
                if(v < min) {
                    min = v;
                }
            }
            return 1.0f / min;
        } else {
            return -1f;
        }
    }


    /**
     * 这个函数必须当DrawableView逻辑变化的时候调用，非常重要
     */
    private void computeMinAndMaxScaleValue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16806).isSupported) {
            return;
        }

        // Must run after any change to the drawables, the view size or the configuration, since
        // both limits depend on all three.
        float maxBaseDrawableViewToBaseViewScale = getCurrentMaxPreviewRectToDrawableScaleValue();

        float suggestMaxScaleValue = -1.0f;
        if(mSuggestMaxScaleValue > 0 && maxBaseDrawableViewToBaseViewScale > 0) {
            // A suggestion counts only if positive and a drawable scale exists. Suggested 3 with
            // scale 2 gives 6 in preview-rect units.
            suggestMaxScaleValue = mSuggestMaxScaleValue * maxBaseDrawableViewToBaseViewScale;
        }
        float suggestMinScaleValue = -1.0f;
        if(mSuggestMinScaleValue > 0 && maxBaseDrawableViewToBaseViewScale > 0) {
            suggestMinScaleValue = mSuggestMinScaleValue * maxBaseDrawableViewToBaseViewScale;
        }

        float maxScaleValue = MatrixUtils.scaleValue(configuration.getMaxMatrix(getImageRotateDegrees()));
        // The minimum from the configuration is lowered by 20 percent, letting the image shrink
        // somewhat below the configured smallest matrix.
        float miniScaleValue = MatrixUtils.scaleValue(configuration.getMiniMatrix(getImageRotateDegrees())) * 0.8f;

        if(suggestMinScaleValue > 0) {
            //suggestMinScaleValue不能太大（使得DrawableView变的特别小）
            mMinScaleValue = Math.min(suggestMinScaleValue, miniScaleValue);
        } else {
            //当BaseView dw/dh = 1 时 ,BaseImage 不缩放的尺寸
            float maxWidth = getWidth() / 5;
            float maxHeight = getHeight() / 5;
            // Without a suggestion, the floor comes from a fraction of the view. Width/4 is used
            // on tall views, height/4 on wide views, and one fifth otherwise. Integer division
            // applies before the float conversion.
            if(getHeight() > getWidth()) {
                maxWidth = getWidth() / 4;
                maxHeight = getHeight() / 5;
            } else if(getHeight() < getWidth()) {
                maxWidth = getWidth() / 5;
                maxHeight = getHeight() / 4;
            }
            // Takes the larger of the two ratios. A 1080x1920 view gives 270 and 384. With a
            // 1000x2000 rect, max(0.27, 0.192) is 0.27, then capped by the configured minimum.
            float minBaseDrawableViewToBaseViewScale = Math.max(maxWidth / getBaseOriginDisplayRect().width(), maxHeight / getBaseOriginDisplayRect().height());
            //suggestMinScaleValue不能太大（使得DrawableView变的特别小）
            mMinScaleValue = Math.min(minBaseDrawableViewToBaseViewScale, miniScaleValue);
        }

        if(suggestMaxScaleValue > 0) {
            // A positive suggestion can raise the maximum but not lower it below the
            // configuration's. Without one, the configured maximum is stretched by 1.5, e.g. 3
            // becomes 4.5.
            mMaxScaleValue = Math.max(maxScaleValue, suggestMaxScaleValue);
        } else {
            mMaxScaleValue = 1.5f * maxScaleValue;
        }
        // Keeps max at least min, so a large minimum cannot produce an empty zoom range.
        mMaxScaleValue = Math.max(mMaxScaleValue, mMinScaleValue);
    }


    @Override
    public void drawContent(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16768).isSupported) {
            return;
        }
        // Nothing is drawn before an aspect ratio or size is set.
        if (mPreviewBaseRect == null) {
            return;
        }
        // The visible rect may be null, which is passed through as is.
        mDrawableItemList.drawItems(canvas, mPreviewBaseRect, getViewRect(), mViewVisibleRect, mCurrentDisplayMatrix);
    }


    public void setImageMatrix(Matrix matrix) {
        if (PatchProxy.proxy(new Object[]{matrix}, this, changeQuickRedirect, false, 16792).isSupported) {
            return;
        }
        // Stores the given object without copying; callers in this class pass a fresh Matrix.
        // drawContent reads this field, so mutating it in place changes the next frame.
        mCurrentDisplayMatrix = matrix;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setCallback(TouchTileImageViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 是否在矩形 滑动 出现动画 之后执行
     * @param action 需要执行的动作
     */
    public void executeAfterAppearAnimation(Runnable action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 16808).isSupported) {
            return;
        }
        // isAnimationAppearFinished throws if an animator field is set but not running. Otherwise
        // the action runs now on the caller's thread, or is queued for the next animation end.
        if (isAnimationAppearFinished()) {
            action.run();
        } else {
            mActionAfterAppearAnimationList.add(action);
        }
    }

    private void executePendingAfterAppearAnimationAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16785).isSupported) {
            return;
        }
        // A snapshot is iterated so actions may queue more work. removeAll then drops entries
        // equal to any that ran, which also removes an equal action added during the loop.
        List<Runnable> list = new ArrayList<>(mActionAfterAppearAnimationList);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).run();
        }
        mActionAfterAppearAnimationList.removeAll(list);
    }


    public void animateAppear(final @NonNull Rect globalOffRect, final @NonNull Rect globalDstRect, final boolean hasClip, @NonNull final ListItemScaleType publicListItemScaleType) {
        if (PatchProxy.proxy(new Object[]{globalOffRect, globalDstRect, hasClip ? (byte) 1 : (byte) 0, publicListItemScaleType}, this, changeQuickRedirect, false, 16766).isSupported) {
            return;
        }
        // No overlay insets, no clip inset, scale 0 and no animation configuration.
        animateAppear(globalOffRect, null, globalDstRect, hasClip, 0, 0f, publicListItemScaleType, null);
    }

    /**
     * 必须在onPreDraw中调用
     * @param globalOffRect globalOffRect
     * @param globalDstRect globalDstRect
     * @param hasClip hasClip
     * @param publicListItemScaleType publicListItemScaleType
     * @param appearOrDisappearAnimationConfiguration appearOrDisappearAnimationConfiguration
     */
    public void animateAppear(final @NonNull Rect globalOffRect, final int[] roundedOverlayRectLTRB, @NonNull final Rect globalDstRect, final boolean hasClip,
                              final int clipInset, final float scale, @NonNull final ListItemScaleType publicListItemScaleType,
                              @Nullable final AppearOrDisappearAnimationConfiguration appearOrDisappearAnimationConfiguration) {

        if (PatchProxy.proxy(new Object[]{globalOffRect, roundedOverlayRectLTRB, globalDstRect, hasClip ? (byte) 1 : (byte) 0, clipInset, scale, publicListItemScaleType, appearOrDisappearAnimationConfiguration}, this, changeQuickRedirect, false, 16807).isSupported) {
            return;
        }
        // Clearing this lets a later disappear interrupt the appear instead of being ignored.
        mDisappearStarted = false;
        boolean globalOffRectIsEmpty = globalOffRect == null || globalOffRect.isEmpty();
        boolean globalDstRectIsEmpty = globalDstRect == null || globalDstRect.isEmpty();
        // Missing rects or scale type fall back to a plain fade-in of the view's alpha from 0 to
        // 1.
        if (globalOffRectIsEmpty || globalDstRectIsEmpty || publicListItemScaleType == null) {
            mAnimationRunnable = new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16726).isSupported) {
                        return;
                    }
                    // Cleared at run time so executePendingAppearAnimation cannot start it again
                    // on a later layout.
                    mAnimationRunnable = null;
                    mAppearOrDisAppearAnimator = new AnimatorSet();
                    mAppearOrDisAppearAnimator.addListener(new AnimatorListenerAdapter() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16724).isSupported) {
                                return;
                            }
                            super.onAnimationEnd(animation);
                            mAppearOrDisAppearAnimator = null;
                            executePendingAfterAppearAnimationAction();
                        }
                    });
                    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16725).isSupported) {
                                return;
                            }
                            // The fallback sets both the callback and the view's own alpha. The
                            // full animation below only reports alpha to the callback.
                            if (callback != null) callback.onAlpha((Float) animation.getAnimatedValue());
                            setAlpha((Float) animation.getAnimatedValue());
                        }
                    });
                    mAppearOrDisAppearAnimator.playTogether(animator);
                    mAppearOrDisAppearAnimator.setInterpolator(getInterpolator());
                    mAppearOrDisAppearAnimator.setDuration(ANIMATION_DURATION);
                    mAppearOrDisAppearAnimator.start();
                }
            };
        } else {
            mAnimationRunnable = new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16729).isSupported) {
                        return;
                    }
                    mAnimationRunnable = null;
                    final int[] viewLocationOnScreen = new int[2];

                    getLocationOnScreen(viewLocationOnScreen);
                    // Shifts the caller's rects in place from screen to view coordinates. Passing
                    // the same Rect objects again would offset them twice.
                    globalOffRect.offset(-viewLocationOnScreen[0], -viewLocationOnScreen[1]);
                    globalDstRect.offset(-viewLocationOnScreen[0], -viewLocationOnScreen[1]);

                    // The scale type gives the matrix that places the preview rect over the
                    // thumbnail position, which is where the image starts.
                    Matrix targetMatrix = publicListItemScaleType.getMatrix(mPreviewBaseRect, globalOffRect);

                    // Animates from the thumbnail matrix to the current display matrix, so the
                    // image grows into its resting layout.
                    Animator translationAndScaleAnimator = getMatrixToMatrixAnimator(new Matrix(targetMatrix), new Matrix(mCurrentDisplayMatrix), appearOrDisappearAnimationConfiguration);

                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16727);
                            if (proxyResult.isSupported) {
                                return;
                            }
                            if (callback != null) callback.onAlpha((Float) animation.getAnimatedValue());
                        }
                    });
                    // Without a configuration, the set's own 200 ms duration and interpolator
                    // apply to this animator.
                    if (appearOrDisappearAnimationConfiguration != null) {
                        alphaAnimator.setDuration(appearOrDisappearAnimationConfiguration.getAlphaDuration());
                        alphaAnimator.setInterpolator(appearOrDisappearAnimationConfiguration.getAlphaInterpolator());
                    }

                    List<Animator> clipMaskAnimatorList = new ArrayList<>();
                    Rect dstRectCenterCrop = new Rect(globalOffRect);
                    if(roundedOverlayRectLTRB != null) {
                        if(roundedOverlayRectLTRB.length != 4) {
                            throw new IllegalArgumentException("maskInsetPixel length must equal 4");
                        }
                        // The overlay insets shrink the clip start rect on each side. For example,
                        // [8, 8, 8, 8] on (100, 200, 300, 400) gives (108, 208, 292, 392). Any
                        // length other than 4 throws.
                        dstRectCenterCrop.left += roundedOverlayRectLTRB[0];
                        dstRectCenterCrop.top += roundedOverlayRectLTRB[1];
                        dstRectCenterCrop.right -= roundedOverlayRectLTRB[2];
                        dstRectCenterCrop.bottom -= roundedOverlayRectLTRB[3];
                        clipMaskAnimatorList.add(createClipAnimator(dstRectCenterCrop, globalDstRect, scale, false));
                    } else {
                        clipMaskAnimatorList.add(createClipAnimator(dstRectCenterCrop, globalDstRect, scale, false));
                    }
                    // The extra clip starts from the thumbnail rect shrunk by clipInset on every
                    // side.
                    if(hasClip) {
                        Rect dstRectInset = new Rect(globalOffRect);
                        dstRectInset.inset(clipInset, clipInset);
                        clipMaskAnimatorList.add(getCircleClipAnimator(targetMatrix, dstRectInset, false));
                    }
                    AnimatorSet clipMaskAnimatorSet = new AnimatorSet();
                    clipMaskAnimatorSet.playTogether(clipMaskAnimatorList);
                    // The configuration's clip duration and interpolator apply only to the clip
                    // subset. The outer set gets no duration in that case.
                    if(appearOrDisappearAnimationConfiguration != null) {
                        clipMaskAnimatorSet.setDuration(appearOrDisappearAnimationConfiguration.getClipDuration());
                        clipMaskAnimatorSet.setInterpolator(appearOrDisappearAnimationConfiguration.getClipInterpolator());
                    }

                    mAppearOrDisAppearAnimator = new AnimatorSet();
                    mAppearOrDisAppearAnimator.addListener(new AnimatorListenerAdapter() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16728).isSupported) {
                                return;
                            }
                            super.onAnimationEnd(animation);
                            mAppearOrDisAppearAnimator = null;
                            executePendingAfterAppearAnimationAction();
                        }
                    });
                    mAppearOrDisAppearAnimator.playTogether(translationAndScaleAnimator, clipMaskAnimatorSet, alphaAnimator);
                    mAppearOrDisAppearAnimator.setInterpolator(getInterpolator());
                    if (appearOrDisappearAnimationConfiguration == null) {
                        mAppearOrDisAppearAnimator.setDuration(ANIMATION_DURATION);
                    }
                    mAppearOrDisAppearAnimator.start();
                }
            };
        }
        // Before layout the display matrix is still identity. The runnable then stays pending, and
        // computeBaseRectMatrix starts it once the base matrix exists.
        if (mPreviewBaseRect == null || (mPreviewBaseRect != null && mCurrentDisplayMatrix.isIdentity())) {
            return;
        }
        mAnimationRunnable.run();
    }

    private Animator getCircleClipAnimator(Matrix targetMatrix, final Rect globalDstRect, final boolean reverse) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetMatrix, globalDstRect, reverse ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16782);
        if (proxyResult.isSupported) {
            return (Animator) proxyResult.result;
        }
        // Measures how far each side of the mapped image lies inside the target rect, as a
        // fraction of the image size. With image (0, 0, 1000, 2000) and target (100, 300, 900,
        // 1700), this gives left 0.1, top 0.15, right 0.1, bottom 0.15.
        RectF baseRect = new RectF(mPreviewBaseRect);
        targetMatrix.mapRect(baseRect, baseRect);
        final float leftScale = (globalDstRect.left - baseRect.left) / baseRect.width();
        final float topScale = (globalDstRect.top - baseRect.top) / baseRect.height();
        final float rightScale = (baseRect.right - globalDstRect.right) / baseRect.width();
        final float bottomScale = (baseRect.bottom - globalDstRect.bottom) / baseRect.height();

        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16708).isSupported) {
                    return;
                }
                // Runs 1 to 0 on appear, so the clip opens. With reverse it runs 0 to 1, closing
                // toward the target rect.
                float outValue = (float) animation.getAnimatedValue();
                if(reverse) {
                    outValue = 1.0f - outValue;
                }
                float realLeftScale = leftScale * outValue;
                float realTopScale = topScale * outValue;
                float realRightScale = rightScale * outValue;
                float realBottomScale = bottomScale * outValue;
                // The same progress value scales all four insets and is also passed as the final
                // argument.
                mDrawableItemList.setClipAndRadius(realLeftScale, realTopScale, realRightScale, realBottomScale, true, outValue);
            }
        });
        return animator;
    }

    /**
     * Matrix动画相对父View显示的起始位置
     */
    private static class PathAnimatorMatrix {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds the nine matrix values that scale animates and a separate center moved along a
         * path. Either update rebuilds the full matrix and pushes it to the view.
         */
        private float mCenterX, mCenterY; //Current Matrix Center Pos
        private final float[] mValues;
        private final Matrix mMatrix = new Matrix();
        private final RectF mTmpRectF = new RectF();
        private final RectF mRectF;
        private final TouchBaseImageView mView;

        PathAnimatorMatrix(final @NonNull TouchBaseImageView view, @NonNull float[] values) {
            mView = view;
            // The origin display rect is copied once here, so later rect changes do not affect a
            // running animation.
            mRectF = new RectF(mView.getBaseOriginDisplayRect());
            mValues = values.clone();
            setAnimationMatrix();
        }

        void setValues(float[] values) {
            if (PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 16732).isSupported) {
                return;
            }
            // Copies into the owned array because the evaluator reuses one output array for every
            // frame.
            System.arraycopy(values, 0, mValues, 0, values.length);
            setAnimationMatrix();
        }

        void setCenter(@NonNull PointF center) {
            if (PatchProxy.proxy(new Object[]{center}, this, changeQuickRedirect, false, 16731).isSupported) {
                return;
            }
            mCenterX = center.x;
            mCenterY = center.y;
            setAnimationMatrix();
        }

        private void setAnimationMatrix() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16730).isSupported) {
                return;
            }
            // Rebuilds the matrix from the animated values, then translates it so the mapped
            // rect's center sits at the path position. This means the path, not the values'
            // translation entries, decides where the image is.
            mMatrix.setValues(mValues);
            mMatrix.mapRect(mTmpRectF, mRectF);
            float deltaX = mCenterX - mTmpRectF.centerX();
            float deltaY = mCenterY - mTmpRectF.centerY();
            mMatrix.postTranslate(deltaX, deltaY);
            mView.setImageMatrix(new Matrix(mMatrix));
        }
    }

    /**
     * Both properties are write-only, with get returning null. So the animators must always be
     * given explicit start and end values, as getMatrixToMatrixAnimator does.
     */
    private static final Property<PathAnimatorMatrix, float[]> NON_TRANSLATIONS_PROPERTY =
            new Property<PathAnimatorMatrix, float[]>(float[].class, "nonTranslations") {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void set(PathAnimatorMatrix object, float[] value) {
                    if (PatchProxy.proxy(new Object[]{object, value}, this, changeQuickRedirect, false, 16710).isSupported) {
                        return;
                    }
                    object.setValues(value);
                }

                @Override
                public float[] get(PathAnimatorMatrix object) {
                    return null;
                }
            };

    private static final Property<PathAnimatorMatrix, PointF> TRANSLATIONS_PROPERTY =
            new Property<PathAnimatorMatrix, PointF>(PointF.class, "translations") {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void set(PathAnimatorMatrix object, PointF value) {
                    if (PatchProxy.proxy(new Object[]{object, value}, this, changeQuickRedirect, false, 16711).isSupported) {
                        return;
                    }
                    object.setCenter(value);
                }

                @Override
                public PointF get(PathAnimatorMatrix object) {
                    return null;
                }
            };


    /**
     * 返回Matrix动画用于设置Matrix，并且支持揭露动画效果
     * @param startMatrix 开始动画时候的位置
     * @param endMatrix 结束动画时候的位置
     * @param configuration 动画相关的配置
     * @return AnimatorSet
     */
    private Animator getMatrixToMatrixAnimator(Matrix startMatrix, Matrix endMatrix, @Nullable AppearOrDisappearAnimationConfiguration configuration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{startMatrix, endMatrix, configuration}, this, changeQuickRedirect, false, 16789);
        if (proxyResult.isSupported) {
            return (Animator) proxyResult.result;
        }
        // 计算平移动画
        float[] startValues = new float[9]; //记录起始矩阵
        startMatrix.getValues(startValues); // 获取起始矩阵的值

        float[] endValues = new float[9]; //记录结束矩阵
        endMatrix.getValues(endValues); // 获取结束矩阵的值

        // One shared target for both animators, so scale and position changes in the same frame
        // combine into one matrix.
        mPathAnimatorMatrix = new PathAnimatorMatrix(this, startValues);
        // Interpolates all nine values. The evaluator gets a reusable nine-float output array.
        PropertyValuesHolder holder = PropertyValuesHolder.ofObject(NON_TRANSLATIONS_PROPERTY,
                new FloatArrayEvaluator(new float[9]), startValues, endValues);

        ObjectAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(mPathAnimatorMatrix, holder);
        if (configuration != null) {
            valueAnimator.setDuration(configuration.getScaleDuration());
            valueAnimator.setInterpolator(configuration.getScaleInterpolator());
        }

        @Nullable PathMotion pathMotion = null;
        if (configuration != null) {
            pathMotion = configuration.getPathMotion();
        }
        // Without a path from the configuration, the center moves along a straight line.
        if (pathMotion == null) {
            pathMotion = AppearOrDisappearAnimationConfiguration.STRAIGHT_PATH_MOTION;
        }
        RectF originDisplayRect = new RectF(getBaseOriginDisplayRect());

        RectF startRectF = new RectF();
        RectF endRectF = new RectF();
        // Centers come from mapping the same origin rect through each matrix, so the path joins
        // where the image's center starts and ends.
        startMatrix.mapRect(startRectF, originDisplayRect);
        endMatrix.mapRect(endRectF, originDisplayRect);

        Path path = pathMotion.getPath(startRectF.centerX(), startRectF.centerY(), endRectF.centerX(), endRectF.centerY());
        PropertyValuesHolder holder2 = PropertyValuesHolderUtils.ofPointF(TRANSLATIONS_PROPERTY, path);
        ObjectAnimator translationAnimator = ObjectAnimator.ofPropertyValuesHolder(mPathAnimatorMatrix, holder2);
        if (configuration != null) {
            translationAnimator.setDuration(configuration.getTranslationDuration());
            translationAnimator.setInterpolator(configuration.getTranslationInterpolator());
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(valueAnimator, translationAnimator);
        set.addListener(new AnimatorListenerAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16709).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // Drops the shared target when the set ends so no stale matrix holder is kept.
                mPathAnimatorMatrix = null;
            }
        });
        return set;
    }

    /**
     * The subclass may return null. Disappear then runs without this extra animator.
     */
    abstract public Animator getAlphaToFullTransparentAnimator();

    abstract public Animator getAlphaToOpacityAnimator();

    /**
     * Fades the view's own alpha from 1 to 0. It is used when disappear has no usable rects, rect
     * or scale type.
     */
    public ValueAnimator getDefaultDisappearFallbackAnimator() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16745);
        if (proxyResult.isSupported) {
            return (ValueAnimator) proxyResult.result;
        }
        ValueAnimator defaultDisappearFallbackAnimator = ValueAnimator.ofFloat(1f, 0f);
        defaultDisappearFallbackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16712).isSupported) {
                    return;
                }
                setAlpha((Float) animation.getAnimatedValue());
            }
        });
        return defaultDisappearFallbackAnimator;
    }

    public void animateDisappear(Rect globalDstRect, final Runnable endAction) {
        if (PatchProxy.proxy(new Object[]{globalDstRect, endAction}, this, changeQuickRedirect, false, 16754).isSupported) {
            return;
        }
        // The rect serves as the off rect and a copy of it as the destination rect, with the
        // crop-center scale type and no configuration.
        animateDisappear(globalDstRect, null, globalDstRect != null ? new Rect(globalDstRect) : null, false, 0, 0f, CropCenterListItemScaleType.INSTANCE, null, endAction);
    }

    /**
     * 调用该长安的时候，mCurrentDisplayMatrix 一般为 DisappearTargetMatrix，也可能是一些特殊情况，所以使用相对距离
     * @param globalOffRect 图片缩放平移的目标位置
     * @param globalDstRect 要回到的位置
     * @param hasClip 是否有mask动画
     * @param publicListItemScaleType 显示大图的时候对应的放大类型
     * @param endAction 动画结束后需要执行的代码
     */
    public void animateDisappear(final @NonNull Rect globalOffRect, final @NonNull Rect globalDstRect, final boolean hasClip, @NonNull ListItemScaleType publicListItemScaleType, final Runnable endAction) {
        if (PatchProxy.proxy(new Object[]{globalOffRect, globalDstRect, hasClip ? (byte) 1 : (byte) 0, publicListItemScaleType, endAction}, this, changeQuickRedirect, false, 16796).isSupported) {
            return;
        }
        // No overlay insets, clip inset 0, scale 0 and no configuration.
        animateDisappear(globalOffRect, null, globalDstRect, hasClip, 0, 0f, publicListItemScaleType, null, endAction);
    }

    /**
     * 调用该长安的时候，mCurrentDisplayMatrix 一般为 DisappearTargetMatrix，也可能是一些特殊情况，所以使用相对距离
     * @param globalOffRect 图片缩放平移的目标位置
     * @param globalDstRect 要回到的位置
     * @param hasClip 是否有mask动画
     * @param publicListItemScaleType 显示大图的时候对应的放大类型
     * @param endAction 动画结束后需要执行的代码
     */
    public void animateDisappear(final @NonNull Rect globalOffRect, final @NonNull Rect globalDstRect, final boolean hasClip, final int clipInset, @NonNull ListItemScaleType publicListItemScaleType, final Runnable endAction) {
        if (PatchProxy.proxy(new Object[]{globalOffRect, globalDstRect, hasClip ? (byte) 1 : (byte) 0, clipInset, publicListItemScaleType, endAction}, this, changeQuickRedirect, false, 16805).isSupported) {
            return;
        }
        // Like the overload above, but with a clip inset for the extra clip.
        animateDisappear(globalOffRect, null, globalDstRect, hasClip, clipInset, 0f, publicListItemScaleType, null, endAction);
    }

    public void animateDisappear(final @NonNull Rect globalOffRect, final int[] roundedOverlayRectLTRB, final @NonNull Rect globalDstRect, final boolean hasClip,
                                 final int clipInset, final float scale, @NonNull ListItemScaleType publicListItemScaleType,
                                 final AppearOrDisappearAnimationConfiguration appearOrDisappearAnimationConfiguration,
                                 final Runnable endAction) {
        if (PatchProxy.proxy(new Object[]{globalOffRect, roundedOverlayRectLTRB, globalDstRect, hasClip ? (byte) 1 : (byte) 0, clipInset, scale, publicListItemScaleType, appearOrDisappearAnimationConfiguration, endAction}, this, changeQuickRedirect, false, 16755).isSupported) {
            return;
        }
        // A second disappear while one is running is ignored, and its endAction is never run.
        // A running appear is ended first so the disappear can start.
        if (mAppearOrDisAppearAnimator != null && mAppearOrDisAppearAnimator.isRunning()) {
            if (mDisappearStarted) {
                return;
            }
            mAppearOrDisAppearAnimator.end();
        }
        // Set before the attachment check, so even the early return below counts as a started
        // disappear until animateAppear clears the flag.
        mDisappearStarted = true;
        // A detached view skips every animation and runs endAction at once. endAction is called
        // unconditionally, so it must not be null.
        if (!ViewCompat.isAttachedToWindow(this)) {
            endAction.run();
            return;
        }
        onPreAnimateDisappear();

        // Any missing rect, an empty rect or a missing scale type selects the fade fallback.
        boolean fallbackAnimation = globalOffRect == null || globalOffRect.isEmpty() || globalDstRect == null || globalDstRect.isEmpty() || mPreviewBaseRect == null
                || publicListItemScaleType == null;

        if (fallbackAnimation) {
            ValueAnimator defaultDisappearFallbackAnimator = getDefaultDisappearFallbackAnimator();
            defaultDisappearFallbackAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16713).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    // In the fallback, endAction is tied to the fade animator itself, not to the
                    // outer set.
                    endAction.run();
                }
            });
            mAppearOrDisAppearAnimator = new AnimatorSet();
            mAppearOrDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16714).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animation);

                    mAppearOrDisAppearAnimator = null;
                }
            });

            // The subclass's alpha animator plays with the fade if provided, otherwise the fade
            // plays alone.
            Animator alphaToFullTransparentAnimator = getAlphaToFullTransparentAnimator();

            if (alphaToFullTransparentAnimator != null) {
                mAppearOrDisAppearAnimator.playTogether(defaultDisappearFallbackAnimator, alphaToFullTransparentAnimator);
            } else {
                mAppearOrDisAppearAnimator.play(defaultDisappearFallbackAnimator);
            }

            mAppearOrDisAppearAnimator.setInterpolator(getInterpolator());
            mAppearOrDisAppearAnimator.setDuration(ANIMATION_DURATION);
            mAppearOrDisAppearAnimator.start();
            return;
        }

        final int[] viewLocationOnScreen = new int[2];

        getLocationOnScreen(viewLocationOnScreen);
        // Converts the caller's rects to view coordinates in place, as animateAppear does.
        globalOffRect.offset(-viewLocationOnScreen[0], -viewLocationOnScreen[1]);
        globalDstRect.offset(-viewLocationOnScreen[0], -viewLocationOnScreen[1]);

        // Animates from wherever the image is now, possibly zoomed or panned, to the thumbnail
        // position.
        Matrix targetMatrix = publicListItemScaleType.getMatrix(mPreviewBaseRect, globalOffRect);

        //Scale And Translation Animator
        Animator translationAndScaleAnimator = getMatrixToMatrixAnimator(new Matrix(mCurrentDisplayMatrix), new Matrix(targetMatrix),
                appearOrDisappearAnimationConfiguration);

        //ClipMaskAnimator
        Rect dstRectCenterCrop = new Rect(globalOffRect);
        // Same four-value overlay inset as in animateAppear; any other length throws.
        if(roundedOverlayRectLTRB != null) {
            if(roundedOverlayRectLTRB.length != 4) {
                throw new IllegalArgumentException("maskInsetPixel length must equal 4");
            }
            dstRectCenterCrop.left += roundedOverlayRectLTRB[0];
            dstRectCenterCrop.top += roundedOverlayRectLTRB[1];
            dstRectCenterCrop.right -= roundedOverlayRectLTRB[2];
            dstRectCenterCrop.bottom -= roundedOverlayRectLTRB[3];
        }
        // Built with the reverse flag true, so the clip closes toward the destination.
        Animator clipAnimator = createClipAnimator(dstRectCenterCrop, globalDstRect, scale, true);

        Animator circleClipAnimator = null;
        // The extra clip targets the off rect shrunk by clipInset, with progress running 0 to 1.
        if(hasClip) {
            Rect dstRectInset = new Rect(globalOffRect);
            dstRectInset.inset(clipInset, clipInset);
            circleClipAnimator = getCircleClipAnimator(targetMatrix, dstRectInset, true);
        }
        AnimatorSet clipMaskAnimatorSet = new AnimatorSet();
        //如果circleClipAnimator 之前执行
        boolean circleDuringClipAnimation = false;
        if(circleClipAnimator != null) {
            RectF currentDisplayRect = getCurrentDisplayRect();
            // True when the current image extends past any view edge, which is usually when it is
            // zoomed in.
            if(currentDisplayRect.left < 0 || currentDisplayRect.top < 0 ||
                    currentDisplayRect.right > getWidth() || currentDisplayRect.bottom > getHeight()) {
                circleDuringClipAnimation = true;
                clipMaskAnimatorSet.playTogether(circleClipAnimator, clipAnimator);
            } else {
                clipMaskAnimatorSet.playTogether(clipAnimator, circleClipAnimator);
            }
        } else {
            clipMaskAnimatorSet.playTogether(clipAnimator);
        }
        if (appearOrDisappearAnimationConfiguration != null) {
            clipMaskAnimatorSet.setDuration(appearOrDisappearAnimationConfiguration.getClipDuration());
            clipMaskAnimatorSet.setInterpolator(appearOrDisappearAnimationConfiguration.getClipInterpolator());
        }

        Animator alphaToFullTransparentAnimator = getAlphaToFullTransparentAnimator();
        // The configuration's alpha timing is applied only when both a configuration and a
        // subclass animator exist.
        if(appearOrDisappearAnimationConfiguration != null && alphaToFullTransparentAnimator != null) {
            alphaToFullTransparentAnimator.setDuration(appearOrDisappearAnimationConfiguration.getAlphaDuration());
            alphaToFullTransparentAnimator.setInterpolator(appearOrDisappearAnimationConfiguration.getAlphaInterpolator());
        }

        // Called on the list before the animation starts.
        mDrawableItemList.prepareToDisappear2();

        mAppearOrDisAppearAnimator = new AnimatorSet();
        if (alphaToFullTransparentAnimator != null) {
            mAppearOrDisAppearAnimator.playTogether(translationAndScaleAnimator, clipMaskAnimatorSet, alphaToFullTransparentAnimator);
        } else {
            mAppearOrDisAppearAnimator.playTogether(translationAndScaleAnimator, clipMaskAnimatorSet);
        }

        final boolean alphaAnimationEnable = appearOrDisappearAnimationConfiguration != null && appearOrDisappearAnimationConfiguration.isOriginImageDisappearAlphaAnimationEnable();
        if (alphaAnimationEnable) {
            // When enabled, the picture-region drawable fades from 255 to 0 with its own duration
            // and interpolator. Other drawables keep their alpha.
            ValueAnimator baseNodeDrawableAnimator = ValueAnimator.ofInt(255, 0);
            baseNodeDrawableAnimator.setDuration(appearOrDisappearAnimationConfiguration.getOriginImageDisappearAlphaDuration());
            baseNodeDrawableAnimator.setInterpolator(appearOrDisappearAnimationConfiguration.getOriginImageDisappearAlphaInterpolator());
            baseNodeDrawableAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16715).isSupported) {
                        return;
                    }
                    int alpha = (int) (animation.getAnimatedValue());
                    Drawable baseImageDrawable = mDrawableItemList.getPictureRegionDrawable();
                    if (baseImageDrawable != null) {
                        baseImageDrawable.setAlpha(alpha);
                    }
                }
            });
            mAppearOrDisAppearAnimator.playTogether(baseNodeDrawableAnimator);
        }
        mAppearOrDisAppearAnimator.setInterpolator(getInterpolator());
        // Without a configuration, every child uses the 200 ms duration. With one, the per-part
        // durations set above apply.
        if (appearOrDisappearAnimationConfiguration == null) {
            mAppearOrDisAppearAnimator.setDuration(ANIMATION_DURATION);
        }

        if(circleDuringClipAnimation) {
            long circleClipAnimatorDuration = circleClipAnimator.getDuration();
            long clipMaskAnimatorSetDuration = clipMaskAnimatorSet.getDuration();
            long stepAnimatorDuration = mAppearOrDisAppearAnimator.getDuration();
            // The rectangular clip's start delay and duration are both set to half the longest of
            // the three durations. For example, a longest of 400 ms gives a delay of 200 and a
            // duration of 200.
            long maxDuration = Math.max(Math.max(clipMaskAnimatorSetDuration, circleClipAnimatorDuration), stepAnimatorDuration);
            maxDuration = maxDuration / 2;
            clipAnimator.setStartDelay(maxDuration);
            clipAnimator.setDuration(maxDuration);
        }

        mAppearOrDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 16716).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);

                // The field is cleared before endAction runs so the callback sees no running
                // animation.
                mAppearOrDisAppearAnimator = null;
                endAction.run();
            }
        });
        mAppearOrDisAppearAnimator.start();
    }

    private void computeBaseRectMatrix() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16743).isSupported) {
            return;
        }
        // Does nothing until the view has a size and a rect. onSizeChanged, setImageRect and
        // setConfiguration call it again.
        if (getWidth() <= 0 || getHeight() <= 0 || mPreviewBaseRect == null || configuration == null) {
            return;
        }
        RectF previewBaseRect = new RectF(mPreviewBaseRect);
        // The configuration gets a copy of the rect, so it cannot change the stored preview rect.
        configuration.updateConfiguration(getViewRect(), previewBaseRect);
        Matrix matrix = new Matrix(configuration.getDefaultMatrix(getImageRotateDegrees()));
        mBaseRectMatrix.set(matrix);
        // Both matrices take the same default, so any zoom or pan is dropped here.
        mCurrentDisplayMatrix.set(matrix);

        setImageMatrix(new Matrix(mCurrentDisplayMatrix));

        computeMinAndMaxScaleValue();
        // A deferred appear animation can start only now, once the display matrix is no longer
        // identity.
        executePendingAppearAnimation();
    }

    public ImageRotateDegrees getImageRotateDegrees() {
        return mImageRotateDegrees;
    }

    public void setImageRotateDegrees(ImageRotateDegrees imageRotateDegrees) {
        if (PatchProxy.proxy(new Object[]{imageRotateDegrees}, this, changeQuickRedirect, false, 16778).isSupported) {
            return;
        }
        checkMainThread();
        // An unchanged rotation returns early. Without size or rect, the value is only stored and
        // applied on the next computeBaseRectMatrix.
        if (mImageRotateDegrees == imageRotateDegrees) {
            return;
        }
        mImageRotateDegrees = imageRotateDegrees;
        if (getWidth() <= 0 || getHeight() <= 0 || mPreviewBaseRect == null || configuration == null) {
            return;
        }

        // Animations are ended first because recomputing the base matrix would conflict with a
        // running matrix animation.
        forceStopAnimator();

        //旋转之前计算的比例和中点
        final boolean imageNotResetToInitState = !mCurrentDisplayMatrix.isIdentity();
        float[] displayPoint = null;
        if (imageNotResetToInitState) {
            RectF currentDisplayRect = getCurrentDisplayRect();
            //currentDisplayRect有可能不在屏幕内
            if (currentDisplayRect.intersect(getViewRect())) {
                // intersect trims the rect to its on-screen part, so the anchor is the center of
                // what is visible. With no overlap there is no anchor, and the image keeps the new
                // default layout.
                displayPoint = new float[]{currentDisplayRect.centerX(), currentDisplayRect.centerY()};
            }
            if(displayPoint != null) {
                // The anchor is mapped back into preview-rect coordinates so it survives the
                // matrix being rebuilt for the new rotation.
                Matrix inverse = new Matrix();
                mCurrentDisplayMatrix.invert(inverse);
                inverse.mapPoints(displayPoint);
            }
        }
        // This resets the display matrix to the new rotation's default before the anchor is
        // applied.
        computeBaseRectMatrix();
        computeDrawableItemListToBaseMatrix();
        //根据上面的参考点，调整位置
        if(displayPoint != null) {
            RectF viewRect = getViewRect();
            // Mapping the anchor through the new matrix and translating by its distance from the
            // view center puts the previously centered content back in the middle.
            mCurrentDisplayMatrix.mapPoints(displayPoint);
            mCurrentDisplayMatrix.postTranslate(viewRect.centerX() - displayPoint[0], viewRect.centerY() - displayPoint[1]);

            // 修改超出范围的内容
            RectF currentDisplayRect = getCurrentDisplayRect();

            // Clamps each axis. A narrower image is centered, e.g. width 800 in a 1080 view is
            // shifted so its center is at 540. A wider one with left at 50 is moved by -50 so no
            // gap shows.
            if (currentDisplayRect.width() <= viewRect.width()) {
                // 横向居中
                mCurrentDisplayMatrix.postTranslate(viewRect.centerX() - currentDisplayRect.centerX(), 0);
            } else if (currentDisplayRect.left > 0) {
                mCurrentDisplayMatrix.postTranslate(-currentDisplayRect.left, 0);
            } else if (currentDisplayRect.right < viewRect.right) {
                mCurrentDisplayMatrix.postTranslate(viewRect.right - currentDisplayRect.right, 0);
            }
            // The same rule vertically. It uses the rect measured before the horizontal shift,
            // which does not change vertical bounds.
            if (currentDisplayRect.height() <= viewRect.height()) {
                // 纵向居中
                mCurrentDisplayMatrix.postTranslate(0, viewRect.centerY() - currentDisplayRect.centerY());
            } else if (currentDisplayRect.top > 0) {
                mCurrentDisplayMatrix.postTranslate(0, -currentDisplayRect.top);
            } else if (currentDisplayRect.bottom < viewRect.bottom) {
                mCurrentDisplayMatrix.postTranslate(0, viewRect.bottom - currentDisplayRect.bottom);
            }
        }
        // 动画重绘
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void executePendingAppearAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16740).isSupported) {
            return;
        }
        // Empty unless animateAppear was called before layout and its runnable has not run yet.
        if (mAnimationRunnable != null) {
            mAnimationRunnable.run();
        }
    }

    public boolean isAnimationAppearFinished() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16751);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Both animator fields are expected to be set only while running. A leftover non-running
        // animator is reported by an IllegalStateException instead of being treated as finished.
        if (mAppearOrDisAppearAnimator != null) {
            if (!mAppearOrDisAppearAnimator.isRunning()) {
                throw new IllegalStateException("mAppearOrDisAppearAnimator is not null but not running");
            }
        }
        if (mImageRatioSwitchAnimator != null) {
            if (!mImageRatioSwitchAnimator.isRunning()) {
                throw new IllegalStateException("mImageRatioSwitchAnimator is not null but not running");
            }
        }
        return mAppearOrDisAppearAnimator == null && mImageRatioSwitchAnimator == null;
    }

    public Matrix getCurrentDisplayMatrix() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16804);
        if (proxyResult.isSupported) {
            return (Matrix) proxyResult.result;
        }
        // Returns a copy, so callers cannot change the drawn matrix through the result.
        return new Matrix(mCurrentDisplayMatrix);
    }

    public Matrix getBaseRectMatrix() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16756);
        if (proxyResult.isSupported) {
            return (Matrix) proxyResult.result;
        }
        return new Matrix(mBaseRectMatrix);
    }


    /*
    计算一些所需的矩阵
     */

    /**
     * 基于ThumbNailMatrix的BaseRect位置
     * @return BaseRect位置
     */
    public RectF getBaseOriginDisplayRect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16781);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }
        // A copy of the preview rect in its own coordinates, not mapped to the screen. It is null
        // before an aspect ratio or size is set.
        return mPreviewBaseRect != null ? new RectF(mPreviewBaseRect) : null;
    }

    /**
     * 基于ThumbNailMatrix的BaseRect位置
     * @return BaseRect位置
     */
    public RectF getBaseDisplayRect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16750);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }
        // The preview rect mapped through the default base matrix, which is where the image sits
        // with no zoom.
        RectF displayRect = new RectF(getBaseOriginDisplayRect());
        getBaseRectMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * 当前Configuration中配置得最小位置
     * @return 当前Configuration中配置得最小位置
     */
    public RectF getMiniBaseDisplayRect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16793);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }
        // The preview rect mapped through the configuration's smallest matrix for the current
        // rotation.
        RectF displayRect = new RectF(getBaseOriginDisplayRect());
        getMiniMatrix().mapRect(displayRect);
        return displayRect;
    }


    public Matrix getMiniMatrix() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16775);
        if (proxyResult.isSupported) {
            return (Matrix) proxyResult.result;
        }
        // Asked from the configuration each time for the current rotation, not cached.
        return configuration.getMiniMatrix(getImageRotateDegrees());
    }

    /**
     * 返回View的矩形
     * @return View的矩形
     */
    public RectF getViewRect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16771);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }
        // View bounds at the origin, matching the coordinates of the display matrix.
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * @return CurrentDisplay Rect
     */
    public RectF getCurrentDisplayRect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16752);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }
        // Where the image is drawn right now, including zoom, pan and any running animation.
        RectF displayRect = new RectF(getBaseOriginDisplayRect());
        getCurrentDisplayMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * @return Default Display Rect
     */
    public RectF getDefaultDisplayRect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16744);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }
        // Recomputed from the configuration for the current rotation, so it can differ from the
        // stored base matrix before the next computeBaseRectMatrix.
        RectF displayRect = new RectF(getBaseOriginDisplayRect());
        Matrix currentDisplayMatrix = new Matrix(configuration.getDefaultMatrix(getImageRotateDegrees()));
        currentDisplayMatrix.mapRect(displayRect);
        return displayRect;
    }


    /**
     * @return MaxScaleValue
     */
    public float getMaxScaleValue() {
        // In preview-rect units. getCurrentMaxScaleValue gives the same limit converted by the
        // drawable scale.
        return mMaxScaleValue;
    }

    /**
     * @return MinScaleValue
     */
    public float getMinScaleValue() {
        // In preview-rect units, like getMaxScaleValue.
        return mMinScaleValue;
    }



    /*
    子类处理逻辑
     */


    /**
     * 执行消失动画之前调用
     */
    public void onPreAnimateDisappear() {
    }


    public void log(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 16799).isSupported) {
            return;
        }
        // Messages are written only while debug is on.
        if (mIsDebug) {
            Log.d(TAG, msg);
        }
    }


    @Override
    public void invalidateDrawable(Drawable dr) {
        if (PatchProxy.proxy(new Object[]{dr}, this, changeQuickRedirect, false, 16769).isSupported) {
            return;
        }
        // A drawable this view or its list owns triggers a full redraw of the view. Others go to
        // the default handling.
        if (verifyDrawable(dr)) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{who}, this, changeQuickRedirect, false, 16735);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The list is checked as well so drawables it holds may schedule redraws on this view.
        if (super.verifyDrawable(who)) {
            return true;
        }
        return mDrawableItemList.containsDrawable(who);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16809).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Releases only the picture-region item. The preview rect, other drawables and matrices
        // stay.
        mDrawableItemList.releasePictureRegionItem();
    }

    private void checkMainThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16760).isSupported) {
            return;
        }
        // Compared by Looper identity, so any non-main thread throws AndroidRuntimeException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException("TouchTileImageView method can only be call on main thread");
        }
    }

    public void setViewVisibleRect(@Nullable RectF rectF) {
        if (PatchProxy.proxy(new Object[]{rectF}, this, changeQuickRedirect, false, 16773).isSupported) {
            return;
        }
        checkMainThread();
        // Stores a copy and redraws only when the value changes. Passing null clears a set rect,
        // and clearing an already null rect does nothing.
        if (rectF != null) {
            if (!rectF.equals(mViewVisibleRect)) {
                mViewVisibleRect = new RectF(rectF);
                invalidate();
            }
        } else if (mViewVisibleRect != null) {
            mViewVisibleRect = null;
            invalidate();
        }
    }

    public RectF getViewVisibleRect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16802);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }
        // Returns a copy so callers cannot change the stored rect.
        if(mViewVisibleRect == null) {
            return null;
        } else {
            return new RectF(mViewVisibleRect);
        }
    }

    /**
     * Each of the three constructors calls this after the superclass constructor.
     */
    private void init() {
    }
}
