// Stand-in for the image viewer library (see SheetLauncher): the full-screen pager of images with the
// caller's cover over it; drag up or down to close.
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * The full-screen image previewer opened by [SheetLauncher.launch]: the images side by side in a
 * pager, the caller's cover ([PreviewCallback.createView]) on top. Dragging an image up or down
 * far enough closes the screen; a shorter drag springs back.
 */
class ImagePreviewerActivity : AppCompatActivity(), ContextProvider {

    /** The caller's cover presenter attached to this screen; null when none was given. */
    override val presenter: PreviewCallback?
        get() = request?.previewCallback

    override val context: Context
        get() = this

    private var request: SheetBuilder? = null
    private lateinit var pager: ViewPager2

    /** Where the current touch went down, and whether it has turned into a drag of the image. */
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val touchSlop by lazy { ViewConfiguration.get(this).scaledTouchSlop }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen re-created by the system has lost its request (and callback): close it.
        val req = SheetLauncher.takePending()
        if (req == null) {
            finish()
            return
        }
        request = req
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        pager = ViewPager2(this).apply { adapter = ImageAdapter(req.urls) }
        root.addView(pager, FrameLayout.LayoutParams(MATCH, MATCH))
        setContentView(root)

        val callback = req.previewCallback
        callback?.attachContext(this)
        callback?.createView()?.let { cover -> root.addView(cover, FrameLayout.LayoutParams(MATCH, MATCH)) }

        val start = req.selectedIndex.takeIf { it in req.urls.indices } ?: 0
        pager.setCurrentItem(start, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                callback?.onPageChanged(req.urls.size, position)
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (request == null) return super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - downX
                val dy = ev.rawY - downY
                // A mostly vertical move past the slop starts the drag; the pages stop getting the
                // gesture from then on.
                if (!dragging && ev.pointerCount == 1 && abs(dy) > touchSlop && abs(dy) > abs(dx)) {
                    dragging = true
                    val cancel = MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL }
                    super.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }
                if (dragging) {
                    pager.translationY = dy
                    pager.alpha = 1f - (abs(dy) / pager.height.coerceAtLeast(1)).coerceAtMost(0.6f)
                    request?.previewCallback?.onDrag(dx, dy)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    val dy = ev.rawY - downY
                    // A drag over a quarter of the screen closes; a shorter one springs back.
                    if (ev.actionMasked == MotionEvent.ACTION_UP && abs(dy) > pager.height / 4f) {
                        request?.previewCallback?.onEdgeReached(false, true)
                        finish()
                    } else {
                        pager.animate().translationY(0f).alpha(1f).setDuration(SPRING_BACK_MS).start()
                        request?.previewCallback?.onEdgeReached(true, false)
                    }
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /** One page per address: the whole image, fitted to the screen. */
    private class ImageAdapter(private val urls: List<String>) : RecyclerView.Adapter<ImageAdapter.Holder>() {
        class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH, MATCH)
                scaleType = ImageView.ScaleType.FIT_CENTER
            })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.image.loadImage(urls[position], fitCenter = true)
        }

        override fun getItemCount(): Int = urls.size
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val SPRING_BACK_MS = 200L
    }
}
