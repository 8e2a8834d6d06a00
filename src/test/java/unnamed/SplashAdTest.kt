package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import com.garsaren.glow.app.MainSplashActivity
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import glow.server.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The hot-start splash ad: coming back to the foreground opens the ad splash, which goes straight
 * on when the ad network fills no ad. Its own sandbox (see RemoteSettingsTest): it grants privacy
 * and logs in and out, which the app does once per process.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashAdTest {

    private companion object {
        const val SPLASH_AD = "com.garsaren.glow.business.ad.impl.splash.SplashAdActivity"
    }

    private fun splashAd(expiredAt: Long) = AppState.Ad(1, JsonParser.parseString(
        """{"id":7,"type":1,"channel":1,"content_id":"c7","max_daily_show_count":3,
            |"expired_at":$expiredAt,"app_load_ways":[2]}""".trimMargin()).asJsonObject)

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

    /** Logs in twice: the first login fetches the ads, the next one picks from them. */
    private fun loginAndPickAd(phone: String) {
        assertTrue(TestBackend.login(phone).first)
        TestBackend.awaitMain { MMKV.mmkvWithID("AdRepository").containsKey("SPLASH_ADS_KEY") }
        assertTrue(TestBackend.login(phone).first)
    }

    /** Home goes to the background and comes back; returns the activity that then opened, if any. */
    private fun backAndForth(): String? {
        val app = RuntimeEnvironment.getApplication()
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.pause().stop()
        val shadowApp = shadowOf(app)
        while (shadowApp.nextStartedActivity != null) Unit
        home.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowApp.nextStartedActivity?.component?.className
        home.pause().stop().destroy()
        return opened
    }

    @Test
    fun theHotStartSplashWithNoAdFillGoesStraightOn() {
        val server = TestBackend.connect()
        server.app.addAd(splashAd(System.currentTimeMillis() / 1000 + 3600))
        try {
            startTheApp() // the ads start with the app (AppInitModule)
            loginAndPickAd("13800800201")
            TestBackend.awaitMain { AdRepository.splashAd != null }
            assertEquals(SPLASH_AD, backAndForth())

            val splash = Robolectric.buildActivity(Class.forName(SPLASH_AD) as Class<out Activity>).setup()
            TestBackend.awaitMain { splash.get().isFinishing }
            splash.pause().stop().destroy()
        } finally {
            server.app.clearAds()
            AccountManager.logout(LogoutReason.UserInfoInvalid)
        }
    }

    @Test
    fun anExpiredAdOrOneOverItsDailyCapOpensNoSplash() {
        val server = TestBackend.connect()
        server.app.addAd(splashAd(System.currentTimeMillis() / 1000 - 60))
        try {
            startTheApp()
            loginAndPickAd("13800800202")
            assertNull(AdRepository.splashAd)
            AccountManager.logout(LogoutReason.UserInfoInvalid)

            server.app.clearAds()
            server.app.addAd(splashAd(System.currentTimeMillis() / 1000 + 3600))
            assertTrue(TestBackend.login("13800800202").first)
            TestBackend.awaitMain { MMKV.mmkvWithID("AdRepository").containsKey("SPLASH_ADS_KEY") }
            AdRepository.splashDailyShowCount = 4
            assertTrue(TestBackend.login("13800800202").first)
            assertNull(AdRepository.splashAd)
            assertNotEquals(SPLASH_AD, backAndForth())
        } finally {
            AdRepository.splashDailyShowCount = 0
            server.app.clearAds()
            AccountManager.logout(LogoutReason.UserInfoInvalid)
        }
    }
}
