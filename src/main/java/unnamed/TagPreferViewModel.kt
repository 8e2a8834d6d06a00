package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.common.bean.user.PreferTagBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the preference-tag picker: the tag categories (loaded from the server once) and the
 * tags chosen so far, starting with [initialTags]. Each category tag's `selected` LiveData is true
 * exactly while that tag is chosen.
 */
class TagPreferViewModel(initialTags: List<PreferTagBean>) : BaseViewModel() {

    /** The categories, one page each; empty until loaded. */
    val categories = MutableLiveData<List<TagPreferFragment.TagCategoryAdapter.TagCategoryItem>>(emptyList())

    /** The chosen tags in choosing order, shown with a delete mark. */
    val selectedTags = MutableLiveData(initialTags.map { PreferTagAdapter.TagItem(it, true) })

    init {
        viewModelScope.launch {
            val resp = withContext(backgroundDispatcher()) { UserRepository.fetchTags() }
            if (resp?.baseResp.isCountZero()) {
                categories.value = resp!!.tags.map { TagPreferFragment.TagCategoryAdapter.TagCategoryItem(it) }
                syncSelection()
            }
        }
    }

    /**
     * Chooses the tag of [item] when it is not chosen (up to [MAX_TAGS]; beyond that a toast says
     * so and nothing changes), or drops it when it is.
     */
    fun toggleTag(item: PreferTagAdapter.TagItem) {
        val current = selectedTags.value.orEmpty()
        selectedTags.value = if (current.any { it.id == item.id }) {
            current.filter { it.id != item.id }
        } else if (current.size >= MAX_TAGS) {
            toastOnActivity(getString(com.garsaren.glow.business.user.impl.R.string.homeuser_tags_max, MAX_TAGS))
            return
        } else {
            current + PreferTagAdapter.TagItem(item.bean, true)
        }
        syncSelection()
    }

    /** Sets every category tag's selected state from [selectedTags]. */
    private fun syncSelection() {
        val chosen = selectedTags.value.orEmpty().map { it.id }.toSet()
        categories.value.orEmpty().forEach { category ->
            category.tags.forEach { it.selected.value = it.id in chosen }
        }
    }

    /** Builds the view model with the tags already chosen. */
    class Factory(private val initialTags: List<PreferTagBean>) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = TagPreferViewModel(initialTags) as T
    }

    companion object {
        /** The most tags a user may choose. */
        const val MAX_TAGS = 10
    }
}
