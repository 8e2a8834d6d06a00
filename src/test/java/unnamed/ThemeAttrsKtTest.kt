package unnamed

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeAttrsKtTest {
    /** The app theme from the manifest, linked by aapt with material's res/, gives the bar height. */
    @Test
    fun actionBarSizeIsReadFromTheAppTheme() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals(dpToPxRounded(56f), activity.theme.actionBarSize)
    }
}
