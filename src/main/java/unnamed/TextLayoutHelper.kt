package unnamed

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Runs an action once, just before [view] is next drawn, when its layout (for a TextView: its
 * text layout) is known. The action's result is the pre-draw answer: false skips that frame, so a
 * change made by the action (such as fewer max lines) is drawn at once.
 */
class TextLayoutHelper private constructor(
    private val view: View,
    private val action: () -> Boolean
) : ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    private var observer: ViewTreeObserver = view.viewTreeObserver

    override fun onPreDraw(): Boolean {
        removeListener()
        return action()
    }

    /** Removes the listener without running the action. */
    fun removeListener() {
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(this)
        }
        view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
        observer = v.viewTreeObserver
    }

    override fun onViewDetachedFromWindow(v: View) {
        removeListener()
    }

    companion object {
        /** Runs [action] once before [view]'s next draw; the returned helper can cancel it. */
        fun add(view: View, action: () -> Boolean): TextLayoutHelper {
            val helper = TextLayoutHelper(view, action)
            view.viewTreeObserver.addOnPreDrawListener(helper)
            view.addOnAttachStateChangeListener(helper)
            return helper
        }

        /**
         * Runs [check] once [textView]'s text layout is ready (before its next draw), so the check
         * can compare the laid-out lines with the view's height.
         */
        fun checkOverflow(textView: TextView, check: () -> Boolean): TextLayoutHelper =
            add(textView, check)
    }
}
