package unnamed

import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.view.message.MessageTextView

/**
 * With requireAll = false, either attribute may be bound alone; an unbound flag arrives as null and
 * renders markdown. Null content leaves both the text and the markdown flag unchanged.
 */
@BindingAdapter(value = ["markdownContent","enableMarkdown"], requireAll = false)
fun setMarkdownContent(view: MessageTextView, markDownContent: CharSequence?, enableMarkdown: Boolean? = true) {
    if (markDownContent == null) return
    if (enableMarkdown != false) {
        MarkdownRenderer.setMarkdown(view, markDownContent.toString())
    } else {
        view.text = markDownContent
    }
    view.setMarkdown = enableMarkdown != false
}
