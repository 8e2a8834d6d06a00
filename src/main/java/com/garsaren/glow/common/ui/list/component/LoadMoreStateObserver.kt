/*
 * Ends the layout's load-more animation once a load state reports that a load-more attempt
 * succeeded or failed, and ignores every other state.
 */
package com.garsaren.glow.common.ui.list.component

import androidx.lifecycle.Observer
import unnamed.PagedListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class LoadMoreStateObserver(
        private val layout: SmartRefreshLayout
) : Observer<PagedListViewModel.LoadState> {

    private fun onLoadMoreState(it: PagedListViewModel.LoadState?) {
        if (it == null) {
            return
        }
        when (it) {
            // Both outcomes stop the footer spinner; refresh outcomes on the same LiveData are
            // handled by RefreshStateObserver instead.
            PagedListViewModel.LoadState.LOAD_MORE_SUCCESS, PagedListViewModel.LoadState.LOAD_MORE_FAILED -> {
                layout.finishLoadMore()
            }
            else -> Unit
        }
    }

    override fun onChanged(value: PagedListViewModel.LoadState) {
        onLoadMoreState(value)
    }

}
