package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * State of the home page, shared by its fragments (activity scope): the tab shown.
 */
class HomeViewModel : BaseViewModel() {

    /** The tab the pager shows; null until the default tab is chosen. */
    val currentTab: MutableLiveData<Tab> = MutableLiveData()
}
