/*
 * Cross-fade drawable from an old drawable to a new one that also answers BaseDecoder queries by
 * forwarding them to the new drawable when that drawable implements BaseDecoder. Otherwise every
 * query returns 0 or null, and the old drawable is never consulted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransitionImageDrawable extends TransitionDrawable implements BaseDecoder {
  @Nullable
  private BaseDecoder delegate;

  public TransitionImageDrawable(@NonNull Drawable oldDrawable, @NonNull Drawable newDrawable) {
    // Layer 0 is the old drawable and layer 1 the new one; a TransitionDrawable fades from the
    // first layer to the second.
    super(new Drawable[] { oldDrawable, newDrawable });
    // The delegate is set only here, so if the new drawable is not a BaseDecoder it stays null for
    // the object's whole lifetime.
    if (newDrawable instanceof BaseDecoder) {
      delegate = (BaseDecoder) newDrawable;
    }
  }

  @Override
  public int getOrientation() {
    // With no delegate, numeric queries fall back to 0 and object queries to null.
    return delegate != null ? delegate.getOrientation() : 0;
  }

  @Nullable
  @Override
  public String getSourceUri() {
    return delegate != null ? delegate.getSourceUri() : null;
  }

  @Nullable
  @Override
  public ImageType getImageType() {
    return delegate != null ? delegate.getImageType() : null;
  }

  @Nullable
  @Override
  public Bitmap.Config getBitmapConfig() {
    return delegate != null ? delegate.getBitmapConfig() : null;
  }

  @Nullable
  @Override
  public String getKey() {
    return delegate != null ? delegate.getKey() : null;
  }

  @Nullable
  @Override
  public String getMimeType() {
    return delegate != null ? delegate.getMimeType() : null;
  }

  @Override
  public int getHeight() {
    return delegate != null ? delegate.getHeight() : 0;
  }

  @Nullable
  @Override
  public String getFilePath() {
    return delegate != null ? delegate.getFilePath() : null;
  }

  @Override
  public int getWidth() {
    return delegate != null ? delegate.getWidth() : 0;
  }

  @Override
  public int getFrameCount() {
    return delegate != null ? delegate.getFrameCount() : 0;
  }
}
