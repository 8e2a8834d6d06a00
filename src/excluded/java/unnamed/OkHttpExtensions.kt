/*
 * Each function passes its arguments unchanged to one member of its first parameter, or of zd5.j,
 * and returns that result, giving those calls descriptive names.
 */
package unnamed

import java.io.IOException
import javax.net.ssl.SSLSocket

fun addHeaderLine(builder: he5.a, line: String): he5.a = builder.f(line)

fun addHeader(builder: he5.a, name: String, value: String): he5.a = builder.g(name, value)

fun applyTo(connectionSpec: yd5, sslSocket: SSLSocket, isFallback: Boolean) = connectionSpec.f(sslSocket, isFallback)

fun getCacheResponse(cache: pd5, request: qe5): se5? = cache.l(request)

fun cookieToString(cookie: zd5, forObsoleteRfc2965: Boolean): String = cookie.y(forObsoleteRfc2965)

/**
 * Lets Java callers catch an IOException thrown by the forwarded call.
 */
@Throws(IOException::class)
fun parseCookie(currentTimeMillis: Long, url: ie5, setCookie: String): zd5? = zd5.j.f(currentTimeMillis, url, setCookie)
