package unnamed

import android.app.Activity
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * A page that follows the soft keyboard of its window (shown/hidden, height) and can show or hide
 * it; implemented by forwarding to a ConfigHolder. Nothing is tracked before [initWindowState].
 */
interface WindowHost {
    /** Hides the keyboard of [window] unconditionally. */
    fun setupWindowFlags(window: Window)

    /** Focuses [view] and shows the keyboard for it, unless the keyboard is already shown. */
    fun setupKeyboardListener(view: View?)

    /**
     * Focuses [editText] and shows the keyboard: -1 without a view, -2 if already shown,
     * otherwise 1 when the input method accepted the request and 0 when it did not.
     */
    fun getInputType(editText: EditText?): Int

    /** Hides the keyboard from the activity's focused view (or its window). */
    fun Activity.hideKeyboard()

    /** Hides the keyboard from the fragment's view (or its activity's window). */
    fun Fragment.hideKeyboard()

    /** Hides the keyboard of [window] with input-method [flags], if it is shown. */
    fun setWindowFlags(window: Window?, flags: Int)

    /** Clears focus of [view] and hides the keyboard with input-method [flags], if it is shown. */
    fun setViewFlags(view: View?, flags: Int)

    /**
     * Starts tracking the keyboard of [window]: [callback] hears height changes and hiding,
     * [viewModel] (when given) gets the shown state, and tracking stops when [lifecycleOwner] is
     * destroyed.
     */
    fun initWindowState(
        activity: Activity,
        callback: FragmentDelegateOwner,
        viewModel: LoadingStateProvider? = null,
        lifecycleOwner: LifecycleOwner,
        window: Window
    )

    /** Current keyboard height in px (0 while hidden or before tracking starts). */
    fun getSoftInputMode(): Int

    /** Stops tracking the keyboard (removes the layout listener); safe to call more than once. */
    fun resetWindowState()

    /** Screen height in px the keyboard height is measured against (0 until the first layout). */
    fun getWindowFlags(): Int

    /** Runs [callback] on every keyboard show (at once too, if it is shown now). */
    fun addResumeCallback(callback: () -> Unit)

    /** Runs [callback] on every keyboard hide (at once too, if it is hidden now). */
    fun addWindowCallback(callback: () -> Unit)

    /** True while the soft keyboard is shown. */
    fun isWindowReady(): Boolean
}
