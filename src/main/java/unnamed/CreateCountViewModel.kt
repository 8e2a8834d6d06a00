/*
 * Keeps three creation counts (NPCs, topics and memories) as LiveData for a screen to observe,
 * starting from the constructor values. On request it reloads each count from UserRepository on a
 * background dispatcher and posts the result. While it lives, it also takes UgcCountEvent from
 * EventBus and moves the matching counts by one on the main thread. It registers on the bus in
 * init and unregisters in onCleared. The nested factory builds instances with the constructor
 * arguments.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max

class CreateCountViewModel(
    val npcCount: Int,
    val topicCount: Int,
    val memoryCount: Int,
    needLoadCount: Boolean
) : BaseViewModel() {

    private val enabled = true

    val npcCountLive = MutableLiveData(npcCount)
    val topicCountLive = MutableLiveData(topicCount)
    val memoryCountLive = MutableLiveData(memoryCount)

    /**
     * This runs before the EventBus registration in the later init block, because init blocks and
     * property initializers run top to bottom; enabled is already set since it is declared above.
     */
    init {
        if (needLoadCount) {
            refreshNpcCount()
            refreshTopicCount()
            refreshMemoryCount()
        }
    }

    /**
     * Whether this view model takes [UgcCountEvent]s: when true it is registered on EventBus
     * while it lives (until onCleared).
     */
    fun isEnabled(): Boolean {
        return enabled
    }

    init {
        if (isEnabled()) EventBusRegistry.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBusRegistry.getDefault().isRegistered(this)) EventBusRegistry.getDefault().unregister(this)
    }

    fun refreshMemoryCount() {
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            // A null result leaves the current value unchanged. postValue applies the value on the
            // main thread later, so it replaces any count that events changed in the meantime.
            UserRepository.instance.getCreatedCount()?.let {
                memoryCountLive.postValue(it.toInt())
            }
        }
    }

    fun refreshNpcCount() {
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            UserRepository.instance.getCreatedNpcCount()?.let {
                npcCountLive.postValue(it)
            }
        }
    }

    fun refreshTopicCount() {
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            UserRepository.instance.getMyTopicCount()?.let {
                topicCountLive.postValue(it)
            }
        }
    }

    // A reported creation raises the matching count by one, a deletion lowers it, never below zero.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUgcCountEvent(event: UgcCountEvent) {
        // Example: a topic count of 0 with a removal gives max(-1, 0) = 0, and a count of 3 with
        // ADD gives 4. The !! holds because each LiveData starts with a non-null Int.
        if (event.topicChange != UgcCountChange.NO_CHANGE) {
            topicCountLive.value =
                max(topicCountLive.value!! + if (event.topicChange == UgcCountChange.ADD) 1 else -1, 0)
        }
        if (event.npcChange != UgcCountChange.NO_CHANGE) {
            npcCountLive.value =
                max(npcCountLive.value!! + if (event.npcChange == UgcCountChange.ADD) 1 else -1, 0)
        }
        if (event.memoryChange != UgcCountChange.NO_CHANGE) {
            memoryCountLive.value =
                max(memoryCountLive.value!! + if (event.memoryChange == UgcCountChange.ADD) 1 else -1, 0)
        }

    }


    class CountViewModelFactory(
        private val npcCount: Int,
        private val topicCount: Int,
        private val memoryCount: Int,
        private val needLoadCount: Boolean,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CreateCountViewModel(npcCount, topicCount, memoryCount, needLoadCount) as T
        }
    }
}
