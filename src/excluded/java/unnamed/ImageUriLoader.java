package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.mikaelzero.mojito.view.sketch.core.Sketch;

/**
 * Loads images for the uris it supports. Display uri and cache key default to the uri itself, and
 * both caches are off unless a subclass opts in.
 */
public abstract class ImageUriLoader {

    /**
     * Looks up the loader for the given uri through the {@link Sketch} of the context.
     *
     * @return null for an empty uri or when no loader is found
     */
    @Nullable
    public static ImageUriLoader fromContext(@NonNull Context context, @NonNull String uriString) {
        Sketch sketch = Sketch.k(context);
        return fromSketch(sketch, uriString);
    }

    /**
     * Looks up the loader for the given uri through {@link Sketch}.
     *
     * @return null for an empty uri or when no loader is found
     */
    @Nullable
    public static ImageUriLoader fromSketch(@NonNull Sketch sketch, @NonNull String uriString) {
        // An empty uri returns null without consulting Sketch's loader registry.
        return !TextUtils.isEmpty(uriString)
                ? sketch.f().t().c(uriString)
                : null;
    }

    @NonNull
    public abstract ImageDataSource load(
            @NonNull Context context,
            @NonNull String uriString,
            @Nullable ImageLoadOptions loadOptions) throws ImageSourceException;

    @NonNull
    public String getDisplayUri(@NonNull String uriString) {
        return uriString;
    }

    @NonNull
    public String getCacheKey(@NonNull String uriString) {
        return uriString;
    }

    /**
     * Off by default, so loaded images are not memory-cached unless overridden.
     */
    public boolean isMemoryCacheable() {
        return false;
    }

    /**
     * Off by default, so loaded data is not disk-cached unless overridden.
     */
    public boolean isDiskCacheable() {
        return false;
    }

    public abstract boolean supports(@NonNull String uriString);
}
