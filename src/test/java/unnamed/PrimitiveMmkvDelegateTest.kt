package unnamed

import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A property kept in MMKV: the default until set, then the value set, also for a new owner. */
@RunWith(RobolectricTestRunner::class)
class PrimitiveMmkvDelegateTest {

    private class Prefs(repo: MMKV) {
        var agreed by PrimitiveMmkvDelegate(Boolean::class, repo, "agreed", false)
        var count by PrimitiveMmkvDelegate(Int::class, repo, "count", 3)
    }

    @Test
    fun aValueSetIsKeptAndReadByTheNextOwner() {
        val repo = MMKV.mmkvWithID("PrimitiveMmkvDelegateTest").apply { clearAll() }
        val first = Prefs(repo)
        assertEquals(false, first.agreed)
        assertEquals(3, first.count)

        first.agreed = true
        first.count = 7
        val next = Prefs(repo)
        assertEquals(true, next.agreed)
        assertEquals(7, next.count)
    }
}
