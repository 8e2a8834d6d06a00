/*
 * Keeps elements in an array-backed binary min-heap, with the smallest element by compareTo at
 * index 0. add and removeAt restore order through siftUp and siftDown, and every swap rewrites
 * each moved element's state, so remove can go straight to an element's slot without searching. An
 * element's target marks membership: add sets it, and removal clears it and sets state to -1. The
 * synchronized wrappers lock on the heap itself, while add, removeAt and peek take no lock
 * themselves.
 */
package unnamed

/**
 * Binary heap ordered by [T]'s natural ordering (ascending).
 *
 * Each element keeps its owning heap in [TargetAccessor.target] and its slot in [TargetAccessor.state].
 */
class PriorityHeap<T> where T : TargetAccessor, T : Comparable<T> {

    private var nodes: Array<T?>? = null

    @Volatile
    private var _size: Int = 0
    var size: Int
        get() = _size
        private set(value) {
            _size = value
        }
    val isEmpty: Boolean get() = size == 0

    private fun ensureCapacity(): Array<T?> {
        val arr = nodes
        if (arr == null) {
            // Starts with four slots; the cast holds because the array only ever receives T or
            // null.
            val fresh = arrayOfNulls<TargetAccessor?>(4) as Array<T?>
            nodes = fresh
            return fresh
        }
        if (size >= arr.size) {
            // Doubles when full: with 4 elements in 4 slots, the next add grows the array to 8.
            val grown = arr.copyOf(size * 2)
            nodes = grown
            return grown
        }
        return arr
    }

    private fun siftDown(i: Int) {
        var idx = i
        while (true) {
            val left = 2 * idx + 1
            if (left >= size) break
            var ptr = left
            val n = nodes!!
            // Picks the smaller child, so the element moved up is not larger than its sibling.
            if (left + 1 < size && n[left + 1]!! < n[left]!!) ptr = left + 1
            if (n[idx]!! <= n[ptr]!!) break
            swap(idx, ptr)
            idx = ptr
        }
    }

    private fun siftUp(from: Int) {
        var k = from
        while (k > 0) {
            // Parent of slot k; for example, slots 5 and 6 both map to 2.
            val p = (k - 1) / 2
            val arr = nodes!!
            if (arr[p]!! <= arr[k]!!) break
            swap(k, p)
            k = p
        }
    }

    private fun swap(i: Int, j: Int) {
        val arr = nodes!!
        val a = arr[j]!!
        val b = arr[i]!!
        arr[i] = a
        arr[j] = b
        // state must track the element's slot, or remove(e) would pull out the wrong entry.
        a.state = i
        b.state = j
    }

    fun add(e: T) {
        if (DebugFlags.assertionsEnabled() && e.target != null) throw AssertionError()
        e.target = this
        val arr = ensureCapacity()
        // Appends at the first free slot, then sifts up toward the root.
        val at = size
        size = at + 1
        arr[at] = e
        e.state = at
        siftUp(at)
    }

    fun addSynchronized(e: T) {
        synchronized(this) { add(e) }
    }

    inline fun addIf(
        e: T,
        crossinline cond: (candidateRoot: T?) -> Boolean,
    ): Boolean = synchronized(this) {
        // cond sees the current root, or null when the heap is empty, under the same lock as the
        // add.
        if (cond(peek())) {
            add(e)
            true
        } else {
            false
        }
    }

    fun clear() {
        synchronized(this) {
            nodes?.fill(null)
            _size = 0
        }
    }

    fun peek(): T? = nodes?.get(0)

    fun peekSynchronized(): T? = synchronized(this) { peek() }

    fun remove(e: T): Boolean = synchronized(this) {
        if (e.target == null) {
            false
        } else {
            val i = e.state
            if (DebugFlags.assertionsEnabled() && i < 0) throw AssertionError()
            removeAt(i)
            true
        }
    }

    fun removeAt(i: Int): T {
        if (DebugFlags.assertionsEnabled() && size <= 0) throw AssertionError()
        val arr = nodes!!
        size = size - 1
        // The last element fills the hole; it may be smaller than its new parent (move up) or
        // larger than its children (move down). When i was the last slot, nothing moves.
        if (i < size) {
            swap(i, size)
            // For example, i = 4 gives parent 1; the i > 0 check keeps the root from comparing
            // with itself.
            val parent = (i - 1) / 2
            if (i > 0 && arr[i]!! < arr[parent]!!) {
                swap(i, parent)
                siftUp(parent)
            } else {
                siftDown(i)
            }
        }
        val rem = arr[size]!!
        if (DebugFlags.assertionsEnabled() && rem.target != this) throw AssertionError()
        rem.target = null
        rem.state = -1
        // Clears the freed slot so the array no longer holds the removed element.
        arr[size] = null
        return rem
    }

    inline fun removeFirstMatching(
        crossinline predicate: (candidate: T) -> Boolean,
    ): T? = synchronized(this) {
        peek()?.takeIf { predicate(it) }?.let { removeAt(0) }
    }

    fun poll(): T? = synchronized(this) {
        if (size > 0) removeAt(0) else null
    }
}
