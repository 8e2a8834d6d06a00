/*
 * Exposes an optional skeleton view and a setup extension for BaseFragment.
 */
package unnamed

import com.garsaren.glow.common.ui.view.ListSkeletonView

interface ListSkeletonHost {
    val skeletonView: ListSkeletonView?

    fun BaseFragment.setupSkeleton()
}
