/*
 * Wraps an Int value and answers a() with module.l().D().
 */
package unnamed

class IntTypeProvider(value: Int) : md4<Int>(value) {
    override fun a(module: jw3): dj4 =
        module.l().D()
}
