/*
 * A BaseFragment with no layout resource (-1) whose binding root is a new empty View.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

class PlaceholderCardDelegate : BaseFragment() {

    override val layoutId: Int = -1

    override fun createBinding(view: View): ViewBinding {
        return object : ViewBinding {
            override fun getRoot(): View {
                return View(context)
            }
        }
    }
}
