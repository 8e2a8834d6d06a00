// Stand-in for the BlurView library's view (eightbitlab.com.blurview.BlurView), which is not
// served. A small working replacement of the members the app calls: a FrameLayout that draws a
// blurred copy of what lies behind it inside a root view, tinted with an overlay colour, under its
// own children. The root is drawn into a bitmap scaled down by DOWNSAMPLE, blurred with the given
// BlurAlgorithm and drawn back scaled up; with auto-update this is checked before each frame and
// the blur is made again only when what lies behind has changed.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import kotlin.math.ceil
import kotlin.math.max

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var rootView: ViewGroup? = null
    private var algorithm: BlurAlgorithm? = null
    private var radius = DEFAULT_RADIUS
    private var overlayColor = Color.TRANSPARENT
    private var autoUpdate = false
    private var capturing = false
    private var snapshot: Bitmap? = null
    private var blurred: Bitmap? = null

    /** An unblurred copy of the snapshot [blurred] was made from. */
    private var lastCapture: Bitmap? = null
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val destRect = Rect()
    private val rootLocation = IntArray(2)
    private val ownLocation = IntArray(2)

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (!capturing && isShown) updateBlur()
        true
    }

    init {
        setWillNotDraw(false)
    }

    /**
     * Blurs what lies behind this view inside [rootView] (an ancestor) with [algorithm]. Returns
     * this view, to chain the other settings.
     */
    fun setupWith(rootView: ViewGroup, algorithm: BlurAlgorithm): BlurView {
        stopAutoUpdate()
        this.rootView = rootView
        this.algorithm = algorithm
        lastCapture = null
        if (autoUpdate) startAutoUpdate()
        post { updateBlur() }
        return this
    }

    /**
     * Whether the blur is redrawn before every frame, following changes behind the view. Off by
     * default: then it is drawn once after [setupWith] and when the size or radius changes.
     */
    fun setBlurAutoUpdate(enabled: Boolean): BlurView {
        autoUpdate = enabled
        if (enabled) startAutoUpdate() else stopAutoUpdate()
        return this
    }

    /**
     * The blur radius in the view's pixels; 16 by default.
     */
    fun setBlurRadius(radius: Float): BlurView {
        this.radius = radius
        lastCapture = null
        updateBlur()
        return this
    }

    /**
     * A colour drawn over the blur (usually translucent); none by default.
     */
    fun setOverlayColor(color: Int): BlurView {
        overlayColor = color
        invalidate()
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoUpdate) startAutoUpdate()
    }

    override fun onDetachedFromWindow() {
        stopAutoUpdate()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        snapshot = null
        blurred = null
        lastCapture = null
        post { updateBlur() }
    }

    override fun draw(canvas: Canvas) {
        // While the root is drawn into the snapshot, this view must not draw itself into it.
        if (capturing) return
        super.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        blurred?.let {
            destRect.set(0, 0, width, height)
            canvas.drawBitmap(it, null, destRect, bitmapPaint)
        }
        if (Color.alpha(overlayColor) != 0) canvas.drawColor(overlayColor)
    }

    private fun startAutoUpdate() {
        val root = rootView ?: return
        root.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        root.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    private fun stopAutoUpdate() {
        rootView?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
    }

    /**
     * Draws the part of the root behind this view into the down-scaled snapshot and blurs it.
     */
    private fun updateBlur() {
        val root = rootView ?: return
        val blur = algorithm ?: return
        if (width <= 0 || height <= 0) return
        val w = max(1, ceil(width / DOWNSAMPLE).toInt())
        val h = max(1, ceil(height / DOWNSAMPLE).toInt())
        val bitmap = snapshot?.takeIf { it.width == w && it.height == h && !it.isRecycled }
            ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { snapshot = it }
        bitmap.eraseColor(Color.TRANSPARENT)
        root.getLocationOnScreen(rootLocation)
        getLocationOnScreen(ownLocation)
        val canvas = Canvas(bitmap)
        canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE)
        canvas.translate(
            (rootLocation[0] - ownLocation[0]).toFloat(),
            (rootLocation[1] - ownLocation[1]).toFloat()
        )
        capturing = true
        try {
            root.draw(canvas)
        } finally {
            capturing = false
        }
        // Nothing behind changed since the last blur: keep it, and don't invalidate, or each
        // redraw would ask for the next one.
        val previous = lastCapture
        if (previous != null && blurred != null && previous.sameAs(bitmap)) return
        lastCapture = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        val result = blur.blur(bitmap, max(1f, radius / DOWNSAMPLE))
        // A blur made in place now owns the snapshot; the next capture needs a new one.
        if (result === bitmap) snapshot = null
        blurred = result
        invalidate()
    }

    private companion object {
        const val DEFAULT_RADIUS = 16f

        /** The snapshot is this many times smaller than the view on each side. */
        const val DOWNSAMPLE = 8f
    }
}
