package unnamed

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * Rounded corners for a view: the view forwards its attributes, size changes and drawing here,
 * and its content is drawn clipped to the corner radii (see RoundCornerDelegate).
 */
interface RoundCorner {

    /**
     * Reads the corner radii from the view's XML attributes; called once from the view's
     * constructor.
     */
    fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

    /**
     * Called from the view's onSizeChanged with its new size in pixels.
     */
    fun onSizeChanged(width: Int, height: Int)

    /**
     * Sets each corner's radius in pixels: left-top, right-top, right-bottom, left-bottom.
     */
    fun setRadii(lt: Float, rt: Float, rb: Float, lb: Float)

    /**
     * Draws the view into [canvas], clipped to the corners; a null canvas draws nothing.
     */
    fun draw(canvas: Canvas?)

    /**
     * Gives all four corners the same [radius] in pixels; 0 makes them square.
     */
    fun setRadius(radius: Float)
}
