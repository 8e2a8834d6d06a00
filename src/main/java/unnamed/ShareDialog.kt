package unnamed

import android.app.Dialog
import android.content.Context

/**
 * The share panel's dialog: a back press goes to the listener set with
 * [setOnBackPressedListener] (which animates the panel out) instead of closing at once; without
 * a listener it closes as usual.
 */
class ShareDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private var onBackPressedListener: (() -> Unit)? = null

    /** Called instead of the default close on a back press; null restores the default. */
    fun setOnBackPressedListener(listener: (() -> Unit)?) {
        onBackPressedListener = listener
    }

    @Deprecated("Dialog.onBackPressed is deprecated in the platform; kept for the back key.")
    override fun onBackPressed() {
        val listener = onBackPressedListener
        if (listener != null) listener() else @Suppress("DEPRECATION") super.onBackPressed()
    }
}
