/*
 * Turns a view model's loadingState LiveData into dialogs for screen and dialog fragments. The
 * show and dismiss methods only post states, while observeViewModel, hooked up through
 * registerStateContext, reacts to them on the main thread. An error state replaces any dialog with
 * a LoadingDialog, a loading state schedules a delayed RetryRunnable, and TextContent clears both.
 * pendingRetry and loadingDialog each hold at most one instance.
 */
package unnamed

import androidx.fragment.app.Fragment

class DialogController : DialogHandler {

    private var loadingDialog: LoadingDialog? = null
    /**
     * The one scheduled runnable; it is replaced on each LoadingState and cleared by
     * dismissDialogs.
     */
    private var pendingRetry: RetryRunnable? = null

    /**
     * Wait before a RetryRunnable runs, so a TextContent or error posted within 300 ms removes it
     * before it ever runs.
     */
    private val delayMs = 300L

    private fun observeViewModel(fragment: Fragment, viewModel: BaseViewModel) {
        // Observed with the fragment as owner, so each new non-null view owner adds a loadingState
        // observer tied to that view's lifecycle, which LiveData drops when the view is destroyed.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) {
            it?.let {
                viewModel.loadingState.observe(fragment.viewLifecycleOwner) { dialogState ->
                    when (dialogState) {
                        is ErrorDialogState -> {
                            dismissDialogs()
                            loadingDialog = LoadingDialog.show(dialogState, fragment.childFragmentManager)
                        }
                        is LoadingState -> {
                            // Cancel the earlier runnable, so two quick LoadingStates leave only
                            // one scheduled.
                            pendingRetry?.let { runnable ->
                                ThreadUtils.mainHandler.removeCallbacks(runnable)
                            }
                            pendingRetry = RetryRunnable(dialogState, fragment).also {
                                ThreadUtils.mainHandler.postDelayed(it, delayMs)
                            }
                        }
                        is TextContent -> dismissDialogs()
                    }
                }
            }
        }
    }

    private fun dismissDialogs() {
        // removeCallbacks does nothing if the runnable already ran, but onDismiss is called either
        // way.
        pendingRetry?.let { runnable ->
            ThreadUtils.mainHandler.removeCallbacks(runnable)
            runnable.onDismiss()
            pendingRetry = null
        }
        loadingDialog?.let {
            // A dialog not yet added is kept, so a later dismiss can try again.
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
                loadingDialog = null
            }
        }
    }

    override fun BaseScreenFragment.registerStateContext() {
        observeViewModel(this, viewModel)
    }

    override fun BaseDialogFragment.registerStateContext() {
        observeViewModel(this, viewModel)
    }

    override fun BaseScreenFragment.showLoadingDialog() {
        // postValue hands the state to the main thread; posts made before it is dispatched
        // collapse into the last one.
        viewModel.loadingState.postValue(LoadingState())
    }

    override fun BaseDialogFragment.showLoadingDialog() {
        viewModel.loadingState.postValue(LoadingState())
    }

    override fun BaseScreenFragment.dismissLoadingDialog() {
        viewModel.loadingState.postValue(TextContent())
    }

    override fun BaseDialogFragment.dismissLoadingDialog() {
        viewModel.loadingState.postValue(TextContent())
    }

    override fun BaseScreenFragment.showErrorDialog(
        error: ErrorDialogState?,
        onRefresh: () -> Unit,
    ) {
        // A null error gets a default ErrorDialogState that calls onRefresh.
        viewModel.loadingState.postValue(error ?: ErrorDialogState(onRefresh = onRefresh))
    }

    override fun BaseDialogFragment.showErrorDialog(
        error: ErrorDialogState?,
        onRefresh: () -> Unit,
    ) {
        viewModel.loadingState.postValue(error ?: ErrorDialogState(onRefresh = onRefresh))
    }

    override fun BaseScreenFragment.dismissErrorDialog() {
        viewModel.loadingState.postValue(TextContent())
    }

    override fun BaseDialogFragment.dismissErrorDialog() {
        viewModel.loadingState.postValue(TextContent())
    }
}
