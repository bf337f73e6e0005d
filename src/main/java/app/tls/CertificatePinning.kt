/*
 * Builds an SSL socket factory whose trust manager accepts a server chain when the chain's first
 * certificate verifies against the public key of one of the bundled root certificates and is
 * currently valid. Each call parses the roots from RootCertificates' strings into X509Certificate
 * instances. The trust manager checks chains against them and also reports them as accepted
 * issuers. parseSubject splits a distinguished-name string into attribute pairs and is shared with
 * the hostname verifier.
 */
package app.tls

import android.annotation.SuppressLint
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object CertificatePinning {
    fun applyPinning(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return pinCertificates(builder)
    }

    private fun pinCertificates(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val cf = CertificateFactory.getInstance("X.509")
        // Each string is encoded to bytes and parsed by the X.509 factory; a malformed entry makes
        // generateCertificate throw, so client creation fails.
        val certificates: Array<X509Certificate> =
            RootCertificates.getCertificates().map {
                cf.generateCertificate(it.toByteArray().inputStream())
            }.map {
                it as X509Certificate
            }.toTypedArray()

        val trustManager = object : X509TrustManager {
            @SuppressLint("TrustAllX509TrustManager")
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
                // Client certificates are not checked
            }

            override fun checkServerTrusted(
                chain: Array<out X509Certificate>?,
                authType: String?,
            ) {
                // Only check the first certificate in this list
                val fingerprint = chain?.firstOrNull() ?: return

                // Keeps only the most recent failure, so the thrown error reflects the last root
                // tried.
                var latestException: GeneralSecurityException? = null

                // Accept the chain if its first certificate is signed by one of the root certificates
                // and is within its validity period
                for (certificate in certificates) {
                    try {
                        fingerprint.verify(certificate.publicKey)
                        fingerprint.checkValidity()

                        // The first root that passes both the signature check and the validity
                        // check ends the search successfully.
                        return
                    } catch (e: GeneralSecurityException) {
                        latestException = e
                    }
                }

                // Reached when no root matched; with an empty root list the loop never runs and a
                // bare GeneralSecurityException is thrown.
                throw latestException ?: GeneralSecurityException()
            }

            override fun getAcceptedIssuers(): Array<out X509Certificate> {
                return certificates
            }
        }

        val context = SSLContext.getInstance("SSL")
        context.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        val sslSocketFactory = context.socketFactory
        builder.sslSocketFactory(sslSocketFactory, trustManager)
        return builder
    }

    fun parseSubject(it: String): Map<String, String> {
        // Splits on commas that are not backslash-escaped and are followed by an even number of
        // quotes, so commas inside quoted values stay with their attribute; "CN=a, O=b" gives
        // {CN=a, O=b}.
        return it.split(Regex("(?<!\\\\),(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")).associate {
            // A part with no "=" throws, text after a second "=" is dropped, and for a duplicate
            // key associate keeps the last value.
            val (left, right) = it.split("=")
            left.trim() to right.trim()
        }
    }
}
