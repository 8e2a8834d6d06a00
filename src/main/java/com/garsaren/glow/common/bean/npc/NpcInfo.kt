/*
 * Describes an AI character as Gson maps it from JSON fields and passes it around as a Parcelable.
 * Every property has a default, for example reviewState starts at -1 and status at 1. toNpcBean
 * turns this data into the NpcBean model.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.Author
import kotlinx.android.parcel.Parcelize

/**
 * AI角色
 */
@Parcelize
data class NpcInfo(
    @SerializedName("npc_group_id") val npcGroupId: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("en_name") val enName: String = "",
    @SerializedName("portrait") val portrait: String = "",
    // NPC头像的具体信息
    @SerializedName("npc_avatar_detail") val npcAvatar: NpcAvatar = NpcAvatar(),
    @SerializedName("im_account") val imAccount: String = "",
    // NPC类型
    @SerializedName("npc_type") val npcType: Int = 0,
    // 性别
    @SerializedName("gender") val gender: Int = 0,
    @SerializedName("desc") val desc: String = "",
    @SerializedName("awake_time") val awakeTimestampMs: Long? = null,
    @SerializedName("owner_id") val ownerId: Long = 0L,
    //审核状态，-1初始值
    @SerializedName("review_state") val reviewState: Int = -1,
    // NPC 权限状态
    @SerializedName("permission_status") val permissionStatus: Int? = null,
    @SerializedName("status") val status: Int = 1,
    @SerializedName("status_cause") val statusCause: Int = 0,
    @SerializedName("blur") val blurInfo: NpcBlurInfo = NpcBlurInfo(),
) : Parcelable {
    /**
     * Always sets awake to true, whatever awakeTimestampMs holds. ownerId is wrapped in an Author
     * that carries only the id, and npcAvatar becomes npcAvatarDetail. reviewState, status,
     * statusCause and blurInfo are not copied.
     */
    fun toNpcBean(): NpcBean = NpcBean(
        awake = true,
        desc = desc,
        enName = enName,
        imAccount = imAccount,
        gender = gender,
        name = name,
        npcGroupId = npcGroupId,
        npcType = npcType,
        portrait = portrait,
        author = Author(id = ownerId),
        awakeTimestampMs = awakeTimestampMs,
        permissionStatus = permissionStatus,
        npcAvatarDetail = npcAvatar
    )
}
