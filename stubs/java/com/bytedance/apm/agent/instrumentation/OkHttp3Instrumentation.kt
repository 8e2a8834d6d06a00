// Stand-in for the ByteDance APM agent's OkHttp instrumentation
// (com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation), which is not served. The real
// one hooks its network monitoring into the clients it builds; this one builds plain OkHttp
// clients, so the app's requests behave the same without the monitoring. Belongs in stubs/java.
package com.bytedance.apm.agent.instrumentation

import okhttp3.OkHttpClient

object OkHttp3Instrumentation {

    /**
     * A new client with OkHttp's defaults, to be customised through its newBuilder().
     */
    @JvmStatic
    fun init(): OkHttpClient = OkHttpClient()

    /**
     * The client [builder] describes.
     */
    @JvmStatic
    fun build(builder: OkHttpClient.Builder): OkHttpClient = builder.build()
}
