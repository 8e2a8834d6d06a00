/*
 * Exposes a mutable Boolean LiveData that both writers and observers share for loading state.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

interface LoadingStateProvider {
    val loadingState: MutableLiveData<Boolean>
}
