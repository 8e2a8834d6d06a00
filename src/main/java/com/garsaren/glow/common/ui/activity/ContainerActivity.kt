package com.garsaren.glow.common.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.common.util.isSafeForUI
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import unnamed.BackHandler
import unnamed.setLightStatusBar
import unnamed.setupTransparentMode
import java.lang.ref.WeakReference

abstract class ContainerActivity<T> : BaseActivity() where T : Fragment, T : BackHandler {

    open val layoutId: Int = 0

    open val containerId = android.R.id.content

    open val fragmentTag: String? = null

    override val eventBusEnabled = false

    /**
     * When true, the window draws behind a transparent status bar (layout fullscreen + stable),
     * so the page's own content fills the top of the screen. Applied in onCreate before the
     * layout is inflated.
     */
    open val enableImmersive: Boolean = false

    /**
     * When true, the status bar uses dark icons (the light status bar flag), for pages with a
     * light background. Applied after [enableImmersive], so it wins over the theme's choice.
     * False leaves the status bar icons as the theme and [isTranslucent] set them.
     */
    open val enableLightStatusBar: Boolean = false

    /**
     * When true, the fragment instance is retained across configuration changes (rotation,
     * theme change), so the recreated activity finds and reuses the same fragment object with its
     * state and running work instead of a restored copy.
     */
    open val isFragmentPersistent: Boolean = false

    /**
     * Whether the action bar shows the page title. Applies only when the theme gives the page an
     * action bar; pages without one draw their own header.
     */
    open val showTitle: Boolean = false

    /**
     * Whether the action bar shows a back arrow, which goes back like the back key. Applies only
     * when the theme gives the page an action bar.
     */
    open val showBack: Boolean = false

    /**
     * Held weakly, so currentFragment can be null even after initFragment.
     */
    var fragmentRef: WeakReference<T> = WeakReference(null)

    val currentFragment: T? get() = fragmentRef.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarMode()
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(showTitle)
            setDisplayHomeAsUpEnabled(showBack)
        }
        inflateLayout()
        initFragment()
        initBackPressFlow()
    }

    /**
     * Applies [enableImmersive] and then [enableLightStatusBar] to the window. Either flag left
     * false keeps what the theme and [isTranslucent] already set.
     */
    open fun applyStatusBarMode() {
        if (enableImmersive) {
            setupTransparentMode()
        }
        if (enableLightStatusBar) {
            setLightStatusBar()
        }
    }

    open fun inflateLayout() {
        if (layoutId != 0) {
            setContentView(layoutId)
        }
    }

    abstract fun createFragment(): T

    open fun initFragment(): Fragment {

        // Reuses a fragment already in the container, such as one restored after recreation, so a
        // second copy is not added.
        val fragment = (supportFragmentManager.findFragmentById(containerId)
                as? T) ?: createFragment().also {
            supportFragmentManager.beginTransaction().apply {
                add(containerId, it, fragmentTag)
            }.commit()
        }
        if (isFragmentPersistent) {
            @Suppress("DEPRECATION")
            fragment.retainInstance = true
        }
        fragmentRef = WeakReference(fragment)
        return fragment
    }

    /** The action bar's back arrow ([showBack]) goes back like the back key. */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private val backPressCounter = MutableStateFlow(0)

    override fun onBackPressed() {
        // Presses are only counted here. The collector acts on the value 1, so only the first
        // press in each 500 ms window does anything.
        ++ backPressCounter.value
    }

    private fun initBackPressFlow() {
        lifecycleScope.launchWhenCreated {
            backPressCounter.collect { count ->
                if (count == 1) {
                    val fragment = currentFragment
                    // Falls back to default back handling when there is no fragment, it is not
                    // safe for UI, or it declines the press.
                    if ((fragment == null || !fragment.isSafeForUI) || (fragment == null ||
                                !fragment.canHandleBack())) {
                        super.onBackPressed()
                    }
                    // Presses during this delay raise the count past 1 and are ignored. Resetting
                    // to 0 re-arms handling.
                    delay(500)
                    backPressCounter.value = 0
                }
            }
        }
    }
}
