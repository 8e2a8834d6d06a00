/*
 * Receives a call's outcome: an IOException on failure, or the okhttp3 response.
 */
package unnamed

import java.io.IOException

interface Callback2 {
  fun onFailure(call: Call, e: IOException)

  @Throws(IOException::class)
  fun onResponse(call: Call, response: okhttp3.Response)
}
