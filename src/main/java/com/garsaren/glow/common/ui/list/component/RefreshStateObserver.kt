/*
 * Stops the layout's header refresh when a load state reports that a refresh succeeded or failed,
 * and ignores load-more and all other states.
 */
package com.garsaren.glow.common.ui.list.component

import androidx.lifecycle.Observer
import unnamed.PagedListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.pow

class RefreshStateObserver(
        private val layout: SmartRefreshLayout
) : Observer<PagedListViewModel.LoadState> {

    private fun onRefreshState(it: PagedListViewModel.LoadState?) {
        if (it == null) {
            return
        }
        when (it) {
            PagedListViewModel.LoadState.REFRESH_SUCCESS, PagedListViewModel.LoadState.REFRESH_FAILED -> {
                // 2^16 × 450 evaluates to 29,491,200, which fits in an Int and is passed as
                // finishRefresh's delay argument.
                val duration = (2.0.pow(16.0) * 450).toInt()
                layout.finishRefresh(duration)
            }
            else -> Unit
        }
    }

    override fun onChanged(value: PagedListViewModel.LoadState) {
        onRefreshState(value)
    }

}
