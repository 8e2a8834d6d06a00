/*
 * Singleton fu3 labelled FallbackBuiltIns, built once in the companion object; init calls f(true)
 * during construction.
 */
package unnamed

class FallbackBuiltIns private constructor() : fu3(ih4("FallbackBuiltIns")) {
    override fun M(): fy3.a =
        fy3.a.a

    companion object {
        private val fallback: fu3 = FallbackBuiltIns()
        fun getInstance(): fu3 {
            return fallback
        }
    }

    init {
        f(true)
    }
}
