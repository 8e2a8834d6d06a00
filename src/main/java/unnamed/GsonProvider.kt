package unnamed

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * JSON helpers for request bodies and local caches. All of them use the app's one shared Gson
 * ([GsonHolder.gson]), so beans are written the same way everywhere.
 */
object GsonProvider {

    /**
     * The app's shared Gson, the same instance as [GsonHolder.gson].
     */
    @JvmStatic
    val gson: Gson
        get() = GsonHolder.gson

    /**
     * A new Gson with the same settings as [gson], for an owner that wants its own instance.
     */
    @JvmStatic
    fun createGson(): Gson = GsonHolder.gson.newBuilder().create()

    /**
     * [value] as JSON text; null gives "null".
     */
    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * [value] as a JSON tree: a [JsonElement] is returned as it is, null gives [JsonNull], any
     * other value is serialised by [gson].
     */
    @JvmStatic
    fun toJsonElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is JsonElement -> value
        else -> gson.toJsonTree(value)
    }

    /**
     * A JSON array holding each of [items], in order, converted as by [toJsonElement].
     */
    @JvmStatic
    fun toJsonArray(items: Iterable<*>): JsonArray = JsonArray().apply {
        items.forEach { add(toJsonElement(it)) }
    }

    /**
     * A JSON object with one member per pair, in order; a later pair with the same key replaces
     * the earlier one. Pairs whose value is null are left out, so optional fields are simply not
     * sent. Strings, numbers, booleans and chars become primitives, JSON elements are added as
     * they are, and anything else is serialised by [gson].
     */
    @JvmStatic
    fun toJsonObject(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
        for ((key, value) in pairs) {
            when (value) {
                null -> continue
                is String -> add(key, JsonPrimitive(value))
                is Number -> add(key, JsonPrimitive(value))
                is Boolean -> add(key, JsonPrimitive(value))
                is Char -> add(key, JsonPrimitive(value))
                else -> add(key, toJsonElement(value))
            }
        }
    }
}

/**
 * This value as JSON text, written by the app's shared Gson as by [GsonProvider.toJson]; null
 * gives "null".
 */
fun Any?.toJson(): String = GsonProvider.toJson(this)

/**
 * This JSON text read back as a [T] by the app's shared Gson, as written by [toJson]; generic
 * types such as List<X> keep their element type. Throws JsonSyntaxException when the text is not
 * JSON of that shape.
 */
inline fun <reified T> String.fromJson(): T =
    GsonProvider.gson.fromJson(this, object : com.google.gson.reflect.TypeToken<T>() {}.type)
