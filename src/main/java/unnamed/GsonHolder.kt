/*
 * Lazily builds one shared Gson that reads untyped JSON numbers as Long when integral, else
 * Double.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

object GsonHolder {

  private val gsonLazy: Lazy<Gson> = lazy {
    GsonBuilder()
      .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
      .create()
  }

  @JvmStatic
  val gson: Gson get() = gsonLazy.value
}
