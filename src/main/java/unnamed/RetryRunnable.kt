package unnamed

import androidx.fragment.app.Fragment

/**
 * Posted with a delay to show the loading dialog of [state] in [fragment]'s child manager; if it
 * has run, [onDismiss] closes that dialog, and if not, it makes a later run show nothing.
 */
class RetryRunnable(
    private val state: LoadingState,
    private val fragment: Fragment
) : Runnable {

    private var dialog: LoadingDialog? = null
    private var dismissed = false

    override fun run() {
        if (dismissed || !fragment.isAdded || fragment.view == null) return
        dialog = LoadingDialog.show(state, fragment.childFragmentManager)
    }

    /** Closes the dialog this runnable showed, or keeps it from being shown. */
    fun onDismiss() {
        dismissed = true
        dialog?.let { if (it.isAdded) it.dismissAllowingStateLoss() }
        dialog = null
    }
}
