/*
 * Holds query and selection state for choosing messages to cover. hasQuery turns true once the
 * query reaches four characters.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.garsaren.glow.business.conversation.ui.multi_select.cover.MessagesToCoverResult

class CoverSelectViewModel2 : BaseViewModel() {

    //正在刷新
    var refreshing = false

    var pendingCover = false
    var forced = false

    val queryLiveData = MutableLiveData<String>()

    var queryText = ""

    val selectionEnabledLiveData = MutableLiveData(false)

    var lastQuery = ""

    val coverResult = MutableLiveData<MessagesToCoverResult>()

    val hasQuery: LiveData<Boolean> = queryLiveData.map { it.length >= 4 }

    /**
     * True if either query source is non-blank, if selection is enabled or still null, or if
     * forced.
     */
    fun isCoverable(): Boolean {
        return !queryLiveData.value.isNullOrBlank()
                || queryText.isNotBlank()
                || selectionEnabledLiveData.value != false
                || forced
    }

}
