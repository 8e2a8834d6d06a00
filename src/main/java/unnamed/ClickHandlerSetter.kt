package unnamed

import android.view.View

/**
 * The [BindingCallback] that binding classes create for each view bound with `onSingleClick`
 * ([BindingAdapters.setOnSingleClick]): it hands the click to the binding's
 * [ActionListener.onItemClick] together with [sourceId], the number that tells the binding which
 * bound click it was.
 */
class ClickHandlerSetter(
    private val listener: ActionListener,
    private val sourceId: Int
) : BindingCallback {

    /** Implemented by a binding class to dispatch its single-click callbacks by source id. */
    interface ActionListener {
        /** Called for every click that [BindingAdapters.setOnSingleClick] lets through. */
        fun onItemClick(sourceId: Int, view: View?)
    }

    override fun onClick(view: View?) {
        listener.onItemClick(sourceId, view)
    }
}
