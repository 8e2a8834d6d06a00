/*
 * Builds and shows an AlertDialog from mutable settings that the caller's block fills in before
 * the dialog is created. Each present button reports true or false through onResult, and any
 * dismissal calls onDismiss. After showing, reflection switches the title view off single-line
 * mode so a long title can wrap.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garsaren.glow.common.util.R

class DialogBuilder {
    var message: String?=null

    var title: String = ""
    var positiveButton: Int? = R.string.ok
    var negativeButton: Int? = R.string.cancel
    var cancelable = false
    var onResult: (result: Boolean) -> Unit = {}
    var onDismiss: () -> Unit = {}

    /**
     * Does nothing, not even running block, when context is null; block runs on this same builder,
     * so values set by earlier calls carry over.
     */
    fun show(context: Context?, block: DialogBuilder.() -> Unit) {
        context?.let {
            block.invoke(this)
            val builder = AlertDialog.Builder(it)
                .setTitle(this.title)
                .setMessage(this.message)
            // A null label leaves that button out, so setting both to null gives a dialog with no
            // buttons.
            this.positiveButton?.let {
                builder.setPositiveButton(it) { _, _ ->
                    this.onResult(true)
                }
            }
            this.negativeButton?.let {
                builder.setNegativeButton(it) { _, _ ->
                    this.onResult(false)
                }
            }
            val dlg = builder.setCancelable(this.cancelable).setOnDismissListener { this.onDismiss() }
                .create()
            dlg.show()
            try {
                // Reads private fields by name; if either is missing or inaccessible the exception
                // is swallowed and the dialog stays as already shown.
                val mAlert = AlertDialog::class.java.getDeclaredField("mAlert")
                mAlert.isAccessible = true
                val mAlertController = mAlert.get(dlg)
                val mTitle = mAlertController.javaClass.getDeclaredField("mTitleView")
                mTitle.isAccessible = true
                val mTitleView = mTitle.get(mAlertController)
                (mTitleView as? TextView)?.let { it.isSingleLine = false }
            } catch (_: IllegalAccessException) {
            } catch (_: NoSuchFieldException) {
            }
        }
    }
}
