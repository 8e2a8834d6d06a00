package unnamed

import android.view.View

/**
 * The click listener that binding classes create for each view whose click a layout binds
 * (`android:onClick`): it hands the click to the binding's [ClickCallback.onClick] together with
 * [sourceId], the number that tells the binding which bound click it was.
 */
class ClickCallbackListener(
    private val callback: ClickCallback,
    private val sourceId: Int
) : View.OnClickListener {

    /** Implemented by a binding class to dispatch its bound clicks by source id. */
    interface ClickCallback {
        /** Called for every click on the view this listener was set on. */
        fun onClick(sourceId: Int, view: View?)
    }

    override fun onClick(view: View?) {
        callback.onClick(sourceId, view)
    }
}
