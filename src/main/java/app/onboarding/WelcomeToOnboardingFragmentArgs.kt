/*
 * Holds the single showBackButton navigation argument and rebuilds it from a Bundle.
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class WelcomeToOnboardingFragmentArgs(
    val showBackButton: Boolean = true
) : NavArgs {
    companion object ArgsParser {
        @JvmStatic
        fun fromBundle(source: Bundle): WelcomeToOnboardingFragmentArgs {
            source.classLoader = WelcomeToOnboardingFragmentArgs::class.java.classLoader
            // An absent key yields true, matching the constructor default; a present key is read
            // as stored.
            val result = WelcomeToOnboardingFragmentArgs(
                if (source.containsKey("showBackButton")) source.getBoolean("showBackButton") else true
            )
            return result
        }
    }
}
