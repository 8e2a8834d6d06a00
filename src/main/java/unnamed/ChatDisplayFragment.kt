/*
 * Shows a stored chat read-only. The fragment reads its ChatDisplayParam from the arguments that
 * create sets, builds a ChatDisplayViewModel from that param, observes the view model's title and
 * message LiveData, and then asks it to load. Each message list it gets goes to a private adapter,
 * which builds its bubbles in code and replaces its whole list every time. The param is lazy, so
 * arguments are read only on first use, after create has returned.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.chat_display.ChatDisplayParam
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.npc.NpcBean

/**
 * Page of a stored chat: the messages of a memory (the one loaded into a chat, or a back-track
 * point), read-only, under the page's title and the user's watermark. Tapping the backdrop or the
 * close button finishes the page.
 */
internal class ChatDisplayFragment : BaseScreenFragment() {

    /** Without a param the page shows an empty memory with an unknown NPC (memory id 0). */
    private val param: ChatDisplayParam by lazy {
        // getParcelable gives null both for a missing key and for the null that create(null)
        // stores, so both cases get the default param.
        arguments?.getParcelable(ARG_PARAM)
            ?: ChatDisplayParam(ChatDisplayType.LOADED_CHAT, NpcBean(), 0L)
    }

    /**
     * The factory is used only when the fragment has no stored view model yet, and it is the first
     * thing that reads the lazy param.
     */
    override val viewModel: ChatDisplayViewModel by viewModels {
        ChatDisplayViewModel.ChatDisplayViewModelFactory(param)
    }

    override val layoutId: Int get() = R.layout.conversation_chat_display_fragment

    /**
     * This cast holds only because bindView below returns this binding type.
     */
    override val viewBinding: ConversationChatDisplayFragmentBinding
        get() = super.viewBinding as ConversationChatDisplayFragmentBinding

    private val adapter = MessageAdapter()

    override fun bindView(view: View): ViewBinding = ConversationChatDisplayFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding
        // The root and the close button both finish the whole host activity; when no activity is
        // attached, a tap does nothing.
        binding.root.setOnClickListener { activity?.finish() }
        binding.closeBtn.setOnClickListener { activity?.finish() }
        binding.watermarkTv.text = viewModel.watermark
        binding.messageList.layoutManager = LinearLayoutManager(requireContext())
        binding.messageList.adapter = adapter
        // Observing with viewLifecycleOwner ties each observer to this view, so a recreated view
        // does not pile up observers on the same LiveData.
        viewModel.titleLiveData.observe(viewLifecycleOwner) { binding.titleTv.text = it }
        // A null list shows as empty.
        viewModel.messagesLiveData.observe(viewLifecycleOwner) { adapter.submit(it.orEmpty()) }
        viewModel.loadData()
    }

    /**
     * The memory's messages as plain bubbles: the user's on the right, the NPC's on the left,
     * asides centred.
     */
    private class MessageAdapter : RecyclerView.Adapter<MessageAdapter.Holder>() {
        private val messages = mutableListOf<Message>()

        fun submit(list: List<Message>) {
            messages.clear()
            messages.addAll(list)
            // Every row is rebound on each submit, since no diff is computed.
            notifyDataSetChanged()
        }

        class Holder(val frame: FrameLayout, val text: TextView) : RecyclerView.ViewHolder(frame)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val frame = FrameLayout(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setPadding(0, 6.dpToPx(), 0, 6.dpToPx())
            }
            val text = TextView(context).apply {
                textSize = 15f
                setPadding(12.dpToPx(), 10.dpToPx(), 12.dpToPx(), 10.dpToPx())
                // parent.width is 0 before the list is laid out, and then no cap is set. For
                // example, a parent 1080 px wide gives a cap of 810 px. The cap is fixed when the
                // holder is created and is kept when the holder is recycled.
                maxWidth = (parent.width * 0.75f).toInt().takeIf { it > 0 } ?: Int.MAX_VALUE
            }
            frame.addView(text)
            return Holder(frame, text)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = messages[position]
            holder.text.text = message.getBody().text.orEmpty()
            val aside = message.messageType == MessageType.ASIDE
            val mine = message.direct == MessageDirection.SENT
            holder.text.setBackgroundResource(
                when {
                    // The aside check comes first, so an aside gets no background and is centred
                    // whatever its direction. Resource 0 clears any background left from a
                    // recycled holder.
                    aside -> 0
                    mine -> R.drawable.conversation_ai_message_by_user_bg
                    else -> R.drawable.conversation_ai_message_bg
                }
            )
            holder.text.setTextColor(ContextUtils.getColor(if (aside) R.color.c1_34 else R.color.c1))
            // New params are set on every bind because a recycled holder may still carry the
            // gravity of its last message.
            holder.text.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                when {
                    aside -> Gravity.CENTER_HORIZONTAL
                    mine -> Gravity.END
                    else -> Gravity.START
                }
            )
        }

        override fun getItemCount(): Int = messages.size
    }

    companion object {
        /**
         * create writes this key and the param getter reads it, so the two must match.
         */
        private const val ARG_PARAM = "CHAT_DISPLAY_PARAM"

        /** A page for [param]; a null param shows an empty memory. */
        fun create(param: ChatDisplayParam?): ChatDisplayFragment =
            ChatDisplayFragment().apply { arguments = bundleOf(ARG_PARAM to param) }
    }
}
