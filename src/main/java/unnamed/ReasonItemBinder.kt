package unnamed

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

/**
 * One reason row of the portrait feedback sheet: a tick box with the reason, and, for reasons that
 * take a text ([ReasonItem.hasInput]), a text box under it while the reason is ticked. Tapping the
 * row hands the item to [onClick] (which flips [ReasonItem.checked]); the row follows the item's
 * state by itself. [onFocusChange] hears each focus change of a text box (true when it gains it).
 */
class ReasonItemBinder(
    private val onClick: (ReasonItem) -> Unit,
    private val onFocusChange: (Boolean) -> Unit
) : BaseListAdapter<ReasonItemBinder.ReasonItem, ReasonItemBinder.Holder>() {

    /**
     * A feedback reason: its [title], whether it takes a text (with [hint] in the empty text box),
     * and the [type] number it is reported as.
     */
    class ReasonItem(
        val title: String,
        private val needsInput: Boolean,
        val hint: String?,
        val type: Int
    ) : Identifiable {

        /** Reason types are unique within the sheet. */
        override val id: Long
            get() = type.toLong()

        /** True while the reason is ticked; starts false. */
        val checked: MutableLiveData<Boolean> = MutableLiveData(false)

        /** True while the reason's text box has the focus (the user is writing); starts false. */
        val answered: MutableLiveData<Boolean> = MutableLiveData(false)

        /** What the user wrote for this reason; starts empty. */
        val text: MutableLiveData<String> = MutableLiveData("")

        /** Whether this reason takes a text. */
        fun hasInput(): Boolean = needsInput
    }

    class Holder(root: LinearLayout, val check: CheckBox, val input: EditText) : RecyclerView.ViewHolder(root) {
        /** The item shown now; null while the holder is unbound (text changes are then not stored). */
        var item: ReasonItem? = null

        /** Ticks the box, and shows the text box only while a reason that takes a text is ticked. */
        val checkedObserver = Observer<Boolean> { ticked ->
            val isTicked = ticked == true
            check.isChecked = isTicked
            val current = item
            val showInput = isTicked && current?.hasInput() == true
            if (!showInput && input.hasFocus()) {
                input.clearFocus()
            }
            input.visibility = if (showInput) View.VISIBLE else View.GONE
            if (!isTicked) {
                current?.answered?.updateValue(false)
            }
        }

        /** Stops following the item shown before, if any. */
        fun unbind() {
            item?.checked?.removeObserver(checkedObserver)
            item = null
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val context = parent.context
        val check = CheckBox(context).apply {
            // The row handles taps, so the box only shows the item's state.
            isClickable = false
            isFocusable = false
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER_VERTICAL
        }
        val input = EditText(context).apply {
            setTextColor(Color.WHITE)
            setHintTextColor(Color.GRAY)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            maxLines = 4
            visibility = View.GONE
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(0, 4.intDpToPx(), 0, 4.intDpToPx())
            addView(check, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val holder = Holder(root, check, input)
        input.doAfterTextChanged { editable ->
            val current = holder.item ?: return@doAfterTextChanged
            val newText = editable?.toString().orEmpty()
            if (current.text.value != newText) {
                current.text.updateValue(newText)
            }
        }
        input.setOnFocusChangeListener { _, hasFocus ->
            holder.item?.answered?.updateValue(hasFocus)
            onFocusChange(hasFocus)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, item: ReasonItem) {
        holder.unbind()
        holder.check.text = item.title
        holder.input.hint = item.hint.orEmpty()
        // Filled before the item is set, so this does not write back into the item.
        holder.input.setText(item.text.value.orEmpty())
        holder.item = item
        item.checked.observeForever(holder.checkedObserver)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun onViewRecycled(holder: Holder) {
        holder.unbind()
        super.onViewRecycled(holder)
    }
}
