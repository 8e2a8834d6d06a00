/*
 * Abstract strategy that returns a non-null Rect of bounds for a given Node.
 */
package unnamed;

import android.graphics.Rect;

import androidx.annotation.NonNull;

public abstract class BoundsProvider {

    @NonNull
    public abstract Rect getBounds(@NonNull Node node);

}
