/*
 * Carries a page and a tab string through a Parcel. writeToParcel and the creator use the same
 * order, page and then tab.
 */
package com.garsaren.glow.business.topic.api

import android.os.Parcel
import android.os.Parcelable

data class TopicCommentEventParam(
    val page: String = "",
    val tab: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(page)
        dest.writeString(tab)
    }

    class ParamCreator : Parcelable.Creator<TopicCommentEventParam> {
        override fun createFromParcel(source: Parcel): TopicCommentEventParam {
            // Reads page and then tab, matching the write order. Both were written from non-null
            // fields.
            return TopicCommentEventParam(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<TopicCommentEventParam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where Android looks for a Parcelable
         * creator.
         */
        @JvmField
        val CREATOR = ParamCreator()
    }
}
