/*
 * Builds a random 128-character verifier, drawing each character with SecureRandom from the 66
 * characters in pkceCharset. The params carry nothing.
 */
package auth

import java.security.SecureRandom
import app.callbacks.ObservableUseCase

public class CodeVerifierGenerator : ObservableUseCase<String, CodeVerifierGenerator.GenerateParams> {
    private val random = SecureRandom()

    override fun execute(params: GenerateParams): String {
        var result = ""
        // nextInt(length) returns 0 to 65, so the index always lands inside the charset.
        for (i in 0..<128) {
            result += pkceCharset[random.nextInt(pkceCharset.length)]
        }
        return result
    }

    private companion object {
        private const val pkceCharset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~"
    }

    public class GenerateParams
}
