/*
 * Declares two @CheckResult calls that sort by item view delegates or filter by binders, each
 * returning a OneToManyEndpoint.
 */
package unnamed

import androidx.annotation.CheckResult
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.OneToManyEndpoint

interface Querying<T> {
    @CheckResult
    fun sortBy(vararg sorters: ItemViewDelegate<T, *>): OneToManyEndpoint<T>

    @CheckResult
    fun filterBy(vararg filters: ItemViewBinder<T, *>): OneToManyEndpoint<T>
}
