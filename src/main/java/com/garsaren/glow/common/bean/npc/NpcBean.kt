package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.Author
import com.garsaren.glow.common.util.R
import unnamed.ListItem
import unnamed.getString

/**
 * NPC data read from JSON through the SerializedName keys and passed between components as a
 * Parcelable. getId exposes npcGroupId as the list item id.
 */
data class NpcBean(
    /**
     * 是否唤醒
     */
    @SerializedName("awake")
    var awake: Boolean = false,
    /**
     * 简介
     */
    @SerializedName("desc")
    val desc: String = "",
    /**
     * 英文名
     */
    @SerializedName("en_name")
    val enName: String = "",
    /**
     * im账号id
     */
    @SerializedName("im_account")
    val imAccount: String = "",
    /**
     * 性别
     */
    @SerializedName("gender")
    val gender: Int = 0,
    /**
     * 名称
     */
    @SerializedName("name")
    val name: String = "",
    /**
     * 展示id
     */
    @SerializedName("display_id")
    val displayId: String = "",
    /**
     * npc组id
     */
    @SerializedName("npc_group_id")
    val npcGroupId: Long = 0L,
    /**
     * npc类型
     */
    @SerializedName("npc_type")
    val npcType: Int = 0,
    /**
     * 形象图
     */
    @SerializedName("portrait")
    var portrait: String = "",
    /**
     * 开场白
     */
    @SerializedName("prologue")
    val prologue: String = "",
    /**
     * 背景图
     */
    @SerializedName("backdrop")
    val backdrop: List<String> = emptyList(),
    /**
     * portrait map
     */
    @SerializedName("portrait_map")
    val portraitDict: PortraitDict? = null,
    /**
     * 作者
     */
    @SerializedName("author")
    val author: Author? = null,
    /**
     * 是否有关联的系列任务
     */
    @SerializedName("has_series_task")
    var hasSeriesTask: Boolean? = null,
    /**
     * 被唤醒时间，毫秒时间戳
     */
    @SerializedName("awake_time")
    val awakeTimestampMs: Long? = null,
    /**
     * 是否绑定指定话题
     */
    @SerializedName("bind_specified_topic")
    val bindSpecifiedTopic: Boolean? = false,
    /**
     * 权限状态
     */
    @SerializedName("permission_status")
    val permissionStatus: Int? = null,
    /**
     * 标签
     */
    @SerializedName("npc_label_list")
    val tags: List<String>? = null,
    /**
     * 审核状态
     */
    @SerializedName("review_state")
    val reviewState: Int = -1,
    /**
     * 信息校验
     */
    @SerializedName("info_valid")
    val infoValid: InfoValid? = InfoValid(),
    /**
     * 角色统计展示数据
     */
    @SerializedName("npc_static_info")
    val npcStaticInfo: NpcStatistics = NpcStatistics(),
    /**
     * 在线时间
     */
    @SerializedName("online_time")
    val onlineTime: Long = 0L,
    /**
     * NPC备注
     */
    @SerializedName("npc_remark")
    val npcRemark: Remark? = null,
    /**
     * 形象详情
     */
    @SerializedName("npc_avatar_detail")
    var npcAvatarDetail: NpcAvatar? = null,
    /**
     * NPC音色
     */
    @SerializedName("npc_tone")
    val npcTone: Map<String, Int> = emptyMap(),
    /**
     * NPC扩展数据
     */
    @SerializedName("pgc_extra")
    val pgcExtra: PgcExtra = PgcExtra()
) : Parcelable, ListItem {
    override val id: Long get() = npcGroupId

    /**
     * 需要外显的展示名称，名称校验未通过时显示提示文案
     * Read on each access: Gson fills the fields after construction.
     */
    val displayName get() = if (infoValid?.isNameValid == false) {
        getString(R.string.npc_name_invalid)
    } else {
        name
    }

    // Skips empty entries. Returns null when backdrop is empty or holds only empty strings.
    val firstBackdrop get() = backdrop.firstOrNull { it.isNotEmpty() }

    // Returns null when there is no avatar detail or when that detail needs an avatar upgrade.
    fun getAvatarUrl() = npcAvatarDetail?.takeIf { !it.isNeedUpgrade() }?.getHalfBodyProfile()

    // A missing status counts as granted. Otherwise only the value 1 grants permission.
    fun isPermissionGranted() = (permissionStatus == null) || permissionStatus == 1

    /**
     * Whether this NPC may be offered for sharing: it must not be under review (reviewState 1)
     * and the user must have permission to it ([isPermissionGranted]).
     */
    fun isShareable() = reviewState != 1 && isPermissionGranted()

    fun toNpcBaseBean(): NpcBaseBean {
        return NpcBaseBean(
            npcGroupId = npcGroupId,
            imAccount = imAccount,
            gender = gender,
            name = name,
            enName = enName,
            ownerId = author?.id ?: -1,
            portrait = portrait,
            npcAvatarDetail = npcAvatarDetail
        )
    }

    // Always marks the result as a PGC NPC and substitutes an empty NpcAvatar when detail is null.
    fun toNpcInfo() = NpcInfo(
        npcGroupId = npcGroupId,
        name = name,
        enName = enName,
        portrait = portrait,
        npcAvatar = npcAvatarDetail ?: NpcAvatar(),
        imAccount = imAccount,
        npcType = npcType,
        gender = gender,
        desc = desc,
        awakeTimestampMs = awakeTimestampMs,
        ownerId = author?.id ?: 0,
        reviewState = reviewState,
        permissionStatus = permissionStatus,
        status = 1,
        0,
        NpcBlurInfo()
    )

    // The parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here must match the read order in CREATOR field for field. Each nullable
    // object or boxed value is preceded by an int flag, 1 for present and 0 for null. Adding,
    // removing or reordering a field means changing both sides together, or every later read is
    // misaligned.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (this.awake) 1 else 0)
        parcel.writeString(this.desc)
        parcel.writeString(this.enName)
        parcel.writeString(this.imAccount)
        parcel.writeInt(this.gender)
        parcel.writeString(this.name)
        parcel.writeString(this.displayId)
        parcel.writeLong(this.npcGroupId)
        parcel.writeInt(this.npcType)
        parcel.writeString(this.portrait)
        parcel.writeString(this.prologue)
        parcel.writeStringList(this.backdrop)
        if (this.portraitDict != null) {
            parcel.writeInt(1)
            this.portraitDict.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.author != null) {
            parcel.writeInt(1)
            this.author.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.hasSeriesTask != null) {
            parcel.writeInt(1)
            // hasSeriesTask is a var, so Kotlin cannot smart-cast it after the null check and
            // needs the explicit non-null assertion.
            parcel.writeInt(if (this.hasSeriesTask!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.awakeTimestampMs != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.awakeTimestampMs)
        } else {
            parcel.writeInt(0)
        }
        if (this.bindSpecifiedTopic != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.bindSpecifiedTopic) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.permissionStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.permissionStatus)
        } else {
            parcel.writeInt(0)
        }
        // tags may be null. writeStringList and createStringArrayList carry null themselves, so
        // this field has no presence flag.
        parcel.writeStringList(this.tags)
        parcel.writeInt(this.reviewState)
        if (this.infoValid != null) {
            parcel.writeInt(1)
            this.infoValid.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // npcStaticInfo and pgcExtra are non-null, so they are written without a flag.
        this.npcStaticInfo.writeToParcel(parcel, 0)
        parcel.writeLong(this.onlineTime)
        if (this.npcRemark != null) {
            parcel.writeInt(1)
            this.npcRemark.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.npcAvatarDetail != null) {
            parcel.writeInt(1)
            // npcAvatarDetail is a var, so the assertion replaces a smart cast.
            this.npcAvatarDetail!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The map is written as its size, then one key and value per entry. For example,
        // {"a":1,"b":2} is written as 2, "a", 1, "b", 2.
        parcel.writeInt(this.npcTone.size)
        for (entry in npcTone.entries) {
            parcel.writeString(entry.key)
            parcel.writeInt(entry.value)
        }
        this.pgcExtra.writeToParcel(parcel, 0)
    }

    companion object {
        /**
         * Android looks up CREATOR as a static field, which JvmField provides.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<NpcBean> {
            // Non-null strings and backdrop are always written as non-null values, so the
            // assertions here hold for parcels produced by writeToParcel.
            override fun createFromParcel(source: Parcel): NpcBean {
                return NpcBean(
                    awake = source.readInt() != 0,
                    desc = source.readString()!!,
                    enName = source.readString()!!,
                    imAccount = source.readString()!!,
                    gender = source.readInt(),
                    name = source.readString()!!,
                    displayId = source.readString()!!,
                    npcGroupId = source.readLong(),
                    npcType = source.readInt(),
                    portrait = source.readString()!!,
                    prologue = source.readString()!!,
                    backdrop = source.createStringArrayList()!!,
                    portraitDict = if (source.readInt() == 0) null else PortraitDict.CREATOR.createFromParcel(source),
                    author = if (source.readInt() == 0) null else Author.CREATOR.createFromParcel(source),
                    hasSeriesTask = if (source.readInt() == 0) null else source.readInt() != 0,
                    awakeTimestampMs = if (source.readInt() == 0) null else source.readLong(),
                    bindSpecifiedTopic = if (source.readInt() == 0) null else source.readInt() != 0,
                    permissionStatus = if (source.readInt() == 0) null else source.readInt(),
                    tags = source.createStringArrayList(),
                    reviewState = source.readInt(),
                    infoValid = if (source.readInt() == 0) null else InfoValid.CREATOR.createFromParcel(source),
                    npcStaticInfo = NpcStatistics.CREATOR.createFromParcel(source),
                    onlineTime = source.readLong(),
                    npcRemark = if (source.readInt() == 0) null else Remark.CREATOR.createFromParcel(source),
                    npcAvatarDetail = if (source.readInt() == 0) null else NpcAvatar.CREATOR.createFromParcel(source),
                    npcTone = mutableMapOf<String, Int>().apply {
                        // This reads exactly the number of pairs written by the size prefix. Keys
                        // cannot repeat because they came from a map.
                        repeat(source.readInt()) {
                            this[source.readString()!!] = source.readInt()
                        }
                    },
                    pgcExtra = PgcExtra.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<NpcBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
