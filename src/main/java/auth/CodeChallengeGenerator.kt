/*
 * Derives a PKCE code challenge from a verifier string. The UTF-8 bytes are SHA-256 hashed by okio
 * and Base64-encoded, then made URL-safe by swapping characters and dropping padding, with no
 * state kept.
 */
package auth

import okio.ByteString.Companion.toByteString
import app.callbacks.ObservableUseCase

public class CodeChallengeGenerator : ObservableUseCase<String, CodeChallengeGenerator.CodeChallengeParams> {
    override fun execute(params: CodeChallengeParams): String {
        // Base64url-encoded SHA-256 of the verifier, without padding
        val codeChallenge = params.codeVerifier.toByteArray(Charsets.UTF_8).toByteString().sha256().base64()
            .replace("+", "-")
            .replace("/", "_")
            .replace("=", "")

        return codeChallenge
    }

    public class CodeChallengeParams(public val codeVerifier: String)
 }
