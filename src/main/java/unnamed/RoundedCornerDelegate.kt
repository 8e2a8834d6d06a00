/*
 * Keeps no corner state of its own: one RoundCornerDelegate, made for the view at construction,
 * handles every call, so behaviour changes belong in that delegate.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * Forwards every [RoundCorner] call to a [RoundCornerDelegate] bound to the given view.
 */
class RoundedCornerDelegate(view : RoundCornerView) : RoundCorner {
    /**
     * Created once per wrapper, so every call for a given view reaches the same delegate and its
     * stored state.
     */
    private val delegate = RoundCornerDelegate(view)

    override fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        delegate.initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * In this class the delegate gets the view's size only from this call, so the view must pass
     * its size changes on here.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        delegate.onSizeChanged(width, height)
    }

    override fun setRadii(lt: Float, rt: Float, rb: Float, lb: Float) {
        delegate.setRadii(lt, rt, rb, lb)
    }

    override fun draw(canvas: Canvas?) {
        delegate.draw(canvas)
    }

    override fun setRadius(radius: Float) {
        delegate.setRadius(radius);
    }
}
