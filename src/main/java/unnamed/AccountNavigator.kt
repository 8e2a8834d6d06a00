package unnamed

import android.content.Context

/**
 * Opens the account page (the signed-in user's profile page, where the account's own data is
 * kept) from the settings screen. Looked up through [ServiceLocator].
 */
interface AccountNavigator {
    /** Opens the account page from [context]; a null context opens nothing. */
    fun navigate(context: Context?)
}
