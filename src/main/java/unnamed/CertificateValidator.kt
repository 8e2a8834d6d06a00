/*
 * Maps an X509 certificate to a trusted certificate, or null, per implementation.
 */
package unnamed

import java.security.cert.X509Certificate

internal interface CertificateValidator {
  fun findTrustedCertificate(certificate: X509Certificate): X509Certificate?
}
