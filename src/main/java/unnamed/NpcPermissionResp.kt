/*
 * Gson-mapped response holding a base response and a nullable permission status; isAllowed is true
 * only when the status is 1, so 2 and null both count as not allowed.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcPermissionResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp = BaseResp(),
    @SerializedName("permission_status")
    val permissionStatus: Int? = null
) {
    fun isAllowed() = permissionStatus == PERMISSION_GRANTED

    companion object {
        const val PERMISSION_GRANTED = 1 // 已授权
        const val PERMISSION_DENIED = 2 // 未授权
    }
}
