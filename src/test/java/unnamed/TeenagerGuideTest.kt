package unnamed

import android.view.View
import androidx.fragment.app.DialogFragment
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.ui.teenager.open.TeenagerOpenActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The daily teenager-mode guide over the home page, and its way into turning the mode on. */
@RunWith(RobolectricTestRunner::class)
class TeenagerGuideTest {

    private val homes = ArrayList<ActivityController<HomeActivity>>()

    /** Opens home, as the app does after the login, and returns the guide shown over it, if any. */
    private fun guideOnHome(): DialogFragment? {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().also { homes += it }.get()
        val page = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        page.childFragmentManager.executePendingTransactions()
        return page.childFragmentManager.findFragmentByTag("TeenagerGuideDialogFragment") as DialogFragment?
    }

    @Test
    fun theGuideShowsOnceADayOverHomeAndItsButtonOpensTeenagerModeSetup() {
        TestBackend.connect()
        assertTrue(TestBackend.login("13801200101").first)
        val app = RuntimeEnvironment.getApplication()
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        SettingRepository.teenagerOpen2 = false
        SettingRepository.teenagerDialogLastShowTime2 = 0L // never shown yet

        assertNotNull(guideOnHome())
        // Shown today already: home opens without it; last shown yesterday: it shows again.
        assertNull(guideOnHome())
        SettingRepository.teenagerDialogLastShowTime2 = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25)
        val guide = guideOnHome()!!

        while (shadowOf(app).nextStartedActivity != null) Unit // what home opened itself
        guide.requireDialog().findViewById<View>(R.id.open_button).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(TeenagerOpenActivity::class.java.name, next.component?.className)
        TestBackend.awaitMain { !guide.isAdded }
        homes.forEach { it.pause().stop().destroy() }
    }
}
