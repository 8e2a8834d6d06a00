/*
 * Toast-style dialog that shows one line of text near the top of the screen for about two seconds.
 * The companion show skips blank text and any call made while one is already up.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.R

class ToastDialog(context: Context) :
        Dialog(context, R.style.CommonDialog_Toast) {

    companion object {

        /**
         * Shared by all instances, and cleared only by the delayed dismissal in onStart.
         */
        private var isShowing = false

        fun show(context: Context, content: String) {
            if (isShowing) return
            if (content.isBlank()) return
            val dialog = ToastDialog(context)
            dialog.setContent(content)
            dialog.show()
            isShowing = true
        }
    }

    init {
        setContentView(R.layout.common_toast_layout)
    }

    fun setContent(content: String) {
        val tvContent = findViewById<TextView>(R.id.commonToastTv)
        tvContent.text = content
    }

    /**
     * Back is consumed and passed to the resumed activity; other keys return false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            AppFrontBackHelper.getResumedActivity()?.onBackPressed()
            return true
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        window?.also {
            setCancelable(false)
            it.attributes?.verticalMargin = 0.3f
            // The window is not touch-modal, so touches outside the dialog go to the windows
            // behind it.
            it.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            it.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            // After 2000 ms the shared flag is cleared and the dialog is dismissed, so a new show
            // is accepted again.
            it.decorView.postDelayed({
                ToastDialog.isShowing = false
                MainThreadRunner.runSafely {
                    dismiss()
                }
            }, 2000)
        }
    }
}
