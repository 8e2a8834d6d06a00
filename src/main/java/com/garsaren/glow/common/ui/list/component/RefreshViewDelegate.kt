/*
 * Sets up pull-to-refresh and load-more for a BaseFragment's SmartRefreshLayout each time the
 * fragment gets a new view. registerRefreshView stores the fragment. Then, for every non-null view
 * lifecycle owner, it finds the layout and installs header and footer wrappers around freshly
 * inflated loading views. It also hooks the gestures to the fragment's view model and attaches
 * observers that close the animations when the load state or has-more flag changes. isRefreshing
 * later reads the same layout back through the stored fragment.
 */
package com.garsaren.glow.common.ui.list.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import unnamed.BaseFragment
import unnamed.DensityUtils
import com.garsaren.glow.common.util.R
import unnamed.ViewUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshViewDelegate : RefreshDelegate {

    override val refreshEnabled: Boolean = true

    override val loadMoreEnabled: Boolean = true

    /**
     * Set by registerRefreshView, and isRefreshing returns false until then.
     */
    private var fragment: Fragment? = null

    /**
     * Inflates the day or night loading layout against the fragment's root without attaching it,
     * padded 16dp top and bottom. It returns null when the fragment has no view or its view is not
     * a ViewGroup.
     */
    private fun inflateHeaderView(fragment: BaseFragment): View? {
        val rootView = fragment.view as? ViewGroup ?: return null
        return LayoutInflater.from(rootView.context).inflate(
                if (fragment.isNightMode()) R.layout.common_list_loading_layout_night else R.layout.common_list_loading_layout,
                rootView,
                false
        ).apply {
            setPadding(0, DensityUtils.dpToPxRounded(16f), 0, DensityUtils.dpToPxRounded(16f))
        }
    }

    private fun inflateFooterView(fragment: BaseFragment): View? {
        val rootView = fragment.view as? ViewGroup ?: return null
        return LayoutInflater.from(rootView.context).inflate(
                if (fragment.isNightMode()) R.layout.common_list_loading_layout_night else R.layout.common_list_loading_layout,
                rootView,
                false
        ).apply {
            setPadding(0, DensityUtils.dpToPxRounded(16f), 0, DensityUtils.dpToPxRounded(16f))
        }
    }

    override fun BaseFragment.registerRefreshView() {
        val fragment = this
        this@RefreshViewDelegate.fragment = fragment
        // Observing viewLifecycleOwnerLiveData repeats this setup for each recreated view. The
        // inner observers are bound to viewLifecycleOwner, so they are dropped when that view is
        // destroyed.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, Observer {
            if (it == null) {
                return@Observer
            }
            val rootView = fragment.view ?: return@Observer
            val refreshLayout = rootView.findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt) ?: return@Observer
            refreshLayout.setEnableOverScrollBounce(false)

            val headerView = inflateHeaderView(fragment)
            // Refresh needs the fragment's flag, the view model's flag and an inflated header; if
            // any is missing, pull-down is turned off entirely.
            if (fragment.refreshEnabled && fragment.viewModel.isRefreshEnabled && headerView != null) {
                refreshLayout.setRefreshHeader(
                        RefreshHeaderWrapper2(headerView, headerView)
                )
                refreshLayout.setOnRefreshListener {
                    fragment.viewModel.refresh(false)
                }
                refreshLayout.setHeaderMaxDragRate(2f)
                fragment.viewModel.loadState.observe(
                        fragment.viewLifecycleOwner,
                        RefreshStateObserver(refreshLayout)
                )
            } else {
                refreshLayout.setEnableRefresh(false)
            }

            val footerView = inflateFooterView(fragment)

            if (fragment.loadMoreEnabled && footerView != null) {
                refreshLayout.setRefreshFooter(RefreshFooterWrapper2(footerView, footerView))
                refreshLayout.setOnLoadMoreListener {
                    fragment.viewModel.loadMore()
                }
                refreshLayout.setFooterMaxDragRate(2f)

                fragment.viewModel.loadState.observe(
                        fragment.viewLifecycleOwner,
                        LoadMoreStateObserver(refreshLayout)
                )
                fragment.viewModel.hasMore.observe(
                        fragment.viewLifecycleOwner,
                        HasMoreObserver(refreshLayout)
                )
                // With auto load-more off, loading only starts from an explicit pull on the
                // footer, not automatically on reaching the end of the list.
                refreshLayout.setEnableAutoLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }

    override fun isRefreshing(): Boolean {
        val currentFragment = this.fragment ?: return false
        val rootView = currentFragment.view ?: return false
        // Falls back to searching the view tree for any SmartRefreshLayout when none carries the
        // expected id.
        val srl = rootView.findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt)
                ?: ViewUtils.findViewOfType(rootView, SmartRefreshLayout::class)
        return srl?.isRefreshing ?: false
    }

}
