/*
 * Contract for a setup call that takes an Android context and a login callback.
 */
package unnamed

import android.content.Context

interface DependencyBinder {

    fun setup(context: Context, loginCallback: LoginCallback)
}
