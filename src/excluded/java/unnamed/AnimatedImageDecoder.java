/*
 * Declares the contract for an animated-image decoder that is also an Animatable and a
 * MediaController.MediaPlayerControl, so one object acts as frame source, animation and
 * media-style playback control. It exposes size, frame count, loop count, per-frame delays, byte
 * counts, per-frame and thumbnail bitmaps, decoding state, sizing through sample size and scale,
 * and FrameCallback registration.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.widget.MediaController;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public interface AnimatedImageDecoder extends BaseDecoder, Animatable, MediaController.MediaPlayerControl {

    int getWidth();

    int getHeight();

    int getFrameCount();

    int getLoopCount();

    int getFrameDelay(@IntRange(from = 0) final int frameIndex);

    long getByteCount();

    int scaleToFit(int size, int fitDimension);

    void setLoopCounts(@NonNull int[] counts);

    boolean isDecoding();

    long getByteAllCount();

    void startDecoding();

    boolean setFrameCallback(FrameCallback callback);

    @NonNull
    Paint getPaint();

    /**
     * The annotated range is 0 through 0xFFFF inclusive.
     */
    void setSampleSize(@IntRange(from = 0, to = 0xFFFF) final int sampleSize);

    /**
     * The annotation requires a scale strictly greater than zero.
     */
    void setScale(@FloatRange(from = 0, fromInclusive = false) final float scale);

    void addFrameCallback(@NonNull FrameCallback callback);

    boolean isRecycled();

    void recycle();

    interface FrameCallback {

        void onFrameReady(int index);
    }

    void setCurrentFrame(@IntRange(from = 0, to = Integer.MAX_VALUE) final int position);

    Bitmap getBitmap();

    Bitmap getThumbnail(@IntRange(from = 0, to = Integer.MAX_VALUE) final int index);

    Bitmap getFrameBitmap(@IntRange(from = 0, to = Integer.MAX_VALUE) final int position);

    String getSourceName();

    long getLastUpdateTime();

    void setFlags(boolean resetOnCompletion, boolean loop);

    int getCurrentFrame();
}
