/*
 * Wraps a factory as a SocketAdapter whose real delegate is built from the first socket the
 * factory matches and then reused for every later socket. Until a delegate exists, protocol
 * queries return null and TLS configuration does nothing.
 */
package unnamed

import javax.net.ssl.SSLSocket

/**
 * Creates its delegate adapter on first use with a socket that the factory matches.
 */
class LazySocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) : SocketAdapter {

	interface SocketAdapterFactory {
		fun matchesSocket(sslSocket: SSLSocket): Boolean
		fun createDelegate(sslSocket: SSLSocket): SocketAdapter
	}

	private var delegate: SocketAdapter? = null

	@Synchronized
	private fun findDelegate(socket: SSLSocket): SocketAdapter? {
		// Once set, the delegate is never replaced, even for sockets the factory would not match.
		if (delegate == null) {
			if (socketAdapterFactory.matchesSocket(socket)) {
				delegate = socketAdapterFactory.createDelegate(socket)
			}
		}
		return delegate
	}

	override fun matchesSocket(sslSocket: SSLSocket): Boolean {
		return socketAdapterFactory.matchesSocket(sslSocket)
	}

	override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
		return findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
	}

	override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
		// The Elvis to Unit keeps the expression typed as Unit when there is no delegate.
		return findDelegate(sslSocket)?.configureTlsExtensions(sslSocket, hostname, protocols) ?: Unit
	}

	override fun supportsTlsExtensions(): Boolean {
		return true
	}
}
