package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garsaren.glow.common.bean.guide.GuideContent
import com.garsaren.glow.common.bean.guide.SexyGuideParam

/**
 * State of [SexyGuideDialog]: the guide it shows, its pages and the page currently in view.
 */
class SexyGuideViewModel(
    /** The guide being shown, as given to the dialog. */
    val guideParam: SexyGuideParam,
    /** Whether the dialog draws in night colours. */
    val isNightMode: Boolean,
) : BaseViewModel() {

    /** One item per guide content, in the guide's order; set once. */
    val contentsLiveData: LiveData<List<GuideContentItem>> =
        MutableLiveData(guideParam.contents.map { GuideContentItem(it) })

    /** The content of the page in view; starts at the first page (null for a guide without pages). */
    val guideContentLiveData: MutableLiveData<GuideContent?> =
        MutableLiveData(guideParam.contents.firstOrNull())

    /** Builds the view model from the dialog's arguments. */
    class Factory(
        private val param: SexyGuideParam,
        private val isNightMode: Boolean,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SexyGuideViewModel(param, isNightMode) as T
    }
}
