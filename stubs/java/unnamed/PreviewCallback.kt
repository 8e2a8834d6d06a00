// Stand-in for the image viewer library (see SheetLauncher): the caller's cover over the images.
package unnamed

import android.view.View

/**
 * Lets the caller of the image previewer ([SheetLauncher.launch]) lay its own cover over the
 * images and follow what the user does there.
 */
interface PreviewCallback {
    /** Called once when the previewer screen exists, before [createView]. */
    fun attachContext(context: ContextProvider)

    /** The cover laid over the images (full size); called once per previewer screen. */
    fun createView(): View

    /** The user drags the image by ([moveX], [moveY]) pixels from where the drag started. */
    fun onDrag(moveX: Float, moveY: Float)

    /**
     * A drag ended: [isToMax] when the image springs back to full size, [isToMin] when the drag
     * closes the previewer.
     */
    fun onEdgeReached(isToMax: Boolean, isToMin: Boolean)

    /** The image at [position] (0-based, of [totalSize]) is now on show. */
    fun onPageChanged(totalSize: Int, position: Int)
}
