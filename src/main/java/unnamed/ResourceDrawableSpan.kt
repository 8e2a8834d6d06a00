/*
 * Text span that draws the drawable for a resource id at its intrinsic size; a missing drawable
 * throws.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

class ResourceDrawableSpan(private val resId: Int) : DynamicDrawableSpan() {
    override fun getDrawable(): Drawable {
        return getDrawable(resId)!!.also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }
    }
}
