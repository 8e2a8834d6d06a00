/*
 * Shows a confirmation dialog anchored to the bottom of the screen, with a title, a subtitle and
 * two buttons, set up through chained setters. Construction inflates the layout and makes links in
 * the subtitle clickable. Each setter finds its view, changes it and returns the dialog so calls
 * can be chained. Both button clicks go to one callback, whose flag is true for the right button
 * and false for the left. Once the dialog starts, onStart pins the window to the bottom at full
 * width.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.isVisible
import com.garsaren.glow.common.util.R

class BottomConfirmDialog(context: Context) : Dialog(context, R.style.CommonDialog_Bottom) {

    init {
        setContentView(R.layout.common_info_bottom_dialog)
        // LinkMovementMethod lets ClickableSpan links in the subtitle react to taps, and the
        // transparent highlight hides the tint when a link is pressed.
        findViewById<TextView>(R.id.commonConfirmSubTitleTv).apply {
            gravity = Gravity.CENTER
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setTitle(string: String): BottomConfirmDialog {
        (findViewById<TextView>(R.id.commonConfirmTitleTv)).text = string
        return this
    }

    fun setLeftVisible(enable: Boolean): BottomConfirmDialog {
        (findViewById<View>(R.id.commonConfirmLeftTv)).apply {
            isVisible = enable
        }
        return this
    }

    /**
     * Replaces both buttons' listeners, so calling this again overrides the earlier callback.
     * Nothing here dismisses the dialog, so the callback must do that itself.
     */
    fun setOnButtonClick(click: (BottomConfirmDialog, Boolean) -> Unit): BottomConfirmDialog {

        findViewById<View>(R.id.commonConfirmRightTv).setOnClickListener {
            click(this, true)
        }
        findViewById<View>(R.id.commonConfirmLeftTv).setOnClickListener {
            click(this, false)
        }

        return this
    }

    fun setSubTitleVisible(enable: Boolean): BottomConfirmDialog {

        (findViewById<View>(R.id.commonConfirmSubTitleTv)).apply {
            isVisible = enable
        }
        return this
    }

    /**
     * Gravity defaults to centred, so passing only the text resets any gravity set earlier.
     */
    fun setSubTitle(
        string: CharSequence?,
        gravity: Int = Gravity.CENTER
    ): BottomConfirmDialog {

        (findViewById<TextView>(R.id.commonConfirmSubTitleTv)).apply {
            text = string
            this.gravity = gravity
        }
        return this
    }

    fun setRightText(string: String): BottomConfirmDialog {
        (findViewById<TextView>(R.id.commonConfirmRightTv)).text = string
        return this
    }

    fun setLeftText(string: String): BottomConfirmDialog {
        (findViewById<TextView>(R.id.commonConfirmLeftTv)).text = string
        return this
    }

    override fun onStart() {
        super.onStart()
        window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            // Clearing the decor padding lets the MATCH_PARENT width reach the edges of the
            // screen.
            window.decorView.setPadding(0, 0, 0, 0)
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
