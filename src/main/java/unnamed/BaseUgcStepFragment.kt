package unnamed

import android.content.Intent
import androidx.viewbinding.ViewBinding

/**
 * Base of the four step pages of the NPC creation flow, which [UgcNpcFragment] stacks in its
 * container. Steps give their layout as [layoutId], bind it in [bindView] and read it back
 * through [binding]; keyboard changes reach them as [KeyboardListener] calls from
 * [BaseScreenFragment]. The flow moves on or back through the hosting [UgcNpcFragment].
 */
abstract class BaseUgcStepFragment : BaseScreenFragment() {

    /** True for steps whose window should shrink above the keyboard instead of panning. */
    open val adjustResize: Boolean = false

    private var shownOnce = false

    /**
     * The binding made by [bindView] for the current view; steps override it to narrow the type.
     * Throws when no view exists.
     */
    open val binding: ViewBinding
        get() = viewBinding

    /** Whether this step wants the window resized for the keyboard now: it asks to and is visible. */
    fun shouldAdjustSoftInput(): Boolean = adjustResize && !isHidden && isAdded

    /** Called once, the first time the step is resumed. */
    open fun onFirstShow() = Unit

    /** Moves the flow to the next step (the host shows it once the flow is ready). */
    open fun onStepNextClick() {
        (parentFragment as? UgcNpcFragment)?.initStepFlow()
    }

    /** Goes back exactly one step: this step's fragment and its stack entry are dropped. */
    fun popBack() {
        (parentFragment as? UgcNpcFragment)?.popStep()
    }

    /** Leaves this step the way the back key does: one step back, or the exit question on step 1. */
    open fun onPageClose() {
        (parentFragment as? UgcNpcFragment)?.canHandleBack()
    }

    /**
     * Hands this step a result that its activity received for a chooser or editor the step
     * started. Returns whether the step used it: a step that crops images ([TagEditListener])
     * consumes only its crop results; any other attached step gets the result in its own
     * onActivityResult, which counts as used.
     */
    open fun handleChooserResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (!isAdded) return false
        if (this is TagEditListener) return handleActivityResult(this, requestCode, resultCode, data)
        @Suppress("DEPRECATION")
        onActivityResult(requestCode, resultCode, data)
        return true
    }

    override fun onResume() {
        super.onResume()
        if (!shownOnce) {
            shownOnce = true
            onFirstShow()
        }
    }
}
