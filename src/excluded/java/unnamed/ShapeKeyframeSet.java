/*
 * Builds, for each shape, a path animation and an opacity animation, kept in two lists that share
 * the shapes list's indexes. Index i of every list refers to the same shape. The getters hand out
 * the lists themselves, so edits through them change this set.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeKeyframeSet {

    private final List<AnimatedShape> shapes;
    private final List<BaseKeyframeAnimation<PathData, Path>> pathKeyframes;
    private final List<BaseKeyframeAnimation<Integer, Integer>> opacityKeyframes;

    public ShapeKeyframeSet(List<AnimatedShape> shapes) {

        this.shapes = shapes;
        // Both lists are sized to the shape count and filled in one loop, which keeps their
        // indexes aligned with shapes.
        pathKeyframes = new ArrayList<>(shapes.size());
        opacityKeyframes = new ArrayList<>(shapes.size());

        for (int i = 0; i < shapes.size(); i++) {
            pathKeyframes.add(shapes.get(i).getPath().createAnimation());
            opacityKeyframes.add(shapes.get(i).getOpacity().createAnimation());
        }
    }

    public List<BaseKeyframeAnimation<PathData, Path>> getPathKeyframes() {
        // Returns the live list rather than a copy.
        return pathKeyframes;
    }

    public List<AnimatedShape> getShapes() {
        return shapes;
    }

    public List<BaseKeyframeAnimation<Integer, Integer>> getOpacityKeyframes() {
        return opacityKeyframes;
    }
}
