package unnamed

import android.app.Activity
import android.content.Context

/**
 * A page (activity or fragment) that asks for runtime permissions on behalf of its content. Pages
 * implement it by forwarding to a [PermissionDelegate], and pass the platform's permission result
 * on to [onPermissionsResult].
 */
interface PermissionRequestHost {

    /**
     * Asks for one [permission] through [requestContext]. [grantedRunnable] runs when it is
     * granted (at once when it already was); otherwise [rejectedRunnable] gets true when the
     * denial is permanent (the system will not ask again) and false otherwise.
     * With [needShowDescriptionDialog], a dialog explains the request before the system asks.
     */
    fun requestPermission(
        requestContext: PermissionRequester,
        permission: String,
        needShowDescriptionDialog: Boolean,
        rejectedRunnable: ((Boolean) -> Unit)?,
        grantedRunnable: () -> Unit
    )

    /**
     * Asks for [permissions] through [requestContext]; [resultListenerAsync] later gets one result
     * per permission, in the same order: PERMISSION_GRANTED, PERMISSION_DENIED, or
     * [PermissionDelegate.PERMISSION_PERMANENTLY_DENIED].
     * With [needShowDescriptionDialog], a dialog explains the request before the system asks.
     */
    fun requestPermissionsAsync(
        requestContext: PermissionRequester,
        permissions: Array<String>,
        needShowDescriptionDialog: Boolean,
        resultListenerAsync: PermissionResultListener
    )

    /**
     * PERMISSION_GRANTED or PERMISSION_DENIED for [permission] in [context].
     */
    fun checkPermission(context: Context, permission: String): Int

    /**
     * Hands the platform's result of a request made through this host to the waiting listener;
     * results of requests this host did not make are ignored.
     */
    fun onPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity
    )
}
