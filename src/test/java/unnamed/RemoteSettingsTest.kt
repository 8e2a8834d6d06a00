package unnamed

import android.os.Looper
import android.view.View
import com.garsaren.glow.app.MainSplashActivity
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.google.gson.JsonParser
import glow.server.GlowServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Remote settings (GET /app/settings) reach the screens that read them. A setting is read once per
 * process (the first read keeps its value until the app restarts), so each test drops the setting
 * objects read before it (other tests of the sandbox read them too), as a fresh app process would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteSettingsTest {

    @Before
    fun settingsReadAnew() {
        val cache = UltronManager::class.java.getDeclaredField("settingsRepository").apply { isAccessible = true }.get(null)
        (cache.javaClass.getDeclaredField("settingsMap").apply { isAccessible = true }.get(cache) as MutableMap<*, *>).clear()
    }

    /** Waits until the app's settings hold the home tabs that [server] serves now. */
    private fun awaitServedHomeTabs(server: GlowServer) = TestBackend.awaitMain {
        UltronManager.settingsLoader.remoteSettings?.opt("home_tabs")
            ?.let { JsonParser.parseString(it.toString()) == server.app.settings().get("home_tabs") } == true
    }

    /** Opens home and returns its pages' tabs and titles, once the tab it selects is shown. */
    private fun homeTabs(selected: Tab): List<Pair<Tab, String>> {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val pager = page.viewBinding.viewPager
        val tabs = (pager.adapter as HomePagerAdapter).items.map { it.tab to it.title }
        TestBackend.awaitMain { page.viewModel.currentTab.value == selected && pager.currentItem == tabs.indexOfFirst { it.first == selected } }
        controller.pause().stop().destroy()
        return tabs
    }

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
    fun byDefaultTheBackendServesDiscoverSelectedThenChats() {
        val server = TestBackend.connect()
        startTheApp()
        assertTrue(TestBackend.login("13800800102").first)
        awaitServedHomeTabs(server)
        assertEquals(listOf(Tab.Discovery to "Discover", Tab.Conversation to "Chats", Tab.Mine to "Me"), homeTabs(Tab.Discovery))
    }

    @Test
    fun theHomeTabsSettingServedByTheBackendOrdersTheHomePagesAndSelectsOne() {
        val server = TestBackend.connect()
        val served = server.app.settings().get("home_tabs")
        server.app.setSetting("home_tabs",
            JsonParser.parseString("""[{"id":1,"name":"Chats","select":true},{"id":0,"name":"Discover"}]"""))
        try {
            // Once the app has started, each login reloads the settings (SettingInitTask).
            startTheApp()
            assertTrue(TestBackend.login("13800800101").first)
            awaitServedHomeTabs(server)

            // The pages follow the setting's order, then Me; the one it selects opens first.
            assertEquals(listOf(Tab.Conversation, Tab.Discovery, Tab.Mine), homeTabs(Tab.Conversation).map { it.first })
        } finally {
            server.app.setSetting("home_tabs", served)
        }
    }
}
