package unnamed

import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.view.message.MessageTextView

/**
 * With requireAll = false, either attribute may be bound alone. Null content leaves both the text
 * and the markdown flag unchanged.
 */
@BindingAdapter(value = ["markdownContent","enableMarkdown"], requireAll = false)
fun setMarkdownContent(view: MessageTextView, markDownContent: CharSequence?, enableMarkdown: Boolean = true) {
    if (markDownContent == null) return
    if (enableMarkdown) {
        MarkdownRenderer.setMarkdown(view, markDownContent.toString())
    } else {
        view.text = markDownContent
    }
    view.setMarkdown = enableMarkdown
}
