/*
 * A list item that exposes a boolean flag as writable LiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

interface LiveBooleanProvider : ListItem {

    val flagLiveData: MutableLiveData<Boolean>
}
