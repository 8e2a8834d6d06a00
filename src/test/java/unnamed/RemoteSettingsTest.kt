package unnamed

import android.os.Looper
import android.view.View
import com.garsaren.glow.app.MainSplashActivity
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Remote settings (GET /app/settings) reach the screens that read them. A setting is read once per
 * process (the first read keeps its value until the app restarts), so this class runs in a
 * Robolectric sandbox of its own (its graphics mode differs from the other tests'), as a fresh
 * app process would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteSettingsTest {

    /**
     * The app's start: the splash starts the app's modules, and its privacy dialog is agreed to;
     * then the splash closes, as it does when the next page opens. (Activities a test leaves
     * started would keep the app in the foreground for the next test of this sandbox.)
     */
    private fun startTheApp() {
        val splash = Robolectric.buildActivity(MainSplashActivity::class.java).setup()
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<View>(com.garsaren.glow.common.util.R.id.commonConfirmOkTv)?.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        splash.pause().stop().destroy()
    }

    @Test
    fun theHomeTabsSettingServedByTheBackendOrdersTheHomePagesAndSelectsOne() {
        val server = TestBackend.connect()
        server.app.setSetting("home_tabs",
            JsonParser.parseString("""[{"id":1,"name":"Chats","select":true},{"id":0,"name":"Discover"}]"""))
        try {
            // Once the app has started, each login reloads the settings (SettingInitTask).
            startTheApp()
            assertTrue(TestBackend.login("13800800101").first)
            TestBackend.awaitMain { UltronManager.settingsLoader.remoteSettings?.has("home_tabs") == true }

            // The pages follow the setting's order, then Me; the one it selects opens first.
            val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
            val page = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
            val pager = page.viewBinding.viewPager
            val tabs = (pager.adapter as HomePagerAdapter).items.map { it.tab }
            assertEquals(listOf(Tab.Conversation, Tab.Discovery, Tab.Mine), tabs)
            TestBackend.awaitMain { page.viewModel.currentTab.value == Tab.Conversation && pager.currentItem == 0 }
            controller.pause().stop().destroy()
        } finally {
            server.app.setSetting("home_tabs", null)
        }
    }
}
