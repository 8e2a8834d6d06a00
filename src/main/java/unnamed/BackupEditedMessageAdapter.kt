/*
 * Shows user-edited backup messages as data-bound list rows, and each row's text is the message
 * followed by a prefix span and a suffix span from ChatTextStyles. After bind, a one-shot pre-draw
 * listener reads the first laid-out line. It then moves the spans to a new line, slides the
 * content view beside them, or cuts the message to its first line with an ellipsis. Row clicks
 * pass through the holder's two click methods into the adapter's callbacks.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.impl.R

internal class BackupEditedMessageAdapter(
    private val onItemClicked: (EditableMessageItem) -> Unit,
    private val onEditClicked: (EditableMessageItem) -> Unit,
    val isNightMode: Boolean
) : BaseListAdapter<BackupEditedMessageAdapter.EditableMessageItem, BackupEditedMessageAdapter.EditableMessageViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EditableMessageViewHolder {
        return EditableMessageViewHolder(
            inflater.inflate(R.layout.conversation_backup_user_edited_message_list_item, parent, false),
            onItemClicked,
            onEditClicked,
            isNightMode
        )
    }

    override fun onBindViewHolder(holder: EditableMessageViewHolder, item: EditableMessageItem) {
        holder.bind(item)
    }

    internal class EditableMessageItem(
        override val message: ChatMessage,
        val isNightMode: Boolean
    ) : BackupMessageItem, Identifiable {

        /**
         * Selection state starts unselected and is observed through the binding's lifecycle owner.
         */
        override val selected = MutableLiveData(false)

        /**
         * Derived from the mid's hash, so message ids with equal hashes share an id.
         */
        override val id: Long
            get() = message.mid.hashCode().toLong()

        /**
         * Built once per item and changed in place when bind inserts a line break, so that break
         * stays on the item.
         */
        val text = SpannableStringBuilder(message.text).also {
            it.append(ChatTextStyles.prefixSpan(isNightMode))
            it.append(ChatTextStyles.suffixSpan(isNightMode))
        }
    }

    class EditableMessageViewHolder(
        view: View,
        private val onItemClicked: (EditableMessageItem) -> Unit,
        private val onEditClicked: (EditableMessageItem) -> Unit,
        private val isNightMode: Boolean
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The hosting activity becomes the lifecycle owner so LiveData in the layout updates, and
         * this holder is exposed to the layout as a binding variable.
         */
        private val binding = EditableMessageBinding.bind(view).also {
            it.lifecycleOwner = view.findActivity()
            it.holder = this
        }

        fun bind(item: EditableMessageItem) {
            binding.item = item
            // Applies the binding now so the text view already holds the item's text when the
            // pre-draw listener reads its layout.
            binding.executePendingBindings()
            val textView = binding.textView
            val expanded = ChatTextStyles.expandText()
            OneShotPreDrawListener.add(textView, object : Runnable {
                override fun run() {
                    val spannable = textView.text
                    // This is the offset just past the first visual line. If it exceeds the
                    // message length, the whole message fits on line one and the spans start
                    // there; for example, a 20-char message with lineEnd 26.
                    val lineEnd = textView.layout.getLineEnd(0)
                    val contentView = binding.contentView
                    if (lineEnd > item.message.text.length) {
                        // These are the offsets of the first and last characters of the expanded
                        // text, found by their last occurrence in the shown text.
                        val start = spannable.lastIndexOf(expanded.first())
                        val end = spannable.lastIndexOf(expanded.last())
                        val startLine = textView.layout.getLineForOffset(start)
                        val endLine = textView.layout.getLineForOffset(end)
                        // When the spans wrap across two lines, a newline is put before them and
                        // the content view is pulled 10dp left.
                        if (startLine != endLine) {
                            val text = item.text
                            text.insert(start, "\n")
                            textView.text = text

                            contentView.layoutParams = (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                                marginStart = (-10).intDpToPx()
                            }
                        } else {
                            contentView.layoutParams = (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                                // Otherwise the content view starts at the x position of the span
                                // start, minus 10dp.
                                val offset = textView.layout.getPrimaryHorizontal(start)
                                marginStart = offset.toInt() - 10.intDpToPx()
                            }
                        }
                    } else {
                        // The message runs past line one, so its first line is kept without its
                        // last character; with lineEnd 30 this is chars 0 to 28 plus "...". The
                        // spans then follow on a new line.
                        val text = spannable.subSequence(0, lineEnd - 1).toString() + "..."
                        val sb = SpannableStringBuilder(text)
                        sb.append("\n")
                        sb.append(ChatTextStyles.prefixSpan(isNightMode))
                        sb.append(ChatTextStyles.suffixSpan(isNightMode))
                        textView.text = sb

                        contentView.layoutParams = (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                            val paint = TextPaint(textView.paint)
                            // The margin is measured at a 12dp text size so it matches the
                            // sample's width.
                            paint.textSize = 12.intDpToPx().toFloat()
                            marginStart = paint.measureText(ChatTextStyles.measureSample()).toInt() - 10.intDpToPx()
                        }
                    }
                }
            })
        }

        @Suppress("unused")
        fun onItemClick() {
            // The item is null until the first bind, and then no callback fires.
            binding.item?.let { onItemClicked(it) }
        }

        @Suppress("unused")
        fun onEditClick() {
            binding.item?.let { onEditClicked(it) }
        }
    }
}
