package unnamed

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view for backgrounds. With [fill] (the default) the image covers the whole view
 * (centre-cropped); without it the image is scaled to the view's width and pinned to the top, so
 * on a tall view the rest shows the view's background colour.
 */
class FillImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** True to cover the whole view; false to fit the width and keep the top. */
    var fill: Boolean = true
        set(value) {
            field = value
            applyScale()
        }

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        applyScale()
        return changed
    }

    override fun setImageBitmap(bm: android.graphics.Bitmap?) {
        super.setImageBitmap(bm)
        applyScale()
    }

    private fun applyScale() {
        if (fill) {
            if (scaleType != ScaleType.CENTER_CROP) scaleType = ScaleType.CENTER_CROP
            return
        }
        val image = drawable ?: return
        val imageWidth = image.intrinsicWidth
        if (imageWidth <= 0 || width <= 0) return
        val scale = width.toFloat() / imageWidth
        scaleType = ScaleType.MATRIX
        imageMatrix = Matrix().apply { setScale(scale, scale) }
    }
}
