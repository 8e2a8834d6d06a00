/*
 * Holds two Boolean LiveData flags for loading and refreshing, both starting as false.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingViewModel: ViewModel() {
    private val loadingState = MutableLiveData<Boolean>(false)
    private val refreshingState = MutableLiveData<Boolean>(false)

    /**
     * Returns the mutable instance itself, so any caller can both observe the flag and set it.
     */
    fun getRefreshingState(): MutableLiveData<Boolean> {
        return refreshingState
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }
}
