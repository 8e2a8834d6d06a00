/*
 * Extends Identifiable with a mutable LiveData holding a Boolean flag.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

interface BooleanLiveDataSource : Identifiable {
    val flagLiveData: MutableLiveData<Boolean>
}
