/*
 * Collects path modifiers in order and applies them to a Path in reverse, so the last one added
 * runs first.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathModifierStack {

    private List<PathModifier> modifiers = new ArrayList<>();

    public void addModifier(PathModifier modifier) {
        modifiers.add(modifier);
    }

    public void applyTo(Path target) {
        for (int i = modifiers.size() - 1; i >= 0; i--) {
            CanvasUtils.applyModifier(target, modifiers.get(i));
        }
    }
}
