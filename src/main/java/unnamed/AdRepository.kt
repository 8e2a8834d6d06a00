/*
 * Keeps splash ad state in an MMKV store named after the tag. initialize first resets the daily
 * show counter when the day has changed. It then loads the last saved ad response from MMKV, picks
 * a splash ad from it, and refreshes the stored response from the server on a background
 * coroutine. The refresh only writes MMKV, so newly fetched ads take effect on the next initialize
 * call. splashDailyShowCount and lastInitTime persist across launches through the delegate, while
 * adList and splashAd live only in memory.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.common.bean.ad.AdBean
import com.tencent.mmkv.MMKV
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdRepository {
    private const val TAG = "AdRepository"
    private val repo = MMKV.mmkvWithID(TAG)
    private const val splashAdsKey = "SPLASH_ADS_KEY"
    private const val splashShowCountKey = "SPLASH_SHOW_COUNT_KEY"
    private const val lastInitTimeKey = "LAST_INIT_TIME_KEY"

    var splashDailyShowCount: Int by PrimitiveMmkvDelegate(
        Int::class,
        repo,
        splashShowCountKey,
        0
    )
    private var lastInitTime: Long by PrimitiveMmkvDelegate(Long::class, repo, lastInitTimeKey, 0L)


    var splashAd: AdBean? = null
    var adList = listOf<AdBean>()

    @WorkerThread
    private fun fetchAdsFromServer(adType: ScreenEvent) {
        val reqbody = GsonProvider.toJsonObject("ad_category" to adType.value)
        val getAdResp: GetAdResp? = try {
            val resp = ApiClient.api.postJson(
                "/business/ad/get",
                emptyMap<String, Any>().mapValues { it.value.toString() },
                reqbody,
                emptyMap()
            ).execute()
            val body = resp.body()
            ApiClient.responseHandler.recordResponse(resp)
            ApiClient.gson.fromJson<GetAdResp>(body, AdResponseTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // Only a successful open-screen response is persisted; a failed request, a parse error or
        // another ad category leaves the cached JSON untouched.
        if (getAdResp?.baseResp.isSuccess() && adType == ScreenEvent.OPEN_SCREEN) {
            repo.encode(splashAdsKey, getAdResp!!.toJson())
        }
    }

    private fun findValidSplashAd(): AdBean? {
        // Takes the first ad still under its daily cap and not expired. The cap check is
        // exclusive, so cap 3 no longer matches at count 3. expiredAt is in seconds, so 1_000 becomes
        // 1_000_000 ms.
        return adList.find { ad ->
            splashDailyShowCount < ad.maxDailyShowCount && System.currentTimeMillis() <= ad.expiredAt * 1000

        }
    }

    private fun initSplashAd() {
        // Missing or empty JSON skips parsing, so adList keeps its previous value, which is empty
        // on the first call in a process.
        val json = repo.getString(splashAdsKey, "")
        if (json.isNotNullOrEmpty()) {
            runSafely {
                adList = ApiClient.gson.fromJson(json, GetAdResp::class.java).ads
            }
        }

        splashAd = findValidSplashAd()

        GlobalScope.launch(backgroundDispatcher()) {
            fetchAdsFromServer(ScreenEvent.OPEN_SCREEN)
        }
    }

    private fun resetDailyCountIfNeeded() {
        val lastInit = Calendar.getInstance().apply {
            time = Date(lastInitTime)
        }
        val current = Calendar.getInstance().apply {
            time = Date(System.currentTimeMillis())
        }
        // 86,400,000 ms is one day; on the first run lastInitTime is 0, so the elapsed time
        // exceeds it and the count resets.
        if (System.currentTimeMillis() - lastInitTime > 24 * 60 * 60 * 1000) {
            splashDailyShowCount = 0
        }

        // Also resets when the calendar date moved forward within less than a day, e.g. from 23:00
        // to 01:00 the next morning, day 100 to 101.
        if (current[Calendar.YEAR] > lastInit[Calendar.YEAR] || current[Calendar.DAY_OF_YEAR] > lastInit[Calendar.DAY_OF_YEAR]) {
            splashDailyShowCount = 0
        }

        // Stored only after both checks, so they compare against the previous launch's time.
        lastInitTime = System.currentTimeMillis()
    }

    fun initialize() {
        // The daily reset runs first, so the splash is picked using the current day's count.
        resetDailyCountIfNeeded()
        initSplashAd()
    }

    fun clearCache() {
        repo.removeValueForKey(splashAdsKey)
        adList = listOf()
        splashAd = null
    }

    private class AdResponseTypeToken : TypeToken<GetAdResp>()
}
