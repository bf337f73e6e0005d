/*
 * Lists two onboarding modes, FIRST_TIME_ONBOARDING and CLAIM_OWNERSHIP, as a closed set.
 */
package provisioning.ble

enum class OnboardingMode {
    FIRST_TIME_ONBOARDING,
    CLAIM_OWNERSHIP
}
