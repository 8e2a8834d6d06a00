package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.garsaren.glow.common.util.R

/**
 * Runtime-permission requests of one page, for pages that implement [PermissionRequestHost] by
 * forwarding to it. Each request gets its own request code; the listener waits until the page
 * passes the platform's result to [onPermissionsResult]. Permissions that are already granted
 * are answered at once without asking.
 *
 * Used on the main thread only.
 */
class PermissionDelegate : PermissionRequestHost {

    /** Listeners of the requests still waiting for the platform's answer, by request code. */
    private val pendingRequests = mutableMapOf<Int, PermissionResultListener>()

    private var nextRequestCode = FIRST_REQUEST_CODE

    /**
     * PERMISSION_GRANTED or PERMISSION_DENIED for [permission] in [context].
     */
    override fun checkPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)

    /**
     * Asks for [permissions] through [requestContext]; [resultListenerAsync] gets one result per
     * permission, in order: PERMISSION_GRANTED, PERMISSION_DENIED or
     * [PERMISSION_PERMANENTLY_DENIED]. Null entries are dropped. When all are granted already,
     * or the requester has no context, the listener is answered at once (granted / denied).
     * With [needShowDescriptionDialog] and an activity context, a dialog lists the permissions
     * first; declining it answers denied for those not granted.
     */
    override fun requestPermissionsAsync(
        requestContext: PermissionRequester,
        permissions: Array<String>,
        needShowDescriptionDialog: Boolean,
        resultListenerAsync: PermissionResultListener
    ) {
        val wanted = permissions.filterNotNull().toTypedArray()
        val context = requestContext.getContext2()
        if (context == null) {
            resultListenerAsync.onResult(wanted, IntArray(wanted.size) { PackageManager.PERMISSION_DENIED })
            return
        }
        val current = IntArray(wanted.size) { checkPermission(context, wanted[it]) }
        if (current.all { it == PackageManager.PERMISSION_GRANTED }) {
            resultListenerAsync.onResult(wanted, current)
            return
        }
        val ask = {
            val requestCode = nextRequestCode++
            pendingRequests[requestCode] = resultListenerAsync
            requestContext.requestPermissions(wanted, requestCode)
        }
        if (needShowDescriptionDialog && context is Activity && !context.isFinishing) {
            val missing = wanted.filterIndexed { index, _ -> current[index] != PackageManager.PERMISSION_GRANTED }
            AlertDialog.Builder(context)
                .setTitle(R.string.common_permission_description_title)
                .setMessage(
                    context.getString(
                        R.string.common_permission_description_message,
                        missing.joinToString("\n") { permissionLabel(context, it) }
                    )
                )
                .setPositiveButton(R.string.common_permission_description_continue) { _, _ -> ask() }
                .setNegativeButton(R.string.cancel) { _, _ -> resultListenerAsync.onResult(wanted, current) }
                .setOnCancelListener { resultListenerAsync.onResult(wanted, current) }
                .show()
        } else {
            ask()
        }
    }

    /**
     * Asks for one [permission]; [grantedRunnable] runs when it is granted, otherwise
     * [rejectedRunnable] gets true for a permanent denial and false for a plain one.
     */
    override fun requestPermission(
        requestContext: PermissionRequester,
        permission: String,
        needShowDescriptionDialog: Boolean,
        rejectedRunnable: ((Boolean) -> Unit)?,
        grantedRunnable: () -> Unit
    ) {
        requestPermissionsAsync(
            requestContext,
            arrayOf(permission),
            needShowDescriptionDialog,
            object : PermissionResultListener {
                override fun onResult(permissions: Array<String>, grantResults: IntArray) {
                    val result = grantResults.firstOrNull() ?: PackageManager.PERMISSION_DENIED
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        grantedRunnable()
                    } else {
                        rejectedRunnable?.invoke(result == PERMISSION_PERMANENTLY_DENIED)
                    }
                }
            }
        )
    }

    /**
     * Answers the listener of [requestCode] with the platform's result. A denial after which
     * [activity] would no longer show a rationale is reported as [PERMISSION_PERMANENTLY_DENIED].
     * Unknown request codes are ignored.
     */
    override fun onPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity
    ) {
        val listener = pendingRequests.remove(requestCode) ?: return
        val results = IntArray(permissions.size) { index ->
            val result = grantResults.getOrElse(index) { PackageManager.PERMISSION_DENIED }
            if (result != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index])
            ) {
                PERMISSION_PERMANENTLY_DENIED
            } else {
                result
            }
        }
        listener.onResult(arrayOf(*permissions), results)
    }

    /** The system's name of [permission], or its last dotted part when the system has none. */
    private fun permissionLabel(context: Context, permission: String): String = try {
        val packageManager = context.packageManager
        packageManager.getPermissionInfo(permission, 0).loadLabel(packageManager).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        permission.substringAfterLast('.')
    }

    companion object {
        /**
         * Result of a permission the user denied for good: the system will not ask again, only
         * the app's settings page can grant it.
         */
        const val PERMISSION_PERMANENTLY_DENIED = -2

        /** Request codes start here, below 16 bits as fragments require. */
        private const val FIRST_REQUEST_CODE = 0x3100
    }
}
