/*
 * Shows a loading placeholder for an AI message. Each list item binds a LoadingAnimationState, and
 * binding calls start. start schedules a Timer that cycles trailing dots every 500 ms and, when
 * message groups exist, moves to the next group every 3000 ms. The timer thread publishes through
 * postValue, and combinedText merges the current message with the dots. stop cancels the Timer so
 * that start can run again.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

class LoadingMessageAdapter(private val nightMode: Boolean = false) : BaseListAdapter<LoadingMessageAdapter.LoadingAnimationState, LoadingMessageAdapter.LoadingViewHolder>() {
    override fun onBindViewHolder(holder: LoadingViewHolder, item: LoadingAnimationState) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadingViewHolder {
        val itemView = inflater.inflate(R.layout.conversation_ai_message_loading_item, parent, false)
        return LoadingViewHolder(itemView, nightMode)
    }

    class LoadingViewHolder(itemView: View, private val nightMode: Boolean = false) : RecyclerView.ViewHolder(itemView) {
        private val binding = ConversationAiMessageLoadingItemBinding.bind(itemView)

        init {
            binding.lifecycleOwner = itemView.findActivity()
            binding.authorInfo = this
            if (nightMode) {
                binding.root.applyNightMode(nightMode)
            }
        }

        /**
         * executePendingBindings applies the new state at once, before start begins the animation.
         */
        fun bind(item: LoadingAnimationState) {
            binding.messageInfo = item
            binding.executePendingBindings()
            item.start()
        }

        /**
         * Opens the chat for the bound npc's group. Nothing happens until bind has set
         * messageInfo.
         */
        fun openNpcDetail() {
            binding.messageInfo?.run {
                ServiceLocator.getFirst(NpcRepository3::class.java)
                    .openNpcChat(itemView.context, npc.npcGroupId, DetailPageEventParam("", "", ""))
            }
        }
    }

    class LoadingAnimationState(
        val npc: NpcBean,
        val nightMode: Boolean,
        waitingMessages: List<List<String>>
    ) : Identifiable, AvatarItem by AvatarDelegate(npc.portrait, nightMode) {
        /**
         * Prefixes each message with the npc name without a space, e.g. "Ann" and "is thinking"
         * give "Annis thinking".
         */
        private val waitingMessages = waitingMessages.map { list ->
            list.map {
                npc.name + it
            }
        }
        
        private var animating = false
        private var dotStep: Int = 0
        private var messageIndex: Int = 0
        private var dotTimer: Timer? = null

        /**
         * This is a getter, so each access builds a new TimerTask. start therefore gets fresh
         * tasks after a cancelled Timer.
         */
        private val dotTask: TimerTask get() = object : TimerTask() {
            override fun run() {
                // Cycles through 0 to 3 and wraps, so the dots go "", ".", "..", "..." and back to
                // "".
                dotStep = (dotStep + 1) % 4
                when (dotStep) {
                    0 -> {
                        dotsText.postValue("")
                    }

                    1 -> {
                        dotsText.postValue(".")
                    }

                    2 -> {
                        dotsText.postValue("..")
                    }

                    3 -> {
                        dotsText.postValue("...")
                    }
                }
            }
        }
        private val messageTask: TimerTask get() = object : TimerTask() {
            override fun run() {
                // Stops at the last group. With 3 groups the index goes 0, 1, 2 and then stays, so
                // the modulo never wraps.
                if (messageIndex + 1 >= waitingMessages.size) {
                    return
                }

                messageIndex = (messageIndex + 1) % waitingMessages.size
                messageText.postValue(pickMessage(messageIndex))
            }
        }

        private val dotsText = MutableLiveData("")

        /**
         * Declared after waitingMessages, which pickMessage reads here. It starts from a random
         * message of the first group, or from empty text.
         */
        private val messageText: MutableLiveData<String> = MutableLiveData(pickMessage(messageIndex) ?: "")

        /**
         * Joins the latest message and dots, e.g. "Ann is thinking" plus ".." gives "Ann is
         * thinking..".
         */
        val combinedText: MediatorLiveData<String> = MediatorLiveData<String>().merge(messageText, dotsText) { message, dot ->
            "$message$dot"
        }

        /**
         * Always appends a fixed "..." and ignores the dot animation.
         */
        val displayText: LiveData<String> = messageText.map { "$it..." }

        /**
         * Returns null for an index outside the groups or for an empty group. Otherwise it returns
         * a random message from that group.
         */
        private fun pickMessage(index: Int): String? {
            val messages = waitingMessages.getOrNull(index) ?: return null
            return messages.let {
                if (it.isEmpty()) {
                    null
                } else {
                    messages[messages.indices.random(Random.Default)]
                }
            }
        }

        /**
         * Every instance gets the same id, taken from the hash of the class name.
         */
        override val id: Long get() = LoadingAnimationState::class.java.name.hashCode().toLong()

        fun start() {
            if (animating) {
                return
            }
            // Scheduling happens on the main thread, and animating is set there only after both
            // tasks are scheduled.
            runOnMainThread {
                dotTimer?.cancel()
                dotTimer = Timer()
                dotTimer?.schedule(dotTask, 500, 500)
                // With a single group the message task runs but never changes the text.
                if (waitingMessages.isNotEmpty()) {
                    dotTimer?.schedule(messageTask, 3000, 3000)
                }
                animating = true
            }
        }

        /**
         * A later start creates a new Timer with new tasks.
         */
        fun stop() {
            dotTimer?.cancel()
            dotTimer = null
            animating = false
        }
    }
}
