/*
 * Extension functions that link LiveData, MediatorLiveData and data-binding observables, and that
 * write to a MutableLiveData from any thread. The write helpers (plusValue, updateIf,
 * updateIfChanged, updateSelf and their variants) all end in update, which calls setValue on the
 * main thread and postValue elsewhere. The merge functions register one addSource callback per
 * input on the receiving mediator. The input that fired passes its new value, and the other inputs
 * are read through .value at that moment. The one-shot observers wrap the caller's observer in one
 * that removes itself once its predicate passes. The mapObservable functions copy values into a
 * data-binding field through a mediator that is observed forever.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.annotation.MainThread
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableByte
import androidx.databinding.ObservableChar
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableLong
import androidx.databinding.ObservableShort
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.garsaren.glow.common.util.runOnceOnPause
import com.garsaren.glow.common.util.runOnceOnResume

/**
 * Delivers the first value to [observer], then stops observing.
 */
@MainThread
inline fun <T> LiveData<T>.observeOnce(
    lifecycleOwner: LifecycleOwner,
    observer: Observer<T>
) {
    // Passes a predicate that accepts every value, so the first value the wrapper receives while
    // the owner is at least started is handed on and the wrapper detaches.
    observeOnceIf(lifecycleOwner, predicate = AlwaysTrueOnceFilter, observer = observer)
}

/**
 * @param predicate decides whether the value is delivered to [observer] and observing stops,
 * otherwise continue to wait
 */
@MainThread
inline fun <T> LiveData<T>.observeOnceIf(
    lifecycleOwner: LifecycleOwner,
    crossinline predicate: (T) -> Boolean,
    observer: Observer<T>
) {
    // The wrapper is registered instead of [observer], so removeObserver(this) detaches exactly
    // this wrapper. If the predicate never passes, the wrapper stays until the owner reaches
    // DESTROYED, when LiveData drops it.
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            val ok = predicate(t)
            if (ok) {
                // Removal comes before delivery, so a value set from inside observer.onChanged
                // cannot reach this wrapper and cause a second delivery.
                removeObserver(this)
                observer.onChanged(t)
            }
        }
    })
}

/**
 * Registration happens in the block handed to runOnceOnResume and removal in the block handed to
 * runOnceOnPause, so when [observer] is attached depends on those two helpers and on
 * [lifecycleOwner].
 */
@MainThread
fun <T> LiveData<T>.observeWhenResumed(
    lifecycleOwner: LifecycleOwner,
    observer: Observer<T>
) {
    lifecycleOwner.runOnceOnResume { observe(lifecycleOwner, observer) }
    lifecycleOwner.runOnceOnPause { removeObserver(observer) }
}

/** Invokes [action] with the current values of [liveData1] and [liveData2]
 * whenever one of them changes.
 */
@MainThread
fun <X, Y, R> MediatorLiveData<R>.onEach(
    liveData1: LiveData<X>,
    liveData2: LiveData<Y>,
    action: ((X?, Y?) -> Unit)? = null
) {
    // Each callback reads both current values through .value, so a source that was never set shows
    // up as null. For example, with only liveData1 set to 3, action is called with (3, null). A
    // null [action] still registers both sources.
    addSource(liveData1) {
        action?.invoke(liveData1.value, liveData2.value)
    }
    // The two sources must be different LiveData instances, because MediatorLiveData throws when
    // the same source is added again with a different observer.
    addSource(liveData2) {
        action?.invoke(liveData1.value, liveData2.value)
    }
}

/**
 * Adds to the current value, starting from [appendValue] when the value is null: 3 plus 2 gives 5,
 * and null plus 2 gives 2. Int addition wraps on overflow. Off the main thread the sum is posted,
 * so a second call made before the post lands still reads the old value.
 */
fun MutableLiveData<Int>.plusValue(appendValue: Int) =
    update(value?.let { it + appendValue } ?: appendValue)

/**
 * Long version of the same rule: a null value yields [appendValue] itself, and a posted sum is not
 * yet visible to the next call.
 */
fun MutableLiveData<Long>.plusValue(appendValue: Long) =
    update(value?.let { it + appendValue } ?: appendValue)

/** unlike [MutableLiveData.setValue], [update] will post value when not on UI thread instead of exception.
 */
@SuppressLint("RestrictedApi")
fun <T> MutableLiveData<T>.update(newValue: T?) {
    // ArchTaskExecutor is the restricted executor LiveData itself uses, hence the lint
    // suppression. postValue hands the value to the main thread asynchronously, and when several
    // posts are made before that thread runs, only the last one reaches observers.
    if (ArchTaskExecutor.getInstance().isMainThread) value = newValue else postValue(newValue)
}

/** Same as [update]: sets [newValue] on the main thread, posts it from any other thread. */
fun <T> MutableLiveData<T>.updateValue(newValue: T?) = update(newValue)

/**
 * if [action] invoke with [MutableLiveData.getValue] return false,
 * [newValue] would not update to current live data
 */
inline fun <T> MutableLiveData<T>.updateIf(newValue: T?, action: (T?, currentValue: T?) -> Boolean) {
    // [action] receives the candidate first and the current value second. Nothing is written
    // unless it returns true.
    if (action(newValue, value)) update(newValue)
}

/**
 * only send update when value changed, and
 * set value after action invoked
 */
inline fun <T> MutableLiveData<T>.updateIfChanged(newValue: T?, noinline action: ((T?, currentValue: T?) -> Unit)? = null) {
    // The value is captured once, so both the comparison and [action] see the value from before
    // this call.
    val value = value
    // The comparison uses equals, so an object mutated in place is still the same instance and
    // counts as unchanged, and nothing is sent. The no-argument updateSelf covers that case.
    if (value != newValue) {
       action?.invoke(newValue, value)
       update(newValue)
    }
}

/** Observers are notified even if the value did not change. */
@SuppressLint("RestrictedApi")
fun <T> MutableLiveData<T>.updateSelf() {
    // LiveData dispatches every setValue whether or not the value changed, so setting the same
    // reference again notifies observers once more.
    update(value)
}

/** Use [action] to update [this] value, update self with action.
 * eg: [userInfo.updateSelf{ name = "funny"}] or [listData.updateSelf{ add(item) }]
 */
inline fun <T> MutableLiveData<T>.updateSelf(action: T.() -> Unit) {
    // [action] mutates the held object, and the same reference is set again. When the value is
    // null, action is skipped but null is still written, which notifies observers.
    update(value?.apply(action))
}

/**
 * Observers are notified with the unchanged value only when [predicate] accepts the current value,
 * which may be null.
 */
@SuppressLint("RestrictedApi")
inline fun <T> MutableLiveData<T>.updateSelfIf(predicate: (T?) -> Boolean) {
    if (predicate(value)) updateSelf()
}

/**
 * When [predicate] accepts the current value, [block] runs on the held object and observers are
 * notified. A null value that passes the predicate is written back as null without running block.
 */
inline fun <T> MutableLiveData<T>.updateSelfIf(predicate: (T?) -> Boolean, block: T.() -> Unit) {
    if (predicate(value)) updateSelf(block)
}

/**
 * Only set value when transferred data changed to new
 */
inline fun <X, Y> LiveData<X>.mapIfChanged(crossinline transform: (X?) -> Y?): MediatorLiveData<Y> {
    // The returned mediator follows this LiveData only while it has an active observer of its own,
    // because MediatorLiveData observes its sources only then.
    val result = MediatorLiveData<Y>()

    result.addSource(this) { x ->
        val y = transform(x)
        // The new value is compared with the result's last value by equals. Since that starts out
        // null, a transform whose first result is null sets nothing, and the result stays without
        // a value until transform returns something non-null.
        if (y != result.value) result.value = y
    }
    return result
}

/*
 Function to transfer some types of LiveData to Observable.
 */
@MainThread
fun <X, Y> LiveData<X>.mapObservableField(function: (X) -> Y): ObservableField<Y> {
    // The field starts empty and receives function(it) for every value of this LiveData, including
    // the current one as soon as the mediator becomes active.
    val list = ObservableField<Y>()
    val mediator = MediatorLiveData<Unit>()
    mediator.addSource(this) { list.set(function(it)) }
    // An empty forever observer keeps the mediator active, which is what makes it follow this
    // LiveData without any lifecycle owner. The mediator's own value is never set; it exists only
    // to drive the field.
    mediator.observeForever { }
    return list
}

/**
 * Same mechanism as mapObservableField, feeding an ObservableBoolean that reads false until this
 * LiveData delivers a value.
 */
@MainThread
fun <T> LiveData<T>.mapObservableBoolean(function: (T) -> Boolean): ObservableBoolean {
    val list = ObservableBoolean()
    val mediator = MediatorLiveData<Unit>()
    mediator.addSource(this) { list.set(function(it)) }
    mediator.observeForever { }
    return list
}

/**
 * function is crossinline because it is called inside the addSource lambda rather than at the call
 * site. The ObservableShort reads 0 until the first value arrives.
 */
@MainThread
inline fun <T> LiveData<T>.mapObservableShort(crossinline function: (T) -> Short): ObservableShort {
    val list = ObservableShort()
    val mediator = MediatorLiveData<Unit>()
    mediator.addSource(this) { list.set(function(it)) }
    mediator.observeForever { }
    return list
}

/**
 * Long version of the same bridge; the field reads 0 until this LiveData delivers.
 */
@MainThread
inline fun <T> LiveData<T>.mapObservableLong(crossinline function: (T) -> Long): ObservableLong {
    val list = ObservableLong()
    val mediator = MediatorLiveData<Unit>()
    mediator.addSource(this) { list.set(function(it)) }
    mediator.observeForever { }
    return list
}

/**
 * Int version of the same bridge; the field reads 0 until this LiveData delivers.
 */
@MainThread
inline fun <T> LiveData<T>.mapObservableInt(crossinline function: (T) -> Int): ObservableInt {
    val list = ObservableInt()
    val mediator = MediatorLiveData<Unit>()
    mediator.addSource(this) { list.set(function(it)) }
    mediator.observeForever { }
    return list
}

/**
 * Float version of the same bridge; the field reads 0f until this LiveData delivers.
 */
@MainThread
inline fun <T> LiveData<T>.mapObservableFloat(crossinline function: (T) -> Float): ObservableFloat {
    val list = ObservableFloat()
    val mediator = MediatorLiveData<Unit>()
    mediator.addSource(this) { list.set(function(it)) }
    mediator.observeForever { }
    return list
}

/**
 * Byte version of the same bridge; the field reads 0 until this LiveData delivers.
 */
@MainThread
inline fun <T> LiveData<T>.mapObservableByte(crossinline function: (T) -> Byte): ObservableByte {
    val list = ObservableByte()
    val mediator = MediatorLiveData<Unit>()
    mediator.addSource(this) { list.set(function(it)) }
    mediator.observeForever { }
    return list
}

/**
 * Char version of the same bridge; the ObservableChar takes function(it) for each value of this
 * LiveData.
 */
@MainThread
inline fun <T> LiveData<T>.mapObservableChar(crossinline function: (T) -> Char): ObservableChar {
    val list = ObservableChar()
    val mediator = MediatorLiveData<Unit>()
    mediator.addSource(this) { list.set(function(it)) }
    mediator.observeForever { }
    return list
}

/*
 Function to merge multiple LiveData.
 */
/**
 * Recomputes the value from all sources whenever one of them changes.
 */
@MainThread
inline fun <X1, X2, X3, X4, X5, X6, X7, R> MediatorLiveData<R>.merge(
    liveData1: LiveData<X1>,
    liveData2: LiveData<X2>,
    liveData3: LiveData<X3>,
    liveData4: LiveData<X4>,
    liveData5: LiveData<X5>,
    liveData6: LiveData<X6>,
    liveData7: LiveData<X7>,
    crossinline observer: (
        x1: X1?, x2: X2?, x3: X3?, x4: X4?, x5: X5?, x6: X6?, x7: X7?
    ) -> R
): MediatorLiveData<R> {
    // Inside with, this is the source, so addSource(this) registers it on the mediator. setValue,
    // which is protected on a plain LiveData, resolves to the mediator. The firing source passes
    // its new value; the others come from .value and are null while unset.
    with(liveData1) {
        // Passing the same LiveData in two slots makes the later addSource throw, since the
        // mediator already holds that source with a different observer.
        addSource(this) { x1 ->
            setValue(observer(x1, liveData2.value, liveData3.value, liveData4.value, liveData5.value, liveData6.value, liveData7.value))
        }
    }
    with(liveData2) {
        addSource(this) { x2 ->
            setValue(observer(liveData1.value, x2, liveData3.value, liveData4.value, liveData5.value, liveData6.value, liveData7.value))
        }
    }
    with(liveData3) {
        addSource(this) { x3 ->
            setValue(observer(liveData1.value, liveData2.value, x3, liveData4.value, liveData5.value, liveData6.value, liveData7.value))
        }
    }
    with(liveData4) {
        addSource(this) { x4 ->
            setValue(observer(liveData1.value, liveData2.value, liveData3.value, x4, liveData5.value, liveData6.value, liveData7.value))
        }
    }
    with(liveData5) {
        addSource(this) { x5 ->
            setValue(observer(liveData1.value, liveData2.value, liveData3.value, liveData4.value, x5, liveData6.value, liveData7.value))
        }
    }
    with(liveData6) {
        addSource(this) { x6 ->
            setValue(observer(liveData1.value, liveData2.value, liveData3.value, liveData4.value, liveData5.value, x6, liveData7.value))
        }
    }
    with(liveData7) {
        addSource(this) { x7 ->
            setValue(observer(liveData1.value, liveData2.value, liveData3.value, liveData4.value, liveData5.value, liveData6.value, x7))
        }
    }
    // The receiver is returned so the call can be chained or assigned. When the mediator becomes
    // active, every source that already has a value fires once, so observer can run up to seven
    // times in a row.
    return this
}

/**
 * Recomputes the value from all sources whenever one of them changes.
 */
@MainThread
inline fun <X1, X2, X3, X4, X5, R> MediatorLiveData<R>.merge(
    liveData1: LiveData<X1>,
    liveData2: LiveData<X2>,
    liveData3: LiveData<X3>,
    liveData4: LiveData<X4>,
    liveData5: LiveData<X5>,
    crossinline observer: (
        x1: X1?, x2: X2?, x3: X3?, x4: X4?, x5: X5?
    ) -> R
): MediatorLiveData<R> {
    // Same scheme as the seven-source merge: every emission calls setValue, even when the computed
    // result equals the current value.
    with(liveData1) {
        addSource(this) { x1 ->
            setValue(observer(x1, liveData2.value, liveData3.value, liveData4.value, liveData5.value))
        }
    }
    with(liveData2) {
        addSource(this) { x2 ->
            setValue(observer(liveData1.value, x2, liveData3.value, liveData4.value, liveData5.value))
        }
    }
    with(liveData3) {
        addSource(this) { x3 ->
            setValue(observer(liveData1.value, liveData2.value, x3, liveData4.value, liveData5.value))
        }
    }
    with(liveData4) {
        addSource(this) { x4 ->
            setValue(observer(liveData1.value, liveData2.value, liveData3.value, x4, liveData5.value))
        }
    }
    with(liveData5) {
        addSource(this) { x5 ->
            setValue(observer(liveData1.value, liveData2.value, liveData3.value, liveData4.value, x5))
        }
    }
    return this
}

/**
 * Recomputes the value from all sources whenever one of them changes;
 * with [updateImmediately] the value is only updated when it changed.
 */
@MainThread
inline fun <X1, X2, X3, X4, R> MediatorLiveData<R>.merge(
    liveData1: LiveData<X1>,
    liveData2: LiveData<X2>,
    liveData3: LiveData<X3>,
    liveData4: LiveData<X4>,
    updateImmediately: Boolean = true,
    crossinline observer: (x1: X1?, x2: X2?, x3: X3?, x4: X4?) -> R
): MediatorLiveData<R> {
    // With updateImmediately set to true (the default), the result goes through updateIfChanged
    // and is dropped when it equals the current value; with false, setValue always dispatches. For
    // example, a result of 5 with a current value of 5 is sent only when updateImmediately is
    // false.
    with(liveData1) {
        addSource(this) { x1 ->
            val value = observer(x1, liveData2.value, liveData3.value, liveData4.value)
            if (updateImmediately) updateIfChanged(value) else setValue(value)
        }
    }
    with(liveData2) {
        addSource(this) { x2 ->
            val value = observer(liveData1.value, x2, liveData3.value, liveData4.value)
            if (updateImmediately) updateIfChanged(value) else setValue(value)
        }
    }
    with(liveData3) {
        addSource(this) { x3 ->
            val value = observer(liveData1.value, liveData2.value, x3, liveData4.value)
            if (updateImmediately) updateIfChanged(value) else setValue(value)
        }
    }
    with(liveData4) {
        addSource(this) { x4 ->
            val value = observer(liveData1.value, liveData2.value, liveData3.value, x4)
            if (updateImmediately) updateIfChanged(value) else setValue(value)
        }
    }
    return this
}

/**
 * Recomputes the value from all sources whenever one of them changes;
 * with [updateImmediately] the value is only updated when it changed.
 */
@MainThread
inline fun <X, Y, Z, R> MediatorLiveData<R>.merge(
    liveData1: LiveData<X>,
    liveData2: LiveData<Y>,
    liveData3: LiveData<Z>,
    updateImmediately: Boolean = true,
    crossinline observer: (x: X?, y: Y?, z: Z?) -> R?
): MediatorLiveData<R> {
    // The observer may return null. Since updateIfChanged compares against the current value, a
    // null result is not sent while the mediator still has no value.
    with(liveData1) {
        addSource(this) {
            val value = observer(it, liveData2.value, liveData3.value)
            if (updateImmediately) updateIfChanged(value) else setValue(value)
        }
    }
    with(liveData2) {
        addSource(this) {
            val value = observer(liveData1.value, it, liveData3.value)
            if (updateImmediately) updateIfChanged(value) else setValue(value)
        }
    }
    with(liveData3) {
        addSource(this) {
            val value = observer(liveData1.value, liveData2.value, it)
            if (updateImmediately) updateIfChanged(value) else setValue(value)
        }
    }
    return this
}


/**
 * Recomputes the value from all sources whenever one of them changes;
 * with [updateImmediately] the value is only updated when it changed.
 */
@MainThread
inline fun <X, Y, R> MediatorLiveData<R>.merge(
    liveData1: LiveData<X>,
    liveData2: LiveData<Y>,
    updateImmediately: Boolean = true,
    crossinline observer: (x: X?, y: Y?) -> R?
): MediatorLiveData<R> {
    // Two-source form of the same rule. For example, liveData1 emitting 4 while liveData2 is unset
    // calls observer(4, null).
    with(liveData1) {
        addSource(this) {
            val value = observer(it, liveData2.value)
            if (updateImmediately) updateIfChanged(value) else setValue(value)
        }
    }
    with(liveData2) {
        addSource(this) {
            val value = observer(liveData1.value, it)
            if (updateImmediately) updateIfChanged(value) else setValue(value)
        }
    }
    return this
}

/**
 * Recomputes the value from all sources whenever one of them changes,
 * updating only when the result changed.
 */
@MainThread
inline fun <X1, X2, X3, X4, X5, X6, R> MediatorLiveData<R>.mergeIfChanged(
    liveData1: LiveData<X1>,
    liveData2: LiveData<X2>,
    liveData3: LiveData<X3>,
    liveData4: LiveData<X4>,
    liveData5: LiveData<X5>,
    liveData6: LiveData<X6>,
    crossinline observer: (x1: X1?, x2: X2?, x3: X3?, x4: X4?, x5: X5?, x6: X6?) -> R?
): MediatorLiveData<R> {
    // There is no flag here: every result goes through updateIfChanged. A result equal by equals
    // to the current value, or a null result before any value exists, is skipped.
    with(liveData1) {
        addSource(this) { x1 ->
            updateIfChanged(observer(x1, liveData2.value, liveData3.value, liveData4.value, liveData5.value, liveData6.value))
        }
    }
    with(liveData2) {
        addSource(this) { x2 ->
            updateIfChanged(observer(liveData1.value, x2, liveData3.value, liveData4.value, liveData5.value, liveData6.value))
        }
    }
    with(liveData3) {
        addSource(this) { x3 ->
            updateIfChanged(observer(liveData1.value, liveData2.value, x3, liveData4.value, liveData5.value, liveData6.value))
        }
    }
    with(liveData4) {
        addSource(this) { x4 ->
            updateIfChanged(observer(liveData1.value, liveData2.value, liveData3.value, x4, liveData5.value, liveData6.value))
        }
    }
    with(liveData5) {
        addSource(this) { x5 ->
            updateIfChanged(observer(liveData1.value, liveData2.value, liveData3.value, liveData4.value, x5, liveData6.value))
        }
    }
    with(liveData6) {
        addSource(this) { x6 ->
            updateIfChanged(observer(liveData1.value, liveData2.value, liveData3.value, liveData4.value, liveData5.value, x6))
        }
    }
    return this
}


/**
 * Recomputes the value from all sources whenever one of them changes,
 * updating only when the result changed.
 */
@MainThread
inline fun <X1, X2, X3, X4, R> MediatorLiveData<R>.mergeIfChanged(
    liveData1: LiveData<X1>,
    liveData2: LiveData<X2>,
    liveData3: LiveData<X3>,
    liveData4: LiveData<X4>,
    crossinline observer: (x1: X1?, x2: X2?, x3: X3?, x4: X4?) -> R
): MediatorLiveData<R> {
    // Four-source form. The observer is declared to return R rather than R?, but the same
    // comparison and skip apply.
    with(liveData1) {
        addSource(this) { x1 ->
            updateIfChanged(observer(x1, liveData2.value, liveData3.value, liveData4.value))
        }
    }
    with(liveData2) {
        addSource(this) { x2 ->
            updateIfChanged(observer(liveData1.value, x2, liveData3.value, liveData4.value))
        }
    }
    with(liveData3) {
        addSource(this) { x3 ->
            updateIfChanged(observer(liveData1.value, liveData2.value, x3, liveData4.value))
        }
    }
    with(liveData4) {
        addSource(this) { x4 ->
            updateIfChanged(observer(liveData1.value, liveData2.value, liveData3.value, x4))
        }
    }
    return this
}

/**
 * Recomputes the value from all sources whenever one of them changes,
 * updating only when the result changed.
 */
@MainThread
inline fun <X, Y, Z, R> MediatorLiveData<R>.mergeIfChanged(
    liveData1: LiveData<X>,
    liveData2: LiveData<Y>,
    liveData3: LiveData<Z>,
    crossinline observer: (x: X?, y: Y?, z: Z?) -> R?
): MediatorLiveData<R> {
    // Three-source form; each source triggers observer and the result is sent only when it differs
    // from the current value.
    with(liveData1) {
        addSource(this) {
            updateIfChanged(observer(it, liveData2.value, liveData3.value))
        }
    }
    with(liveData2) {
        addSource(this) {
            updateIfChanged(observer(liveData1.value, it, liveData3.value))
        }
    }
    with(liveData3) {
        addSource(this) {
            updateIfChanged(observer(liveData1.value, liveData2.value, it))
        }
    }
    return this
}


/**
 * Recomputes the value from all sources whenever one of them changes,
 * updating only when the result changed.
 */
@MainThread
inline fun <X, Y, R> MediatorLiveData<R>.mergeIfChanged(
    liveData1: LiveData<X>,
    liveData2: LiveData<Y>,
    crossinline observer: (x: X?, y: Y?) -> R?
): MediatorLiveData<R> {
    // Two-source form. For example, 1 and 2 mapped to their sum yields 3, and a later emission
    // that again sums to 3 sends nothing.
    with(liveData1) {
        addSource(this) {
            updateIfChanged(observer(it, liveData2.value))
        }
    }
    with(liveData2) {
        addSource(this) {
            updateIfChanged(observer(liveData1.value, it))
        }
    }
    return this
}

/**
 * Recomputes the value from all sources whenever one of them changes;
 * every source value must be non-null.
 */
@MainThread
inline fun <X1, X2, X3, X4, R> MediatorLiveData<R>.mergeNonNull(
    liveData1: LiveData<X1>,
    liveData2: LiveData<X2>,
    liveData3: LiveData<X3>,
    liveData4: LiveData<X4>,
    crossinline observer: (x1: X1, x2: X2, x3: X3, x4: X4) -> R?
): MediatorLiveData<R> {
    // While the mediator is active, every source must hold a non-null value before any of them
    // emits. Otherwise !! throws a NullPointerException at the first unset value; for example,
    // liveData1 emitting 1 while liveData4 is unset throws on liveData4.value!!.
    with(liveData1) {
        addSource(this) { x1 ->
            setValue(observer(x1!!, liveData2.value!!, liveData3.value!!, liveData4.value!!))
        }
    }
    with(liveData2) {
        addSource(this) { x2 ->
            setValue(observer(liveData1.value!!, x2!!, liveData3.value!!, liveData4.value!!))
        }
    }
    with(liveData3) {
        addSource(this) { x3 ->
            setValue(observer(liveData1.value!!, liveData2.value!!, x3!!, liveData4.value!!))
        }
    }
    with(liveData4) {
        addSource(this) { x4 ->
            setValue(observer(liveData1.value!!, liveData2.value!!, liveData3.value!!, x4!!))
        }
    }
    return this
}

/**
 * Recomputes the value from all sources whenever one of them changes;
 * every source value must be non-null.
 */
@MainThread
inline fun <X, Y, Z, R> MediatorLiveData<R>.mergeNonNull(
    liveData1: LiveData<X>,
    liveData2: LiveData<Y>,
    liveData3: LiveData<Z>,
    crossinline observer: (x: X, y: Y, z: Z) -> R?
): MediatorLiveData<R> {
    // Three-source form with the same non-null precondition. The result is always set, even when
    // it equals the current value.
    with(liveData1) {
        addSource(this) {
            setValue(observer(it!!, liveData2.value!!, liveData3.value!!))
        }
    }
    with(liveData2) {
        addSource(this) {
            setValue(observer(liveData1.value!!, it!!, liveData3.value!!))
        }
    }
    with(liveData3) {
        addSource(this) {
            setValue(observer(liveData1.value!!, liveData2.value!!, it!!))
        }
    }
    return this
}


/**
 * Recomputes the value from all sources whenever one of them changes;
 * every source value must be non-null.
 */
@MainThread
inline fun <X, Y, R> MediatorLiveData<R>.mergeNonNull(
    liveData1: LiveData<X>,
    liveData2: LiveData<Y>,
    crossinline observer: (x: X, y: Y) -> R?
): MediatorLiveData<R> {
    // Two-source form. For example, with liveData1 at 2 and liveData2 at 3, either emission calls
    // observer(2, 3).
    with(liveData1) {
        addSource(this) {
            setValue(observer(it!!, liveData2.value!!))
        }
    }
    with(liveData2) {
        addSource(this) {
            setValue(observer(liveData1.value!!, it!!))
        }
    }
    return this
}

/**
 * Forever variant of observeOnce: with no lifecycle owner, the wrapper waits for the first value,
 * which is delivered at once if this LiveData already has one.
 */
@MainThread
inline fun <T> LiveData<T>.observeForeverOnce(observer: Observer<T>)
        = observeForeverOnceIf(AlwaysTruePredicate, observer = observer)

@MainThread
inline fun <T> LiveData<T>.observeForeverOnceIf(
    crossinline predicate: (T) -> Boolean,
    observer: Observer<T>
) {
    // observeForever keeps the wrapper active regardless of any lifecycle, so it is removed only
    // when [predicate] passes. As in observeOnceIf, removal comes before delivery.
    observeForever(object : Observer<T> {
        override fun onChanged(t: T) {
            if (predicate(t)) {
                removeObserver(this)
                observer.onChanged(t)
            }
        }
    })
}
