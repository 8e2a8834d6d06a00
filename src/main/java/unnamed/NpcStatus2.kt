/*
 * Room column mapping for an NPC's permission, status and blur flags, with getters and checks over
 * the raw codes.
 */
package unnamed

import androidx.room.ColumnInfo

class NpcStatus2(
    @ColumnInfo(name = "permission_status") private val permissionStatus: Int? = null,
    @ColumnInfo(name = "status") private val status: Int = 0,
    @ColumnInfo(name = "status_cause") private val statusCause: Int = 0,
    @ColumnInfo(name = "blur_avatar") val isBlurAvatar: Boolean = false,
    @ColumnInfo(name = "blur_name") val isBlurName: Boolean = false
) {
    fun getPermissionStatus(): Int? {
        return this.permissionStatus
    }

    fun getStatus(): Int {
        return this.status
    }

    fun getStatusCause(): Int {
        return this.statusCause
    }

    fun isPermissionGranted(): Boolean {
        // A missing permission status counts as granted, and so does the code 1.
        return this.permissionStatus == null || this.permissionStatus == 1
    }

    /**
     * True only when statusCause equals 201.
     */
    fun isStatusCause201(): Boolean {
        return this.statusCause == 201
    }

    /**
     * True only when status equals 3.
     */
    fun isStatusBlocked(): Boolean {
        return this.status == 3
    }
}
