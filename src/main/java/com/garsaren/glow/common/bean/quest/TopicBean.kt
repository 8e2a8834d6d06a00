/*
 * Topic data that Gson reads under either its short JSON keys or the public_topic_ ones, and that
 * is parcelled field by field with Meta embedded inline. Meta and each nullable scalar field are
 * preceded by a 1 or 0 presence flag, while strings go through writeString. ParcelCreator reads
 * the same sequence back, so both sides must change together.
 */
package com.garsaren.glow.common.bean.quest

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopicBean(
    @SerializedName("meta")
    val meta: Meta? = Meta(),
    @SerializedName("topic_id")
    val topicId: Int? = null,
    @SerializedName(value = "name", alternate = ["public_topic_name"])
    val name: String? = null,
    @SerializedName(value = "title", alternate = ["public_topic_title"])
    val title: String? = null,
    @SerializedName(value = "body", alternate = ["public_topic_body"])
    val body: String? = null,

    /**
     * 主题引导文超链接
     */
    @SerializedName("public_topic_hyperlink")
    val link: String? = null,
    @SerializedName("hyperlink_alias")
    val linkAlias: String? = null,

    /**
     * 用于session详情页引导文
     */
    @SerializedName("use_hyperlink")
    val useLink: Boolean? = null,

    /**
     * 是否可以结束当前session
     */
    @SerializedName("is_finished")
    val isFinished: Boolean? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicBean> = ParcelCreator()
    }

    /**
     * Each type check is false when meta or its type is null, so at most one of the three is true.
     */
    val isTypeOne: Boolean
        get() = meta?.type == 1
    val isTypeTwo: Boolean
        get() = meta?.type == 2
    val isTypeThree: Boolean
        get() = meta?.type == 3

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Meta writes its own fields straight into this parcel after the flag, and Meta.CREATOR
        // reads them from the same position, so Meta's layout is part of this one.
        if (meta != null) {
            dest.writeInt(1)
            meta.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (topicId != null) {
            dest.writeInt(1)
            dest.writeInt(topicId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(link)
        dest.writeString(linkAlias)
        // A present boolean takes two ints: useLink = false gives 1 then 0 and reads back as
        // false, while null gives a single 0.
        if (useLink != null) {
            dest.writeInt(1)
            dest.writeInt(if (useLink) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (isFinished != null) {
            dest.writeInt(1)
            dest.writeInt(if (isFinished) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }

    class ParcelCreator : Parcelable.Creator<TopicBean> {
        override fun createFromParcel(source: Parcel): TopicBean {
            return TopicBean(
                if (source.readInt() != 0) Meta.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() != 0 else null,
                if (source.readInt() != 0) source.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<TopicBean?> {
            return arrayOfNulls(size)
        }
    }

}
