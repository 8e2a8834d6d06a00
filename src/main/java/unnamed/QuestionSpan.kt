package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.garsaren.glow.common.bean.message.QuestionBean
import org.greenrobot.eventbus.EventBus

/**
 * Marks one suggested question in a question-list message. The text keeps its colour and gets
 * no underline; a tap posts a [QuestionClickEvent] with the question on the default EventBus,
 * for the conversation page to ask it.
 */
class QuestionSpan(val question: QuestionBean) : ClickableSpan() {

    override fun onClick(widget: View) {
        EventBus.getDefault().post(QuestionClickEvent(question))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

    /** Posted when the user taps [question] in a question-list message. */
    data class QuestionClickEvent(val question: QuestionBean)
}
