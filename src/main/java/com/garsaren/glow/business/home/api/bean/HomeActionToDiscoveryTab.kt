/*
 * Requests navigation to the discovery tab and can name a CreateKind sub-tab to select; null
 * leaves the sub-tab unspecified.
 */
package com.garsaren.glow.business.home.api.bean

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import unnamed.CreateKind
import unnamed.Tab

@Parcelize
class HomeActionToDiscoveryTab(
    @SerializedName("target_sub_tab") val targetSubTab: CreateKind? = null
) : HomeAction(Tab.Discovery)
