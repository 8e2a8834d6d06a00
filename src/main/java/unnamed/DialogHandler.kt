package unnamed

/**
 * A page that shows the shared loading and error dialogs driven by its view model's
 * loadingState; implemented by forwarding to a DialogController. Members exist for screen
 * fragments and for dialog fragments.
 */
interface DialogHandler {
    /** Shows the error dialog: [error] if given, else a default one whose refresh runs [onRefresh]. */
    fun BaseScreenFragment.showErrorDialog(error: ErrorDialogState? = null, onRefresh: () -> Unit = {})

    /** Shows the loading dialog after a short delay (not at all if loading ends first). */
    fun BaseScreenFragment.showLoadingDialog()

    /** Dismisses the loading dialog (or cancels its pending show). */
    fun BaseScreenFragment.dismissLoadingDialog()

    /** Dismisses the error dialog. */
    fun BaseScreenFragment.dismissErrorDialog()

    /** Starts following the view model's loadingState for every view of the fragment. Call once. */
    fun BaseScreenFragment.registerStateContext()

    /** Same as for screens, for a dialog fragment. */
    fun BaseDialogFragment.showErrorDialog(error: ErrorDialogState? = null, onRefresh: () -> Unit = {})

    /** Same as for screens, for a dialog fragment. */
    fun BaseDialogFragment.showLoadingDialog()

    /** Same as for screens, for a dialog fragment. */
    fun BaseDialogFragment.dismissLoadingDialog()

    /** Same as for screens, for a dialog fragment. */
    fun BaseDialogFragment.dismissErrorDialog()

    /** Same as for screens, for a dialog fragment. */
    fun BaseDialogFragment.registerStateContext()
}
