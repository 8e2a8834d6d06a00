/*
 * Builds a GIF drawable from whichever source its constructor receives (asset, buffer, bytes,
 * descriptor, file, path, resource, content Uri or stream) and carries the cache key, uri, image
 * attributes and origin passed alongside it. Frame callbacks are adapted into LoopListener
 * wrappers held in a map keyed by the callback, so addFrameCallback and setFrameCallback share
 * that map to find the wrapper for a given callback. When a BitmapPool is supplied, the O and P
 * overrides route bitmap requests and releases through it; otherwise they defer to GifDrawable.
 * Size, mime type and origin width are answered from the stored attributes rather than from the
 * decoded GIF.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * {@link GifDrawable} that keeps the key, uri, attributes and source of the displayed image
 * and takes its frame bitmaps from a {@link BitmapPool} when one is given.
 */
public class SketchGifDrawable extends GifDrawable implements AnimatedImageDecoder {

    /**
     * Tag passed as the first argument to ImageDescriptions.format in describe.
     */
    private static final String logTag = "SketchGifDrawableImpl";
    private String cacheKey;
    private String uri;
    private ImageAttrs imageAttrs;
    private ImageFrom imageFrom;
    /**
     * Created lazily on the first addFrameCallback, so it is null until then; setFrameCallback
     * treats null and empty the same.
     */
    private Map<FrameCallback, LoopListener> callbacks;
    /**
     * May be null, in which case O and P fall back to the GifDrawable implementations.
     */
    private BitmapPool bitmapPool;

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             AssetFileDescriptor afd) throws IOException {
        // The source goes to GifDrawable before any field is set, so an IOException there aborts
        // construction and nothing is stored; every other constructor follows the same order.
        super(afd);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             AssetManager assetManager, String assetName) throws IOException {
        super(assetManager, assetName);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             ByteBuffer byteBuffer) throws IOException {
        super(byteBuffer);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             byte[] bytes) throws IOException {
        super(bytes);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             FileDescriptor fileDescriptor) throws IOException {
        super(fileDescriptor);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             File file) throws IOException {
        super(file);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             String filePath) throws IOException {
        super(filePath);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             Resources resources, int id) throws Resources.NotFoundException, IOException {
        // Besides IOException, this form declares Resources.NotFoundException for an id the
        // resources do not contain.
        super(resources, id);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             ContentResolver contentResolver, Uri userLocalUri) throws IOException {
        super(contentResolver, userLocalUri);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    public SketchGifDrawable(String key,
                             String uri,
                             ImageAttrs imageAttrs,
                             ImageFrom imageFrom,
                             BitmapPool bitmapPool,
                             InputStream inputStream) throws IOException {
        super(inputStream);

        this.cacheKey = key;
        this.uri = uri;
        this.imageAttrs = imageAttrs;
        this.imageFrom = imageFrom;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean setFrameCallback(FrameCallback listener) {
        // With no map or an empty map there is nothing to remove, so the call returns false
        // without touching the superclass.
        if (callbacks == null || callbacks.isEmpty()) {
            return false;
        }

        boolean result = false;
        // Removing rather than reading means a callback can be matched only once; a second call
        // for the same callback finds no wrapper and returns false.
        final LoopListener loopListener = callbacks.remove(listener);
        if (loopListener != null) {
            result = Q(loopListener);
        }
        return result;
    }

    @Override
    public void addFrameCallback(@NonNull final FrameCallback frameCallback) {
        if (callbacks == null) {
            callbacks = new HashMap<FrameCallback, LoopListener>();
        }

        // The wrapper forwards the loop number received by onAnimationCompleted unchanged to
        // frameCallback.onFrameReady.
        LoopListener loopListener = new LoopListener() {
            @Override
            public void onAnimationCompleted(int loopNumber) {
                frameCallback.onFrameReady(loopNumber);
            }
        };
        I(loopListener);
        // Adding the same FrameCallback twice replaces its entry and unregisters the older wrapper,
        // so only the newest wrapper stays registered and can be looked up by setFrameCallback.
        LoopListener previous = callbacks.put(frameCallback, loopListener);
        if (previous != null) {
            Q(previous);
        }
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public Bitmap O(int width, int height, Bitmap.Config config) {
        // With a pool, the request for width, height and config is served by bitmapPool.obtain;
        // otherwise GifDrawable's own O handles it.
        if (bitmapPool != null) {
            return bitmapPool.obtain(width, height, config);
        } else {
            return super.O(width, height, config);
        }
    }

    @Override
    public void P() {
        // Nothing to release when f is null, and neither the pool nor super.P is called in that
        // case.
        if (f == null) {
            return;
        }

        if (bitmapPool != null) {
            // With a pool, f is handed to BitmapPoolUtils.recycleBitmap instead of super.P, so the
            // superclass release step is skipped entirely.
            BitmapPoolUtils.recycleBitmap(f, bitmapPool);
        } else {
            super.P();
        }
    }

    @Override
    public ImageFrom getImageFrom() {
        return imageFrom;
    }

    @Override
    public Bitmap.Config getBitmapConfig() {
        return f != null ? f.getConfig() : null;
    }

    @Override
    public String getKey() {
        return cacheKey;
    }

    @Override
    public String getMimeType() {
        // imageAttrs is read without a null check, so this and the other size getters throw
        // NullPointerException when a constructor received null attributes.
        return imageAttrs.getMimeType();
    }

    @Override
    public int getOriginWidth() {
        return imageAttrs.getOriginWidth();
    }

    @Override
    public int getWidth2() {
        return imageAttrs.getWidth();
    }

    @Override
    public void setFlags(boolean userVisible, boolean fromDisplayCompleted) {
        // The first flag decides first: (true, true) and (true, false) both just call start();
        // (false, true) calls i(0) before stop(); (false, false) only stops.
        if (userVisible) {
            start();
        } else if (fromDisplayCompleted) {
            i(0);
            stop();
        } else {
            stop();
        }
    }

    @Override
    public String describe() {
        // Width and height come from the stored attributes, while f and u() are read from the
        // drawable each time, with null as the last argument.
        return ImageDescriptions.format(logTag, getWidth2(), getHeight2(), getMimeType(), getOriginWidth(), f, u(), null);
    }

    @Override
    public int getHeight2() {
        return imageAttrs.getHeight();
    }

    @Override
    public int getDurationMillis() {
        // Reports u() narrowed to int; the same value is what describe passes to the formatter.
        return (int) u();
    }
}
