/*
 * Builds a confirm dialog from a layout with a title, a description, and OK and cancel views. Each
 * setter returns the dialog, so calls can be chained before show(). The cancel view is always made
 * visible when the dialog is built. The window width is set again each time the dialog starts.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garsaren.glow.common.util.R

class CommonConfirmDialog(context: Context) :
    Dialog(context, R.style.CommonDialog) {

    init {
        setContentView(R.layout.common_confirm_dialog)
        findViewById<TextView>(R.id.commonConfirmDescTv).apply {
            gravity = Gravity.CENTER
            highlightColor = android.graphics.Color.TRANSPARENT
            // LinkMovementMethod makes clickable spans in the description respond to taps, and the
            // transparent highlight hides the press colour on those spans.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<View>(R.id.commonConfirmCancelTv).visibility = View.VISIBLE
    }

    fun setCancelText(text: String): CommonConfirmDialog {
        findViewById<TextView>(R.id.commonConfirmCancelTv).text = text
        return this
    }

    fun setOkText(text: String): CommonConfirmDialog {
        findViewById<TextView>(R.id.commonConfirmOkTv).text = text
        return this
    }


    /**
     * 可以是[String]或其他样式的[CharSequence]
     */
    fun setDescription(text: CharSequence?, gravity: Int = Gravity.CENTER): CommonConfirmDialog {
        findViewById<TextView>(R.id.commonConfirmDescTv).apply {
            this.text = text
            this.gravity = gravity
        }
        return this
    }

    fun setOnButtonClickListener(click: CommonConfirmDialog.(ok: Boolean) -> Unit): CommonConfirmDialog {
        // The lambda runs with this dialog as its receiver and gets true for OK and false for
        // cancel. Nothing here dismisses the dialog, so the lambda must call dismiss() if the
        // dialog should close.
        findViewById<View>(R.id.commonConfirmOkTv).setOnClickListener { click(this, true) }
        findViewById<View>(R.id.commonConfirmCancelTv).setOnClickListener { click(this, false) }
        return this
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            // Decor padding is cleared so that the 280f.dp() width set next is not reduced by the
            // window's default inset.
            decorView.setPadding(0, 0, 0, 0)
            setLayout(280f.dp(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setTitle(text: String): CommonConfirmDialog {
        findViewById<TextView>(R.id.commonConfirmTitleTv).text = text
        return this
    }
}
