/*
 * An ImageViewTarget for Drawable resources that shows each resource unchanged, because
 * getDrawable returns its argument.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {
  public DrawableImageViewTarget(ImageView view) {
    super(view);
  }

  @Deprecated
  public DrawableImageViewTarget(ImageView view, boolean waitForLayout) {
    super(view, waitForLayout);
  }

  @Override
  public Drawable getDrawable(Drawable resource) {
    return resource;
  }
}
