/*
 * Shows a large picture as tiles: a background pool decodes square regions at a power-of-two
 * sample size and the drawable draws whichever tiles are ready. updateVisibleAreaIfNeeded maps the
 * view rect back into unrotated image coordinates, picks the sample scale and aligns the area to
 * the tile grid. It publishes that decode window through mDecodeInfoRef and starts one DecodeTask
 * per region decoder. draw() recycles tiles that left the window, draws cached ones and queues up
 * to four missing tiles on mBlockQueue. Workers decode those tiles and hand the bitmaps back
 * through the main-looper handler into mTileMap. Spare bitmaps go to an LRU cache of same-scale
 * tiles or to an inBitmap reuse pool, and recycle() tears all of this down.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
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

import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;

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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * mTileMap, mVisibleDifferentScaleTileMap and the LRU cache are touched from draw() and from
 * runnables posted to the main looper. Worker threads share only the queue, the decode window, the
 * decoding set, the reuse pool and the volatile flags. draw() reads the decode window, mTileMap
 * and the LRU cache without null checks, so updateVisibleAreaIfNeeded must have run at least once
 * before the first draw.
 */
public final class BitmapRegionDecoderDrawable extends Drawable {
    private static final String TAG = "BitmapRegionDecoder";
    private boolean mDebug = false;

    /**
     * Every decoder gets its own DecodeTask, and they all pull from the same queue. Size is read
     * from the first entry only, so all of them are expected to cover the same picture.
     */
    private final List<PictureRegionDecoder> mPictureRegionDecoderList;
    private final int mWidth;
    private final int mHeight;
    /**
     * Rotation in degrees used to build mOrientationMatrix. Any value other than 0 or 180 swaps
     * the intrinsic width and height.
     */
    private final int mOrientation;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Decoded bitmaps are stored into mTileMap through this handler, so the map is only changed on
     * the main looper.
     */
    private final AsyncHandler mAsyncHandler = new AsyncHandler(Looper.getMainLooper());
    private final Matrix mMatrix = new Matrix();
    /**
     * Inverse of orientation × view × delta; it maps view coordinates back to unrotated image
     * pixels.
     */
    private final Matrix mViewMatrix = new Matrix();
    /**
     * Visible area in unrotated image pixels, before it is clamped to the image and aligned to the
     * tile grid.
     */
    private final RectF mViewRect = new RectF();
    /**
     * The last view rect seen. A change resizes the LRU cache, and the first real rect sizes the
     * tiles.
     */
    private final RectF mViewActualRect = new RectF();
    /**
     * Rotation followed by a shift, so the rotated image again starts at (0, 0).
     */
    private final Matrix mOrientationMatrix = new Matrix();
    private final Paint mPaint = new Paint();
    private final Paint mDebugPaint = new Paint();
    private final Paint mDebugTilePaint = new Paint();
    private final Paint mDebugVisibleDifferentScaleTilePaint = new Paint();
    private final Rect mDebugRect = new Rect();
    private final Matrix mTileMatrix = new Matrix();
    /**
     * Non-null once decode tasks have been submitted; recycle() cancels them and nulls this list.
     */
    private List<Future<?>> mFutureList;
    private final List<DecodeTask> mDecodeTaskList = new ArrayList<>();

    /**
     * -1 until initTileSize runs. After that it stays fixed at 256, 512, 768 or 1024 source pixels
     * at scale 1; a tile at scale s covers TILE_SIZE × s source pixels.
     */
    private int TILE_SIZE = -1;

    /**
     * Current decode window: the aligned bounds and the sample scale. It is replaced whole on the
     * main thread, and workers read the latest value before and after each decode.
     */
    private final AtomicReference<DecodeInfo> mDecodeInfoRef = new AtomicReference<>();

    /**
     * Single work queue shared by all decode tasks. draw() adds missing tiles, prefetch adds tiles
     * outside the window, and workers block on take().
     */
    private final BlockingQueue<Tile> mBlockQueue = new SetBlockingQueue<>();

    /**
     * 看过的Tile能快速返回
     */
    private boolean mUseLruCache = false;

    /**
     * 不等用户看，提前decode不可见区域的Tile缓存
     */
    private boolean mUsePrefetch = false;

    /**
     * decode时复用Bitmap内存
     */
    private boolean mUseInBitmap = false;

    /**
     * Tiles of the current scale with their bitmaps. It is replaced by a fresh map whenever the
     * decode scale changes.
     */
    private TilesInfo mTileMap = null;

    // TODO: 可否利用，不同级缩放，Tile大小都相同
    private TilesInfo mVisibleDifferentScaleTileMap = null;
    /**
     * Holds tiles of the current scale that are off screen. A lookup removes the entry, so the
     * bitmap's ownership passes to the caller.
     */
    private LruCache<Tile, Bitmap> mInvisibleSameScaleTileCache = null;
    /**
     * Bitmaps of exactly TILE_SIZE × TILE_SIZE kept for reuse as inBitmap. release can report
     * failure, and the caller then recycles the bitmap.
     */
    private final CountSynchronizedPool<Bitmap> mInBitmapReusePool = new CountSynchronizedPool<>(10);

    private final ExecutorService mExecutor;

    /**
     * Copies of tiles that are being decoded or are waiting to be stored. draw() checks this set
     * so it does not queue a tile a second time.
     */
    private final Set<Tile> mCurrentDecodingTileSet = Collections.newSetFromMap(new ConcurrentHashMap<Tile, Boolean>());

    private final boolean mFixOrientation;

    /**
     * Set by recycle() and read by workers, which then recycle whatever they produce instead of
     * storing it.
     */
    private volatile boolean mRecycled = false;

    /**
     * While set, draw() queues nothing and workers skip every tile they take from the queue.
     */
    private volatile boolean mIsDisappearing = false;

    private final DebugSpeedInfo mDebugSpeedInfo = new DebugSpeedInfo();

    /**
     * One worker loop bound to one decoder, with its own scratch rect and options reused for every
     * tile it decodes.
     */
    private class DecodeTask implements Runnable {
        final Rect tileRect = new Rect();
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        final PictureRegionDecoder decoder;
        /**
         * Taken by the worker when it starts, or by recycle() when the task never started.
         */
        final AtomicBoolean claimed = new AtomicBoolean(false);

        private DecodeTask(PictureRegionDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public void run() {
            // Either this run or recycle() wins this flag, so the decoder is released by exactly
            // one of them. If recycle() won first, the task exits without touching the decoder.
            if (!claimed.compareAndSet(false, true)) {
                return;
            }
            try {
                decoding();
            } catch (final Throwable throwable) {
                // The throwable is rethrown on the main looper so a decode failure crashes the
                // process instead of being lost in the executor.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //为了抛出线程中的异常，并且使进程崩溃
                        throw new RuntimeException(throwable);
                    }
                });
            }

            // Reached once the loop has ended through an interrupt, usually from
            // future.cancel(true) in recycle(). The worker owns the claim at this point, so it
            // releases the decoder.
            if (mRecycled) {
                decoder.recycle();
            }
        }

        private void decoding() {
            // 每解出4个Tile或队列为空时刷新一次
            int tileDecodeCount = 4;
            while (!Thread.currentThread().isInterrupted()) {
                Tile tile;
                try {
                    // An interrupt during take() lands in the catch below. The flag is set again
                    // so that the while condition ends the loop.
                    tile = mBlockQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    continue; //call Thread.currentThread().isInterrupted() to judge exit or not
                }

                if (mIsDisappearing) {
                    log("TouchBaseImageView is in disappear animation, skip decode");
                    continue;
                }

                DecodeInfo decodeInfo = mDecodeInfoRef.get();
                // Tiles with the visible flag set, which prefetch creates, are dropped only when
                // the scale has changed. Tiles queued by draw() must also still overlap the
                // window, which the next check tests.
                if (tile.visible && tile.scale != decodeInfo.scale) {
                    Tile.recycle(tile);
                    continue;
                }

                if (!tile.visible && !isSuitToDecode(decodeInfo, tile)) {
                    log("before decode, tile is not in visible area or scale changed, skip");
                    Tile.recycle(tile);
                    continue;
                }

                // The queued Tile goes back to its pool on several paths, so the set keeps its own
                // copy.
                mCurrentDecodingTileSet.add(Tile.obtainCopy(tile));
                Bitmap bitmap = decodeTile(decoder, tile, tileRect, decodeOptions);

                // A failed decode drops the tile. The invalidate check below still runs, so an
                // empty queue still triggers a repaint.
                if (bitmap == null) {
                    mCurrentDecodingTileSet.remove(tile);
                    Tile.recycle(tile);
                }

                if (mRecycled) {
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                        mCurrentDecodingTileSet.remove(tile);
                        Tile.recycle(tile);
                    }
                }

                if (bitmap != null) {
                    mCurrentDecodingTileSet.remove(tile);
                    // The window may have moved during the decode, so it is read again. Tiles that
                    // no longer overlap it, such as prefetched ones, go to the LRU cache or the
                    // pool instead of the tile map.
                    decodeInfo = mDecodeInfoRef.get();
                    // TileMap(Visible) Or Lru Cache(Invisible)
                    if (!isSuitToDecode(decodeInfo, tile)) {
                        log("after decode, tile is not in visible area or scale changed, recycle");
                        recycleTileAndBitmap(tile, bitmap);
                    } else {
                        final Bitmap bitmapToStore = bitmap;
                        // Marked as in flight again until the main-looper runnable has stored it,
                        // so draw() will not queue it in the gap.
                        mCurrentDecodingTileSet.add(Tile.obtainCopy(tile));
                        mAsyncHandler.postAsyncIfNeeded(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentDecodingTileSet.remove(tile);
                                if (mRecycled) {
                                    Tile.recycle(tile);
                                    bitmapToStore.recycle();
                                    return;
                                }
                                // mTileMap may have been swapped for another scale since the
                                // decode, and another worker may already have filled the slot. In
                                // either case the bitmap goes to the pool rather than replacing a
                                // stored bitmap.
                                if (mTileMap != null &&
                                        mTileMap.scale == tile.scale &&
                                        mTileMap.tileBitmaps.get(tile) == null) {
                                    // 防止scale变化，造成坑
                                    mTileMap.tileBitmaps.put(tile, bitmapToStore);
                                } else {
                                    recycleToInBitmapPool(tile, bitmapToStore);
                                }
                            }
                        });
                        log("put Tile to tileMap" + tile.toString());
                        tileDecodeCount--;
                    }
                }

                // Example: three stored tiles followed by an empty queue trigger one invalidate,
                // and the count goes back to 4.
                if (tileDecodeCount <= 0 || mBlockQueue.isEmpty()) {
                    mHandler.post(mInvalidateRunnable);
                    // reset to default value
                    tileDecodeCount = 4;
                }
            }
        }
    }

    private Runnable mInvalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            log("invalidateSelf");
        }
    };

    /**
     * LruCache that returns evicted bitmaps to the inBitmap pool and recycles bitmaps that are
     * overwritten.
     */
    private class TileLruCache extends LruCache {
        /**
         * @param maxSize for caches that do not override {@link #sizeOf}, this is
         *                the maximum number of entries in the cache. For all other caches,
         *                this is the maximum sum of the sizes of the entries in this cache.
         */
        private TileLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            handleEntryRemoved(evicted, (Tile) key, (Bitmap) oldValue, (Bitmap) newValue);
        }

        protected void handleEntryRemoved(boolean evicted, Tile key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // When an entry is removed with remove(), newValue is null and the caller now owns
            // oldValue, so it must not be recycled here. When put() replaces an entry, the old
            // bitmap is recycled. Evictions, including those from resize and evictAll, go to
            // recycleToInBitmapPool.
            if (!evicted) {
                // replaced by put, or removed by remove
                if (oldValue != null && newValue != null) {
                    oldValue.recycle();
                }
            } else {
                // LruCache only caches tiles in same scale
                recycleToInBitmapPool(key, oldValue);
            }
        }
    }

    /**
     * The decoder list is copied, so later changes to the caller's list have no effect. An empty
     * list throws at get(0).
     */
    public BitmapRegionDecoderDrawable(List<PictureRegionDecoder> pictureRegionDecoders,
                                       int orientation, Bitmap.Config bitmapConfig, ExecutorService executor) {
        mPictureRegionDecoderList = new ArrayList<>(pictureRegionDecoders);
        mWidth = mPictureRegionDecoderList.get(0).getWidth();
        mHeight = mPictureRegionDecoderList.get(0).getHeight();

        mOrientation = orientation;
        mConfig = bitmapConfig;
        mExecutor = executor;

        mDebugPaint.setColor(0x36FFFF00);
        mDebugTilePaint.setColor(0x36FF0000);
        mDebugVisibleDifferentScaleTilePaint.setColor(0x360000FF);
        // Example: at 90 degrees a 4000×3000 rect maps to (-3000, 0, 0, 4000). The shift by (3000,
        // 0) brings it to (0, 0, 3000, 4000), which matches the swapped intrinsic size.
        if (mOrientation != 0) {
            mOrientationMatrix.setRotate(mOrientation);
            RectF drawableBound = new RectF(0, 0, mWidth, mHeight);
            mOrientationMatrix.mapRect(drawableBound, drawableBound);
            //fix rotate转回来为负值的问题
            mOrientationMatrix.postTranslate(-drawableBound.left, -drawableBound.top);
            mFixOrientation = true;
        } else {
            mFixOrientation = false;
        }
    }

    /**
     * Runs once. The first call after mViewActualRect is set fixes TILE_SIZE for the drawable's
     * whole life.
     */
    private void initTileSize() {
        if (TILE_SIZE != -1) {
            return;
        }
        int maxTileCountPerSide = 4;
        // Example: a 4000×3000 image in a 1080×1920 view gives min(4000/4, 1920/2) = 960, then
        // 960/256 = 3.75, which rounds to 4 and gives 1024. An empty view rect gives 0, which is
        // clamped to 1 and gives 256.
        int tileScaleValue = Math.min(Math.max(1, Math.round(Math.min(
                Math.max(mWidth, mHeight) / (float) maxTileCountPerSide,
                Math.max(mViewActualRect.width(), mViewActualRect.height()) / 2) / 256f)), 4);
        if (tileScaleValue <= 0) {
            throw new IllegalArgumentException("tileScaleValue must > 0");
        }

        // 剩余内存不够时缩小Tile尺寸，最小为256
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // On these API levels bitmap pixels count against the Java heap, so tiles are sized
            // against the remaining heap.
            long freeMemory = getFreeMemory();
            // The multiplier drops by one step at a time but never below 1, which keeps tiles at
            // 256 pixels or more.
            while (freeMemory < maxNeedMemory(tileScaleValue * 256, 4) && tileScaleValue - 1 >= 1) {
                tileScaleValue--;
            }
            if (freeMemory < maxNeedMemory(tileScaleValue * 256, 4)) {
                log("current free memory " + freeMemory / 1024 / 1024 + " mb is < "
                        + maxNeedMemory(tileScaleValue * 256, 4) / 1024 / 1024 + " mb, use RGB_565 to decode");
                // Halves the bytes per pixel for every tile decoded from now on. A caller-chosen
                // config other than ARGB_8888 is left as is.
                if (mConfig == Bitmap.Config.ARGB_8888) {
                    mConfig = Bitmap.Config.RGB_565;
                }

                if (freeMemory < maxNeedMemory(tileScaleValue * 256, 2)) {
                    log("free memory is too small, even use RGB_565, will throw OOM");
                }
            }
            if (tileScaleValue <= 0) {
                throw new IllegalArgumentException("tileScaleValue must > 0");
            }
        }
        TILE_SIZE = tileScaleValue * 256;
        log("Tile size " + TILE_SIZE);
    }

    /**
     * Upper bound for tiles covering twice the view in each direction, plus one extra row and
     * column. Example: 4000×3000 image, 1080×1920 view, 1024 tiles: min(4000, 2160) and min(3000,
     * 3840) give 4 × 4 tiles × 1024² × 4 bytes = 64 MiB.
     */
    private long maxNeedMemory(int tileSize, int bytesPerPixel) {
        float visibleWidth = Math.min(getIntrinsicWidth(), mViewActualRect.width() * 2);
        float visibleHeight = Math.min(getIntrinsicHeight(), mViewActualRect.height() * 2);
        return ((int) Math.ceil(visibleWidth / tileSize) + 1) *
                ((int) Math.ceil(visibleHeight / tileSize) + 1) * tileSize * tileSize * bytesPerPixel;
    }

    /**
     * Heap still available to this process: the maximum heap minus what is in use now, where in
     * use is total minus free.
     */
    private static long getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long allocatedMemory = totalMemory - freeMemory; //已分配 - 已分配中空闲 ＝ 已使用
        return maxMemory - allocatedMemory; //最大运存 - 已使用 ＝ 剩余可使用
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
        invalidateSelf();
    }

    public void setUseInBitmap(boolean useInBitmap) {
        if (mUseInBitmap == useInBitmap) {
            return;
        }
        mUseInBitmap = useInBitmap;

        // Turning reuse off frees the bitmaps already parked in the pool. Turning it on starts
        // with an empty pool.
        if (!mUseInBitmap) {
            clearInBitmapReusePool();
        }
    }

    public void setUseLruCache(boolean useLruCache) {
        if (mUseLruCache == useLruCache) {
            return;
        }
        // Once the cache exists, TILE_SIZE has been set, so the size can be computed. Shrinking to
        // 1 evicts the extra tiles into the reuse pool.
        mUseLruCache = useLruCache;
        if (mInvisibleSameScaleTileCache != null) {
            mInvisibleSameScaleTileCache.resize(computeLruCacheSize());
        }
    }

    public void setUsePrefetch(boolean usePrefetch) {
        if (mUsePrefetch == usePrefetch) {
            return;
        }
        mUsePrefetch = usePrefetch;
        if (mInvisibleSameScaleTileCache != null) {
            mInvisibleSameScaleTileCache.resize(computeLruCacheSize());
        }
    }

    public void updateVisibleAreaIfNeeded(Matrix viewMatrix, Matrix deltaMatrix, RectF viewRect, RectF constraintDrawableRect) {
        // 可顺时针任意角度旋转
        mMatrix.set(mOrientationMatrix);
        // With orientation first, the inverse maps a view point to an unrotated image pixel, which
        // is the space that tiles and decoders use.
        mMatrix.postConcat(viewMatrix);
        mMatrix.postConcat(deltaMatrix);
        // 逆变换后方便从View坐标反向求图片
        mMatrix.invert(mViewMatrix);
        // 求出view可见区未做顺时针旋转的对应矩形
        if (constraintDrawableRect != null) {
            RectF rectF = new RectF(viewRect);
            // intersect() changes rectF to the overlap. When the two do not overlap, the window
            // collapses to an empty rect and no tiles are built.
            if (rectF.intersect(constraintDrawableRect)) {
                mViewMatrix.mapRect(mViewRect, rectF);
            } else {
                mViewRect.set(0, 0, 0, 0);
            }
        } else {
            mViewMatrix.mapRect(mViewRect, viewRect);
        }

        // The zoom is taken from the view and delta matrices alone, without the orientation part.
        mMatrix.set(viewMatrix);
        mMatrix.postConcat(deltaMatrix);

        // mMatrix等效缩放系数scale
        float scale = MatrixUtils.scaleValue(mMatrix);
        // Picks a power-of-two sample size from the zoom. At 0.6 it stays 1. At 0.5 or 0.3 it
        // becomes 2, because 0.5 ≥ scale but 0.25 is not. At 0.2 it becomes 4.
        int decodeScale = 1;
        if (1 > scale) {
            float decodeScaleTemp = 0.5f;
            while (decodeScaleTemp >= scale) {
                decodeScale *= 2;
                decodeScaleTemp = 0.5f / decodeScale;
            }
        }
        // On the first real view rect this sizes the tiles and creates the LRU cache. Later
        // changes only resize the cache.
        if (!mViewActualRect.equals(viewRect)) {
            mViewActualRect.set(viewRect);
            initTileSize();
            if (mInvisibleSameScaleTileCache == null) {
                mInvisibleSameScaleTileCache = new TileLruCache(computeLruCacheSize());
            } else {
                mInvisibleSameScaleTileCache.resize(computeLruCacheSize());
            }
        }

        // Covers the case where the first rect equals the empty default, so TILE_SIZE is still set
        // before it is used.
        initTileSize();
        int tileSize = TILE_SIZE * decodeScale;

        // The window is clamped to the image. A view showing area past the edges only asks for
        // tiles that exist.
        float l = Math.min(Math.max(0, mViewRect.left), mWidth);
        float t = Math.min(Math.max(0, mViewRect.top), mHeight);
        float r = Math.max(Math.min(mWidth, mViewRect.right), 0);
        float b = Math.max(Math.min(mHeight, mViewRect.bottom), 0);

        // Example: TILE_SIZE 1024 at scale 2 gives a 2048 grid. A view of (300, 2500, 3100, 4100)
        // widens to (0, 2048, 4096, 6144). The right and bottom edges may pass the image, and
        // decodeTile clamps them.
        int aligningLeft = (int) (Math.floor(l / tileSize) * tileSize);
        int aligningTop = (int) (Math.floor(t / tileSize) * tileSize);
        int aligningRight = (int) (Math.ceil(r / tileSize) * tileSize);
        int aligningBottom = (int) (Math.ceil(b / tileSize) * tileSize);

        DecodeInfo lastDecodeInfo = mDecodeInfoRef.get();
        // Nothing is published unless the aligned window or the scale changed. Small pans inside
        // the same tiles leave workers on the window they already hold.
        if (null == lastDecodeInfo ||
                lastDecodeInfo.left != aligningLeft ||
                lastDecodeInfo.top != aligningTop ||
                lastDecodeInfo.right != aligningRight ||
                lastDecodeInfo.bottom != aligningBottom ||
                lastDecodeInfo.scale != decodeScale) {

            // On a scale change, the old current map becomes the fallback map and any older
            // fallback is freed first. This keeps at most two scales in memory. The first call
            // only creates the map.
            if (lastDecodeInfo == null || lastDecodeInfo.scale != decodeScale) {
                clearVisibleDifferentScaleTileMap();
                mVisibleDifferentScaleTileMap = mTileMap;
                mTileMap = new TilesInfo(decodeScale);
            }

            // Published after mTileMap is replaced, so a worker that reads the new scale does not
            // store into the old map.
            mDecodeInfoRef.set(new DecodeInfo(aligningLeft, aligningTop, aligningRight, aligningBottom, decodeScale));
        }

        // Only the first call submits tasks. After that they run until recycle() cancels them.
        startDecodeTaskIfNeeded();
    }

    /**
     * Only mutable bitmaps of exactly TILE_SIZE square can serve as inBitmap for a later decode.
     * Every other bitmap is recycled at once. The tile always goes back to its pool.
     */
    private void recycleToInBitmapPool(Tile tile, Bitmap bitmap) {
        if (mUseInBitmap &&
                bitmap.isMutable() && bitmap.getWidth() == TILE_SIZE && bitmap.getHeight() == TILE_SIZE) {
            log("inBitmap try to recycle invisible Bitmap to pool " + bitmap.toString() + " tile " + tile.toString());
            if (mInBitmapReusePool.release(bitmap)) {
                log("inBitmap recycle invisible Bitmap to pool success " + bitmap.toString() + " tile " + tile.toString());
            } else {
                log("inBitmap recycle invisible Bitmap to pool fail, call Bitmap recycle");
                bitmap.recycle();
            }
        } else {
            bitmap.recycle();
        }
        Tile.recycle(tile);
    }

    /**
     * With both features off the cache holds a single entry. Prefetch sizes it for the whole
     * image, otherwise for twice the view. Example: TILE_SIZE 1024 and a 2160×3000 area give col =
     * round(2.11) + 1 = 3 and row = round(2.93) = 3, so 3 × 4 = 12 entries.
     */
    private int computeLruCacheSize() {
        if (!mUseLruCache && !mUsePrefetch) {
            return 1;
        }

        int col;
        int row;
        if (mUsePrefetch) {
            float visibleWidth = getIntrinsicWidth();
            float visibleHeight = getIntrinsicHeight();
            col = Math.round(visibleWidth / TILE_SIZE) + 1;
            row = Math.round(visibleHeight / TILE_SIZE);
        } else {
            float visibleWidth = Math.min(getIntrinsicWidth(), mViewActualRect.width() * 2);
            float visibleHeight = Math.min(getIntrinsicHeight(), mViewActualRect.height() * 2);
            col = Math.round(visibleWidth / TILE_SIZE) + 1;
            row = Math.round(visibleHeight / TILE_SIZE);
        }
        return col * (row + 1);
    }

    /**
     * Requires the same scale and an overlap with the window in both axes. Edges that only touch
     * do not count, because the comparisons are strict.
     */
    private static boolean isSuitToDecode(DecodeInfo decodeInfo, Tile tile) {
        int l = decodeInfo.left;
        int t = decodeInfo.top;
        int r = decodeInfo.right;
        int b = decodeInfo.bottom;
        int s = decodeInfo.scale;
        return tile.scale == s && tile.right > l && tile.bottom > t && tile.left < r && tile.top < b;
    }

    /**
     * One task per decoder, and each one keeps a pool thread busy until it is cancelled.
     */
    private void startDecodeTaskIfNeeded() {
        if (mFutureList != null) {
            return;
        }
        log("submit decode task");
        mFutureList = new ArrayList<>();
        for (PictureRegionDecoder decoder : mPictureRegionDecoderList) {
            DecodeTask task = new DecodeTask(decoder);
            mDecodeTaskList.add(task);
            Future<?> future = mExecutor.submit(task);
            mFutureList.add(future);
        }
    }

    private Bitmap decodeTile(PictureRegionDecoder decoder, Tile tile, Rect tileRect, BitmapFactory.Options decodeOptions) {

        log("decode Tile " + tile.toString());
        // A cached tile skips decoding entirely. remove() moves ownership to this worker, so the
        // cache does not recycle the bitmap.
        if (mInvisibleSameScaleTileCache != null) {
            Bitmap lruCacheBitmap = mInvisibleSameScaleTileCache.remove(tile);
            if (lruCacheBitmap != null) {
                log("find tile from lrucache, return");
                return lruCacheBitmap;
            }
        }

        // Edge tiles are cut to the image, so their source rect can be smaller than TILE_SIZE ×
        // scale.
        int r = Math.min(mWidth, tile.right);
        int b = Math.min(mHeight, tile.bottom);
        tileRect.set(tile.left, tile.top, r, b);
        decodeOptions.inSampleSize = tile.scale;
        decodeOptions.inPreferredConfig = mConfig;
        decodeOptions.inMutable = false;
        decodeOptions.inBitmap = null;
        boolean useInBitmap = false;
        // Reuse applies only when the source rect is exactly TILE_SIZE square, for example an
        // interior tile at scale 1. An interior tile at scale 2 covers 2048 source pixels and does
        // not qualify.
        if (mUseInBitmap && tileRect.width() == TILE_SIZE && tileRect.height() == TILE_SIZE) {
            useInBitmap = true;
            decodeOptions.inBitmap = obtainBitmap(tile, decodeOptions);
            if (null != decodeOptions.inBitmap) {
                decodeOptions.inMutable = true;
            }
        }

        Bitmap tileBitmap = null;
        try {
            // An OutOfMemoryError leaves the bitmap null, which falls through to the retry path
            // below.
            tileBitmap = decoder.decodeRegion(tileRect, decodeOptions);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            releaseCacheBecauseOfOOM();
        }

        if (tileBitmap != null) {
            log("decode Tile success " + tileBitmap.toString() + " tile " + tile.toString());
            // The decoder returned a different bitmap than the one supplied, so the supplied one
            // is unused and is recycled.
            if (useInBitmap && decodeOptions.inBitmap != null && tileBitmap != decodeOptions.inBitmap) {
                decodeOptions.inBitmap.recycle();
                decodeOptions.inBitmap = null;
            }
        } else {
            log("decode Tile failed  tile " + tile.toString());
            //避免由于inBitmap decode失败，导致黑屏，尝试一次没有inBitmap时的decode
            if (useInBitmap) {
                log("decode Tile failed, retry without inBitmap  tile " + tile.toString());

                // The unused reuse candidate is freed before the plain decode, so the retry does
                // not hold two tile bitmaps.
                if (decodeOptions.inBitmap != null) {
                    decodeOptions.inBitmap.recycle();
                    decodeOptions.inBitmap = null;
                }

                try {
                    tileBitmap = decoder.decodeRegion(tileRect, decodeOptions);
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                    releaseCacheBecauseOfOOM();
                }

                if (tileBitmap != null) {
                    log("decode Tile failed, retry without inBitmap success " + tileBitmap.toString() + " tile " + tile.toString());
                } else {
                    log("decode Tile failed, retry without inBitmap failed  tile " + tile.toString());
                }
            }
        }
        return tileBitmap;
    }

    /**
     * call from 2 place
     * 1. INBitmap Create Failed
     * 2. decodeRegion failed
     * so need post to mainthread
     */
    private void releaseCacheBecauseOfOOM() {
        // The pool is drained right away on the calling thread. The maps and the cache are read by
        // draw(), so they are cleared on the main looper.
        clearInBitmapReusePool();

        // The clears in this runnable push bitmaps into the reuse pool through
        // recycleToInBitmapPool and evictions. Draining the pool last frees those bitmaps as well.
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

    private TextPaint mDebugCountTextPaint = new TextPaint();
    private Rect mDebugCountTextRect = new Rect();

    private void drawDebugTileIndex(Canvas canvas, Tile tile, int index) {
        if (!mDebug) {
            return;
        }
        int left = tile.left;
        int top = tile.top;
        int scale = tile.scale;
        mDebugCountTextPaint.setColor(Color.RED);
        mDebugCountTextPaint.setTextSize(170);
        String countText = String.valueOf(index);
        mDebugCountTextPaint.getTextBounds(countText, 0, countText.length(), mDebugCountTextRect);
        // Centres the number in the tile's source area: half of TILE_SIZE × scale from the tile's
        // corner, corrected by the centre of the text bounds.
        canvas.drawText(countText,
                left + (TILE_SIZE * scale) / 2 - mDebugCountTextRect.centerX(),
                top + (TILE_SIZE * scale) / 2 - mDebugCountTextRect.centerY(),
                mDebugCountTextPaint);
    }

    /**
     * Queues up to tileTaskMax tiles of the band (l, t, r, b) in row order and returns how many it
     * queued. Empty bands and a spent budget return 0.
     */
    private int prefetch(int l, int t, int r, int b, int scale, int tileTaskMax) {
        if (tileTaskMax <= 0) {
            return 0;
        }

        if (l >= r) {
            return 0;
        }

        if (t >= b) {
            return 0;
        }

        int tileTaskCount = 0;
        int tileSize = TILE_SIZE * scale;
        // The band edges come from the aligned window or from 0, so these steps land on the same
        // grid that draw() uses.
        for (int top = t; top < b; top += tileSize) {
            for (int left = l; left < r; left += tileSize) {
                if (tileTaskCount >= tileTaskMax) {
                    return tileTaskCount;
                }
                int right = left + tileSize;
                int bottom = top + tileSize;
                if (left >= right || top >= bottom) {
                    continue;
                }
                Tile invisibleTile = Tile.obtain(left, top, right, bottom, scale, true);
                // get() only tests whether the tile is cached and leaves the entry in place. Tiles
                // already cached cost no budget.
                Bitmap bitmap = mInvisibleSameScaleTileCache.get(invisibleTile);
                if (bitmap != null) {
                    Tile.recycle(invisibleTile);
                } else {
                    mBlockQueue.add(invisibleTile);
                    log("add Tile to queue for fill invisible area prefetch, current size " + mBlockQueue.size());
                    ++tileTaskCount;
                }
            }
        }
        return tileTaskCount;
    }

    /**
     * Drawing happens in unrotated image pixels. The canvas is rotated first, and each tile bitmap
     * is scaled back up by its sample size.
     */
    @Override
    public void draw(Canvas canvas) {
        log("draw");

        if (mFixOrientation) {
            canvas.save();
            canvas.concat(mOrientationMatrix);
        }

        if (mDebug) {
            canvas.drawRect(0, 0, mWidth, mHeight, mDebugPaint);
        }

        // Read once, so a window published during this draw does not mix two states within one
        // frame.
        DecodeInfo decodeInfo = mDecodeInfoRef.get();
        int decodeScale = decodeInfo.scale;
        int decodeLeft = decodeInfo.left;
        int decodeTop = decodeInfo.top;
        int decodeRight = decodeInfo.right;
        int decodeBottom = decodeInfo.bottom;

        if (mDebug) {
            mDebugSpeedInfo.putStartTimestamp(decodeScale, System.currentTimeMillis());
        }

        // draw时回收不可见的,不同缩放级的
        recycleInvisibleOrDifferentScaleTiles(decodeLeft, decodeTop, decodeRight, decodeBottom, decodeScale);

        // The draw steps run in this order: prune, fill from mTileMap or the LRU cache, cover
        // holes with the previous scale, queue decodes, then clean up and prefetch once nothing is
        // missing.
        Map<Tile, Bitmap> tileBitmapMap = mTileMap.tileBitmaps;
        // The tiles in this array come from the Tile pool, and each one is recycled at the end of
        // its loop pass.
        Tile[] needDrawTiles = buildTileArray(decodeLeft, decodeTop, decodeRight, decodeBottom, decodeScale);
        int count = 0;
        // 用之前缩放级的Tile先填充可见区域
        int reusePreviousScaleTileCount = 0;
        // hasMissingTile stays false only when every visible tile was drawn in this pass. The
        // clean-up, prefetch and timing below depend on that.
        int restTileTaskCount = 4;  // 本次允许追加的解图任务
        boolean hasMissingTile = false;
        for (Tile tile : needDrawTiles) {
            int left = tile.left;
            int top = tile.top;
            int right = tile.right;
            int bottom = tile.bottom;
            Bitmap bitmap = tileBitmapMap.get(tile);
            if (bitmap == null) {
                // A tile moves from the cache to the map. The key is copied because this tile is
                // recycled below.
                bitmap = mInvisibleSameScaleTileCache.remove(tile);
                if (bitmap != null) {
                    tileBitmapMap.put(Tile.obtainCopy(tile), bitmap);
                    log("reuse LruCache bitmap, put to TileMap");
                }
            }
            // translate then preScale draws a bitmap decoded at sample size s over s times its
            // pixel size. Example: a 1024-pixel bitmap at scale 2 spans 2048 source pixels.
            if (bitmap != null) {
                mTileMatrix.reset();
                mTileMatrix.postTranslate(tile.left, tile.top);
                mTileMatrix.preScale(tile.scale, tile.scale);
                canvas.drawBitmap(bitmap, mTileMatrix, mPaint);
            } else {
                hasMissingTile = true;
                // 当前Tile没有，先用不同缩放级的Tile填充
                reusePreviousScaleTileCount += tryDrawVisibleDifferentScaleTiles(canvas, left, top, right, bottom, decodeScale);
                // At most four new requests per draw, and tiles already being decoded are not
                // queued again. The budget is used up even while disappearing, when nothing is
                // queued.
                if (restTileTaskCount > 0 && !mCurrentDecodingTileSet.contains(tile)) {
                    // 正在切出，则不add任务
                    if (mIsDisappearing) {
                        log("TouchBaseImageView is in disappear animation, skip add Tile to queue");
                    } else {
                        Tile visibleTile = Tile.obtain(left, top, right, bottom, decodeScale, false);
                        mBlockQueue.add(visibleTile);
                        log("add Tile to queue for fill visible area, current size " + mBlockQueue.size());
                    }
                    --restTileTaskCount;
                }
                if (mDebug) {
                    mTileMatrix.reset();
                    mTileMatrix.postTranslate(left, top);
                    mTileMatrix.preScale(decodeScale, decodeScale);
                    mDebugRect.set(0, 0, right - left, bottom - top);
                    canvas.save();
                    canvas.concat(mTileMatrix);
                    canvas.drawRect(mDebugRect, mDebugTilePaint);
                    canvas.restore();
                }
            }
            drawDebugTileIndex(canvas, tile, count++);
            Tile.recycle(tile);
        }
        log("reuse " + reusePreviousScaleTileCount + " previous tiles to fill visible area");

        //可见Tile都已就绪
        if (!hasMissingTile) {
            //需要将不同缩放级的set 全部回收
            clearVisibleDifferentScaleTileMap();
        }
        //可见Tile都已就绪时才预取
        if (!hasMissingTile && mUsePrefetch) {
            // Prefetch waits until the visible area is complete, so the visible area gets the
            // workers first.
            executePrefetch(decodeLeft, decodeTop, decodeRight, decodeBottom, decodeScale);
        }

        if (mFixOrientation) {
            canvas.restore();
        }
        //没有缺失的Tile，记录填充耗时
        if (!hasMissingTile && mDebug) {
            mDebugSpeedInfo.putEndTimestamp(decodeScale, System.currentTimeMillis());
            mDebugSpeedInfo.logTimeCost();
        }
        logCurrentCacheSize();
    }

    /**
     * The window is grid-aligned, so the array size is exact. Example: (0, 2048, 4096, 6144) with
     * 2048 tiles gives 2 × 2 = 4 tiles. An empty window gives none.
     */
    private Tile[] buildTileArray(int decodeLeft, int decodeTop, int decodeRight, int decodeBottom, int decodeScale) {
        int tileSize = TILE_SIZE * decodeScale;
        Tile[] tiles = new Tile[(int) Math.ceil((float) (decodeRight - decodeLeft) / tileSize) *
                (int) Math.ceil((float) (decodeBottom - decodeTop) / tileSize)];
        int index = 0;
        for (int top = decodeTop; top < decodeBottom; top += tileSize) {
            for (int left = decodeLeft; left < decodeRight; left += tileSize, index++) {
                int right = left + tileSize;
                int bottom = top + tileSize;
                tiles[index] = Tile.obtain(left, top, right, bottom, decodeScale, false);
            }
        }
        return tiles;
    }

    /**
     * 不同缩放级可见Tile的绘制
     */
    private int tryDrawVisibleDifferentScaleTiles(Canvas canvas, int l, int t, int r, int b, int decodeScale) {
        // Returns how many old-scale bitmaps were drawn into the hole (l, t, r, b). It returns 0
        // when there is no fallback map.
        if (mVisibleDifferentScaleTileMap == null) {
            return 0;
        }
        int count = 0;
        int s = mVisibleDifferentScaleTileMap.scale;
        int tileSize = TILE_SIZE * s;
        // The grid starts at the old tile that contains the hole's corner. Example: hole (2048, 0,
        // 4096, 2048) against an old 1024 grid walks 2 × 2 old tiles. Against an old 4096 grid it
        // starts at 0 and uses one tile.
        int left = l / tileSize * tileSize;
        int top = t / tileSize * tileSize;
        canvas.save();
        // The clip keeps larger old tiles from painting over neighbouring current tiles that are
        // already drawn.
        canvas.clipRect(l, t, r, b);
        int right;
        int bottom;
        Tile decodeTile;
        Bitmap bitmap;
        for (int i = top; i < b; i += tileSize) {
            for (int j = left; j < r; j += tileSize) {
                right = j + tileSize;
                bottom = i + tileSize;
                decodeTile = Tile.obtain(j, i, right, bottom, s, false);
                bitmap = mVisibleDifferentScaleTileMap.tileBitmaps.get(decodeTile);
                if (bitmap != null) {
                    mTileMatrix.reset();
                    mTileMatrix.postTranslate(decodeTile.left, decodeTile.top);
                    mTileMatrix.preScale(decodeTile.scale, decodeTile.scale);
                    canvas.drawBitmap(bitmap, mTileMatrix, mPaint);
                    ++count;
                }
                Tile.recycle(decodeTile);
            }
        }
        canvas.restore();
        return count;
    }

    private void recycleInvisibleOrDifferentScaleTiles(int decodeLeft, int decodeTop, int decodeRight, int decodeBottom, int decodeScale) {
        Iterator<Map.Entry<Tile, Bitmap>> iterator;
        Map.Entry<Tile, Bitmap> entry;
        Tile tile;
        Bitmap bitmap;
        if (null != mTileMap && mTileMap.tileBitmaps.size() > 0) {
            iterator = mTileMap.tileBitmaps.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                tile = entry.getKey();
                bitmap = entry.getValue();

                // Current-map tiles that leave the window or carry another scale go to the LRU
                // cache or the pool. Removing through the iterator keeps the loop valid.
                if (tile.right <= decodeLeft ||
                        tile.bottom <= decodeTop ||
                        tile.left >= decodeRight ||
                        tile.top >= decodeBottom ||
                        tile.scale != decodeScale) {
                    recycleInvisibleTile(tile, bitmap);
                    iterator.remove();
                }
            }
        }
        if (null != mVisibleDifferentScaleTileMap && mVisibleDifferentScaleTileMap.tileBitmaps.size() > 0) {
            iterator = mVisibleDifferentScaleTileMap.tileBitmaps.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                tile = entry.getKey();
                bitmap = entry.getValue();
                // Fallback tiles are kept while they still overlap the window, whatever their
                // scale. Tiles that no longer overlap go straight to the pool.
                if (tile.right <= decodeLeft ||
                        tile.bottom <= decodeTop ||
                        tile.left >= decodeRight ||
                        tile.top >= decodeBottom) {
                    recycleVisibleDifferentScaleTiles(tile, bitmap);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * All four bands share a budget of 4, taken in order: above, left, right, below. Example: if
     * the band above queues 4 tiles, the other calls get 0 and return at once. The left and right
     * bands run from t to the image bottom.
     */
    private void executePrefetch(int l, int t, int r, int b, int decodeScale) {
        int tileTaskMax = 4;
        int tileTaskCount;
        // 上
        tileTaskCount = prefetch(0, 0, mWidth, t, decodeScale, tileTaskMax);
        // 中左
        tileTaskCount += prefetch(0, t, l, mHeight, decodeScale, tileTaskMax - tileTaskCount);
        // 中右
        tileTaskCount += prefetch(r, t, mWidth, mHeight, decodeScale, tileTaskMax - tileTaskCount);
        // 底
        tileTaskCount += prefetch(l, b, r, mHeight, decodeScale, tileTaskMax - tileTaskCount);
    }

    @Override
    public void setAlpha(int alpha) {
        // Invalidates only when the alpha actually changes.
        if (alpha != mPaint.getAlpha()) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        mPaint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Tiles may be partly transparent or may not cover the bounds, so no opacity is promised.
        return PixelFormat.UNKNOWN;
    }

    /**
     * 90 and 270 degrees (in fact any value other than 0 or 180) report the rotated size.
     */
    @Override
    public int getIntrinsicWidth() {
        if (mOrientation == 0 || mOrientation == 180) {
            return mWidth;
        }
        return mHeight;
    }

    @Override
    public int getIntrinsicHeight() {
        if (mOrientation == 0 || mOrientation == 180) {
            return mHeight;
        }
        return mWidth;
    }

    /**
     * Tears everything down. The drawable must not be drawn after this, because mTileMap becomes
     * null.
     */
    public void recycle() {
        mRecycled = true;

        // cancel(true) interrupts running workers, whose loops then end and release their own
        // decoders.
        if (mFutureList != null) {
            for (Future<?> future : mFutureList) {
                future.cancel(true);
            }
            mFutureList = null;
        }

        // A task that has not started never runs after cancel, so its decoder is released here.
        // When no task was ever submitted, tasks are made only to hold that claim.
        if (mDecodeTaskList.isEmpty()) {
            for (PictureRegionDecoder decoder : mPictureRegionDecoderList) {
                mDecodeTaskList.add(new DecodeTask(decoder));
            }
        }
        for (DecodeTask task : mDecodeTaskList) {
            if (task.claimed.compareAndSet(false, true)) {
                task.decoder.recycle();
            }
        }

        // Bitmaps are recycled directly instead of going through the pool, because the pool is
        // drained below anyway.
        if (mTileMap != null) {
            for (int i = 0; i < mTileMap.tileBitmaps.size(); ++i) {
                //不管是否inBitmap 这里不需要recycleToInBitmapPool
                Tile key = mTileMap.tileBitmaps.keyAt(i);
                Bitmap value = mTileMap.tileBitmaps.valueAt(i);
                Tile.recycle(key);
                value.recycle();
            }
            mTileMap = null;
        }

        // Both of these clears feed the reuse pool, one through recycleToInBitmapPool and one
        // through eviction. The pool is therefore drained last.
        clearVisibleDifferentScaleTileMap();

        clearInvisibleSameScaleTileCache();

        clearInBitmapReusePool();
    }

    private void clearInvisibleSameScaleTileCache() {
        log("clearInvisibleSameScaleTileCache");
        if (null != mInvisibleSameScaleTileCache) {
            // evictAll reports every entry as evicted, so TileLruCache sends each bitmap to the
            // reuse pool.
            mInvisibleSameScaleTileCache.evictAll();
        }
    }

    /**
     * Fallback bitmaps go to the reuse pool, and that call also recycles each key Tile.
     */
    private void clearVisibleDifferentScaleTileMap() {
        log("clearVisibleDifferentScaleTileMap");
        if (mVisibleDifferentScaleTileMap != null) {
            for (int i = 0; i < mVisibleDifferentScaleTileMap.tileBitmaps.size(); ++i) {
                //看是不是要回收到inBitmap的池，Tile.recycle在里面
                Tile key = mVisibleDifferentScaleTileMap.tileBitmaps.keyAt(i);
                Bitmap value = mVisibleDifferentScaleTileMap.tileBitmaps.valueAt(i);
                recycleToInBitmapPool(key, value);
            }
            mVisibleDifferentScaleTileMap = null;
        }
    }

    private void clearInBitmapReusePool() {
        log("clearInBitmapReusePool");
        while (true) {
            Bitmap inBitmap = mInBitmapReusePool.acquire();
            // acquire() returns null once the pool is empty, which ends the loop.
            if (inBitmap == null) {
                break;
            }
            inBitmap.recycle();
        }
    }

    /**
     * Returns a pooled bitmap or a new TILE_SIZE square one. It returns null when creation runs
     * out of memory, and the caller then decodes without reuse.
     */
    private Bitmap obtainBitmap(Tile tile, BitmapFactory.Options decodeOptions) {
        Bitmap inBitmap = mInBitmapReusePool.acquire();
        if (inBitmap != null) {
            log("inBitmap acquire " + inBitmap.toString() + " tile " + tile.toString());
            // A reused bitmap is cleared first, so old pixels cannot show through where the decode
            // leaves pixels unwritten.
            inBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            try {
                inBitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, decodeOptions.inPreferredConfig);
                if (inBitmap != null) {
                    log("inBitmap create new Bitmap " + inBitmap.toString() + " tile " + tile.toString());
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                releaseCacheBecauseOfOOM();
            }
        }
        return inBitmap;
    }

    /**
     * Tiles of the current scale that scrolled away are kept for a quick return when either cache
     * feature is on.
     */
    private void recycleInvisibleTile(Tile tile, Bitmap bitmap) {
        /**
         * 如果有lruCache，被回收到cache里，如果lrucache不可用要回收到inbitmap池里
         * 这里关键的索引tile坐标进行了拷贝
         */
        if (!mUseLruCache && !mUsePrefetch) {
            recycleToInBitmapPool(tile, bitmap);
        } else {
            // The key is copied because the caller's tile goes back to the Tile pool right after.
            mInvisibleSameScaleTileCache.put(Tile.obtainCopy(tile), bitmap);
            Tile.recycle(tile);
        }
    }

    /**
     * 单纯回收不可见的，不同缩放级Tile
     */
    private void recycleVisibleDifferentScaleTiles(Tile tile, Bitmap bitmap) {
        recycleToInBitmapPool(tile, bitmap);
    }

    /**
     * 解码后不可见或缩放级已变化的Tile，回收到缓存或inBitmap池
     */
    private void recycleTileAndBitmap(Tile tile, Bitmap bitmap) {
        // Only tiles of the current scale are worth caching. A tile from an older scale would
        // never be looked up again.
        if (tile.scale != mDecodeInfoRef.get().scale) {
            recycleToInBitmapPool(tile, bitmap);
        } else {
            if (!mUseLruCache && !mUsePrefetch) {
                recycleToInBitmapPool(tile, bitmap);
            } else {
                mInvisibleSameScaleTileCache.put(Tile.obtainCopy(tile), bitmap);
                Tile.recycle(tile);
            }
        }
    }

    /**
     * 进入消失动画，不再添加和解码Tile
     */
    public void prepareToDisappear() {
        // There is no call that resets this flag, so once set, queuing and decoding stay stopped
        // for the drawable's life.
        mIsDisappearing = true;
    }

    private void logCurrentCacheSize() {
        if (!mDebug) {
            return;
        }

        // Reads mTileMap without a check, so this runs only from draw() and while debugging is on.
        int tilesInfoMapCount = mTileMap.tileBitmaps.size();

        int visibleDifferentScaleTileCount = 0;
        if (mVisibleDifferentScaleTileMap != null) {
            visibleDifferentScaleTileCount = mVisibleDifferentScaleTileMap.tileBitmaps.size();
        }

        int lruCacheCount = 0;
        if (mInvisibleSameScaleTileCache != null) {
            lruCacheCount = mInvisibleSameScaleTileCache.size();
        }

        int reusePoolCount = mInBitmapReusePool.getCurrentCount();

        int totalCount = tilesInfoMapCount + visibleDifferentScaleTileCount + lruCacheCount + reusePoolCount;
        // The heap figure assumes 4 bytes per pixel and TILE_SIZE square for every tile, whatever
        // the config or edge clipping. Example: 20 tiles at 1024 give 80 MB.
        log("current tile count visible " + tilesInfoMapCount +
                " visibleDifferentScaleTileCount " + visibleDifferentScaleTileCount +
                " lruCache " + lruCacheCount +
                " inBitmap pool " + reusePoolCount +
                " total " + totalCount +
                " heap " + (totalCount * TILE_SIZE * TILE_SIZE * 4) / 1024 / 1024 + " mb");

    }

    private void log(String msg) {
        if (mDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Starts as the caller's config. initTileSize may lower ARGB_8888 to RGB_565, and every later
     * decode uses this value.
     */
    private Bitmap.Config mConfig = null;

    /**
     * Per scale, the start is the first draw at that scale, and the end is the first draw with no
     * missing tile. Each is logged once.
     */
    private class DebugSpeedInfo {

        private class ScaleSpeedInfo {
            final long startTimestamp;
            long endTimestamp;
            boolean timeCostLogged = false;

            private ScaleSpeedInfo(long startTimestamp) {
                this.startTimestamp = startTimestamp;
            }
        }

        /**
         * Keyed by decode scale. Each scale keeps its first start time.
         */
        private ArrayMap<Integer, ScaleSpeedInfo> map = new ArrayMap<>();

        private void putStartTimestamp(int scale, long timestamp) {
            ScaleSpeedInfo speedInfo = map.get(scale);
            if (speedInfo == null) {
                speedInfo = new ScaleSpeedInfo(timestamp);
                map.put(scale, speedInfo);
            }
        }

        private void putEndTimestamp(int scale, long timestamp) {
            ScaleSpeedInfo speedInfo = map.get(scale);
            if (speedInfo == null) {
                return;
            }
            // 0 means no end yet, so only the first complete draw at a scale records its end time.
            if (speedInfo.endTimestamp == 0) {
                speedInfo.endTimestamp = timestamp;
            }
        }

        private void logTimeCost() {
            for (Integer scale : map.keySet()) {
                ScaleSpeedInfo speedInfo = map.get(scale);
                // Skips scales that have not finished or were already logged, so each scale is
                // logged once.
                if (speedInfo.endTimestamp == 0) {
                    continue;
                }

                if (speedInfo.timeCostLogged) {
                    continue;
                }

                log("performance scale " + scale + " fill cost " + (speedInfo.endTimestamp - speedInfo.startTimestamp));
                speedInfo.timeCostLogged = true;
            }
        }
    }
}
