/*
 * Starts the teenager close activity on every click, using the context passed at construction
 * rather than the clicked view's own.
 */
package unnamed

import android.content.Context
import android.view.View
import com.garsaren.glow.business.setting.impl.ui.teenager.close.TeenagerCloseActivity

class CloseButtonClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        TeenagerCloseActivity.start(context)
    }
}
