/*
 * Contract for reacting to a HomeAction and to refreshes; Context may be null.
 */
package unnamed

import android.content.Context
import com.garsaren.glow.business.home.api.bean.HomeAction

interface HomeActionHandler {

    fun handleAction(context: Context?, action: HomeAction)

    fun onRefresh(context: Context?)
}
