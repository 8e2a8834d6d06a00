/*
 * Exposes delegate through b(); c() and f() derive their values from it.
 */
package unnamed

abstract class DelegatingDescriptor(
    private val delegate: ox3
) : wv3() {

    override fun b(): ox3 = delegate

    override fun c(): String = b().b()

    override fun f(): wv3 = vv3.j(b().d())
}
