package unnamed

import androidx.fragment.app.Fragment

class DialogController : DialogHandler {

    private var loadingDialog: LoadingDialog? = null
    private var pendingRetry: RetryRunnable? = null

    /**
     * A loading dialog appears only if loading lasts longer than this.
     */
    private val delayMs = 300L

    private fun observeViewModel(fragment: Fragment, viewModel: BaseViewModel) {
        // Re-attaches the state observer for each new view lifecycle; a null owner means the view
        // is gone, so nothing is observed.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) {
            it?.let {
                viewModel.loadingState.observe(fragment.viewLifecycleOwner) { dialogState ->
                    when (dialogState) {
                        is ErrorDialogState -> {
                            // Error dialogs are kept in loadingDialog, so TextContent dismisses
                            // them as well.
                            loadingDialog = LoadingDialog.show(dialogState, fragment.childFragmentManager)
                        }
                        is LoadingState -> {
                            // A repeated LoadingState cancels the pending show and restarts the
                            // 300 ms delay.
                            pendingRetry?.let { runnable ->
                                ThreadUtils.mainHandler.removeCallbacks(runnable)
                            }
                            pendingRetry = RetryRunnable(dialogState, fragment).also {
                                ThreadUtils.mainHandler.postDelayed(it, delayMs)
                            }
                        }
                        is TextContent -> {
                            // If loading ends within the delay, the pending show is cancelled and
                            // its onDismiss runs instead.
                            pendingRetry?.let { runnable ->
                                ThreadUtils.mainHandler.removeCallbacks(runnable)
                                runnable.onDismiss()
                                pendingRetry = null
                            }
                            loadingDialog?.let {
                                // A dialog not yet added is not dismissed and its reference stays.
                                if (it.isAdded) {
                                    // Avoids an exception when state has already been saved.
                                    it.dismissAllowingStateLoss()
                                    loadingDialog = null
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun registerStateContext(fragment: BaseScreenFragment) {
        observeViewModel(fragment, fragment.viewModel)
    }

    override fun registerStateContextInHost(dialog: BaseDialogFragment) {
        observeViewModel(dialog, dialog.viewModel)
    }

    override fun showLoadingDialog(fragment: BaseScreenFragment) {
        // postValue works from any thread; posts made before delivery collapse to the last one.
        fragment.viewModel.loadingState.postValue(LoadingState())
    }

    override fun showLoadingDialogInHost(dialog: BaseDialogFragment) {
        dialog.viewModel.loadingState.postValue(LoadingState())
    }

    override fun dismissLoadingDialog(fragment: BaseScreenFragment) {
        fragment.viewModel.loadingState.postValue(TextContent())
    }

    override fun dismissLoadingDialogInHost(dialog: BaseDialogFragment) {
        dialog.viewModel.loadingState.postValue(TextContent())
    }

    override fun showErrorDialog(
        fragment: BaseScreenFragment,
        error: ErrorDialogState?,
        onRefresh: () -> Unit,
    ) {
        // A supplied error wins; onRefresh is used only to build a default.
        fragment.viewModel.loadingState.postValue(error ?: ErrorDialogState(onRefresh = onRefresh))
    }

    override fun showErrorDialogInHost(
        dialog: BaseDialogFragment,
        error: ErrorDialogState?,
        onRefresh: () -> Unit,
    ) {
        dialog.viewModel.loadingState.postValue(error ?: ErrorDialogState(onRefresh = onRefresh))
    }

    override fun dismissErrorDialog(fragment: BaseScreenFragment) {
        fragment.viewModel.loadingState.postValue(TextContent())
    }

    override fun dismissErrorDialogInHost(dialog: BaseDialogFragment) {
        dialog.viewModel.loadingState.postValue(TextContent())
    }
}
