package com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.ArrayMap;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 使用 {@link PictureRegionDecoder} 将图片切片，并按指定的边界来进行显示，当边界改变的时候，刷新之前不在边界内的区域，
 * 会按屏幕展示的尺寸来进行切片
 */
public final class BitmapRegionDecoderDrawable extends Drawable {
    /**
     * Logcat tag; log() writes only while mDebug is true.
     */
    public static final String TAG = "BitmapRegionDecoder";

    // debug flag
    public boolean mDebug = false;

    /**
     * Runs one long-lived DecodeTask per region decoder; each task loops until its future is
     * cancelled.
     */
    public final ExecutorService mExecutor;

    // 将对异步任务的主要控制代码，放在主线程中进行
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Built on the main looper; decode threads pass decoded bitmaps through it so that mTileMap is
     * written from the main thread.
     */
    public final AsyncHandler mAsyncHandler = new AsyncHandler(Looper.getMainLooper());

    /**
     * Size of the unrotated image as reported by the first decoder; every tile coordinate and
     * DecodeInfo bound is in this unrotated pixel space.
     */
    public final int mWidth;
    public final int mHeight;

    /**
     * Copied so later changes to the caller's list do not change which decoders get tasks.
     */
    public final List<PictureRegionDecoder> mPictureRegionDecoderList;

    // 旋转矩阵
    public final int mOrientation;
    /**
     * True for any non-zero orientation; draw() then concatenates mOrientationMatrix onto the
     * canvas.
     */
    public final boolean mFixOrientation;
    /**
     * Maps unrotated image pixels to the rotated image with its top-left corner moved back to the
     * origin.
     */
    public final Matrix mOrientationMatrix = new Matrix();

    /**
     * Carries the alpha and color filter set on the drawable and is used for every tile bitmap.
     */
    public final Paint mPaint = new Paint();
    /**
     * Translucent yellow over the whole image in debug mode.
     */
    public final Paint mDebugPaint = new Paint();
    /**
     * Translucent red over tiles that have no bitmap yet in debug mode.
     */
    public final Paint mDebugTilePaint = new Paint();
    /**
     * Translucent blue; set up for tiles from the previous scale in debug mode.
     */
    public final Paint mDebugVisibleDifferentScaleTilePaint = new Paint();

    public final Rect mDebugRect = new Rect();

    // tile 转换的矩阵
    public final Matrix mTileMatrix = new Matrix();
    // tile 边长, 为 256 的整数倍, 首次更新可见区域时计算
    public int TILE_SIZE = -1;

    /**
     * Current tile-aligned bounds and sample scale; written on the main thread and read by decode
     * threads to drop tiles that went out of date, so a new instance is stored instead of mutating
     * the old one.
     */
    public final AtomicReference<DecodeInfo> mDecodeInfoRef = new AtomicReference<>();

    // 待解码且待显示的 Tile 集合，当 {@link DecodeInfo} 变化时需要重新填充
    public final BlockingQueue<Tile> mBlockQueue = new SetBlockingQueue<>();

    // 是否使用 lru cache，如果使用，会将不可见范围内的图片切片加入缓存当中
    public boolean mUseLruCache = false;

    // 是否使用预加载，如果有预加载，那 lru cache 也必须使用
    public boolean mUsePrefetch = false;

    // 是否使用 inBitmap， 如果使用，会使用 BitmapFactory 的 API 将之前已经生成的相同规格的不可见的图片切片进行复用
    public boolean mUseInBitmap = false;

    // 当前尺寸的图片切片, 以及切换显示尺寸中间时刻展示的图片切片
    public TilesInfo mTileMap = null;
    /**
     * Tiles of the previous scale, kept only to fill holes while tiles of the new scale decode;
     * cleared once a frame draws with no missing tile.
     */
    public TilesInfo mVisibleDifferentScaleTileMap = null;

    /**
     * Created the first time touchBaseRect differs from mViewActualRect and resized whenever the
     * cache flags change.
     */
    public LruCache<Tile, Bitmap> mInvisibleSameScaleTileCache = null;

    // 用于 BitmapFactory.Option#inBitmap 的复用池
    public final CountSynchronizedPool<Bitmap> mInBitmapReusePool = new CountSynchronizedPool<>(10);

    // 用于记录当前解码暂未放入 tileMap 的 tile
    public final Set<Tile> mCurrentDecodingTileSet = Collections.newSetFromMap(new ConcurrentHashMap<Tile, Boolean>());

    // 外界手动强制回收，这时候释放就切换到主线程，正在执行的解码停止解码即可，无需再放入缓存
    public volatile boolean mRecycled = false;
    // 视图是否正在从屏幕中消失，这时候可能会产生内存紧张，跳过填充任务, 目前无法即时停止，但可以从 Queue 不断取任务跳过
    public volatile boolean mIsDisappearing = false;

    // 耗时日志记录
    public final DebugSpeedInfo mDebugSpeedInfo = new DebugSpeedInfo();
    /**
     * Debug timing per sample scale: from the first draw at a scale to the first draw that queues
     * no visible tile.
     */
    public class DebugSpeedInfo {
        public class ScaleSpeedInfo {
            public final long startTimestamp;
            public long endTimestamp;
            public boolean logged = false;
            /**
             * Start time of the first draw seen at this scale.
             */
            public ScaleSpeedInfo(long startTimestamp) {
                this.startTimestamp = startTimestamp;
            }
        }

        /**
         * Keyed by sample scale.
         */
        public ArrayMap<Integer, ScaleSpeedInfo> map = new ArrayMap<>();

        /**
         * Only the first start per scale is kept, so later draws at the same scale do not move it.
         */
        private void putStartTimestamp(int scale, long timestamp) {
            ScaleSpeedInfo data = map.get(scale);
            if (data == null) {
                map.put(scale, new ScaleSpeedInfo(timestamp));
            }
        }

        /**
         * Kept once per scale and only after a start exists, so the measured span ends at the
         * first fully covered frame.
         */
        private void putEndTimestamp(int scale, long timestamp) {
            ScaleSpeedInfo data = map.get(scale);
            if (data != null && data.endTimestamp == 0) {
                data.endTimestamp = timestamp;
            }
        }

        /**
         * Each finished scale is logged once; logged stops repeats on later frames.
         */
        private void logTimeCost() {
            for (Integer scale : map.keySet()) {
                ScaleSpeedInfo data = map.get(scale);
                if (data.endTimestamp != 0 && !data.logged) {
                    log("performance scale " + scale + " fill cost " + (data.endTimestamp - data.startTimestamp));
                    data.logged = true;
                }
            }
        }
    }
    /**
     * May be lowered from ARGB_8888 to RGB_565 by initTileSize() when heap is short on older
     * platforms.
     */
    public Bitmap.Config mConfig = null;

    // 当前请求 invalidate 的 runnable， 可以减少屏幕的刷新
    public Runnable mInvalidateRunnable = new Runnable() {
        // One shared instance, so decode threads posting it often only ask for a redraw rather
        // than draw directly.
        @Override
        public void run() {
            invalidateSelf();
            log("invalidateSelf");
        }
    };

    // for debug
    public TextPaint mDebugCountTextPaint = new TextPaint();
    /**
     * Reused for measuring the debug tile index text.
     */
    public Rect mDebugCountTextRect = new Rect();

    // 异步任务
    public List<Future<?>> mFutureList;

    /**
     * All decoders are expected to describe the same image; only the first one's size is read.
     */
    public BitmapRegionDecoderDrawable(@NonNull List<PictureRegionDecoder> pictureRegionDecoderList, int orientation,
                                       @NonNull Bitmap.Config config, @NonNull ExecutorService executor) {
        mPictureRegionDecoderList = new ArrayList<>(pictureRegionDecoderList);
        // get(0) throws IndexOutOfBoundsException when the list is empty.
        mWidth = mPictureRegionDecoderList.get(0).getWidth();
        mHeight = mPictureRegionDecoderList.get(0).getHeight();
        mOrientation = orientation;
        mConfig = config;

        mExecutor = executor;

        mDebugPaint.setColor(0x36FFFF00);
        mDebugTilePaint.setColor(0x36FF0000);
        mDebugVisibleDifferentScaleTilePaint.setColor(0x360000FF);

        // 对于旋转处理，直接进行旋转宽高对调，绘制前对画布进行旋转即可
        // 这种方式能避免在图片加载器中对 bitmap 进行旋转，节省了处理时间和内存
        // 这种方式能达到比较好的性能，代价是代码正确性不好理解
        if (mOrientation != 0) {
            // Example: a 400x300 image at 90 degrees; rotation maps (0,0,400,300) to
            // (-300,0,0,400), and translating by (300,0) moves it to (0,0,300,400), matching the
            // swapped intrinsic size.
            mFixOrientation = true;
            mOrientationMatrix.setRotate(mOrientation);
            RectF temp = new RectF(0, 0, mWidth, mHeight);
            mOrientationMatrix.mapRect(temp, temp);
            mOrientationMatrix.postTranslate(-temp.left, -temp.top);
        } else {
            mFixOrientation = false;
        }
    }

    /**
     * Turns the view's matrices into tile-aligned decode bounds and a sample scale, records them
     * if they differ from the last ones, and makes sure decode tasks are running.
     */
    public void updateVisibleAreaIfNeeded(@NonNull Matrix imageMatrix, @NonNull Matrix matrix, @NonNull RectF touchBaseRect,
                                          @Nullable RectF boxRect) {
        // 加入 orientation 的旋转信息，就可以在这里统一换算逻辑了
        mMatrix.set(mOrientationMatrix);
        // imageSize -> Untouched Rect
        mMatrix.postConcat(imageMatrix);
        // Untouched Rect -> ViewPager Rect
        mMatrix.postConcat(matrix);
        // The inverse maps view coordinates back through the orientation into unrotated image
        // pixels, so mViewRect below is in the same space as tiles.
        mMatrix.invert(mViewMatrix);
        // With a box, only the part of touchBaseRect inside it counts as visible; no overlap gives
        // an empty rect and so empty decode bounds.
        if (boxRect != null) {
            RectF visibleRect = new RectF(touchBaseRect);
            if (visibleRect.intersect(boxRect)) {
                mViewMatrix.mapRect(mViewRect, visibleRect);
            } else {
                mViewRect.set(0, 0, 0, 0);
            }
        } else {
            mViewMatrix.mapRect(mViewRect, touchBaseRect);
        }

        // Orientation is left out here, so the scale comes from the image-to-view transform alone.
        mMatrix.set(imageMatrix);
        // Untouched Rect -> ViewPager Rect
        mMatrix.postConcat(matrix);
        float scale = MatrixUtils.scaleValue(mMatrix);
        int scaleValue = 1;
        // Picks the smallest power of two with 0.5 / scaleValue < scale; e.g. scale 0.3 gives 2
        // (0.5 >= 0.3, then 0.25 < 0.3) and 0.2 gives 4; any scale of 0.5 or more keeps 1.
        if (1 > scale) {
            // 向下取容易超过实际图像像素，向上取则出现卡顿，取中间值避免
            while (0.5f / scaleValue >= scale) {
                scaleValue *= 2;
            }
        }

        // 主可视区域发生了变化，调整 lru cache 的大小
        if (!mViewActualRect.equals(touchBaseRect)) {
            mViewActualRect.set(touchBaseRect);
            initTileSize();
            if (mInvisibleSameScaleTileCache == null) {
                mInvisibleSameScaleTileCache = new TileLruCache(computeLruCacheSize());
            } else {
                mInvisibleSameScaleTileCache.resize(computeLruCacheSize());
            }
        }

        // Returns at once when TILE_SIZE is already set; otherwise it sizes tiles from whatever
        // mViewActualRect holds, so TILE_SIZE is set before it is used below.
        initTileSize();
        // 切图按照 2 的幂次面向屏幕填充
        int decodeScale = scaleValue * TILE_SIZE;
        // 当前解码范围
        float actualLeft = Math.min(Math.max(0, mViewRect.left), mWidth);
        float actualTop = Math.min(Math.max(0, mViewRect.top), mHeight);
        float actualRight = Math.max(Math.min(mWidth, mViewRect.right), 0);
        float actualBottom = Math.max(Math.min(mHeight, mViewRect.bottom), 0);
        // Rounds outward to the tile grid; e.g. with decodeScale 1024, a visible span 1500..3000
        // becomes 1024..3072, and the part past the image edge is clipped later in decodeTile().
        int newLeft = (int) (Math.floor(actualLeft / decodeScale) * decodeScale);
        int newTop = (int) (Math.floor(actualTop / decodeScale) * decodeScale);
        int newRight = (int) (Math.ceil(actualRight / decodeScale) * decodeScale);
        int newBottom = (int) (Math.ceil(actualBottom / decodeScale) * decodeScale);
        // Holds the previously stored DecodeInfo, or null before the first call.
        DecodeInfo newDecodeInfo = mDecodeInfoRef.get();
        if (newDecodeInfo == null || newDecodeInfo.left != newLeft || newDecodeInfo.top != newTop
                || newDecodeInfo.right != newRight || newDecodeInfo.bottom != newBottom || newDecodeInfo.scale != scaleValue) {
            // 即将发生尺寸变化，将之前的保存到 mVisibleDifferentScaleTileMap ，防止闪动
            if (newDecodeInfo == null || newDecodeInfo.scale != scaleValue) {
                // 先清一遍, 需要把中间保存的 TilesInfo 也清空
                clearVisibleDifferentScaleTileMap();
                // On a scale change the current tiles become the fallback layer and a fresh map is
                // started at the new scale; the older fallback layer was freed just above so only
                // one is kept.
                mVisibleDifferentScaleTileMap = mTileMap;
                mTileMap = new TilesInfo(scaleValue);
            }
            // Decode threads see the new bounds on their next take and drop queued tiles that no
            // longer fit.
            mDecodeInfoRef.set(new DecodeInfo(newLeft, newTop, newRight, newBottom, scaleValue));
        }

        // 开始解码
        startDecodeTaskIfNeeded();
    }

    /**
     * Computes TILE_SIZE once as a multiple of 256 between 256 and 1024; e.g. a 4000x3000 image in
     * a 1080x1920 view gives min(1000, 960) = 960, 960 / 256 = 3.75, rounded to 4, so 1024 before
     * any memory check.
     */
    private void initTileSize() {
        if (TILE_SIZE != -1) {
            return;
        }
        int maxSize = Math.max(mWidth, mHeight);
        float tileSize = Math.min(maxSize / 4f, Math.max(mViewActualRect.width(), mViewActualRect.height()) / 2f);
        // 显存问题，最大按照 4 倍解码, 越大 TILE_SIZE 越大, 则可见区域内的 tiles 越少,  能有更好的性能
        int tileScale = Math.min(Math.max(1, Math.round(tileSize / 256f)), 4);

        if (tileScale <= 0) {
            throw new IllegalArgumentException("tileScaleValue must > 0");
        }

        // Below Android O the heap is checked, because bitmap pixels count against it there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            long freeMemory = getFreeMemory();
            // 初始化成像时候，判断内存是否充足，不够的话降低 TILE_SIZE
            while (freeMemory < maxNeedMemory(256 * tileScale, 4) && tileScale - 1 >= 1) {
                tileScale--;
            }

            // 内存依然不足时改用 RGB_565 解码
            if (freeMemory < maxNeedMemory(256 * tileScale, 4)) {
                log("current free memory "
                        + freeMemory / 1024 / 1024 + " mb is < "
                        + maxNeedMemory(256 * tileScale, 4) / 1024 / 1024 + " mb, use RGB_565 to decode");
                // 如果当前是 ARGB_8888 则降级
                if (mConfig == Bitmap.Config.ARGB_8888) {
                    mConfig = Bitmap.Config.RGB_565;
                }
                if (freeMemory < maxNeedMemory(256 * tileScale, 2)) {
                    log("free memory is too small, even use RGB_565, will throw OOM");
                }
            }

            // 上面涉及到可能降低分辨率成像，重新校验一下 tileScale
            if (tileScale <= 0) {
                throw new IllegalArgumentException("tileScaleValue must > 0");
            }
        }

        TILE_SIZE = 256 * tileScale;
        log("Tile size " + TILE_SIZE);
    }

    /**
     * Estimates bytes for a tile grid covering up to twice the view in each direction, capped at
     * the image, plus one spare row and column; e.g. 2160x3000 with 1024 tiles gives 4x4 tiles, 16
     * * 1024 * 1024 * 4 bytes = 64 MiB at mul 4.
     */
    private long maxNeedMemory(int tileSize, int mul) {
        float currentRectWidth = Math.min(getIntrinsicWidth(), mViewActualRect.width() * 2);
        float currentRectHeight = Math.min(getIntrinsicHeight(), mViewActualRect.height() * 2);
        // 按照当前可见最大区域的需求内存分配
        int column = (int) Math.ceil(currentRectWidth / tileSize) + 1;
        int row = (int) Math.ceil(currentRectHeight / tileSize) + 1;
        return column * row * tileSize * tileSize * mul;
    }

    /**
     * 计算当前 Drawable 已申请的 图片数量，即在高分辨率的图片上看到的切片数量
     */
    private void logCurrentCacheSize() {
        if (!mDebug) {
            return;
        }

        // Runs only in debug mode and reads mTileMap without a null check.
        int tileCount = mTileMap.tiles.size();
        int differentScaleTileCount = 0;
        if (mVisibleDifferentScaleTileMap != null) {
            differentScaleTileCount = mVisibleDifferentScaleTileMap.tiles.size();
        }
        int lruCacheSize = 0;
        if (mInvisibleSameScaleTileCache != null) {
            lruCacheSize = mInvisibleSameScaleTileCache.size();
        }
        int inBitmapPoolSize = mInBitmapReusePool.count();
        int total = tileCount + differentScaleTileCount + lruCacheSize + inBitmapPoolSize;
        // Estimated heap in MiB assuming every counted bitmap is a full TILE_SIZE square at 4
        // bytes per pixel.
        int size = total * TILE_SIZE * TILE_SIZE * 4 / 1024 / 1024;
        log("current tile count visible " + tileCount + " visibleDifferentScaleTileCount " + differentScaleTileCount + " lruCache " + lruCacheSize
                    + " inBitmap pool " + inBitmapPoolSize + " total " + total
                    + " heap " + size + " mb");
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    /**
     * A tile qualifies when it has the given scale and overlaps the bounds by at least one pixel;
     * strict comparisons mean a tile that only touches an edge is rejected.
     */
    public static boolean isSuitToDecode(DecodeInfo decodeInfo, Tile tile) {
        int left = decodeInfo.left;
        int top = decodeInfo.top;
        int right = decodeInfo.right;
        int bottom = decodeInfo.bottom;
        int scale = decodeInfo.scale;
        return tile.scale == scale && tile.right > left && tile.bottom > top && tile.left < right && tile.top < bottom;
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        // Redraws only when the alpha really changes.
        if (alpha != mPaint.getAlpha()) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Any orientation other than 0 or 180 swaps width and height, matching the rotated canvas
        // used in draw().
        return mOrientation != 0 && mOrientation != 180 ? mHeight : mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mOrientation != 0 && mOrientation != 180 ? mWidth : mHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        log("draw");
        // From here on the canvas works in unrotated image pixels, the same space as tiles.
        if (mFixOrientation) {
            canvas.save();
            canvas.concat(mOrientationMatrix);
        }

        if (mDebug) {
            canvas.drawRect(0, 0, mWidth, mHeight, mDebugPaint);
        }

        // 按照当前的 Rect 填满
        DecodeInfo decodeInfo = mDecodeInfoRef.get();
        // The stored DecodeInfo is read once so the whole frame uses one set of bounds and scale.
        int scale = decodeInfo.scale;
        int left = decodeInfo.left;
        int top = decodeInfo.top;
        int right = decodeInfo.right;
        int bottom = decodeInfo.bottom;

        if (mDebug) {
            mDebugSpeedInfo.putStartTimestamp(scale, System.currentTimeMillis());
        }

        // 回收可视区域外或 scale 不同的图块
        recycleInvisibleOrDifferentScaleTiles(left, top, right, bottom, scale);

        // Read after the recycle pass so only tiles still in view at this scale remain.
        Map<Tile, Bitmap> tileMap = this.mTileMap.tiles;

        // 生成可见区域内所有的 tile 并拿来填充
        Tile[] tiles = buildTileArray(left, top, right, bottom, scale);
        int reuseCount = 0;
        int i = 0;
        // 当前绘制可见区域填满的时候背后增量解码上限
        int currentIncrementalDecodeCount = 4;
        boolean hasMissingTile = false;

        // 渲染当前可见区域
        for (Tile tile : tiles) {

            int tTop = tile.top;
            int tLeft = tile.left;
            int tRight = tile.right;
            int tBottom = tile.bottom;

            // 当前 tile 已经生成, 直接绘制
            Bitmap bitmap = tileMap.get(tile);

            // 当前 tile 虽不在可视区域, 但可能会被再次展示, 存在 lruCache 中不回收
            if (bitmap == null) {
                // remove() moves the bitmap out of the cache; TileLruCache does not recycle on a
                // plain remove, so the bitmap stays usable here.
                bitmap = mInvisibleSameScaleTileCache.remove(tile);
                if (bitmap != null) {
                    // 可能会很快被回收, 放入 mTiles 进行管理
                    tileMap.put(Tile.copyOf(tile), bitmap);
                    log("reuse LruCache bitmap, put to TileMap");
                }
            }

            if (bitmap != null) {
                // 开始绘制
                mTileMatrix.reset();
                mTileMatrix.postTranslate(tile.left, tile.top);
                mTileMatrix.preScale(tile.scale, tile.scale);
                canvas.drawBitmap(bitmap, mTileMatrix, mPaint);
            } else {
                hasMissingTile = true;
                // 尝试使用中间时刻大尺寸图片填充
                reuseCount += tryDrawVisibleDifferentScaleTiles(canvas, tLeft, tTop, tRight, tBottom, scale);

                // Tiles already being decoded, or waiting for the main thread, are not queued
                // again.
                if (currentIncrementalDecodeCount >= 0 && !mCurrentDecodingTileSet.contains(tile)) {
                    if (mIsDisappearing) {
                        log("TouchBaseImageView is in disappear animation, skip add Tile to queue");
                    } else {
                        // A separate pooled tile is queued because the loop's tile is released
                        // below.
                        mBlockQueue.add(Tile.obtain(tLeft, tTop, tRight, tBottom, scale, false));
                        log("add Tile to queue for fill visible area, current size " + mBlockQueue.size());
                    }
                    // Decremented even while disappearing, so such frames do not count as fully
                    // drawn.
                    currentIncrementalDecodeCount--;
                }

                if (mDebug) {
                    mTileMatrix.reset();
                    mTileMatrix.postTranslate(tLeft, tTop);
                    mTileMatrix.preScale(scale, scale);
                    mDebugRect.set(0, 0, tRight - tLeft, tBottom - tTop);
                    canvas.save();
                    canvas.concat(mTileMatrix);
                    canvas.drawRect(mDebugRect, mDebugTilePaint);
                    canvas.restore();
                }
            }

            drawDebugTileIndex(canvas, tile, i++);

            Tile.sPool.release(tile);
        }

        log("reuse " + reuseCount + " previous tiles to fill visible area");

        // 全部填满了，再清除掉之前使用的间接性的低分辨率的图
        if (!hasMissingTile) {
            clearVisibleDifferentScaleTileMap();
        }

        // 如果根据目前的示意继续加载后面的图片
        if (currentIncrementalDecodeCount == 4 && mUsePrefetch) {
            executePrefetch(left, top, right, bottom, scale);
        }

        if (mFixOrientation) {
            canvas.restore();
        }

        // The same test marks the end of filling this scale for debug timing.
        if (currentIncrementalDecodeCount == 4 && mDebug) {
            mDebugSpeedInfo.putEndTimestamp(scale, System.currentTimeMillis());
            mDebugSpeedInfo.logTimeCost();
        }


        logCurrentCacheSize();
    }

    /**
     * 生成可见区域内所有需要展示的 tile
     */
    private Tile[] buildTileArray(int left, int top, int right, int bottom, int scale) {
        int decodeTileSize = TILE_SIZE * scale;
        int tileColumn = (int) Math.ceil((right - left) / ((float) decodeTileSize));
        int tileRow = (int) Math.ceil((bottom - top) / ((float) decodeTileSize));
        int allVisibleTileCount = tileRow * tileColumn;
        int count = 0;
        Tile[] result = new Tile[allVisibleTileCount];
        // 按照当前的 Rect 填满, 逐行遍历
        for (int i = top; i < bottom; i += decodeTileSize) {
            for (int j = left; j < right; j += decodeTileSize) {
                Tile tile = Tile.obtain(
                        j,
                        i,
                        j + decodeTileSize,
                        i + decodeTileSize, scale, false);
                result[count++] = tile;
            }
        }
        return result;
    }

    /**
     * Draws the tile's index at its centre in debug mode.
     */
    private void drawDebugTileIndex(Canvas canvas, Tile tile, int i) {
        if (!mDebug) {
            return;
        }
        int tLeft = tile.left;
        int tTop = tile.top;
        int scale = tile.scale;
        mDebugCountTextPaint.setColor(Color.RED);
        mDebugCountTextPaint.setTextSize(170);
        String text = String.valueOf(i);
        mDebugCountTextPaint.getTextBounds(text, 0, text.length(), mDebugCountTextRect);
        canvas.drawText(text, tLeft + (TILE_SIZE * scale) / 2 - mDebugCountTextRect.centerX(),
                tTop + (TILE_SIZE * scale) / 2 - mDebugCountTextRect.centerY(), mDebugCountTextPaint);
    }

    /**
     * 在 #draw() 时候调用
     *
     * @return 返回填充的个数, 进行统计
     */
    private int tryDrawVisibleDifferentScaleTiles(Canvas canvas, int left, int top, int right, int bottom, int currentScale) {
        if (mVisibleDifferentScaleTileMap == null) {
            return 0;
        }

        int tileMapScale = mVisibleDifferentScaleTileMap.scale;
        int decodeTileSize = TILE_SIZE * tileMapScale;
        // 进行块的对齐
        int alignedLeft = left / decodeTileSize * decodeTileSize;
        int alignedTop = top / decodeTileSize * decodeTileSize;

        int count = 0;

        canvas.save();
        // The clip keeps larger fallback tiles from painting over neighbouring tiles already drawn
        // at the current scale.
        canvas.clipRect(left, top, right, bottom);

        for (int i = alignedTop; i < bottom; i += decodeTileSize) {
            for (int j = alignedLeft; j < right; j += decodeTileSize) {
                Tile tileOnVisibleDifferentTileMap = Tile.obtain(
                        j,
                        i,
                        j + decodeTileSize,
                        i + decodeTileSize, tileMapScale, false);

                Bitmap bitmap = mVisibleDifferentScaleTileMap.tiles.get(tileOnVisibleDifferentTileMap);
                if (bitmap != null) {
                    // 绘制在图片上的边界不需要用原来的, 比如小的 scale 也是填全
                    mTileMatrix.reset();
                    mTileMatrix.postTranslate(tileOnVisibleDifferentTileMap.left, tileOnVisibleDifferentTileMap.top);
                    mTileMatrix.preScale(tileOnVisibleDifferentTileMap.scale, tileOnVisibleDifferentTileMap.scale);
                    canvas.drawBitmap(bitmap, mTileMatrix, mPaint);
                    count++;
                }

                Tile.sPool.release(tileOnVisibleDifferentTileMap);
            }
        }

        canvas.restore();
        return count;
    }

    /**
     * 异步预加载，当前可见区域绘制全部完成后，依次查找上下左右可能将会变得可见的图片区域加入解码队列
     */
    private void executePrefetch(int left, int top, int right, int bottom, int scale) {
        // 上下左右查找, 总数不超过 4 个
        int prefetchCount = 0;
        prefetchCount = prefetch(0, 0, mWidth, top, scale, 4 - prefetchCount);
        prefetchCount = prefetchCount + prefetch(0, top,
                left, mHeight, scale, 4 - prefetchCount);
        prefetchCount = prefetchCount + prefetch(right, top,
                mWidth, mHeight, scale, 4 - prefetchCount);
        prefetchCount = prefetchCount + prefetch(left, bottom,
                right, mHeight, scale, 4 - prefetchCount);
    }

    /**
     * @return 返回数量
     */
    private int prefetch(int left, int top, int right, int bottom, int scale, int count) {
        if (count <= 0) {
            return 0;
        }

        if (left >= right) {
            return 0;
        }

        if (top >= bottom) {
            return 0;
        }

        int decodeTileSize = TILE_SIZE * scale;
        int reuseCount = 0;

        for (int i = top; i < bottom; i += decodeTileSize) {
            for (int j = left; j < right; j += decodeTileSize) {
                if (reuseCount >= count) {
                    return reuseCount;
                }
                int tLeft = j;
                int tTop = i;
                int tRight = j + decodeTileSize;
                int tBottom = i + decodeTileSize;
                if (tLeft < tRight && tTop < tBottom) {
                    Tile tile = Tile.obtain(
                            tLeft,
                            tTop,
                            tRight,
                            tBottom,
                            scale,
                            true);
                    // get() leaves the bitmap in the cache and marks it recently used, so it is
                    // not evicted soon.
                    Bitmap bitmap = mInvisibleSameScaleTileCache.get(tile);
                    if (bitmap != null) {
                        // 已被 lruCache 预加载
                        Tile.sPool.release(tile);
                    } else {
                        // 加载
                        mBlockQueue.add(tile);
                        log("add Tile to queue for fill invisible area prefetch, current size " + mBlockQueue.size());
                        reuseCount++;
                    }
                }
            }
        }
        return reuseCount;
    }

    private void log(String msg) {
        if (mDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Capacity is counted in entries because TileLruCache keeps LruCache's default size of 1 per
     * entry.
     */
    private int computeLruCacheSize() {
        // lru cache 未使用时, 只需要保存当前显示的图块在 tileMap 即可
        if (!mUseLruCache && !mUsePrefetch) {
            // One slot is enough when tiles only pass through the cache on their way to the reuse
            // pool.
            return 1;
        } else if (mUsePrefetch) {
            // 全预加载
            float decodeWidth = getIntrinsicWidth();
            float decodeHeight = getIntrinsicHeight();
            int column = Math.round((decodeWidth / TILE_SIZE)) + 1;
            int row = Math.round((decodeHeight / TILE_SIZE));
            return column * (row + 1);
        } else {
            // Sized for twice the view capped at the image; e.g. 2160x3000 with 1024 tiles gives
            // (2 + 1) * (3 + 1) = 12 entries.
            float decodeWidth = Math.min(getIntrinsicWidth(), mViewActualRect.width() * 2);
            float decodeHeight = Math.min(getIntrinsicHeight(), mViewActualRect.height() * 2);
            int column = Math.round(decodeWidth / TILE_SIZE) + 1;
            int row = Math.round(decodeHeight / TILE_SIZE);
            // 缓存当前范围的小方块, 保证单纯拖动的场景下是不会有闪烁的
            // 留出一个 Tile 范围, 为了防止横向滑动时候出现的重新申请 Tile 导致的闪烁
            return column * (row + 1);
        }
    }

    /**
     * @return {@link Runtime#maxMemory()} 减去已使用的内存, 即真正可用的
     */
    public static long getFreeMemory() {
        // Heap still available to grow into: max heap minus what is in use; e.g. max 256 MiB,
        // total 100, free 40 gives 256 - 60 = 196 MiB.
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return runtime.maxMemory() - used;
    }

    /**
     * Returns a bitmap for the tile, from the cache if present, otherwise by decoding the clipped
     * region at inSampleSize = scale; it may return null when decoding fails or runs out of
     * memory. region and options belong to the calling task and are overwritten.
     */
    private Bitmap decodeTile(PictureRegionDecoder pictureRegionDecoder, Tile tile, Rect region, BitmapFactory.Options options) {
        // 解码

        log("decode Tile " + tile.toString());

        if (mInvisibleSameScaleTileCache != null) {
            // Taken out of the cache so the bitmap is not owned by both the cache and mTileMap.
            Bitmap cacheBitmap = mInvisibleSameScaleTileCache.remove(tile);
            if (cacheBitmap != null) {
                log("find tile from lrucache, return");
                return cacheBitmap;
            }
        }

        // Edge tiles may extend past the image, so the region is cut at the image size and yields
        // a smaller bitmap.
        int endX = Math.min(mWidth, tile.right);
        int endY = Math.min(mHeight, tile.bottom);

        region.set(tile.left, tile.top, endX, endY);

        // Options are reused across calls, so every field set by an earlier decode is reset here.
        options.inSampleSize = tile.scale;
        options.inPreferredConfig = mConfig;
        options.inMutable = false;
        options.inBitmap = null;
        boolean useInBitmap = false;
        // 尺寸不满足的情况下依然要重新申请
        if (mUseInBitmap && region.width() == TILE_SIZE && region.height() == TILE_SIZE) {
            useInBitmap = true;
            options.inBitmap = obtainBitmap(tile, options);
            // inMutable is set only when a reuse target exists, which is what later lets
            // recycleToInBitmapPool accept these bitmaps.
            if (options.inBitmap != null) {
                options.inMutable = true;
            }
        }

        // decodeRegion 时也会有 OOM
        Bitmap newBitmap;
        try {
            // OutOfMemoryError is caught so the task survives; caches are emptied and the tile is
            // treated as failed.
            newBitmap = pictureRegionDecoder.decodeRegion(region, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            releaseCacheBecauseOfOOM();
            newBitmap = null;
        }

        if (newBitmap != null) {
            log("decode Tile success " + newBitmap.toString() + " tile " + tile.toString());

            // bitmap 成功后，检查 bitmap 是否 reuse options.inBitmap，如果放弃了复用，那就必须对 options.inBitmap 进行回收
            if (useInBitmap && options.inBitmap != null && newBitmap != options.inBitmap) {
                options.inBitmap.recycle();
                options.inBitmap = null;
            }
        } else {
            log("decode Tile failed " + " tile " + tile.toString());

            // bitmap 失败后，如果之前使用的是复用的 bitmap，先进行回收，然后重新构建一遍，系统会重新申请
            if (useInBitmap) {
                log("decode Tile failed, retry without inBitmap " + " tile " + tile.toString());

                if (options.inBitmap != null) {
                    options.inBitmap.recycle();
                    options.inBitmap = null;
                }

                try {
                    newBitmap = pictureRegionDecoder.decodeRegion(region, options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    releaseCacheBecauseOfOOM();
                    newBitmap = null;
                }

                if (newBitmap != null) {
                    log("decode Tile failed, retry without inBitmap success " + newBitmap.toString() + " tile " + tile.toString());
                } else {
                    log("decode Tile failed, retry without inBitmap failed " + " tile " + tile.toString());
                }
            }
        }

        return newBitmap;
    }

    /**
     * Takes a bitmap from the reuse pool and clears it, or allocates a new TILE_SIZE square in the
     * requested config; returns null if the allocation runs out of memory.
     */
    private Bitmap obtainBitmap(Tile tile, BitmapFactory.Options options) {
        Bitmap result = null;

        result = mInBitmapReusePool.acquire();
        if (result != null) {
            log("inBitmap acquire " + result.toString() + " tile " + tile.toString());
            // 擦除历史像素值，避免丑陋的重叠视觉效果，这个效果也正好符合输出期望
            result.eraseColor(Color.TRANSPARENT);
        } else {
            // 无复用对象，尝试申请
            try {
                result = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, options.inPreferredConfig);
                if (result != null) {
                    log("inBitmap create new Bitmap " + result.toString() + " tile " + tile.toString());
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                releaseCacheBecauseOfOOM();
            }
        }
        return result;
    }


    /**
     * 回收与可视区域没有交集或 scale 不同的 tile, 中间时刻的大尺寸 tile 只在与可视区域没有交集时回收
     */
    private void recycleInvisibleOrDifferentScaleTiles(int left, int top, int right, int bottom, int scale) {
        if (this.mTileMap != null && this.mTileMap.tiles.size() > 0) {
            Map<Tile, Bitmap> tileMap = this.mTileMap.tiles;
            Iterator<Map.Entry<Tile, Bitmap>> tileIterator = tileMap.entrySet().iterator();
            while (tileIterator.hasNext()) {
                Map.Entry<Tile, Bitmap> tileBitmapEntry = tileIterator.next();
                Tile tile = tileBitmapEntry.getKey();
                Bitmap bitmap = tileBitmapEntry.getValue();
                // 与可视区域有交集，并且 scale 相等
                if (tile.right > left && tile.bottom > top && tile.left < right
                        && tile.top < bottom && tile.scale == scale) {
                    continue;
                }

                recycleInvisibleTile(tile, bitmap);
                // Removal goes through the iterator so the map can be changed while it is walked.
                tileIterator.remove();
            }
        }

        if (mVisibleDifferentScaleTileMap != null && mVisibleDifferentScaleTileMap.tiles.size() > 0) {
            Map<Tile, Bitmap> mVisibleDifferentScaleTileMap = this.mVisibleDifferentScaleTileMap.tiles;
            Iterator<Map.Entry<Tile, Bitmap>> tileIterator = mVisibleDifferentScaleTileMap.entrySet().iterator();
            while (tileIterator.hasNext()) {
                Map.Entry<Tile, Bitmap> tileBitmapEntry = tileIterator.next();
                Tile tile = tileBitmapEntry.getKey();
                Bitmap bitmap = tileBitmapEntry.getValue();
                // 与可视区域有交集
                if (tile.right > left && tile.bottom > top && tile.left < right && tile.top < bottom) {
                    continue;
                }

                recycleVisibleDifferentScaleTiles(tile, bitmap);
                tileIterator.remove();
            }
        }
    }

    /**
     * lrucahce 如果有效，就交给 lrucache 来进行垃圾回收，否则回收到 {@link BitmapFactory.Options#inBitmap} 池当中
     */
    private void recycleInvisibleTile(Tile tile, Bitmap bitmap) {
        // With a cache in use, the bitmap is moved there under a copied key and the old key
        // returns to the pool; otherwise it goes straight to the reuse pool.
        if (mUseLruCache || mUsePrefetch) {
            // delay to lru cache
            Tile visibleTile = Tile.copyOf(tile);
            mInvisibleSameScaleTileCache.put(visibleTile, bitmap);
            Tile.sPool.release(tile);
        } else {
            recycleToInBitmapPool(tile, bitmap);
        }
    }

    /**
     * scale 不同时回收到复用池, 否则与 {@link #recycleInvisibleTile} 相同
     */
    private void recycleTileAndBitmap(Tile tile, Bitmap bitmap) {
        if (tile.scale != mDecodeInfoRef.get().scale) {
            recycleToInBitmapPool(tile, bitmap);
        } else if (!mUseLruCache && !mUsePrefetch) {
            recycleToInBitmapPool(tile, bitmap);
        } else {
            mInvisibleSameScaleTileCache.put(Tile.copyOf(tile), bitmap);
            Tile.sPool.release(tile);
        }
    }

    /**
     * Only mutable full-size tiles can serve as inBitmap targets; those go to the pool while it
     * accepts them, and all other bitmaps are recycled. The tile goes back to its pool in every
     * case.
     */
    private void recycleToInBitmapPool(Tile tile, Bitmap bitmap) {
        // 尝试回收到复用池中，之后 inBitmap 会依次提取里面的 bitmap 进行复用，如果 inBitmap 原本就是空，那
        // 从 pool 里面取出也是可以使用的。另外，这个池子是有容量限制的，如果满了就回收了吧
        if (mUseInBitmap && bitmap.isMutable()
                && bitmap.getWidth() == TILE_SIZE && bitmap.getHeight() == TILE_SIZE) {
            log("inBitmap try to recycle invisible Bitmap to pool "
                    + bitmap.toString() + " tile " + tile.toString());
            if (mInBitmapReusePool.release(bitmap)) {
                log("inBitmap recycle invisible Bitmap to pool success "
                        + bitmap.toString() + " tile " + tile.toString());
            } else {
                log("inBitmap recycle invisible Bitmap to pool fail, call Bitmap recycle");
                bitmap.recycle();
            }
        } else {
            // 不满足复用条件, 直接回收
            bitmap.recycle();
        }
        Tile.sPool.release(tile);
    }

    private void recycleVisibleDifferentScaleTiles(Tile tile, Bitmap bitmap) {
        recycleToInBitmapPool(tile, bitmap);
    }

    /**
     * Runs only once, because mFutureList stays set until recycle() clears it.
     */
    private void startDecodeTaskIfNeeded() {
        // 开始解码
        if (mFutureList != null) {
            return;
        }
        log("submit decode task");

        mFutureList = new ArrayList<>();
        for (PictureRegionDecoder pictureRegionDecoder : mPictureRegionDecoderList) {
            // All tasks take from the same queue, so the decoders work through visible tiles side
            // by side.
            Future<?> future = mExecutor.submit(new DecodeTask(pictureRegionDecoder));
            mFutureList.add(future);
        }
    }

    // 临时使用
    public final RectF mViewRect = new RectF();
    // 上一次生效的图像显示区域
    public final RectF mViewActualRect = new RectF();
    // 视图变换矩阵及其逆矩阵
    public final Matrix mMatrix = new Matrix();
    /**
     * Inverse of mMatrix; maps view coordinates into unrotated image pixels.
     */
    public final Matrix mViewMatrix = new Matrix();

    /**
     * 使用 Android LruCache 来进行回收, 生命周期为从 Drawable 显示到隐藏
     */
    public class TileLruCache extends LruCache<Tile, Bitmap> {

        /**
         * maxSize is an entry count, not bytes.
         */
        public TileLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public void entryRemoved(boolean evicted, Tile key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);

            if (evicted) {
                // 主动释放, put 到池子中 / Options#inBitmap 中
                recycleToInBitmapPool(key, oldValue);
                return;
            }

            // 被 put 替换时, 直接回收旧的 Bitmap; 被 remove 时由调用方继续使用, 不用回收
            if (oldValue != null && newValue != null) {
                oldValue.recycle();
            }
        }
    }

    /**
     * May be called from a decode thread: the reuse pool is drained at once, while the maps that
     * draw() reads are cleared later on the main thread.
     */
    private void releaseCacheBecauseOfOOM() {
        clearInBitmapReusePool();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                log("releaseCacheBecauseOfOOM");
                clearVisibleDifferentScaleTileMap();
                clearInvisibleSameScaleTileCache();
                clearInBitmapReusePool();
            }
        });
    }

    /**
     * Turning reuse off frees pooled bitmaps at once, since nothing would take them again.
     */
    public void setUseInBitmap(boolean useInBitmap) {
        if (mUseInBitmap == useInBitmap) {
            return;
        }

        mUseInBitmap = useInBitmap;
        if (!mUseInBitmap) {
            // 不使用的话直接清除历史缓存
            clearInBitmapReusePool();
        }
    }

    /**
     * Cache capacity depends on this flag, so an existing cache is resized right away.
     */
    public void setUseLruCache(boolean useLruCache) {
        if (mUseLruCache == useLruCache) {
            return;
        }

        mUseLruCache = useLruCache;
        if (mInvisibleSameScaleTileCache == null) {
            return;
        }

        mInvisibleSameScaleTileCache.resize(computeLruCacheSize());
    }

    /**
     * Prefetch sizes the cache for the whole image, so an existing cache is resized right away.
     */
    public void setUsePrefetch(boolean usePrefetch) {
        if (mUsePrefetch == usePrefetch) {
            return;
        }

        mUsePrefetch = usePrefetch;
        if (mInvisibleSameScaleTileCache == null) {
            return;
        }

        mInvisibleSameScaleTileCache.resize(computeLruCacheSize());
    }

    public void setDebug(boolean newValue) {
        mDebug = newValue;
        invalidateSelf();
    }

    // 释放掉此 Drawable 承载的图像内存
    public void recycle() {
        mRecycled = true;
        if (mFutureList != null) {
            for (Future<?> future : mFutureList) {
                future.cancel(true);
            }
            mFutureList = null;
        }

        if (mTileMap != null) {
            for (int i = 0; i < mTileMap.tiles.size(); i++) {
                Tile key = mTileMap.tiles.keyAt(i);
                Bitmap value = mTileMap.tiles.valueAt(i);
                Tile.sPool.release(key);
                value.recycle();
            }
            mTileMap = null;
        }

        clearVisibleDifferentScaleTileMap();

        clearInvisibleSameScaleTileCache();

        clearInBitmapReusePool();
    }

    /**
     * 准备消失，之后跳过新的解码任务
     */
    public void prepareToDisappear() {
        // From now on draw() queues no new tiles and decode threads skip what they take; the flag
        // is never reset.
        mIsDisappearing = true;
    }

    private void clearInvisibleSameScaleTileCache() {
        log("clearInvisibleSameScaleTileCache");
        // evictAll() sends every entry through entryRemoved as evicted, so each bitmap goes to the
        // pool or is recycled.
        if (mInvisibleSameScaleTileCache != null) {
            mInvisibleSameScaleTileCache.evictAll();
        }
    }

    private void clearInBitmapReusePool() {
        log("clearInBitmapReusePool");
        Bitmap bitmap;
        // Drains the pool until acquire() returns null, recycling each bitmap.
        while ((bitmap = mInBitmapReusePool.acquire()) != null) {
            bitmap.recycle();
        }
    }

    /**
     * Each fallback bitmap goes to the reuse pool or is recycled before the layer is dropped.
     */
    private void clearVisibleDifferentScaleTileMap() {
        log("clearVisibleDifferentScaleTileMap");
        if (mVisibleDifferentScaleTileMap != null) {
            for (int i = 0; i < mVisibleDifferentScaleTileMap.tiles.size(); i++) {
                Tile key = mVisibleDifferentScaleTileMap.tiles.keyAt(i);
                Bitmap value = mVisibleDifferentScaleTileMap.tiles.valueAt(i);
                recycleToInBitmapPool(key, value);
            }
            mVisibleDifferentScaleTileMap = null;
        }
    }

    /**
     * 使用 {@link PictureRegionDecoder} 对应图块的解码器
     */
    public class DecodeTask implements Runnable {

        /**
         * The decoder this task reads from; it is recycled when the task ends after recycle().
         */
        public final PictureRegionDecoder pictureDecoder;

        // 临时对象，不要轻易修改
        public final Rect regionRect = new Rect();
        /**
         * Reused for every tile of this task; decodeTile() resets the fields it relies on.
         */
        public final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        public DecodeTask(PictureRegionDecoder pictureDecoder) {
            this.pictureDecoder = pictureDecoder;
        }

        /**
         * Blocks on the queue, checks each tile against the current DecodeInfo before and after
         * decoding, hands good bitmaps to the main thread and posts a redraw every four results or
         * when the queue runs dry.
         */
        private void decoding() {
            int currentIncrementalDecodeCount = 4;

            while (true) {
                // cancel(true) from recycle() interrupts the thread, which ends the loop here.
                if (Thread.currentThread().isInterrupted()) {
                    // 线程被中断, 停止解码
                    break;
                }
                Tile tile;
                try {
                    // 从当前 Tile 解码列表中获取待解码的 tile
                    tile = mBlockQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // 恢复中断状态, 以便退出循环
                    Thread.currentThread().interrupt();
                    continue;
                }

                if (mIsDisappearing) {
                    log("TouchBaseImageView is in disappear animation, skip decode");
                    // 马上要消失了，不再进行加载流程
                    continue;
                }

                DecodeInfo decodeInfo = mDecodeInfoRef.get();
                // 已经过时, 不用再进行解码
                if (tile.isPrefetch && tile.scale != decodeInfo.scale) {
                    Tile.sPool.release(tile);
                    continue;
                }

                if (!tile.isPrefetch && !isSuitToDecode(decodeInfo, tile)) {
                    // 和当前显示范围没有一个像素有交集, 或者 scale 变化了, 直接丢弃
                    log("before decode, tile is not in visible area or scale changed, skip");
                    Tile.sPool.release(tile);
                    continue;
                }

                // 记录正在解码的 tile, 避免 draw 时重复加入队列
                mCurrentDecodingTileSet.add(Tile.copyOf(tile));
                Bitmap bitmap = decodeTile(pictureDecoder, tile, regionRect, decodeOptions);

                // A failed decode frees the tile; draw() will queue it again on a later frame.
                if (bitmap == null) {
                    mCurrentDecodingTileSet.remove(tile);
                    Tile.sPool.release(tile);
                }

                // 已被回收, 丢弃解码结果
                if (mRecycled && bitmap != null) {
                    bitmap.recycle();
                    mCurrentDecodingTileSet.remove(tile);
                    bitmap = null;
                    Tile.sPool.release(tile);
                }

                if (bitmap != null) {
                    mCurrentDecodingTileSet.remove(tile);

                    // Bounds or scale may have moved while decoding, so the tile is checked again.
                    if (!isSuitToDecode(mDecodeInfoRef.get(), tile)) {
                        // 解码期间可见范围或 scale 已变化, 回收
                        log("after decode, tile is not in visible area or scale changed, recycle");
                        recycleTileAndBitmap(tile, bitmap);
                    } else {
                        final Bitmap decodedBitmap = bitmap;
                        // 在主线程放入 tileMap 之前依然视为正在解码
                        mCurrentDecodingTileSet.add(Tile.copyOf(tile));
                        mAsyncHandler.postAsyncIfNeeded(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentDecodingTileSet.remove(tile);
                                if (mRecycled) {
                                    Tile.sPool.release(tile);
                                    decodedBitmap.recycle();
                                    return;
                                }

                                TilesInfo tilesInfo = mTileMap;
                                // Stored only when the map is still at this tile's scale and the
                                // slot is free; otherwise the bitmap goes to the reuse pool.
                                if (tilesInfo != null && tilesInfo.scale == tile.scale) {
                                    Bitmap oldBitmap = tilesInfo.tiles.get(tile);
                                    if (oldBitmap == null) {
                                        mTileMap.tiles.put(tile, decodedBitmap);
                                        return;
                                    }
                                }

                                recycleToInBitmapPool(tile, decodedBitmap);

                            }
                        });
                        log("put Tile to tileMap" + tile.toString());

                        // Bitmap 创建和生成 Tile 都会耗费一定的内存，避免前面得到的 bitmap 真正显示到背景时候同时引起 OOM，用限流策略管理
                        currentIncrementalDecodeCount--;
                    }

                }

                // Batches redraws; e.g. with 10 tiles queued, invalidation is posted after the 4th
                // and 8th results and when the queue empties.
                if (currentIncrementalDecodeCount <= 0 || mBlockQueue.isEmpty()) {
                    // 降低 invalidate() 频率
                    mHandler.post(mInvalidateRunnable);
                    currentIncrementalDecodeCount = 4;
                }
            }

        }

        /**
         * A Throwable from the loop would be kept inside the Future that submit() returns, so it
         * is rethrown on the main thread to surface there.
         */
        @Override
        public void run() {
            try {
                decoding();
            } catch (final Throwable error) {
                // 在主线程重新抛出异常
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(error);
                    }
                });
            }

            // Each task frees its own decoder once the loop ends after recycle(), so decoders are
            // not freed while still in use.
            if (mRecycled) {
                pictureDecoder.recycle();
            }
        }
    }
}
