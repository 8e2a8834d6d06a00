/*
 * Exposes a loading flag, starting false, as mutable LiveData to observers.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

internal class LoadingStateHolder : LoadingStateSource {

    private val loadingState = MutableLiveData(false)

    override fun observeLoading() = loadingState
}
