/*
 * Sizes and locks a Material bottom sheet dialog from a few overridable settings. The open getters
 * supply the defaults: draggable, not expanded, a peek height of -2 (the value Android layout
 * params treat as WRAP_CONTENT) and a fixed height of MATCH_PARENT. The setters here never change
 * the private fields, so subclasses change behaviour by overriding the getters. onCreateDialog
 * applies the drag and expand settings to the new dialog. onCreate queues setSheetHeight, which
 * sizes the sheet and then sets the peek height just before the next draw. For expanded sheets it
 * also queues a callback that snaps the sheet back whenever it is dragged.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garsaren.glow.common.util.R
import com.garsaren.glow.common.util.runOnResumed
import com.garsaren.glow.common.util.runOnceOnStart

abstract class CommonBottomSheetDialogFragment: BaseBottomSheetFragment() {
    private val draggable: Boolean = true

    private var expanded: Boolean = false

    private val peekHeight = MATCH_PARENT - 1

    private var skipCollapsed: Boolean = false

    private val fixedHeight: Int = MATCH_PARENT

    override fun isSkipCollapsed(): Boolean {
        return skipCollapsed
    }

    override fun getTheme(): Int {
        return R.style.CommonBottomSheetDialog
    }

    open fun isExpanded() = expanded

    open fun isDraggable() = draggable

    open fun getPeekHeight() = peekHeight

    open fun getFixedHeight() = fixedHeight

    /**
     * Looks up the sheet container through the dialog's delegate; nothing happens if the dialog
     * isn't a BottomSheetDialog.
     */
    fun setSheetHeight(height: Int) {
        val dialog = dialog as? BottomSheetDialog
        val bottomSheet = dialog?.delegate?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.layoutParams?.height = height

        view?.let {
            // The peek height must wait for the next pre-draw, when the view has been measured.
            // With the defaults, height -2 and fixed height -1 give a peek equal to the measured
            // height, e.g. 600 px.
            OneShotPreDrawListener.add(it, ApplyPeekHeightRunnable(it, this, dialog))
        }
    }

    private class ApplyPeekHeightRunnable(
        private val view: View,
        private val fragment: CommonBottomSheetDialogFragment,
        private val dialog: BottomSheetDialog?
    ) : Runnable {
        override fun run() {
            // MATCH_PARENT here means "use the measured height"; any other fixed height is used as
            // the peek height directly.
            val measuredHeight = fragment.getFixedHeight() == MATCH_PARENT
            dialog?.behavior?.peekHeight = if (measuredHeight) view.measuredHeight else fragment.getFixedHeight()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runOnResumed {
            if (isExpanded()) {
                (view?.parent as? FrameLayout)?.let {
                    BottomSheetBehavior.from(it).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        // Left empty because BottomSheetCallback declares it abstract.
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {

                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // 1 is the dragging state; the sheet is forced back to expanded (3)
                            if (newState == 1) {
                                (dialog as? BottomSheetDialog)?.let { sheetDialog -> sheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED }
                            }
                        }

                    })
                }
            }
        }
        runOnceOnStart {
            setSheetHeight(getPeekHeight())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? BottomSheetDialog)?.run {
            if (!isDraggable()) {
                // A non-draggable sheet also skips the dismiss animation.
                behavior.isDraggable = false
                dismissWithAnimation = false
            }
            if (isExpanded()) {
                // 3 is the expanded state
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    companion object {
        const val MATCH_PARENT = -1
    }
}
