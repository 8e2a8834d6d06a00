package unnamed;

import android.view.animation.Interpolator;

/* 公共 IntegerKeyframe */
public class IntegerKeyframe extends Keyframe<Integer> {
  /* 公共 IntegerKeyframe(Integer startValue, Integer endValue) */
  public IntegerKeyframe(Integer startValue, Integer endValue) {
    super(startValue, endValue);
  }

  /* 公共 IntegerKeyframe(Integer startValue, Integer endValue, Interpolator interpolator) */
  public IntegerKeyframe(Integer startValue, Integer endValue, Interpolator interpolator) {
    super(startValue, endValue, interpolator);
  }

  /* 公共 Integer interpolate(Integer startValue, Integer endValue, float progress) */
  @Override
  public Integer interpolate(Integer startValue, Integer endValue, float progress) {
    // The two integers are blended by progress. Rounding and any clamping are whatever
    // MathUtils.lerp does.
    return MathUtils.lerp(startValue, endValue, progress);
  }
}
