/*
 * Sealed base for parcelable home navigation actions, each naming its target tab.
 */
package com.garsaren.glow.business.home.api.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import unnamed.Tab

sealed class HomeAction(
    @SerializedName("tab") open val tab: Tab
) : Parcelable
