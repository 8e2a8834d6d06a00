/*
 * Holds one locally cached NPC as a Room row in the npc_info table, keyed by IM account. Most
 * scalar fields map to named columns, but portrait and reviewState carry only Gson names, so Room
 * names their columns after the fields. The full bean, the avatar and the status are stored as
 * JSON text. The shared Gson instance decodes them again on every property read, with no caching.
 * A broken string gives null for the bean and a fresh default object for the avatar and status.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.common.bean.npc.NpcAvatar
import com.garsaren.glow.common.bean.npc.NpcBean

/**
 * 本地数据库NPC实体
 * @param imAccount IM账号
 * @param npcAvatarJsonStr NPC头像信息
 * @param npcBeanJsonStr NPC的Bean完整内容
 * @param valid NPC是否有效
 */
@Entity(tableName = "npc_info")
data class NpcInfoEntity(
    @PrimaryKey
    @ColumnInfo(name = "npc_im_account")
    val imAccount: String = "",
    @ColumnInfo(name = "npc_id")
    val npcId: Long = 0L,
    @ColumnInfo(name = "gender")
    val gender: Int = 0,
    @SerializedName("portrait")
    val portrait: String = "",
    @ColumnInfo(name = "name")
    val name: String = "",
    @ColumnInfo(name = "en_name")
    val enName: String = "",
    @ColumnInfo(name = "desc")
    val description: String = "",
    @SerializedName("review_state")
    val reviewState: Int = -1,
    @ColumnInfo(name = "awake_time")
    val awakeTimeMs: Long? = null,
    @ColumnInfo(name = "creator_id")
    val creatorId: Long = 0L,
    @ColumnInfo(name = "npc_bean_json_str")
    val npcBeanJsonStr: String? = null,
    @ColumnInfo(name = "is_valid")
    val valid: Boolean = true,
    @ColumnInfo(name = "npc_avatar")
    val npcAvatarJsonStr: String = "",
    @ColumnInfo(name = "npc_status_info")
    val npcStatusInfoJsonStr: String = ""
) {
    /**
     * Getter-only with no backing field, so Room does not treat it as a column.
     */
    val npcBean: NpcBean?
        get() {
            return try {
                // A null column short-circuits to null, and the catch below swallows any parse
                // error so a bad stored string cannot crash callers.
                npcBeanJsonStr?.let { jsonStr -> GsonProvider.gson.fromJson(jsonStr, NpcBeanToken().type) }
            } catch (e: Exception) {
                null
            }
        }
    val npcAvatar: NpcAvatar
        get() {
            return try {
                // For the default empty string Gson returns null, so the elvis supplies an empty
                // avatar.
                npcAvatarJsonStr?.let { jsonStr -> GsonProvider.gson.fromJson(jsonStr, NpcAvatarToken().type) }
                    ?: NpcAvatar()
            } catch (e: Exception) {
                NpcAvatar()
            }
        }

    val npcStatusInfo: NpcStatus2
        get() {
            return try {
                npcStatusInfoJsonStr?.let { jsonStr -> GsonProvider.gson.fromJson(jsonStr, NpcStatusToken().type) }
                    ?: NpcStatus2()
            } catch (e: Exception) {
                NpcStatus2()
            }
        }

    /**
     * These subclasses capture the generic types so Gson receives them at runtime.
     */
    class NpcAvatarToken : TypeToken<NpcAvatar>()
    class NpcBeanToken : TypeToken<NpcBean?>()
    class NpcStatusToken : TypeToken<NpcStatus2>()
}
