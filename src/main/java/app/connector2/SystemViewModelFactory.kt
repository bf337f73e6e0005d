/*
 * Gives ViewModelProvider a SystemDetailsViewModel built with initialName and returns it for
 * whatever class is requested.
 */
package app.connector2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SystemViewModelFactory(
    private val initialName: String
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SystemDetailsViewModel(initialName) as T
    }
}
