/*
 * approximateIfNeeded returns gj4.f applied to the given type, with nothing added around it.
 */
package unnamed

object TypeUtils2 {

    @JvmStatic
    fun approximateIfNeeded(type: dk4): dk4 {
        return approximateCapturedTypes(type)
    }

    @JvmStatic
    private fun approximateCapturedTypes(type: dk4): dk4 {
        return gj4.f(type)
    }
}
