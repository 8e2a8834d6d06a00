/*
 * Contract for a component that wires pull-to-refresh and load-more into a BaseFragment and
 * reports whether a refresh is running.
 */
package com.garsaren.glow.common.ui.list.component

import unnamed.BaseFragment

interface RefreshDelegate {

    val refreshEnabled: Boolean

    val loadMoreEnabled: Boolean

    fun BaseFragment.registerRefreshView()

    fun isRefreshing(): Boolean

}
