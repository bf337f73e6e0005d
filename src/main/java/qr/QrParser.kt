/*
 * Decides which onboarding path a scanned code leads to, from its text alone. After trimming, a
 * code with the Wi-Fi prefix is split into fields and must carry both S and P. Any other code is
 * read as an ICCID and a signature. Escapes are kept while the body is split on semicolons and
 * removed only within each field, so an escaped semicolon or colon survives into the value.
 */
package qr

/**
 * What a scanned code holds: an Air connector's SIM ([Success]: its ICCID as code, and the
 * signature the cloud checks when the connector is claimed), a classic gateway's access
 * ([Failure]: the gateway's name, which is its Wi-Fi SSID, and the password that is the pre-shared
 * key of its BLE session), or nothing the onboarding can use.
 */
sealed class QrParseResult {
    data class Success(val code: String, val signature: String) : QrParseResult()
    data class Failure(val name: String, val signature: String) : QrParseResult()
    object Unreadable : QrParseResult()
}

/**
 * Reads the code on a gateway or connector. A classic gateway's code is the common Wi-Fi code,
 * `WIFI:S:<ssid>;T:WPA;P:<password>;;`, in which `\` escapes `\ ; , : "`. An Air connector's code
 * is `<ICCID>;<signature>`, the ICCID being 19 or 20 digits that start with 89.
 */
class QrParser {

    fun parse(qrCode: String): QrParseResult {
        val text = qrCode.trim()
        if (text.startsWith(WIFI_PREFIX)) {
            val fields = fields(text.removePrefix(WIFI_PREFIX))
            val ssid = fields["S"]
            val password = fields["P"]
            // The T field is never checked, and an empty S or P makes the whole code unreadable.
            return if (ssid.isNullOrEmpty() || password.isNullOrEmpty()) QrParseResult.Unreadable
            else QrParseResult.Failure(ssid, password)
        }
        val iccid = text.substringBefore(';')
        val signature = text.substringAfter(';', "")
        // For `8912345678901234567;abc`, the 19 digits match and `abc` is the signature, so the
        // result is Success. Without a semicolon the signature is empty, and the result is
        // Unreadable.
        return if (ICCID.matches(iccid) && signature.isNotBlank()) QrParseResult.Success(iccid, signature)
        else QrParseResult.Unreadable
    }

    /** The `key:value;` fields of a Wi-Fi code, unescaped. */
    private fun fields(body: String): Map<String, String> {
        val fields = mutableMapOf<String, String>()
        val field = StringBuilder()
        var escaped = false
        for (char in body) {
            when {
                escaped -> { field.append(char); escaped = false }
                char == '\\' -> { field.append(char); escaped = true }
                char == ';' -> { field.toField()?.let { fields += it }; field.clear() }
                else -> field.append(char)
            }
        }
        field.toField()?.let { fields += it }
        return fields
    }

    private fun StringBuilder.toField(): Pair<String, String>? {
        val text = toString()
        val key = text.substringBefore(':', "")
        // Text without a colon yields no key and is dropped; this includes the empty field after
        // the closing double semicolon. A repeated key keeps its last value.
        if (key.isEmpty()) return null
        // For `P:a\;b`, the value `a\;b` becomes `a;b`.
        return key to text.substring(key.length + 1).replace(ESCAPE, "$1")
    }

    private companion object {
        const val WIFI_PREFIX = "WIFI:"
        val ICCID = Regex("89\\d{17,18}")
        val ESCAPE = Regex("\\\\(.)")
    }
}
