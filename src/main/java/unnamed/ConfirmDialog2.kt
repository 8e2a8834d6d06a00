/*
 * A two-button confirm dialog with a title, inflated in init so the setters can find their views
 * right after construction. The setters and setClickListener return the dialog for chaining, and
 * onStart fixes the window width.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.garsaren.glow.common.util.R

class ConfirmDialog2(
    context: Context
) : Dialog(context, R.style.CommonDialog) {


    init {
        setContentView(R.layout.common_info_double_button_dialog)
    }

    fun setLeftText(text: String): ConfirmDialog2 {
        findViewById<TextView>(R.id.commonConfirmLeftTv).text = text
        return this
    }

    fun setRightText(text: String): ConfirmDialog2 {
        findViewById<TextView>(R.id.commonConfirmRightTv).text = text
        return this
    }

    fun setTitle(text: String): ConfirmDialog2 {
        findViewById<TextView>(R.id.commonConfirmTitleTv).text = text
        return this
    }

    /**
     * The left button reports true and the right one false; the lambda runs with the dialog as
     * receiver, so it can call dismiss().
     */
    fun setClickListener(onClick: ConfirmDialog2.(Boolean) -> Unit): ConfirmDialog2 {
        findViewById<View>(R.id.commonConfirmLeftTv).setOnClickListener {
            onClick(true)
        }
        findViewById<View>(R.id.commonConfirmRightTv).setOnClickListener {
            onClick(false)
        }
        return this
    }

    override fun onStart() {
        super.onStart()

        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setLayout((280.0f).dp(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
