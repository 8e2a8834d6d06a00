package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.mikaelzero.mojito.view.sketch.core.Sketch;

/**
 * 用于转换{@link Sketch}加载到的原始Bitmap
 */
public interface SketchBitmapTransformer extends BitmapDecoderBase {
    /**
     * 转换原始的{@link android.graphics.Bitmap}
     *
     * @param sketch      {@link Sketch}
     * @param srcBitmap   原始的{@link android.graphics.Bitmap}
     * @param options     {@link SketchOptions}
     * @param fromNetwork 是否来自网络
     * @return 转换后的Bitmap
     */
    @NonNull
    Bitmap transform(@NonNull Sketch sketch, @NonNull Bitmap srcBitmap,
                     @Nullable SketchOptions options, boolean fromNetwork);

}
