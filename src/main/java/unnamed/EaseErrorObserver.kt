package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garsaren.glow.common.util.isSafeForUI

class EaseErrorObserver<T>(
    private val fragment: ConversationFeedFragment,
) : Observer<LifecycleOwner?> {

    override fun onChanged(value: LifecycleOwner?) {
        observeEaseError(value)
    }

    private fun observeEaseError(lifecycleOwner: LifecycleOwner?) {
        // LiveData emits null when the view is destroyed; no subscription is made then.
        if (lifecycleOwner == null) return

        val easeErrorObserver = Observer<EaseErrorState?> { error ->
            if (!fragment.isSafeForUI())
                return@Observer
            try {
                if (error != null) {
                    fragment.viewBinding.easeErrorTv.text = error.type.content
                    fragment.viewBinding.easeErrorBar.fadeInIfGone(300L)

                } else {
                    fragment.viewBinding.easeErrorBar.fadeOutIfVisible(300L)
                }
            } catch (_: Exception) {
                // 忽略异常
            }

        }

        fragment.viewModel.easeErrorState.observe(
            fragment.viewLifecycleOwner,
            easeErrorObserver
        )
    }
}
