/*
 * Pops the top destination, ignoring the false result returned when nothing can be popped.
 */
package ui

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** Leaves the screen for the one before it. */
fun Fragment.navigateBack() {
    findNavController().popBackStack()
}
