/*
 * Kinds of document the legal presenter can show the user.
 */
package legal

enum class LegalType {
    TERMS_OF_USE,
    PRIVACY_POLICY,
    IMPRINT,
    LICENSES,
    HELP
}
