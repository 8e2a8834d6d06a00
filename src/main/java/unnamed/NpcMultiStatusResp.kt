/*
 * Gson-mapped response holding one NPC's recommend, review, online and permission states as
 * nullable integer codes, plus deletion and wake-up flags. The companion constants name the
 * integer values these codes can take.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its field
 * null rather than a code.
 */
data class NpcMultiStatusResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("recommend_status")
    val recommendStatus: Int? = null,
    /**
     * 1：审核中， 2：已通过， 3：未通过
     */
    @SerializedName("review_status")
    val reviewStatus: Int? = null,
    /**
     * 1:在线 2:不在线
     */
    @SerializedName("online_status")
    val onlineStatus: Int? = null,
    /**
     * 1:有召唤权限 2:没有召唤权限 0：设备errcode情况默认状态，需要服务器不下发该字段
     */
    @SerializedName("permission_status")
    val permissionStatus: Int? = null,
    @SerializedName("is_deleted_by_creator")
    val isDeleted: Boolean? = null,
    @SerializedName("can_wake_up")
    val canWakeUp: Boolean? = null
) {

    /**
     * Lists every constructor property by hand, so a property added to the class must also be
     * added here to show up in logs.
     */
    override fun toString(): String {
        return "NpcMultiStatusResp(" +
                "baseResp=$baseResp, " +
                "recommendStatus=$recommendStatus, " +
                "reviewStatus=$reviewStatus, " +
                "onlineStatus=$onlineStatus, " +
                "permissionStatus=$permissionStatus, " +
                "isDeleted=$isDeleted, " +
                "canWakeUp=$canWakeUp)"
    }

    companion object {
        /**
         * Review codes, matched against reviewStatus as 1 pending, 2 approved, 3 rejected.
         */
        const val STATUS_PENDING = 1
        const val STATUS_APPROVED = 2
        const val STATUS_REJECTED = 3

        /**
         * Values of onlineStatus.
         */
        const val ONLINE_STATUS_ONLINE = 1
        const val ONLINE_STATUS_OFFLINE = 2
        /**
         * [permissionStatus] 1:有召唤权限 2:没有召唤权限 0：设备errcode情况默认状态，需要服务器不下发该字段
         */
        const val PERMISSION_NONE = 0
        /**
         * Values of permissionStatus; 0 is the state named above, when the server leaves the field
         * out.
         */
        const val PERMISSION_GRANTED = 1
        const val PERMISSION_DENIED = 2
        const val DEFAULT_LIMIT = 100
    }
}
