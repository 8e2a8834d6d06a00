/*
 * Supplies an optional Context and requests permissions under a request code.
 */
package unnamed

import android.content.Context

interface PermissionRequester {
    fun getContext2(): Context?

    fun requestPermissions(permissions: Array<String>, requestCode: Int)
}
