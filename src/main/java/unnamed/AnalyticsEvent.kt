package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

// Analytics event reported to Umeng and Sensors Data together with the common parameters
class AnalyticsEvent(val name: String, params: Map<String, Any> = emptyMap()) {
    /**
     * A copy of the params given, which may be added to (e.g. a page tag) before [send].
     */
    val params: MutableMap<String, Any> = params.toMutableMap()

    /**
     * Only Number and String values pass; Byte is rejected even though it is a Number.
     */
    private fun checkParamTypes(){
        (params + buildCommonParams()).forEach { (key, value) ->
            if (value !is Number && value !is String || value is Byte) {
                throw IllegalArgumentException("Event:${name}  param:${key} 's type not supported!")
            }
        }
    }

    private fun buildCommonParams(): Map<String, Any> {
        val config = AppConfig4.getInstance()
        return mapOf<String, Any>(
            "uuid" to PrivacyController.getAndroidId(),
            "did" to config.deviceId,
            "app_id" to 100,
            "user_id" to config.userId,
            "event_time" to System.currentTimeMillis(),
            "is_child_mode" to if (ServiceLocator.getFirst(UserService::class.java).isTeenagerModeOn()) 1 else 2,
            "is_first_firing" to if (FirstFiring.isFirstFiring()) 1 else 0
        )
    }

    fun send(){
        // Common params are added last, so on a key clash they override event params.
        val combinedMap = params + buildCommonParams()
        val kObj = JSONObject(combinedMap)
        // This calls buildCommonParams again, so event_time can differ from the Sensors Data copy.
        MobclickAgent.onEventObject(AppHolder.instance.context, name, params + buildCommonParams())
        SensorsDataAPI.sharedInstance().track(name, kObj)
    }

}
