/*
 * Carries an NPC's basic profile (ids, names, gender, portrait, status flags) together with its
 * nested avatar and validity objects, and works out display values from them on each read.
 * Identifiable sees it through id, which is the npc_id value. Parceling writes the scalars in
 * field order and puts each nullable nested object behind a 1/0 presence int. CREATOR reads the
 * same sequence back, so the two must change together.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.util.R
import unnamed.ContextUtils
import unnamed.Identifiable

data class NpcBaseBean(
    @SerializedName("npc_id") private val npcGroupId: Long = 0,
    @SerializedName("im_account") private val imAccount: String = "",
    @SerializedName("gender") private val gender: Int = 0,
    @SerializedName("name") private val name: String = "",
    @SerializedName("en_name") private val enName: String = "",
    @SerializedName("creator_id") private val ownerId: Long = 0,
    @SerializedName("portrait") private val portrait: String = "",
    @SerializedName("npc_avatar_detail") private val npcAvatarDetail: NpcAvatar? = null,
    @SerializedName("can_wake") private val canWake: Boolean = false,
    @SerializedName("review_block") private val reviewBlock: Boolean = false,
    @SerializedName("awaken") private val awaken: Boolean = false,
    @SerializedName("info_valid") private val infoValid: InfoValid? = InfoValid()
) : Parcelable, Identifiable {

    fun isCanWake() = canWake

    /**
     * Computed on each read from infoValid. Only an explicit false swaps in the
     * placeholder string, so a null infoValid still shows the real name.
     */
    val displayName: String
        get() = if (infoValid?.isNameValid == false) {
            ContextUtils.getString(R.string.npc_name_invalid)
        } else {
            name
        }
    fun getEnName() = enName
    fun getGender() = gender
    fun getImAccount() = imAccount
    fun getInfoValid() = infoValid
    fun getName() = name
    fun getNpcAvatarDetail() = npcAvatarDetail
    fun getNpcGroupId() = npcGroupId
    fun getOwnerId() = ownerId
    fun getPortrait() = portrait
    fun isReviewBlock() = reviewBlock
    fun isAwaken() = awaken

    /**
     * Yields an empty string when there is no avatar detail or when it is flagged for upgrade; for
     * example, a detail with need_upgrade_avatar true and a set half-length URL still returns
     * empty.
     */
    fun getAvatarHalfBodyUrl() = if (npcAvatarDetail == null || npcAvatarDetail.isNeedUpgrade()) "" else npcAvatarDetail.getHalfBodyProfile()

    /**
     * Copies only the listed fields; ownerId, canWake, reviewBlock and awaken are not passed to
     * NpcBean.
     */
    fun toNpcBean() = NpcBean(enName = enName, imAccount = imAccount, gender = gender, name = name, npcGroupId = npcGroupId, portrait = portrait, infoValid = infoValid, npcAvatarDetail = npcAvatarDetail)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(npcGroupId)
        parcel.writeString(imAccount)
        parcel.writeInt(gender)
        parcel.writeString(name)
        parcel.writeString(enName)
        parcel.writeLong(ownerId)
        parcel.writeString(portrait)
        // The 1 or 0 written first tells createFromParcel whether an NpcAvatar body follows, so a
        // null detail costs one int and nothing more.
        if (npcAvatarDetail != null) {
            parcel.writeInt(1)
            npcAvatarDetail.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (canWake) 1 else 0)
        parcel.writeInt(if (reviewBlock) 1 else 0)
        parcel.writeInt(if (awaken) 1 else 0)
        // Uses the same presence scheme as the avatar, so a null infoValid reads back as null
        // rather than as the default InfoValid().
        if (infoValid != null) {
            parcel.writeInt(1)
            infoValid.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override val id: Long get() = npcGroupId

    companion object CREATOR : Parcelable.Creator<NpcBaseBean> {
        override fun createFromParcel(parcel: Parcel): NpcBaseBean {
            // Kotlin evaluates arguments left to right, so each inline read takes from the parcel
            // in the order writeToParcel wrote it, and the nested CREATOR calls read their own
            // fields in between.
            return NpcBaseBean(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() != 0) NpcAvatar.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) InfoValid.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<NpcBaseBean?> {
            return arrayOfNulls(size)
        }
    }
}
