/*
 * Helpers for finding fragments and for checking whether a fragment and its host Activity can
 * still be used before running code. Fragments are looked up by tag, by id, by the tag a container
 * view holds, or by ViewPager position. Several checks build on each other: isSafeForUI guards
 * safeDismiss, securityActivity backs securityRun and finishActivity, and isViewNullOrDestroyed is
 * used by getActiveFragment and isAlive. The pager lookup builds the same
 * "android:switcher:viewId:itemId" name that FragmentPagerAdapter gives its pages, and
 * itemIdInPagerAdapter reads the item id back out of it.
 */
package com.garsaren.glow.common.util

import android.content.Intent
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import unnamed.DisplayUtils
import unnamed.actionBarSize

private const val eventBundleKey = "KEY_EVENT_BUNDLE"

/**
 * Runs only when securityActivity returns a host, so a detached fragment or a finishing or
 * destroyed Activity makes this do nothing.
 */
fun Fragment.finishActivity() {
    securityRun { it.finish() }
}

/**
 * 查找子fragment
 */
inline fun <reified T : Fragment> Fragment.fragment(tag: String): T? =
    childFragmentManager.findFragmentByTag(tag) as? T

/**
 * 查找子fragment
 */
inline fun <reified T : Fragment> Fragment.fragment(@IdRes id: Int): T? =
    childFragmentManager.findFragmentById(id) as? T

/**
 * 查找目标fragment
 */
inline fun <reified T : Fragment> FragmentManager.fragment(tag: String): T? =
    findFragmentByTag(tag) as? T

/**
 * 查找目标fragment
 * See [FragmentPagerAdapter.instantiateItem]
 */
inline fun <reified T : Fragment> ViewPager.fragment(fragmentManager: FragmentManager, position: Int): T? {
    // tag(position) reads the adapter, so a pager with no adapter gives null without building a
    // tag.
    val fragment = if (adapter != null) {
        fragmentManager.findFragmentByTag(tag(position))
    } else null
    return fragment as? T
}

/**
 * 获取actionBar的高度,若获取失败则返回默认高度
 */
val Fragment.actionBarHeight: Int
    get() = activity?.theme.actionBarSize

/**
 * 查找[Fragment]
 */
fun View.findFragment(): Fragment? {
    // Walks up from this view through each parent View and returns the first Fragment found in a
    // fragment_container_view_tag tag; reaching a parent that is not a View ends the walk with
    // null.
    var parentView: View? = this
    while (parentView != null) {
        val fragment = parentView.getFragmentFromTag()
        // loop next level parent.
        if (fragment != null) return fragment
        parentView = parentView.parent as? View
    }
    return null
}

/**
 * 查找[Fragment]并判断是否未Destroy
 */
fun View.getActiveFragment(): Fragment? {
    // A view with no parent is not in any hierarchy, so it returns null before walking up.
    if (parent == null) return null
    val fragment = findFragment()
    if (fragment == null || fragment.isViewNullOrDestroyed()) return null
    return fragment
}

/**
 * Falls back to a new empty Intent when detached, so callers never get null, but every extra read
 * from it is then absent.
 */
val Fragment.intent: Intent
    get() = activity?.intent ?: Intent()

/**
 * 所有管理的[Fragment]
 */
val Fragment.childFragments: List<Fragment>
    get() = childFragmentManager.fragments

/**
 * 当[FragmentManager]中已有[Fragment]或首次挂载[Fragment]时执行callback
 */
fun FragmentManager.whenAnyFragmentAttach(callback: () -> Unit) {
    // With fragments already present the callback runs at once; otherwise a one-shot listener runs
    // it on the next attach and then removes itself, so each call runs the callback once.
    if (fragments.isEmpty()) {
        addFragmentOnAttachListener(object : FragmentOnAttachListener {
            override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
                callback()
                removeFragmentOnAttachListener(this)
            }
        })
    } else callback()
}

/**
 * 判断[Fragment]及其祖宗OK着是否都并未隐藏
 */
val Fragment.isRecursivelyVisible: Boolean
    get() = isVisible && (parentFragment?.isRecursivelyVisible ?: true)


/**
 * 查找与给定view相关联的[Fragment]对象
 */
private fun View.getFragmentFromTag(): Fragment? =
    getTag(R.id.fragment_container_view_tag) as? Fragment

/**
 * 判断给定[Fragment]及Activity是否处于活动状态
 */
val Fragment.isSafeForUI: Boolean
    get() {
        // Unlike isAlive and securityActivity, this does not check whether the Activity is
        // destroyed.
        return activity != null && this.isAdded && activity?.isFinishing == false
    }

/**
 * Call form of [isSafeForUI]: true while the [Fragment] is added and its Activity is not finishing.
 */
@JvmName("checkSafeForUI")
fun Fragment.isSafeForUI(): Boolean = isSafeForUI

/**
 * Whether the [Fragment] is added, its Activity is alive (not finishing or destroyed) and its
 * view has not been destroyed.
 */
fun Fragment.isAlive(): Boolean =
    activity?.let { !it.isFinishing && !it.isDestroyed } == true && isAdded && !isDetached &&
        !isViewNullOrDestroyed()

/**
 * The Intent of the Activity that hosts this [Fragment]; an empty Intent when it is detached.
 */
fun Fragment.getHostIntent(): Intent = intent

/**
 * 获取[Fragment]目前的生命周期状态
 */
val View.lifecycleState: Lifecycle.State?
    get() = this.findFragment()?.lifecycle?.currentState

/**
 * Observed with the fragment itself as owner, so the block runs again for each new view; null
 * values sent while there is no view are skipped.
 */
fun Fragment.whenViewCreated(block: LifecycleOwner.() -> Unit) {
    viewLifecycleOwnerLiveData.observe(this, Observer { it?.block() })
}

/**
 * 以[Fragment.getViewLifecycleOwner]为接收者执行block
 */
fun Fragment.viewLifeCycleOwner(block: LifecycleOwner.() -> Unit) {
    // getViewLifecycleOwner throws if there is no view, so call this only between onCreateView and
    // onDestroyView.
    viewLifecycleOwner.run(block)
}

/**
 * 判断当前activity是否已经finish
 */
fun DialogFragment.safeDismiss() {
    // Allowing state loss lets the dismiss go through after onSaveInstanceState; it is skipped
    // when the fragment is not added or the Activity is finishing.
    if (isSafeForUI) dismissAllowingStateLoss()
}

/**
 * 判断当前view是否已经销毁或者null
 */
fun Fragment?.isViewNullOrDestroyed(): Boolean =
    this == null || view == null || viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED

/**
 * 在[Fragment]中安全执行函数
 * 当主页面销毁后不执行
 */
fun <T> Fragment.securityRun(action: (AppCompatActivity) -> T): T? =
    securityActivity?.let(action)

/**
 * Gives the host only while it is neither finishing nor destroyed; otherwise it returns null.
 */
val Fragment.securityActivity: AppCompatActivity?
    get() {
        val activity = this.activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            return activity as AppCompatActivity
        }
        return null
    }

/**
 * 当前[Fragment]真正可见时执行
 */
fun Fragment.resumedTo(action: () -> Unit) = if (isResumed) action() else {
    // Not yet resumed: the observer waits for the next ON_RESUME, runs the action once and removes
    // itself.
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                action()
                lifecycle.removeObserver(this)
            }
        }
    })
}

/**
 * 获取viewPager中指定pos的fragment的管理tag
 * See [FragmentPagerAdapter.instantiateItem]
 */
fun ViewPager.tag(position: Int): String =
    "android:switcher:$id:${(adapter as FragmentPagerAdapter).getItemId(position)}"

/**
 * For the tag "android:switcher:5:12" the split gives [android, switcher, 5, 12], and index 3
 * yields 12; with no tag or fewer than four parts the result is null.
 */
val Fragment.itemIdInPagerAdapter: Long?
    get() = this.tag?.split(":")?.getOrNull(3)?.toLong()
