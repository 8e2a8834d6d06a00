package unnamed

import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * Window helpers for dialogs that hold text boxes.
 */
object StatusBarHelper {

    /**
     * Fits [window] (the window of [fragment]'s dialog) to the keyboard: while a text box in it
     * has the focus, the window is resized to stay above the keyboard; otherwise the keyboard is
     * hidden. Does nothing once [fragment] is no longer added.
     */
    fun adjustWindow(fragment: Fragment, window: Window) {
        val context = fragment.context ?: return
        if (!fragment.isAdded) return
        if (window.currentFocus is EditText) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
            )
        } else {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }
}
