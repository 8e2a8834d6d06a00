/*
 * Resolves a hostname to all of its addresses through the JVM's InetAddress lookup, and exposes a
 * shared default instance as SYSTEM.
 */
package unnamed

import java.net.InetAddress
import java.net.UnknownHostException

interface SystemResolverApi {

    @Throws(UnknownHostException::class)
    fun lookup(hostname: String): List<InetAddress>

    companion object {

        @JvmField
        val SYSTEM: SystemResolverApi = SystemResolver()

        /**
         * A resolver that relies on the JVM to do the lookup.
         */
        class SystemResolver : SystemResolverApi {
            @Throws(UnknownHostException::class)
            override fun lookup(hostname: String): List<InetAddress> {

                try {
                    // getAllByName returns an array; the spread copies it into a list in the order
                    // the JVM returns.
                    return listOf(*InetAddress.getAllByName(hostname))
                } catch (e: NullPointerException) {
                    // Translate to UnknownHostException.
                    val unknownHostException =
                        UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                    // initCause keeps the original NullPointerException attached, so the stack
                    // trace still shows where the lookup failed.
                    unknownHostException.initCause(e)
                    throw unknownHostException
                }
            }
        }
    }
}
