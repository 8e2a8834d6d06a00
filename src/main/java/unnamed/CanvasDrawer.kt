/*
 * Contract for an object that paints itself onto a given Android Canvas.
 */
package unnamed

import android.graphics.Canvas

interface CanvasDrawer {
    fun draw(canvas: Canvas)
}
