package unnamed

import androidx.annotation.CheckResult

interface Querying<T> {
    @CheckResult
    fun sortBy(vararg sorters: ItemViewHolder<T, *>): LinkerRegistry<T>

    @CheckResult
    fun filterBy(vararg filters: ItemFilter<T, *>): LinkerRegistry<T>
}
