package unnamed

import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import java.util.WeakHashMap
import kotlin.math.roundToInt

/**
 * Static binding adapters that the generated binding classes call for the app's own binding
 * attributes: debounced clicks, selected/enabled state, rotation, height, window-inset padding and
 * list data for a RecyclerView's adapter.
 */
object BindingAdapters {

    private const val TAG = "BindingAdapters"

    /** Taps on one view closer together than this (ms) count as one click. */
    private const val SINGLE_CLICK_INTERVAL_MS = 500L

    /** Top padding each inset-padded view had before the status bar height was added to it. */
    private val initialTopPadding = WeakHashMap<View, Int>()

    /**
     * Sets [callback] as the view's click listener, letting through only the first of taps that
     * come within [SINGLE_CLICK_INTERVAL_MS] of the last accepted one. A null callback removes the
     * listener.
     */
    @JvmStatic
    @BindingAdapter("onSingleClick")
    fun setOnSingleClick(view: View, callback: BindingCallback?) {
        if (callback == null) {
            view.setOnClickListener(null)
            return
        }
        view.setOnClickListener(SingleClickListener(callback))
    }

    /** Sets the view's selected state (selectors and tinted drawables follow it). */
    @JvmStatic
    @BindingAdapter("selectedState")
    fun setSelectedState(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    /** Sets whether the view is enabled; a disabled view ignores clicks and shows its disabled state. */
    @JvmStatic
    @BindingAdapter("enabledState")
    fun setEnabledState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    /** Same as [setEnabledState]; the name some binding classes use. */
    @JvmStatic
    @BindingAdapter("enableState")
    fun setEnableState(view: View, enabled: Boolean) {
        setEnabledState(view, enabled)
    }

    /** Rotates the view to [degrees] around its centre. */
    @JvmStatic
    @BindingAdapter("rotationValue")
    fun setRotationValue(view: View, degrees: Float) {
        view.rotation = degrees
    }

    /**
     * Sets the view's layout height to [height] pixels (rounded; the negative MATCH_PARENT and
     * WRAP_CONTENT values pass through) and relayouts it when the height changed.
     */
    @JvmStatic
    @BindingAdapter("layoutHeight")
    fun setLayoutHeight(view: View, height: Float) {
        val newHeight = height.roundToInt()
        val params = view.layoutParams
        if (params == null) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight)
        } else if (params.height != newHeight) {
            params.height = newHeight
            view.layoutParams = params
        }
    }

    /**
     * With [apply] true, keeps the view's top padding at its own padding plus the status bar's
     * height, following window insets as they are dispatched; with false, stops following them and
     * restores the view's own top padding.
     */
    @JvmStatic
    @BindingAdapter("windowTopInset")
    fun setWindowTopInset(view: View, apply: Boolean) {
        val ownTop = initialTopPadding[view] ?: view.paddingTop
        if (!apply) {
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
            initialTopPadding.remove(view)
            view.setPadding(view.paddingLeft, ownTop, view.paddingRight, view.paddingBottom)
            return
        }
        initialTopPadding[view] = ownTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, ownTop + statusBarTop, v.paddingRight, v.paddingBottom)
            insets
        }
        if (view.isAttachedToWindow) {
            ViewCompat.requestApplyInsets(view)
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(v)
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    }

    /**
     * Shows [items] (null as empty) in the RecyclerView's adapter: a [MultiTypeAdapter] gets them as
     * its items (nulls dropped) and is refreshed, a [ListAdapter] gets them through submitList. When
     * the binding sets the adapter after this call, the items are applied once the view's queue
     * runs.
     */
    @JvmStatic
    @BindingAdapter("listData")
    fun setListData(view: RecyclerView, items: List<*>?) {
        val adapter = view.adapter
        if (adapter == null) {
            view.post { view.adapter?.let { applyItems(it, items) } }
            return
        }
        applyItems(adapter, items)
    }

    @Suppress("UNCHECKED_CAST")
    private fun applyItems(adapter: RecyclerView.Adapter<*>, items: List<*>?) {
        when (adapter) {
            is MultiTypeAdapter -> {
                adapter.items = items.orEmpty().filterNotNull()
                adapter.notifyDataSetChanged()
            }
            is ListAdapter<*, *> -> (adapter as ListAdapter<Any?, *>).submitList(items?.toList())
            else -> Log.w(TAG, "listData: ${adapter.javaClass.name} takes no item list")
        }
    }

    /** Passes a click on only when [SINGLE_CLICK_INTERVAL_MS] has passed since the last one passed. */
    private class SingleClickListener(private val callback: BindingCallback) : View.OnClickListener {
        private var lastClickAt: Long? = null

        override fun onClick(v: View) {
            val now = SystemClock.uptimeMillis()
            val last = lastClickAt
            if (last != null && now - last < SINGLE_CLICK_INTERVAL_MS) return
            lastClickAt = now
            callback.onClick(v)
        }
    }
}

/**
 * Sets [callback] as this view's click listener, passing on only the first of taps that come
 * closer together than the single-click interval; a null callback removes the listener. Same as
 * [BindingAdapters.setOnSingleClick].
 */
infix fun View.setOnSingleClick(callback: BindingCallback?) = BindingAdapters.setOnSingleClick(this, callback)
