package com.garsaren.glow.common.util

import androidx.lifecycle.LifecycleOwner

/*
 * Short names for the lifecycle callbacks of LifecycleOwnerExt.kt, as most callers spell them.
 * The plain forms (onResume, onPause, onDestroy) keep their observer and run the action on every
 * matching event for as long as the owner lives; the runOnce forms run it once and then remove
 * their observer. Adding the observer replays ON_CREATE, ON_START and ON_RESUME up to the owner's
 * current state, so onResume and runOnceOnResume run at once when the owner is already resumed
 * (runOnceOnStart likewise when it is already started).
 */

/**
 * Runs [action] on every ON_RESUME of this owner, including at once if it is resumed now.
 */
fun LifecycleOwner.onResume(action: () -> Unit) = onResumeTo(action)

/**
 * Another name of [onResume], used by some callers: runs [action] on every ON_RESUME of this
 * owner, including at once if it is resumed now.
 */
fun LifecycleOwner.runOnResumed(action: () -> Unit) = onResumeTo(action)

/**
 * Runs [action] on every ON_PAUSE of this owner.
 */
fun LifecycleOwner.onPause(action: () -> Unit) = onPauseTo(action)

/**
 * Runs [action] when this owner is destroyed.
 */
fun LifecycleOwner.onDestroy(action: () -> Unit) = onDestroyTo(action)

/**
 * Runs [action] at the next ON_RESUME only, or at once if the owner is resumed now.
 */
fun LifecycleOwner.runOnceOnResume(action: () -> Unit) = resumedTo(action)

/**
 * Runs [action] at the next ON_PAUSE only.
 */
fun LifecycleOwner.runOnceOnPause(action: () -> Unit) = pausedTo(action)

/**
 * Runs [action] at the next ON_START only, or at once if the owner is started now.
 */
fun LifecycleOwner.runOnceOnStart(action: () -> Unit) = startedTo(action)

/**
 * Runs [action] once, when this owner is destroyed.
 */
fun LifecycleOwner.runOnceOnDestroy(action: () -> Unit) = destroyedTo(action)
