package unnamed

import android.graphics.Canvas

/**
 * A view whose corners a [RoundCornerDelegate] rounds. Only View subclasses implement it: the
 * delegate reads the view's size and sets its outline.
 */
interface RoundCornerView {

    /**
     * Draws the view as its superclass does (super.draw), without any clipping; the delegate
     * calls it inside its clip.
     */
    fun superDraw(canvas: Canvas)
}
