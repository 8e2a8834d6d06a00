/*
 * Runs an action when a LifecycleOwner reaches a given lifecycle event, and observes LiveData
 * bound to that owner. Every event helper goes through whenState. The createdTo, startedTo,
 * resumedTo, pausedTo, stoppedTo and destroyedTo helpers pass true, so their observer removes
 * itself after the first match. The on...To helpers pass false and fire on every matching event
 * while the owner lives. A newly added observer is brought up to the owner's current state, so an
 * ON_CREATE that has already passed is replayed at once.
 */
package com.garsaren.glow.common.util

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@SuppressLint("RestrictedApi")
fun LifecycleOwner.createdTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_CREATE, true, action)
}

@SuppressLint("RestrictedApi")
fun LifecycleOwner.destroyedTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_DESTROY, true, action)
}

/**
 * Null values are dropped before block runs. The observer is tied to this owner, so LiveData
 * removes it when the owner is destroyed.
 */
fun <X, T : LiveData<X>> LifecycleOwner.observe(liveData: T, block: (X) -> Unit) {
    liveData.observe(this, Observer {
        if (it != null) block(it)
    })
}

/**
 * Same binding as observe, but null values reach block.
 */
fun <X, T : LiveData<X>> LifecycleOwner.observeNullable(liveData: T, block: (X?) -> Unit) {
    liveData.observe(this, Observer {
        block(it)
    })
}

@SuppressLint("RestrictedApi")
fun LifecycleOwner.onCreateTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_CREATE, false, action)
}

@SuppressLint("RestrictedApi")
fun LifecycleOwner.onDestroyTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_DESTROY, false, action)
}

@SuppressLint("RestrictedApi")
fun LifecycleOwner.onPauseTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_PAUSE, false, action)
}

@SuppressLint("RestrictedApi")
fun LifecycleOwner.onResumeTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_RESUME, false, action)
}

@SuppressLint("RestrictedApi")
fun LifecycleOwner.onStartTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_START, false, action)
}


@SuppressLint("RestrictedApi")
fun LifecycleOwner.onStopTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_STOP, false, action)
}

@SuppressLint("RestrictedApi")
fun LifecycleOwner.pausedTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_PAUSE, true, action)
}

@SuppressLint("RestrictedApi")
fun LifecycleOwner.resumedTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_RESUME, true, action)
}


@SuppressLint("RestrictedApi")
fun LifecycleOwner.startedTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_START, true, action)
}

@SuppressLint("RestrictedApi")
fun LifecycleOwner.stoppedTo(action: () -> Unit) {
    whenState(Lifecycle.Event.ON_STOP, true, action)
}

/**
 * Each event is compared with stateEvent. Example: onResumeTo on an owner resumed twice runs the
 * action twice, while resumedTo runs it once and then unregisters.
 */
private inline fun LifecycleOwner.whenState(
    stateEvent: Lifecycle.Event,
    removeListenerAfterAction: Boolean,
    crossinline action: () -> Unit
) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == stateEvent) {
                action()
                if (removeListenerAfterAction) {
                    lifecycle.removeObserver(this)
                }
            }
        }
    })
}
