package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the negative-feedback sheet shown on an NPC reply: the reasons offered by the server,
 * grouped under their titles, and which of them the user ticked.
 */
class BadFeedbackViewModel : BaseViewModel() {

    /**
     * The sheet's rows: for each feedback group a [FeedbackTitleAdapter.FeedbackTitleItem]
     * followed by one [FeedbackAdapter.FeedbackItem] per reason. Empty until [loadFeedbacks] ends,
     * and empty when the list could not be fetched.
     */
    val items: MutableLiveData<List<Any>> = MutableLiveData(emptyList())

    /** True while at least one reason is ticked, so the feedback can be submitted. */
    val submitEnabled: MutableLiveData<Boolean> = MutableLiveData(false)

    /** Fetches the reasons (off the main thread) and fills [items]; ticks start cleared. */
    fun loadFeedbacks() {
        viewModelScope.launch {
            val groups = withContext(ioDispatcher()) { ConversationRepository.fetchFeedbackList() }.orEmpty()
            items.value = groups.flatMap { group ->
                listOf<Any>(FeedbackTitleAdapter.FeedbackTitleItem(group.title)) +
                        group.reasons.mapIndexed { index, reason ->
                            FeedbackAdapter.FeedbackItem(reason, index == group.reasons.lastIndex)
                        }
            }
            submitEnabled.value = false
        }
    }

    /** Ticks [item] when it was not ticked and clears it when it was. */
    internal fun onReasonSelected(item: FeedbackAdapter.FeedbackItem) {
        item.selected.value = item.selected.value != true
        submitEnabled.value = !getFeedbackItems().isNullOrEmpty()
    }

    /** The reason rows the user ticked, in list order; null before the list is loaded. */
    internal fun getFeedbackItems(): List<FeedbackAdapter.FeedbackItem>? =
        items.value?.filterIsInstance<FeedbackAdapter.FeedbackItem>()?.filter { it.selected.value == true }
}
