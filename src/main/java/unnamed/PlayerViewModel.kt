/*
 * Player view-model contract whose play state is MutableLiveData, letting callers both observe and
 * post changes.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

interface PlayerViewModel {
    fun getCounts(): Map<String, Int>
    fun getState(): MutableLiveData<PlayState>
    fun getTitle(): String
    fun getCurrentId(): String?
    fun setCurrentId(str: String?)
}
