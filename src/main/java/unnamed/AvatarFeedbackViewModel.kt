package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.ui.npc.step2.AvatarInfo
import unnamed.AvatarBatchFragment.AvatarAdapter.AvatarItem

/**
 * State of the cover over the portrait previewer ([AvatarPreviewPresenter]): which of [items] is
 * on show, the like/dislike feedback on it, and whether it is the portrait chosen in the picker
 * ([chosenIndex], an index into [items], -1 for none). "Use this one" hands the shown portrait's
 * address to [onPick]; close calls [onClose].
 */
class AvatarFeedbackViewModel(
    val batchId: String,
    private val eventParams: UgcEventParams,
    private val items: List<AvatarItem>,
    startIndex: Int,
    private val chosenIndex: Int,
    private val onPick: (String) -> Unit,
    private val onClose: () -> Unit,
) : BaseViewModel() {

    /** The index into the previewed items of the portrait on show. */
    val currentIndex: MutableLiveData<Int> = MutableLiveData(startIndex.coerceAtLeast(0))

    /** The like/dislike feedback given on the portrait on show. */
    val feedbackState: MutableLiveData<FeedbackState> =
        MutableLiveData(items.getOrNull(startIndex.coerceAtLeast(0))?.state ?: FeedbackState.None)

    /** True while the portrait on show is the one chosen in the picker. */
    val isChosen: LiveData<Boolean> = currentIndex.map { it == chosenIndex && chosenIndex >= 0 }

    /** The previewer moved to the portrait at [position]. */
    fun setCurrentIndex(position: Int) {
        currentIndex.value = position
        feedbackState.value = items.getOrNull(position)?.state ?: FeedbackState.None
    }

    /** Likes the portrait on show; a second tap takes the like back. */
    fun onLikeClick() = toggleFeedback(FeedbackState.Like)

    /** Dislikes the portrait on show; a second tap takes the dislike back. */
    fun onDislikeClick() = toggleFeedback(FeedbackState.Dislike)

    /** Hands the address of the portrait on show to the picker; nothing happens without one. */
    fun onPickClick() {
        val url = items.getOrNull(currentIndex.value ?: -1)?.urlLiveData?.value
        if (!url.isNullOrEmpty()) onPick(url)
    }

    /** Closes the previewer. */
    fun onCloseClick() = onClose()

    /**
     * Sets [state] on the shown item, or clears it when it is already set. Setting a state is
     * tracked; clearing is not.
     */
    private fun toggleFeedback(state: FeedbackState) {
        val item = items.getOrNull(currentIndex.value ?: -1) ?: return
        item.state = if (item.state == state) FeedbackState.None else state
        feedbackState.value = item.state
        if (item.state != FeedbackState.None) {
            UgcAnalytics.trackFeedbackLikeClick(
                item.state == FeedbackState.Like,
                AvatarInfo(item.originalUrl, item.urlLiveData.value, item.source, null),
                eventParams,
            )
        }
    }
}
