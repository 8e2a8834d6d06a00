package unnamed

class ConstantItemTypes<T> : IndexLinker<T> {
    /**
     * Every item yields view type 0, a single layout.
     */
    override fun getItemViewType(position: Int, item: T): Int = 0
}
