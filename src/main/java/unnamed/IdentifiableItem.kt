package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * A list item with an identity that the user can select. The bound layout observes [selected], so
 * setting its value redraws the row's selected state.
 */
interface IdentifiableItem : Identifiable {
    /**
     * Whether the item is selected now; adapters and view models change the value, the layout
     * follows it.
     */
    val selected: MutableLiveData<Boolean>
}
