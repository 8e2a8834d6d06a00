package unnamed

import android.content.Context

interface DependencyBinder : DependencyBinderBase {

    /**
     * Gets a Context and the LoginCallback before the binder is used.
     */
    fun setup(context: Context, loginCallback: LoginCallback)
}
