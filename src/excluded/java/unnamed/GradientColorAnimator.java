/*
 * Interpolates gradient colors between keyframes into one reused GradientColor whose arrays are
 * sized from the first keyframe's start value.
 */
package unnamed;

import java.util.List;

public class GradientColorAnimator extends KeyframeListAnimator<GradientColor> {
  private final GradientColor currentValue;

  public GradientColorAnimator(List<Keyframe2<GradientColor>> keyframeList) {
    super(keyframeList);
    int size = 0;
    GradientColor startValue = keyframeList.get(0).startValue;
    if (startValue != null) {
      size = startValue.getSize();
    }

    // Allocated once, so getValue writes into this buffer instead of building a new value each
    // frame.
    this.currentValue = new GradientColor(new float[size], new int[size]);
  }

  @Override
  public GradientColor getValue(Keyframe2<GradientColor> keyframe, float keyframeProgress) {
    // Every call returns the same instance, so a result the caller holds changes on the next call.
    this.currentValue.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    return this.currentValue;
  }
}
