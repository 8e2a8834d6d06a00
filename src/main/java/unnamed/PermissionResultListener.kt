/*
 * Callback that receives the requested permissions together with their grant results.
 */
package unnamed

interface PermissionResultListener {
    fun onResult(permissions: Array<String>, grantResults: IntArray)
}
