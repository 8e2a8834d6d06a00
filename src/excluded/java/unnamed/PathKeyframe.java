/*
 * Wraps a point keyframe and builds a path from its start value to its end value through the
 * keyframe's two control points. The constructor builds the path at once.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

public class PathKeyframe extends Keyframe<PointF> {

  private final Keyframe<PointF> keyframe;
  @Nullable
  private Path path;

  public PathKeyframe(LottieComposition composition, Keyframe<PointF> keyframe) {
    super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator, keyframe.startFrame,
        keyframe.endFrame);
    this.keyframe = keyframe;
    updatePath();
  }

  public void updatePath() {
    boolean endEqualsStart =
        (endValue != null && startValue != null && startValue.equals(endValue.x, endValue.y));
    // The path is rebuilt only when an end value exists and differs from the start; otherwise any
    // earlier path is kept, so it stays null after construction.
    if (endValue != null && !endEqualsStart) {
      path = CanvasUtils.createPath(startValue, endValue, keyframe.pathCp1,
          keyframe.pathCp2);
    }
  }

  @Nullable
  public Path getPath() {
    return path;
  }
}
