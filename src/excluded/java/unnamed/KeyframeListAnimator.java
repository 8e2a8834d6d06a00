/*
 * Abstract keyframe animation that sets both BaseKeyframeAnimation type arguments to T.
 */
package unnamed;

import java.util.List;

public abstract class KeyframeListAnimator<T> extends BaseKeyframeAnimation<T,T> {

    public KeyframeListAnimator(List<? extends Keyframe2<T>> keyframes) {
        super(keyframes);
    }
}
