/*
 * Accepts a hostname when it equals the CN of the peer's first certificate or is a subdomain of
 * it, with a leading wildcard treated as the bare domain.
 */
package app.tls

import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

internal class CertificateHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        val certificate = session?.peerCertificateChain?.firstOrNull()
        val principle = certificate?.subjectDN?.toString()?.let(CertificatePinning::parseSubject)
        // Without a readable CN the placeholder matches no host
        val allowedHosts =
            principle?.get("CN")?.replace("*.", ".")?.lowercase(Locale.US) ?: "?"

        val host = hostname?.lowercase(Locale.US) ?: return false
        // Example: CN "*.example.com" becomes ".example.com", so "api.example.com" passes the
        // suffix check, while "example.com" fails both the equality and the suffix check.
        return host == allowedHosts || host.endsWith(".${allowedHosts.removePrefix(".")}")
    }
}
