/*
 * Serves image requests through Fresco and Android resources, and answers each request through its
 * callback with a map whose "code" is 0 on success or -1 on failure. URL requests are prefetched
 * into Fresco's disk cache and answered with the cached file path. When that file cannot be found
 * yet, the callback waits in mPendingResults until the disk cache listener registered in the
 * constructor reports a write for its cache key. Drawable requests get the raw resource bytes or
 * the resource's density scale. loadByNative decodes images into animated codecs or bitmaps, and
 * keeps static bitmaps alive in loadContexts, counted per key, until releaseNativeCache brings the
 * count to zero.
 */
package com.bytedance.flutter.defaultimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.valneren.flutter.commonprotocol.ExecutionResult;
import com.bytedance.flutter.frescoadapter.BdCacheEventListener;
import com.bytedance.flutter.imageprotocol.ImageParam;
import com.bytedance.flutter.imageprotocol.ImageProtocol;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.datasource.FirstAvailableDataSourceSupplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultImage implements ImageProtocol {
  private static final String TAG = "ImagePlugin";
  private static final int BYTE_COUNT = 1024;
  /**
   * Every data source here is subscribed with this executor, so subscriber callbacks, and with
   * them the additions to mPendingResults, run on the main thread.
   */
  private static final MainThreadExecutor sMainThreadExecutor = new MainThreadExecutor();
  /**
   * Package searched through ImageHelper when a drawable is missing from the app's own package;
   * being static, it is shared by all instances, and nothing in this class assigns it.
   */
  public static String sPluginPackageName;
  /**
   * Posts frame results and disk cache events to the main thread, where mPendingResults is read
   * and changed.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Maps a caller's nativeImageKey to the bitmap kept alive for it; every access synchronizes on
   * this map.
   */
  private final Map<String, LoadContext> loadContexts = new HashMap<>();
  /**
   * Callbacks of URL fetches whose file was not on disk yet, each waiting for a disk write or
   * write failure under its cache key.
   */
  private LinkedList<PendingResult> mPendingResults = new LinkedList<>();
  private Context mContext;
  /**
   * Created on the first getFrame call rather than in the constructor.
   */
  private Executor mDecodeExecutor;

  public DefaultImage(Context context) {
    mContext = context.getApplicationContext();
    // mOnDiskCacheListener is declared further down but is already set here, because field
    // initializers run before the constructor body.
    BdCacheEventListener.getInstance().registerOnDiskCacheListener(mOnDiskCacheListener);
  }

  /**
   * Looks in the app's own package first, then in sPluginPackageName through ImageHelper; an empty
   * name gives 0, and callers treat any id of 0 or less as not found.
   */
  private int getIdFromDrawableName(String drawableName) {
    if (TextUtils.isEmpty(drawableName)) {
      Log.d(TAG, "drawableName: " + drawableName + " is empty!");
      return 0;
    }
    int resId = mContext.getResources().getIdentifier(drawableName, "drawable", mContext.getPackageName());
    if (resId == 0) {
      Log.d(TAG, "Native drawableName: " + drawableName + " may confuse.");
      resId = ImageHelper.getDrawableId(sPluginPackageName, drawableName);
    }
    Log.d(TAG, "drawableName: " + drawableName + "'s id: " + resId);
    return resId;
  }

  /**
   * Each request gets a supplier that prefetches it into the disk cache.
   * FirstAvailableDataSourceSupplier tries the suppliers in list order until one source has a
   * result. That result is the ImageRequest itself, so the subscriber looks the file up by that
   * request's key.
   */
  private static void fetchEncodedImage(String url, DataSubscriber<ImageRequest> dataSubscriber) {
    final ImageRequest[] requests = createImageRequests(url);
    List<Supplier<DataSource<ImageRequest>>> sourceSupplier = new LinkedList<>();
    for (int i = 0; i < requests.length; i++) {
      final int index = i;
      sourceSupplier.add(new Supplier<DataSource<ImageRequest>>() {
        @Override
        public DataSource<ImageRequest> get() {
          DataSource<Void> source = Fresco.getImagePipeline().prefetchToDiskCache(requests[index], null, Priority.HIGH);
          // Reports the request itself as the result once it is in the disk cache
          return new CustomResultDataSource<ImageRequest, Void>(source, requests[index]) {
            // A source counts as having a result only when the request is found in the disk cache,
            // checked synchronously on each call.
            @Override
            public boolean hasResult() {
              return Fresco.getImagePipeline().isInDiskCacheSync(requests[index]);
            }
          };
        }
      });
    }
    FirstAvailableDataSourceSupplier<ImageRequest> supplier =
            FirstAvailableDataSourceSupplier.create(sourceSupplier);
    supplier.get().subscribe(dataSubscriber, sMainThreadExecutor);
  }

  /**
   * Always yields exactly one element, and that element is null when the url is empty.
   */
  private static ImageRequest[] createImageRequests(String url) {
    ImageRequest request = TextUtils.isEmpty(url) ? null :
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
    List<ImageRequest> requests = new ArrayList<>();
    requests.add(request);
    return requests.toArray(new ImageRequest[0]);
  }

  /**
   * A null request gives null; otherwise the file is looked up under the request's encoded cache
   * key.
   */
  private static File getCachedImageOnDisk(ImageRequest request) {
    return request != null ?
            getCachedImageOnDisk(Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(request, null)) :
            null;
  }

  /**
   * The main file cache is checked before the small-image cache; a key found in neither, or a
   * resource not backed by a file, gives null.
   */
  private static File getCachedImageOnDisk(CacheKey key) {
    File localFile = null;
    if (key != null) {
      ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
      FileCache fileCache = imagePipelineFactory.getMainFileCache();
      FileCache smallImageFileCache = imagePipelineFactory.getSmallImageFileCache();

      BinaryResource resource = null;
      if ((fileCache != null) && (fileCache.hasKey(key))) {
        resource = fileCache.getResource(key);
      } else if ((smallImageFileCache != null) && (smallImageFileCache.hasKey(key))) {
        resource = smallImageFileCache.getResource(key);
      }

      if ((resource != null) && ((resource instanceof FileBinaryResource))) {
        localFile = ((FileBinaryResource) resource).getFile();
      }
    }

    return localFile;
  }

  /**
   * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; an
   * empty stream gives an empty array.
   */
  private static byte[] readStream(InputStream inStream) throws Exception {
    ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
    byte[] buffer = new byte[BYTE_COUNT];
    int len = -1;
    while ((len = inStream.read(buffer)) != -1) {
      outSteam.write(buffer, 0, len);
    }
    outSteam.close();
    inStream.close();
    return outSteam.toByteArray();
  }

  /**
   * A non-empty url takes precedence over drawableName; with both empty, the failure is reported
   * at once on the calling thread.
   */
  @Override
  public void fetchImage(final ImageParam arguments) {
    final Map resultMap = new HashMap();
    String url = arguments.url;
    final String drawableName = arguments.drawableName;
    if (!TextUtils.isEmpty(url)) {
      fetchNetwork(url, arguments, resultMap);
    } else if (!TextUtils.isEmpty(drawableName)) {
      fetchDrawable(drawableName, arguments, resultMap);
    } else {
      resultMap.put("code", -1);
      resultMap.put("errMsg", "Invalid url: " + url);
      arguments.result.onResult(resultMap);
    }
  }

  private void fetchNetwork(String url, final ImageParam arguments, final Map resultMap) {
    fetchEncodedImage(url, new BaseDataSubscriber<ImageRequest>() {

      @Override
      protected void onNewResultImpl(DataSource<ImageRequest> dataSource) {
        // An unfinished source or a null request is reported as a failure with code -1.
        if (!dataSource.isFinished() || dataSource.getResult() == null) {
          resultMap.put("code", -1);
          resultMap.put("errMsg", "Fresco DataSource return null or isFinished.");
          arguments.result.onResult(resultMap);
          return;
        }

        ImageRequest request = dataSource.getResult();
        File file = getCachedImageOnDisk(request);
        // A found file is answered immediately; otherwise the callback is parked under the
        // request's encoded cache key.
        if (file != null) {
          resultMap.put("code", 0);
          resultMap.put("filePath", file.getAbsolutePath());
          arguments.result.onResult(resultMap);
        } else {
          // Answered later by the disk cache listener once the file is written
          CacheKey cacheKey = Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(request, null);
          mPendingResults.add(new PendingResult(cacheKey, arguments.result));
        }
      }

      // Uses the failure cause's message when there is one, else a fixed text.
      @Override
      protected void onFailureImpl(DataSource<ImageRequest> dataSource) {
        resultMap.put("code", -1);
        resultMap.put("errMsg", dataSource.getFailureCause() != null
                ? dataSource.getFailureCause().getMessage() : "unknown error");
        arguments.result.onResult(resultMap);
      }
    });
  }

  /**
   * When only one dimension is positive, the other side is set to 1, e.g. width 300 and height 0
   * give ResizeOptions(300, 1). With neither positive, no resize is set.
   */
  private static void fetchDecodeImage(String url, int targetWidth, int targetHeight,
                                       DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber) {
    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));

    if (targetWidth > 0 && targetHeight <= 0) {
      requestBuilder.setResizeOptions(new ResizeOptions(targetWidth, 1));
    } else if (targetHeight > 0 && targetWidth <= 0) {
      requestBuilder.setResizeOptions(new ResizeOptions(1, targetHeight));
    } else if (targetWidth > 0 && targetHeight > 0) {
      requestBuilder.setResizeOptions(new ResizeOptions(targetWidth, targetHeight));
    }

    ImageRequest imageRequest = requestBuilder.build();
    DataSource<CloseableReference<CloseableImage>> dataSource =
            ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, null);
    dataSource.subscribe(dataSubscriber, sMainThreadExecutor);
  }

  /**
   * Works like fetchNetwork but without the drawable path; an empty url becomes a null request,
   * and the unfinished-source failure carries no errMsg.
   */
  @Override
  public void loadEncodeByNative(final ImageParam arguments) {
    final Map resultMap = new HashMap();
    String mUrl = arguments.url;

    fetchEncodedImage(mUrl, new BaseDataSubscriber<ImageRequest>() {

      @Override
      protected void onNewResultImpl(DataSource<ImageRequest> dataSource) {
        if (!dataSource.isFinished() || dataSource.getResult() == null) {
          resultMap.put("code", -1);
          arguments.result.onResult(resultMap);
          return;
        }

        ImageRequest request = dataSource.getResult();
        File file = getCachedImageOnDisk(request);
        if (file != null) {
          resultMap.put("code", 0);
          resultMap.put("filePath", file.getAbsolutePath());
          arguments.result.onResult(resultMap);
        } else {
          CacheKey cacheKey = Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(request, null);
          mPendingResults.add(new PendingResult(cacheKey, arguments.result));
        }
      }

      @Override
      protected void onFailureImpl(DataSource<ImageRequest> dataSource) {
        resultMap.put("code", -1);
        resultMap.put("errMsg", dataSource.getFailureCause() != null
                ? dataSource.getFailureCause().getMessage() : "unknown error");
        arguments.result.onResult(resultMap);
      }
    });
  }

  @Override
  public void loadByNative(final ImageParam arguments) {
    final String key = arguments.nativeImageKey;
    final String url = arguments.url;
    final ExecutionResult result = arguments.result;
    final Map resultMap = new HashMap();
    // intValue truncates toward zero, so a width of 120.9 becomes 120.
    final int targetWidth = Double.valueOf(arguments.width).intValue();
    final int targetHeight = Double.valueOf(arguments.height).intValue();

    fetchDecodeImage(url, targetWidth, targetHeight, new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

      @Override
      protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // An event without a result returns without replying; the reply comes from a later event
        // or from onFailureImpl.
        if (!dataSource.hasResult()) {
          return;
        }

        // Fresco hands out a cloned reference here that this callback must close, and each branch
        // below does so.
        CloseableReference<CloseableImage> resultReference = dataSource.getResult();
        if (resultReference.get() instanceof CloseableAnimatedImage) {
          CloseableAnimatedImage closeableAnimatedImage = (CloseableAnimatedImage) resultReference.get();
          AnimatedImage animatedImage = closeableAnimatedImage.getImage();
          AnimatedImageCodec codec = new AnimatedImageCodec(closeableAnimatedImage, targetWidth, targetHeight);
          // If the codec cannot be set up, the reply has code -1 and the decoded image is
          // released.
          if (!codec.initialize(mContext)) {
            resultMap.put("code", -1);
            result.onResult(resultMap);
            CloseableReference.closeSafely(resultReference);
            return;
          }
          resultMap.put("code", 0);
          // A single-frame image is returned as a bitmap instead of a codec
          resultMap.put("codec", animatedImage.getFrameCount() == 1 ? codec.getFrame(0) : codec);
          resultMap.put("frameCount", animatedImage.getFrameCount());
          resultMap.put("repeatCount", -1);
          resultMap.put("frameDurations", animatedImage.getFrameDurations());
          resultMap.put("width", animatedImage.getWidth());
          resultMap.put("height", animatedImage.getHeight());
          result.onResult(resultMap);
          CloseableReference.closeSafely(resultReference);

        } else if (resultReference.get() instanceof CloseableStaticBitmap) {
          CloseableReference<CloseableImage> imageReference = resultReference;
          CloseableReference<Bitmap> bitmapReference = null;

          try {
            if (imageReference != null && imageReference.get() instanceof CloseableStaticBitmap) {
              CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) imageReference.get();
              // The bitmap reference is independent of the image reference, which the finally
              // block closes.
              bitmapReference = closeableStaticBitmap.cloneUnderlyingBitmapReference();
            }

            // Keep a reference alive until releaseNativeCache is called for this key
            synchronized (loadContexts) {
              if (!loadContexts.containsKey(key)) {
                // The map keeps its own clone, so the bitmap outlives the local references closed
                // in finally. A repeated key only raises the count and keeps the first load's
                // reference: two loads with key a give a count of 2, and the reference is closed
                // at the second release.
                loadContexts.put(key, new LoadContext(url, bitmapReference.clone()));
              } else {
                loadContexts.get(key).increaseRef();
              }
            }

            resultMap.put("code", 0);
            // The returned bitmap stays usable after this method closes its references, because
            // loadContexts still holds one.
            Bitmap bitmap = bitmapReference.get();
            resultMap.put("codec", bitmap);
            // A frameCount of -1 and null frameDurations mark a static bitmap, where the animated
            // branch sends its real frame count.
            resultMap.put("frameCount", -1);
            resultMap.put("repeatCount", -1);
            resultMap.put("width", bitmap.getWidth());
            resultMap.put("height", bitmap.getHeight());
            resultMap.put("frameDurations", null);
            result.onResult(resultMap);

          } finally {
            CloseableReference.closeSafely(bitmapReference);
            CloseableReference.closeSafely(imageReference);
          }
        } else {
          // Any other image type is released without a reply to the callback.
          CloseableReference.closeSafely(resultReference);
        }
      }

      @Override
      protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        resultMap.put("code", -1);
        resultMap.put("errMsg", dataSource.getFailureCause() != null
                ? dataSource.getFailureCause().getMessage() : "unknown error");
        result.onResult(resultMap);
      }
    });
  }

  /**
   * An empty or unknown key is ignored. When the count reaches zero, the entry is removed, its
   * bitmap reference is closed and the URL is evicted from Fresco's memory cache.
   */
  @Override
  public void releaseNativeCache(ImageParam arguments) {
    final String key = arguments.nativeImageKey;
    if (TextUtils.isEmpty(key)) {
      return;
    }

    synchronized (loadContexts) {
      LoadContext context = loadContexts.get(key);
      if (context == null) {
        return;
      }

      // Runs under the map lock, so a concurrent loadByNative on the same key cannot raise the
      // count between this decrement and the removal.
      int refCount = context.decreaseRef();
      if (refCount <= 0) {
        loadContexts.remove(key);
        if (context.bitmapReference != null) {
          context.bitmapReference.close();
        }

        Fresco.getImagePipeline()
                .evictFromMemoryCache(Uri.parse(context.imageUrl));
      }
    }
  }

  private void fetchDrawable(String drawableName, final ImageParam arguments, final Map resultMap) {
    // An id of 0 or less, which includes a name that cannot be resolved, fails without opening
    // anything.
    int DrawableId = getIdFromDrawableName(drawableName);
    if (DrawableId <= 0) {
      resultMap.put("code", -1);
      resultMap.put("errMsg", "drawableName: " + drawableName + "'s id is invalid!");
      arguments.result.onResult(resultMap);
      return;
    }

    try {
      // code is set to 0 before reading; an exception while reading overwrites it with -1 under
      // the same key.
      resultMap.put("code", 0);
      InputStream inputStream = mContext.getResources().openRawResource(DrawableId);
      byte[] data = readStream(inputStream);
      resultMap.put("data", data);
      arguments.result.onResult(resultMap);
    } catch (Exception e) {
      resultMap.put("code", -1);
      resultMap.put("errMsg", e.getMessage());
      arguments.result.onResult(resultMap);
    }
  }

  /**
   * Empty names and unresolved ids fail before any resource lookup.
   */
  @Override
  public void getScale(ImageParam arguments) {
    String drawableName = arguments.drawableName;

    Map resultMap = new HashMap();
    if (TextUtils.isEmpty(drawableName)) {
      Log.d(TAG, "drawableName is empty!");
      resultMap.put("code", -1);
      resultMap.put("errMsg", "drawableName is empty!");
      arguments.result.onResult(resultMap);
      return;
    }

    int resId = getIdFromDrawableName(drawableName);
    if (resId <= 0) {
      Log.d(TAG, "drawableName: " + drawableName + "'s id is invalid!");
      resultMap.put("code", -1);
      resultMap.put("errMsg", "drawableName: " + drawableName + "'s id is invalid!");
      arguments.result.onResult(resultMap);
      return;
    }

    try {
      TypedValue value = new TypedValue();
      // Density 0 asks for the value resolved for the current display density, and
      // TypedValue.density then holds the density of the bucket the resource came from.
      mContext.getResources().getValueForDensity(resId, 0, value, true);
      resultMap.put("code", 0);
      // Dividing by Android's baseline density of 160 turns a resource from a 480 dpi bucket into
      // a scale of 3.0.
      resultMap.put("scale", value.density / 160.0);
      arguments.result.onResult(resultMap);
    } catch (Exception e) {
      resultMap.put("code", -1);
      resultMap.put("errMsg", e.getMessage());
      arguments.result.onResult(resultMap);
    }
  }

  /**
   * The first call creates the executor. Decoding runs off the main thread, and the bitmap is
   * posted back to the main thread in a map under "bitmap".
   */
  @Override
  public void getFrame(final Object codec, final int frameIndex, final ExecutionResult callback) {
    if (mDecodeExecutor == null) {
      initDecodeExecutor();
    }
    mDecodeExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // Anything other than an AnimatedImageCodec gets no reply, including the single-frame
        // bitmap that loadByNative returns in place of a codec.
        if (codec == null || !(codec instanceof AnimatedImageCodec)) {
          return;
        }

        AnimatedImageCodec animatedImageCodec = (AnimatedImageCodec) codec;
        final Bitmap frame = animatedImageCodec.getFrame(frameIndex);
        final Map map = new HashMap();
        map.put("bitmap", frame);
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            callback.onResult(map);
          }
        });
      }
    });
  }

  private void initDecodeExecutor() {
    // Reuse Fresco's decode executor, read from its private config
    try {
      Field mConfigField = Fresco.getImagePipelineFactory().getClass().getDeclaredField("mConfig");
      mConfigField.setAccessible(true);

      ImagePipelineConfig config = (ImagePipelineConfig) mConfigField.get(Fresco.getImagePipelineFactory());
      mDecodeExecutor = config.getExecutorSupplier().forDecode();
    } catch (Exception e) {
      Log.d("dev", "exceptin: ", e);
    }

    // If the reflective read fails or yields null, a two-thread pool of background-priority
    // threads is used instead.
    if (mDecodeExecutor == null) {
      mDecodeExecutor = Executors.newFixedThreadPool(2, new PriorityThreadFactory(
              Process.THREAD_PRIORITY_BACKGROUND, "BDFrescoDecodeExecutor", true));
    }
  }

  /**
   * Holds the single bitmap reference kept for a key and the number of loads of that key not yet
   * released.
   */
  private static class LoadContext {
    final AtomicInteger refCount;
    String imageUrl;
    CloseableReference<Bitmap> bitmapReference;

    LoadContext(String imageUrl, CloseableReference<Bitmap> bitmapReference) {
      this.imageUrl = imageUrl;
      this.bitmapReference = bitmapReference;
      // Starts at 1 for the load that created the entry.
      this.refCount = new AtomicInteger(1);
    }

    public int increaseRef() {
      return refCount.incrementAndGet();
    }

    public int decreaseRef() {
      return refCount.decrementAndGet();
    }
  }

  /**
   * Always posts and never runs inline, so a call made on the main thread also runs its command
   * later; null commands are dropped.
   */
  static class MainThreadExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    MainThreadExecutor() {
    }

    @Override
    public void execute(Runnable command) {
      if (command != null) {
        handler.post(command);
      }
    }
  }

  /**
   * Write events may arrive on other threads; each one is posted to the main thread before it
   * touches mPendingResults, which is also where entries are added.
   */
  private BdCacheEventListener.OnDiskCacheListener mOnDiskCacheListener = new BdCacheEventListener.OnDiskCacheListener() {
    @Override
    public void onWriteSuccess(final CacheKey cacheKey) {
      // One map instance is filled and passed to every callback waiting on the same key.
      final Map resultMap = new HashMap();
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mPendingResults.isEmpty()) {
            return;
          }

          List<PendingResult> completedList = new LinkedList<>();
          for (PendingResult result : mPendingResults) {
            // Every callback waiting on this key is answered, so a single disk write completes
            // several fetches of the same URL.
            if (result.cacheKey.equals(cacheKey)) {
              // If the written entry cannot be found, the reply has code -1 and no errMsg.
              File file = getCachedImageOnDisk(cacheKey);
              if (file != null) {
                resultMap.put("code", 0);
                resultMap.put("filePath", file.getAbsolutePath());
                result.resultCallback.onResult(resultMap);
              } else {
                resultMap.put("code", -1);
                result.resultCallback.onResult(resultMap);
              }
              completedList.add(result);
            }
          }

          // Entries are removed after the loop, because removing from the LinkedList inside the
          // for-each would throw ConcurrentModificationException.
          mPendingResults.removeAll(completedList);
        }
      });
    }

    // Each callback waiting on this key is answered with code -1 and no errMsg, then removed.
    @Override
    public void onWriteException(final CacheKey cacheKey) {
      final Map resultMap = new HashMap();
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mPendingResults.isEmpty()) {
            return;
          }

          List<PendingResult> completedList = new LinkedList<>();
          for (PendingResult result : mPendingResults) {
            if (result.cacheKey.equals(cacheKey)) {
              resultMap.put("code", -1);
              result.resultCallback.onResult(resultMap);
              completedList.add(result);
            }
          }

          mPendingResults.removeAll(completedList);
        }
      });
    }
  };

  /**
   * Pairs the awaited cache key with the callback to answer when its disk write ends.
   */
  private static class PendingResult {
    CacheKey cacheKey;
    ExecutionResult resultCallback;

    PendingResult(CacheKey cacheKey, ExecutionResult resultCallback) {
      this.cacheKey = cacheKey;
      this.resultCallback = resultCallback;
    }
  }

  // Forwards events of one data source to a subscriber as if they came from another
  private static class CustomResultDataSubscriber<R, D> implements DataSubscriber<D> {
    private DataSubscriber<R> mDataSubscriber;
    private DataSource<R> mResultDataSource;

    CustomResultDataSubscriber(DataSubscriber<R> subscriber, DataSource<R> resultDataSource) {
      mDataSubscriber = subscriber;
      mResultDataSource = resultDataSource;
    }

    @Override
    public void onNewResult(DataSource<D> dataSource) {
      // Each event passes the wrapping source in place of the inner one, so the subscriber's
      // getResult sees the fixed result instead of the inner value.
      mDataSubscriber.onNewResult(mResultDataSource);
    }

    @Override
    public void onFailure(DataSource<D> dataSource) {
      mDataSubscriber.onFailure(mResultDataSource);
    }

    @Override
    public void onCancellation(DataSource<D> dataSource) {
      mDataSubscriber.onCancellation(mResultDataSource);
    }

    @Override
    public void onProgressUpdate(DataSource<D> dataSource) {
      mDataSubscriber.onProgressUpdate(mResultDataSource);
    }
  }

  // Wraps a data source but reports a fixed result
  private static class CustomResultDataSource<R, D> implements DataSource<R> {
    private DataSource<D> mDataSource;
    private R mResult;

    CustomResultDataSource(DataSource<D> dataSource, R result) {
      mDataSource = dataSource;
      mResult = result;
    }

    /**
     * State queries delegate to the inner source and only getResult differs, though the subclass
     * in fetchEncodedImage also overrides hasResult.
     */
    @Override
    public boolean isClosed() {
      return mDataSource.isClosed();
    }

    @Override
    public R getResult() {
      return mResult;
    }

    @Override
    public boolean hasResult() {
      return mDataSource.hasResult();
    }

    @Override
    public boolean hasMultipleResults() {
      return mDataSource.hasMultipleResults();
    }

    @Override
    public boolean isFinished() {
      return mDataSource.isFinished();
    }

    @Override
    public boolean hasFailed() {
      return mDataSource.hasFailed();
    }

    @Override
    public Throwable getFailureCause() {
      return mDataSource.getFailureCause();
    }

    @Override
    public float getProgress() {
      return mDataSource.getProgress();
    }

    @Override
    public boolean close() {
      return mDataSource.close();
    }

    @Override
    public void subscribe(DataSubscriber<R> dataSubscriber, Executor executor) {
      // Subscribes to the inner source and passes this wrapper, so every event reports the fixed
      // result.
      mDataSource.subscribe(new CustomResultDataSubscriber<R, D>(dataSubscriber, this), executor);
    }
  }
}
