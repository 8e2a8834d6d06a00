/*
 * Opens a classpath resource as a stream with URL caching turned off, and returns null when the
 * resource is not found.
 */
package unnamed

import java.io.InputStream

internal class ResourceLoader {

    fun getResourceAsStream(path: String): InputStream? {
        val classLoader = ResourceLoader::class.java.classLoader
        // A null class loader means the bootstrap loader, so the system loader is asked instead.
        if (classLoader == null) {
            return ClassLoader.getSystemResourceAsStream(path)
        }
        val url = classLoader.getResource(path) ?: return null
        val con = url.openConnection();
        con.useCaches = false; // disable caching for this connection
        return con.getInputStream()
    }


}
