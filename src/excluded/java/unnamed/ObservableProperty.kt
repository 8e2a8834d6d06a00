package unnamed

/**
 * 可观察属性，在属性被修改后，会收到变更通知
 */
abstract class ObservableProperty<V>(initialValue: V) : PropertyDelegate<Any?, V> {
    private var value = initialValue

    override fun getValue(thisRef: Any?, property: KPropertyRef<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KPropertyRef<*>, value: V) {
        // Read before assignment so that both hooks receive the previous value.
        val oldValue = this.value
        // A false veto keeps the old value and skips afterChange.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    /**
     * 监听值变更提交
     *
     * @param property 代理器
     * @param oldValue 变更前的值
     * @param newValue 新值
     * @return true：允许属性变更；false: 变更提交被取消；
     */
    open fun beforeChange(property: KPropertyRef<*>, oldValue: V, newValue: V): Boolean {
        return true
    }

    /**
     * 监听值变更完成
     *
     * @param property 代理器
     * @param oldValue 变更前的值
     * @param newValue 新值
     */
    open fun afterChange(property: KPropertyRef<*>, oldValue: V, newValue: V) {
    }
}
